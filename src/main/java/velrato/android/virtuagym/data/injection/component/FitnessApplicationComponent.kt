/*
 * Declares a Dagger component scoped with AppApplicationScope that lists no modules, so its only
 * bindings come from the ApplicationComponent it depends on. Its getters re-expose those objects
 * by return type. Its inject methods fill the @Inject members of objects created elsewhere, such
 * as sync workers, receivers, services, requesters and the Virtuagym class, once they are handed
 * in. Dagger generates the implementation, and an ApplicationComponent instance must be given to
 * the generated builder before the component can be built.
 */
package velrato.android.virtuagym.data.injection.component

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import dagger.Component
import okhttp3.OkHttpClient
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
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
import velrato.android.common.injection.scope.app.AppApplicationScope
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.achievements.domain.sync.AchievementSyncWorker
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.notification.fcm.FcmMessagingService
import velrato.android.virtuagym.data.notification.reminder.ReminderBootReceiver
import velrato.android.virtuagym.domain.access.FitnessSessionHandler
import velrato.android.virtuagym.domain.api.access.requester.FitnessAccessRequester
import velrato.android.virtuagym.domain.api.club.requester.FitnessClubRequester
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester
import velrato.android.virtuagym.domain.cleaner.FitnessCleaner
import velrato.android.virtuagym.domain.prefs.FitnessClubPrefsDataMapper
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import velrato.android.virtuagym.domain.sync.worker.ClubSyncWorker
import velrato.android.virtuagym.domain.sync.worker.CoachClientsSyncWorker
import velrato.android.virtuagym.domain.sync.worker.CoachSelectedClientSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessActivityDirtySyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessActivitySyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessChallengeUpdateSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessFromBackgroundSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessFullSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessJoinedGroupsSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessLoginSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessNotificationSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessToBackgroundSyncWorker
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItem
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemActivitiesListItemAdapter

/**
 * Bindings in this graph annotated with AppApplicationScope are kept once per component instance.
 * Objects that come from the ApplicationComponent dependency are requested from it each time, so
 * whether they are reused depends on how that component caches them.
 */
@AppApplicationScope
@Component(dependencies = [ApplicationComponent::class])
interface FitnessApplicationComponent {

    /**
     * Dagger matches each getter to a provision method of the dependency by return type and
     * qualifier, not by method name. For example, getIAccessRequester is served by whichever
     * ApplicationComponent method returns IAccessRequester.
     */
    fun getAccentColor(): AccentColor
    fun getAppPackage(): AppPackage
    fun getApplicationContext(): Context
    fun getAssetManager(): AssetManager
    fun getCleaner(): Cleaner
    fun getClubPrefsDataMapper(): IClubPrefsDataMapper
    fun getClubRequester(): IClubRequester
    fun getConnectivityManager(): ConnectivityManager
    fun getContext(): Context
    fun getCryptLib(): CryptLib?
    fun getDatabase(): SQLiteDatabase
    fun getDimensionConverter(): DimensionConverter
    /**
     * The derived units are whatever the dependency returns at the moment of the call; nothing
     * here recomputes or stores them.
     */
    fun getDistanceUnit(): DistanceUnit
    fun getIAccessRequester(): IAccessRequester
    fun getLengthUnitSystem(): LengthUnitSystem
    fun getNotificationManager(): NotificationManager
    fun getOkHttpClient(): OkHttpClient
    fun getPackageManager(): PackageManager
    fun getPlatformUrl(): PlatformUrl
    fun getPrimaryColor(): PrimaryColor
    fun getPrimaryDarkColor(): PrimaryDarkColor
    fun getResourceRetriever(): ResourceRetriever
    fun getSessionHandler(): SessionHandler
    fun getSoftKeyboardController(): SoftKeyboardController
    fun getUserRequester(): IUserRequester
    fun getVelocityUnit(): VelocityUnit
    fun getWeightUnit(): WeightUnit
    fun getWeightUnitSystem(): WeightUnitSystem
    fun getWifiManager(): WifiManager

    fun injectAchievementSyncWorker(worker: AchievementSyncWorker)
    fun injectAlarmReceiver(receiver: AlarmReceiver)
    fun injectClubFinderSearchServiceItem(item: ClubFinderSearchServiceItem)
    fun injectClubSyncWorker(worker: ClubSyncWorker)
    fun injectCoachClientsSyncWorker(worker: CoachClientsSyncWorker)
    fun injectCoachSelectedClientSyncWorker(worker: CoachSelectedClientSyncWorker)
    fun injectElraLorRepository(repository: ElraLorRepository)
    fun injectFcmMessagingService(service: FcmMessagingService)
    fun injectFitnessAccessRequester(requester: FitnessAccessRequester)
    fun injectFitnessActivityDirtySyncWorker(worker: FitnessActivityDirtySyncWorker)
    fun injectFitnessActivitySyncWorker(worker: FitnessActivitySyncWorker)
    fun injectFitnessChallengeUpdateSyncWorker(worker: FitnessChallengeUpdateSyncWorker)
    fun injectFitnessCleaner(cleaner: FitnessCleaner)
    fun injectFitnessClubPrefsDataMapper(mapper: FitnessClubPrefsDataMapper)
    fun injectFitnessClubRequester(requester: FitnessClubRequester)
    fun injectFitnessFromBackgroundSyncWorker(worker: FitnessFromBackgroundSyncWorker)
    fun injectFitnessFullSyncWorker(worker: FitnessFullSyncWorker)
    fun injectFitnessJoinedGroupsSyncWorker(worker: FitnessJoinedGroupsSyncWorker)
    fun injectFitnessLoginSyncWorker(worker: FitnessLoginSyncWorker)
    fun injectFitnessNotificationSyncWorker(worker: FitnessNotificationSyncWorker)
    fun injectFitnessSessionHandler(handler: FitnessSessionHandler)
    fun injectFitnessToBackgroundSyncWorker(worker: FitnessToBackgroundSyncWorker)
    fun injectFitnessUserRequester(requester: FitnessUserRequester)
    fun injectReminderBootReceiver(receiver: ReminderBootReceiver)
    /**
     * DaggerApplicationComponent.addRunBeforeEachApiRequest forwards its argument to a method of
     * this name on Injector.applicationComponent().
     */
    fun injectRunBeforeEachApiRequest(request: RunBeforeEachApiRequest)
    fun injectStreamItemActivitiesListItemAdapter(adapter: StreamItemActivitiesListItemAdapter)
    fun injectVirtuagym(virtuagym: Virtuagym)
    fun injectZallaFenHeartRateSessionService(service: ZallaFenHeartRateSessionService)
}
