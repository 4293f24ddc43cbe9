/*
 * A process-wide holder that sends every component request to an externally set factory.
 * componentFactory must be assigned before applicationComponent or getComponent is used, or the
 * lateinit read throws.
 */
package velrato.android.common.injection

import velrato.android.common.injection.component.ApplicationComponent
import kotlin.reflect.KClass

object CommonInjector {

    lateinit var componentFactory: ComponentFactory

    val applicationComponent: ApplicationComponent
        get() = componentFactory.applicationComponent

    fun getComponent(componentClass: KClass<*>, target: Any): Any = componentFactory.createComponent(componentClass, target)

    interface ComponentFactory {

        val applicationComponent: ApplicationComponent

        fun createComponent(componentClass: KClass<*>, target: Any): Any
    }
}
