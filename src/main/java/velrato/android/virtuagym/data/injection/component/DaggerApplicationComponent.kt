/*
 * Implements ApplicationComponent by hand over three modules and an already open database. Shared
 * objects are built on first access through `lazy` and then handed out again: the resource
 * retriever, cleaner, session handler, club prefs mapper, the three requesters and CryptLib.
 * System services, the keyboard controller, the dimension converter, PlatformUrl and the module
 * factory results are instead fetched or built on every call. The distance, velocity and weight
 * units are worked out from the unit systems each time they are asked for.
 * addRunBeforeEachApiRequest keeps nothing here and forwards to the component that Injector
 * returns.
 */
package velrato.android.virtuagym.data.injection.component

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.inputmethod.InputMethodManager
import okhttp3.OkHttpClient
import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.RunBeforeEachApiRequest
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.club.requester.IClubRequester
import velrato.android.common.domain.api.user.requester.IUserRequester
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.branding.PrimaryDarkColor
import velrato.android.common.domain.cleaner.Cleaner
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.domain.prefs.IClubPrefsDataMapper
import velrato.android.common.domain.unitsystem.LengthUnitSystem
import velrato.android.common.domain.unitsystem.WeightUnitSystem
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.injection.component.ApplicationComponent
import velrato.android.common.injection.module.ApplicationModule
import velrato.android.common.injection.module.HttpModule
import velrato.android.common.injection.module.HttpModule_ProvidesHttpClientFactory
import velrato.android.common.injection.module.UnitModule
import velrato.android.common.injection.module.UnitModule_ProvideLengthUnitSystemFactory
import velrato.android.common.injection.module.UnitModule_ProvideWeightUnitSystemFactory
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.data.injection.Injector

/**
 * The application graph under the fitness component: module bindings are made on first use (the
 * fitness module injects them through Injector), the unit getters follow the stored unit settings.
 */
class DaggerApplicationComponent(
    private val applicationModule: ApplicationModule,
    private val httpModule: HttpModule,
    private val unitModule: UnitModule,
    private val database: SQLiteDatabase
) : ApplicationComponent {

    /**
     * Read once during construction, so the module's context must already be available then; every
     * system-service and resource getter goes through this value.
     */
    private val context: Context = applicationModule.context
    /**
     * Kotlin's default `lazy` is synchronized, so if two threads reach a getter first at the same
     * moment only one instance is built, and every later call gets that same one.
     */
    private val lazyResourceRetriever by lazy { ResourceRetriever(context) }
    private val lazyCleaner by lazy { applicationModule.cleaner() }
    private val lazySessionHandler by lazy { applicationModule.sessionHandler() }
    /**
     * The module methods used here return nullable values. `!!` turns a null into a
     * NullPointerException on first access, and since a lazy value is not stored when its
     * initializer throws, the next access calls the module again.
     */
    private val lazyClubPrefsDataMapper by lazy { applicationModule.clubPrefsDataMapper()!! }
    private val lazyClubRequester by lazy { applicationModule.clubRequester()!! }
    private val lazyUserRequester by lazy { applicationModule.userRequester()!! }
    private val lazyAccessRequester by lazy { applicationModule.accessRequester()!! }
    /**
     * Built directly rather than asked from the module, giving one instance per component object.
     */
    private val lazyCryptLib by lazy { CryptLib() }

    /**
     * Returns the application-wide context derived from the module's context, whereas getContext
     * hands back the module's context itself.
     */
    override fun getApplicationContext(): Context = context.applicationContext
    override fun getAppPackage(): AppPackage = applicationModule.appPackage()
    override fun getContext(): Context = context
    override fun getResourceRetriever(): ResourceRetriever = lazyResourceRetriever
    override fun getDatabase(): SQLiteDatabase = database
    override fun getCleaner(): Cleaner = lazyCleaner
    override fun getSessionHandler(): SessionHandler = lazySessionHandler
    override fun getCryptLib(): CryptLib = lazyCryptLib

    /**
     * A new controller on each call; its InputMethodManager is assigned inside apply, so the
     * caller never receives it unset.
     */
    override fun getSoftKeyboardController(): SoftKeyboardController = SoftKeyboardController().apply {
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Looked up from the system on every call; nothing is cached here.
     */
    override fun getConnectivityManager(): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * A new converter on each call, tied to the module's context.
     */
    override fun getDimensionConverter(): DimensionConverter = DimensionConverter(context)

    /**
     * Nothing is cached here; each call goes through the factory's static method with the same
     * module instance.
     */
    override fun getLengthUnitSystem(): LengthUnitSystem =
        UnitModule_ProvideLengthUnitSystemFactory.provideLengthUnitSystem(unitModule)

    override fun getWeightUnitSystem(): WeightUnitSystem =
        UnitModule_ProvideWeightUnitSystemFactory.provideWeightUnitSystem(unitModule)

    /**
     * Re-reads the length system on each call: METRIC gives KM, and every other value gives MILES.
     */
    override fun getDistanceUnit(): DistanceUnit =
        if (getLengthUnitSystem() == LengthUnitSystem.METRIC) DistanceUnit.KM else DistanceUnit.MILES

    /**
     * Same rule as getDistanceUnit: METRIC gives KMH and any other length system gives MPH, so
     * both units agree as long as the system does not change between the two calls.
     */
    override fun getVelocityUnit(): VelocityUnit =
        if (getLengthUnitSystem() == LengthUnitSystem.METRIC) VelocityUnit.KMH else VelocityUnit.MPH

    /**
     * Uses the weight system, which is read apart from the length system, so a METRIC weight
     * system with a non-metric length system gives KG next to MILES.
     */
    override fun getWeightUnit(): WeightUnit =
        if (getWeightUnitSystem() == WeightUnitSystem.METRIC) WeightUnit.KG else WeightUnit.LBS

    /**
     * The branding colors come straight from the module on each call.
     */
    override fun getPrimaryColor(): PrimaryColor = applicationModule.primaryColor()
    override fun getPrimaryDarkColor(): PrimaryDarkColor = applicationModule.primaryDarkColor()
    override fun getAccentColor(): AccentColor = applicationModule.accentColor()
    override fun getClubPrefsDataMapper(): IClubPrefsDataMapper = lazyClubPrefsDataMapper

    /**
     * A fresh PlatformUrl on each call, but all of them share the single lazy ResourceRetriever;
     * calling this builds that retriever if nothing else has yet.
     */
    override fun getPlatformUrl(): PlatformUrl = PlatformUrl().apply { resourceRetriever = lazyResourceRetriever }

    /**
     * Each call goes to the factory, and a null result throws NullPointerException here.
     */
    override fun getOkHttpClient(): OkHttpClient = HttpModule_ProvidesHttpClientFactory.provideOkHttpClient(httpModule)!!

    /**
     * Taken from the application context, because Android lint flags obtaining WifiManager from
     * other contexts, which the service can leak.
     */
    override fun getWifiManager(): WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    override fun getPackageManager(): PackageManager = context.packageManager
    override fun getAssetManager(): AssetManager = context.assets

    override fun getNotificationManager(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The three requesters are shared lazy instances like the prefs mapper, so they fail and retry
     * the same way when the module returns null.
     */
    override fun getClubRequester(): IClubRequester = lazyClubRequester
    override fun getUserRequester(): IUserRequester = lazyUserRequester
    override fun getAccessRequester(): IAccessRequester = lazyAccessRequester

    /**
     * The hook is not stored on this object; it goes to whatever component
     * Injector.applicationComponent() returns at call time.
     */
    override fun addRunBeforeEachApiRequest(runBeforeEachApiRequest: RunBeforeEachApiRequest) =
        Injector.applicationComponent().injectRunBeforeEachApiRequest(runBeforeEachApiRequest)
}
