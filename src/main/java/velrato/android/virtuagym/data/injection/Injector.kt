package velrato.android.virtuagym.data.injection

import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.module.HttpModule
import velrato.android.common.injection.module.UnitModule
import velrato.android.features.achievements.domain.sync.AchievementSyncWorker
import velrato.android.features.achievements.injection.component.AchievementsApplicationComponent
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.features.zallafen.injection.component.ZallaFenApplicationComponent
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.injection.component.DaggerApplicationComponent
import velrato.android.virtuagym.data.injection.component.DaggerFitnessApplicationComponent
import velrato.android.virtuagym.data.injection.component.FitnessApplicationComponent
import velrato.android.virtuagym.data.injection.module.FitnessApplicationModuleProviderCompanionGetModuleClosure
import kotlin.reflect.KClass

object Injector {

    private lateinit var fitnessApplicationComponent: FitnessApplicationComponent

    fun applicationComponent(): FitnessApplicationComponent = fitnessApplicationComponent

    class ComponentFactory(application: Virtuagym) : CommonInjector.ComponentFactory {

        override val applicationComponent: ApplicationComponent = DaggerApplicationComponent(
            FitnessApplicationModuleProviderCompanionGetModuleClosure(application),
            HttpModule(),
            UnitModule(),
            application.database.writableDatabase
        )

        init {
            fitnessApplicationComponent = DaggerFitnessApplicationComponent(applicationComponent)
        }

        override fun createComponent(componentClass: KClass<*>, target: Any): Any = when (componentClass) {
            AchievementsApplicationComponent::class -> object : AchievementsApplicationComponent {
                override fun inject(worker: AchievementSyncWorker) =
                    fitnessApplicationComponent.injectAchievementSyncWorker(worker)
            }
            ZallaFenApplicationComponent::class -> object : ZallaFenApplicationComponent {
                override fun injectHeartRateSessionService(heartRateSessionService: ZallaFenHeartRateSessionService) =
                    fitnessApplicationComponent.injectZallaFenHeartRateSessionService(heartRateSessionService)
            }
            else -> throw IllegalArgumentException("No component for $componentClass")
        }
    }
}
