/*
 * Supplies the fitness app's own implementations for the shared application module's provider
 * methods. Each requester, cleaner, mapper and session-handler provider builds a fitness-specific
 * object and hands it to the application component from Injector to fill its injected members.
 * Only then does it return the object, so callers get a ready instance rather than a bare
 * constructor result. The package provider is the one exception: it skips injection and wraps the
 * running app instance's package name. Every other provider reaches back into
 * Injector.applicationComponent(), so that component has to be obtainable whenever one of them
 * runs.
 */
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

class FitnessApplicationModule(context: Context) : ApplicationModule(context) {

    override fun accessRequester(): IAccessRequester? {
        val fitnessAccessRequester = FitnessAccessRequester()
        // Injection happens after construction, so returning before this call would hand out a
        // requester whose injected members are not yet filled.
        Injector.applicationComponent().injectFitnessAccessRequester(fitnessAccessRequester)
        return fitnessAccessRequester
    }

    override fun cleaner(): Cleaner {
        val fitnessCleaner = FitnessCleaner()
        Injector.applicationComponent().injectFitnessCleaner(fitnessCleaner)
        return fitnessCleaner
    }

    override fun appPackage(): AppPackage {
        // The package name comes from the application singleton, not from the context passed to
        // this module's constructor.
        return AppPackage(Virtuagym.instance.packageName)
    }

    override fun clubPrefsDataMapper(): IClubPrefsDataMapper? {
        val fitnessClubPrefsDataMapper = FitnessClubPrefsDataMapper()
        Injector.applicationComponent().injectFitnessClubPrefsDataMapper(fitnessClubPrefsDataMapper)
        return fitnessClubPrefsDataMapper
    }

    override fun clubRequester(): IClubRequester? {
        val fitnessClubRequester = FitnessClubRequester()
        Injector.applicationComponent().injectFitnessClubRequester(fitnessClubRequester)
        return fitnessClubRequester
    }

    override fun sessionHandler(): SessionHandler {
        val fitnessSessionHandler = FitnessSessionHandler()
        Injector.applicationComponent().injectFitnessSessionHandler(fitnessSessionHandler)
        return fitnessSessionHandler
    }

    override fun userRequester(): IUserRequester? {
        val fitnessUserRequester = FitnessUserRequester()
        Injector.applicationComponent().injectFitnessUserRequester(fitnessUserRequester)
        return fitnessUserRequester
    }

}
