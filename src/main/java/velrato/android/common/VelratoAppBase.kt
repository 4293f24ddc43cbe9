package velrato.android.common

import android.app.Application
import android.content.Context
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.injection.CommonInjector
import velrato.android.common.domain.prefs.SyncPrefs
import velrato.android.common.domain.db.DatabaseHelper
import velrato.android.logging.Logger

abstract class VelratoAppBase : Application() {

    /** The app's database (Virtuagym's FitnessDatabase). */
    abstract val database: DatabaseHelper

    open fun getAppName(): String {
        return ""
    }

    open fun getVersionName(): String {
        return ""
    }

    /** The version name that the API calls send. */
    val appVersionName: String get() = getVersionName()

    /** Purchase tracking: no tracking service is wired in, so the purchase is logged. */
    open fun trackPurchase(amount: Double, productId: String) {
        Logger.info("$productId: $amount", "purchase")
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the prefs so code run later in onCreate can already reach the application
        // instance.
        instance = this

        val secretKey = "YOUR_PREFS_SECRET_KEY"
        prefs = VelratoPrefs(getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE), secretKey)
        syncPrefs = SyncPrefs(getSharedPreferences("VelratoApp.LastSync", Context.MODE_PRIVATE))
    }

    companion object {
        /**
         * These are lateinit, so reading any of them before onCreate has run throws.
         */
        lateinit var instance: VelratoAppBase
        lateinit var prefs: VelratoPrefs
        lateinit var syncPrefs: SyncPrefs

        /** The app's version names ([appVersionName]). */
        @JvmStatic
        fun versionHelper(): VelratoAppBase = instance

        @JvmStatic
        val appSettings: AppSettings
            get() = AppSettings(instance)

        /** The signed-in user's details, wired as the app graph wires them (DaggerDatabaseComponent.userDetails()). */
        val userDetails: UserDetails
            get() = UserDetails().also {
                it.context = instance
                it.resourceRetriever = CommonInjector.applicationComponent.getResourceRetriever()
                it.weightConverter = WeightConverter()
            }
    }
}
