package velrato.android.virtuagym.data.injection.module

import android.content.Context

import velrato.android.common.data.AppPackage
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.club.requester.IClubRequester
import velrato.android.common.domain.api.user.requester.IUserRequester
import velrato.android.common.domain.cleaner.Cleaner
import velrato.android.common.domain.prefs.IClubPrefsDataMapper
import velrato.android.common.injection.module.ApplicationModule
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.access.FitnessSessionHandler
import velrato.android.virtuagym.domain.api.access.requester.FitnessAccessRequester
import velrato.android.virtuagym.domain.api.club.requester.FitnessClubRequester
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester
import velrato.android.virtuagym.domain.cleaner.FitnessCleaner
import velrato.android.virtuagym.domain.prefs.FitnessClubPrefsDataMapper

/**
 * Binds the fitness-app implementations to the common module's interfaces; each provider builds a
 * new instance and fills its fields from the application component before returning it.
 */
class FitnessApplicationModuleProviderCompanionGetModuleClosure(context: Context) : ApplicationModule(context) {

    override fun accessRequester(): IAccessRequester? {
        val object_FitnessAccessRequester = FitnessAccessRequester()
        // The instance is created with a no-arg constructor, so its dependencies exist only after
        // this member injection; returning it first would hand out unset lateinit fields.
        Injector.applicationComponent().injectFitnessAccessRequester(object_FitnessAccessRequester)
        return object_FitnessAccessRequester
    }

    override fun cleaner(): Cleaner {
        val object_FitnessCleaner = FitnessCleaner()
        Injector.applicationComponent().injectFitnessCleaner(object_FitnessCleaner)
        return object_FitnessCleaner
    }

    override fun appPackage(): AppPackage {
        // The package name comes from the running application instance, so it reflects the
        // installed build rather than a fixed value.
        return AppPackage(Virtuagym.instance.packageName)
    }

    override fun clubPrefsDataMapper(): IClubPrefsDataMapper? {
        val object_FitnessClubPrefsDataMapper = FitnessClubPrefsDataMapper()
        Injector.applicationComponent().injectFitnessClubPrefsDataMapper(object_FitnessClubPrefsDataMapper)
        return object_FitnessClubPrefsDataMapper
    }

    override fun clubRequester(): IClubRequester? {
        val object_FitnessClubRequester = FitnessClubRequester()
        Injector.applicationComponent().injectFitnessClubRequester(object_FitnessClubRequester)
        return object_FitnessClubRequester
    }

    /**
     * Each call returns a new handler; any state kept in it is shared only if the component caches
     * this binding.
     */
    override fun sessionHandler(): SessionHandler {
        val object_FitnessSessionHandler = FitnessSessionHandler()
        Injector.applicationComponent().injectFitnessSessionHandler(object_FitnessSessionHandler)
        return object_FitnessSessionHandler
    }

    override fun userRequester(): IUserRequester? {
        val object_FitnessUserRequester = FitnessUserRequester()
        Injector.applicationComponent().injectFitnessUserRequester(object_FitnessUserRequester)
        return object_FitnessUserRequester
    }

}
