/*
 * Exposes application-wide objects from a Dagger component at @ApplicationScope: Android system
 * services, storage, session, branding colors, unit settings, networking and API requesters. Other
 * code reads them through these getters; for example, the OkHttp client factory calls getContext
 * and addRunBeforeEachApiRequest on CommonInjector.applicationComponent. Bindings marked with this
 * scope are built once per component instance, and every getter for such a binding returns that
 * same object.
 */
package velrato.android.common.injection.component

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import dagger.Component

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
import velrato.android.common.injection.qualifier.Application
import velrato.android.common.injection.scope.ApplicationScope
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.resource.ResourceRetriever

import okhttp3.OkHttpClient

@ApplicationScope
@Component
interface ApplicationComponent {
    @Application
    fun getApplicationContext(): Context
    fun getAppPackage(): AppPackage
    fun getContext(): Context
    fun getResourceRetriever(): ResourceRetriever
    fun getDatabase(): SQLiteDatabase
    fun getCleaner(): Cleaner
    fun getSessionHandler(): SessionHandler
    /**
     * The return type is nullable, so callers must handle a null CryptLib.
     */
    fun getCryptLib(): CryptLib?
    fun getSoftKeyboardController(): SoftKeyboardController
    fun getConnectivityManager(): ConnectivityManager
    fun getDimensionConverter(): DimensionConverter
    fun getLengthUnitSystem(): LengthUnitSystem
    fun getDistanceUnit(): DistanceUnit
    fun getWeightUnit(): WeightUnit
    fun getVelocityUnit(): VelocityUnit
    fun getWeightUnitSystem(): WeightUnitSystem
    fun getPrimaryColor(): PrimaryColor
    fun getPrimaryDarkColor(): PrimaryDarkColor
    fun getAccentColor(): AccentColor
    fun getClubPrefsDataMapper(): IClubPrefsDataMapper
    fun getPlatformUrl(): PlatformUrl
    fun getOkHttpClient(): OkHttpClient

    fun getWifiManager(): WifiManager
    fun getPackageManager(): PackageManager
    fun getAssetManager(): AssetManager
    fun getNotificationManager(): NotificationManager

    fun getClubRequester(): IClubRequester
    fun getUserRequester(): IUserRequester
    fun getAccessRequester(): IAccessRequester
    fun addRunBeforeEachApiRequest(runBeforeEachApiRequest: RunBeforeEachApiRequest)
}
