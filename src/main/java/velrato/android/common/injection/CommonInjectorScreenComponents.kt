package velrato.android.common.injection

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import velrato.android.common.injection.component.ActivityComponent
import velrato.android.common.injection.component.DaggerFragmentComponent
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.FragmentModule

// The screen components, apart from CommonInjector so that the data layer does not depend on the screens.
// DaggerViewComponent's inject methods are empty (throw); the app's component factory builds the real one.
fun CommonInjector.getViewComponent(view: View): ViewComponent = getComponent(ViewComponent::class, view) as ViewComponent

fun CommonInjector.getFragmentComponent(fragment: Fragment): FragmentComponent =
    DaggerFragmentComponent(FragmentModule(fragment), applicationComponent)

fun CommonInjector.get(activity: Activity): ActivityComponent = getComponent(ActivityComponent::class, activity) as ActivityComponent
