package velrato.android.common.injection

import android.view.View
import androidx.fragment.app.Fragment
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.component.DaggerFragmentComponent
import velrato.android.common.injection.component.DaggerViewComponent
import velrato.android.common.injection.component.FragmentComponent
import velrato.android.common.injection.component.ViewComponent
import velrato.android.common.injection.module.FragmentModule
import kotlin.reflect.KClass

object CommonInjector {

    lateinit var componentFactory: ComponentFactory

    val applicationComponent: ApplicationComponent
        get() = componentFactory.applicationComponent

    fun getViewComponent(view: View): ViewComponent = DaggerViewComponent()

    fun getFragmentComponent(fragment: Fragment): FragmentComponent =
        DaggerFragmentComponent(FragmentModule(fragment), applicationComponent)

    fun getComponent(componentClass: KClass<*>, target: Any): Any = componentFactory.createComponent(componentClass, target)

    interface ComponentFactory {

        val applicationComponent: ApplicationComponent

        fun createComponent(componentClass: KClass<*>, target: Any): Any
    }
}
