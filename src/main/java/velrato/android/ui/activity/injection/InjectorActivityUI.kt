/*
 * Each function asks CommonInjector for the component registered for the given class and Android
 * object, then casts it to that component type. A result of another type makes the cast throw.
 */
package velrato.android.ui.activity.injection

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import velrato.android.common.injection.CommonInjector
import velrato.android.ui.activity.injection.component.ActivityUIActivityComponent
import velrato.android.ui.activity.injection.component.ActivityUIFragmentComponent
import velrato.android.ui.activity.injection.component.ActivityUIViewComponent

/** Hands the activity UI's views, fragments and screens the component that the app registers for them. */
object InjectorActivityUI {

    fun viewComponent(view: View) =
        CommonInjector.getComponent(ActivityUIViewComponent::class, view) as ActivityUIViewComponent

    fun fragmentComponent(fragment: Fragment) =
        CommonInjector.getComponent(ActivityUIFragmentComponent::class, fragment) as ActivityUIFragmentComponent

    fun activityComponent(activity: Activity) =
        CommonInjector.getComponent(ActivityUIActivityComponent::class, activity) as ActivityUIActivityComponent
}
