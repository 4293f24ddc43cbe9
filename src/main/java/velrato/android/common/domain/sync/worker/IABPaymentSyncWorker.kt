/*
 * Runs the in-app payment sync as a background worker: prepareSync builds the whole object graph
 * by hand from the application and sync components, and createSyncSingle then runs the payment
 * sync task and chains two WorkerSyncFunc steps after it. The worker reports its type from a
 * lazily read CommonSyncWorkerType entry. The three @Inject fields are filled by prepareSync, not
 * by any injector call in this class, so prepareSync must run before createSyncSingle.
 */
package velrato.android.common.domain.sync.worker

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.data.api.ActAsOtherAccountProvider
import velrato.android.common.data.api.AppInformationProvider
import velrato.android.common.data.api.CertificateTransparencyProvider
import velrato.android.common.data.api.MicroservicesRetrofitFactory
import velrato.android.common.data.api.MonolithRetrofitFactory
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.RunBeforeEachApiRequest
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import velrato.android.common.domain.api.banner.requester.BannerRequester
import velrato.android.common.domain.api.banner.response.BannerApiResponseParser
import velrato.android.common.domain.api.clubgoal.requester.ClubGoalRequester
import velrato.android.common.domain.api.clubgoal.response.ClubGoalApiResponseParser
import velrato.android.common.domain.api.iabpayment.requester.IABPaymentRequester
import velrato.android.common.domain.db.banner.BannerDataMapper
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentDataMapper
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsRepository
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper
import velrato.android.common.domain.db.payment.iab.IABPaymentRepository
import velrato.android.common.domain.db.user.UserDataMapper
import velrato.android.common.domain.db.user.UserRepository
import velrato.android.common.domain.model.banner.BannerMapper
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper
import velrato.android.common.domain.model.club.member.ClubMemberMapper
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper
import velrato.android.common.domain.model.payment.IABPaymentMapper
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.prefs.ClubPrefsDataMapper
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.club.ClubAppSettingsSyncTask
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask
import velrato.android.common.domain.sync.task.club.ClubGoalSyncTask
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.task.club.DownloadClubEntities
import velrato.android.common.domain.sync.task.club.DownloadClubs
import velrato.android.common.domain.sync.task.club.ReplaceClubAppSettings
import velrato.android.common.domain.sync.task.payment.IABPaymentSyncTask
import velrato.android.common.domain.sync.task.user.UserSyncTask
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerSyncComponent
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel
import javax.inject.Inject
import rx.Single

/**
 * The context and WorkerParameters go straight to SyncWorker; the context parameter is not kept as
 * a property, so the apply blocks below take their context from applicationComponent.getContext().
 */
class IABPaymentSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override fun getSyncWorkerType(): SyncWorkerManager.SyncWorkerType = syncType

    override fun prepareSync() {
        val applicationComponent = CommonInjector.applicationComponent
        // A new SyncComponent is built on each prepareSync call on top of the application
        // component; its create* calls supply most of the dependencies below.
        val syncComponent = DaggerSyncComponent.Builder()
                .setApplicationComponent(applicationComponent)
                .build()
        // Inside each apply block a bare assignment binds to the innermost receiver that has the
        // property, so this context is the NetworkDetector's; if an inner class lacked a property,
        // the assignment would silently reach an outer receiver instead.
        networkDetector = NetworkDetector().apply {
            context = applicationComponent.getContext()
        }
        syncBus = SyncBus()
        // The worker's API client wraps two hand-built Retrofit factories, each with its own
        // CertificateTransparencyProvider, AppInformationProvider and RunBeforeEachApiRequest; the
        // requesters further down take their clients from syncComponent.createApiClient() rather
        // than from this one.
        apiClient = RetrofitApiClient().apply {
            microservicesRetrofitFactory = MicroservicesRetrofitFactory().apply {
                userDetails = syncComponent.createUserDetails()
                context = applicationComponent.getContext()
                userCredentialsProvider = syncComponent.createUserCredentialsProvider()
                certificateTransparencyProvider = CertificateTransparencyProvider()
                appInformationProvider = AppInformationProvider()
                runBeforeEachApiRequest = RunBeforeEachApiRequest().apply {
                    analyticsInteractor = syncComponent.createFirebaseAnalyticsInteractor()
                    userDetails = syncComponent.createUserDetails()
                }
            }
            // The monolith factory takes the application component's platform URL and, unlike the
            // microservices factory, gets no userDetails of its own; only its
            // RunBeforeEachApiRequest receives one.
            monolithRetrofitFactory = MonolithRetrofitFactory().apply {
                platformUrl = applicationComponent.getPlatformUrl()
                userCredentialsProvider = syncComponent.createUserCredentialsProvider()
                // ActAsOtherAccountProvider gets a newly constructed DevSettingsModel rather than
                // one from either component.
                actAsOtherAccountProvider = ActAsOtherAccountProvider().apply {
                    resourceRetriever = applicationComponent.getResourceRetriever()
                    devSettingsModel = DevSettingsModel()
                }
                certificateTransparencyProvider = CertificateTransparencyProvider()
                appInformationProvider = AppInformationProvider()
                runBeforeEachApiRequest = RunBeforeEachApiRequest().apply {
                    analyticsInteractor = syncComponent.createFirebaseAnalyticsInteractor()
                    userDetails = syncComponent.createUserDetails()
                }
                context = applicationComponent.getContext()
            }
        }
        // createSyncSingle reads only iabPaymentSyncTask directly; this task and clubSyncTask stay
        // reachable through the worker instance passed to WorkerSyncFunc.
        userSyncTask = UserSyncTask().apply {
            userRequester = applicationComponent.getUserRequester()
            // UserMapper's userDetails is set inside its own apply; the userDetails near the end
            // of this block belongs to UserSyncTask itself.
            userRepository = UserRepository().apply {
                userMapper = UserMapper().apply {
                    userDetails = syncComponent.createUserDetails()
                }
            }
            userDataMapper = UserDataMapper()
            cleaner = applicationComponent.getCleaner()
            clubRepository = syncComponent.createClubRepository()
            clubDataMapper = syncComponent.createClubDataMapper()
            // SwitchClub gets its own club, feature, home-screen and member repositories plus a
            // ClubMemberInteractor, all built separately from those used by the club sync task
            // further down.
            switchClub = SwitchClub().apply {
                clubFeatureRepository = ClubFeatureRepository().apply {
                    clubFeatureMapper = ClubFeatureMapper()
                }
                clubRepository = syncComponent.createClubRepository()
                customHomeScreenSettingsRepository = CustomHomeScreenSettingsRepository().apply {
                    mapper = CustomHomeScreenSettingsMapper()
                }
                clubPrefsDataMapper = applicationComponent.getClubPrefsDataMapper()
                // This ClubMemberRepository and the one inside the interactor below are two
                // separate instances configured the same way.
                clubMemberRepository = ClubMemberRepository().apply {
                    userDetails = syncComponent.createUserDetails()
                    clubMemberMapper = ClubMemberMapper()
                }
                firebaseAnalyticsInteractor = syncComponent.createFirebaseAnalyticsInteractor()
                clubMemberInteractor = ClubMemberInteractor().apply {
                    clubMemberDataMapper = ClubMemberDataMapper()
                    clubMemberRepository = ClubMemberRepository().apply {
                        userDetails = syncComponent.createUserDetails()
                        clubMemberMapper = ClubMemberMapper()
                    }
                }
                userDetails = syncComponent.createUserDetails()
            }
            userDetails = syncComponent.createUserDetails()
            firebaseAnalyticsInteractor = syncComponent.createFirebaseAnalyticsInteractor()
            firebaseRemoteConfigInteractor = FirebaseRemoteConfigInteractor()
        }
        // The payment task's repository and data mapper are constructed bare, while its requester
        // takes an API client from the sync component and its own IABPaymentMapper.
        iabPaymentSyncTask = IABPaymentSyncTask().apply {
            iabPaymentRepository = IABPaymentRepository()
            iabPaymentRequester = IABPaymentRequester().apply {
                apiClient = syncComponent.createApiClient()
                mapper = IABPaymentMapper()
            }
            iabPaymentDataMapper = IABPaymentDataMapper()
        }
        // The club sync task is wired with two stages: DownloadClubs, fed by the application
        // component's club requester and several data mappers, and DownloadClubEntities, which
        // holds the banner, app-settings and goal subtasks plus club features.
        clubSyncTask = ClubSyncTask().apply {
            downloadClubs = DownloadClubs().apply {
                clubRequester = applicationComponent.getClubRequester()
                clubDataMapper = syncComponent.createClubDataMapper()
                clubFeatureDataMapper = ClubFeatureDataMapper()
                clubSubscribedContentDataMapper = ClubSubscribedContentDataMapper()
                userDetails = syncComponent.createUserDetails()
            }
            downloadClubEntities = DownloadClubEntities().apply {
                clubBannerSyncTask = ClubBannerSyncTask().apply {
                    requester = BannerRequester().apply {
                        apiClient = syncComponent.createApiClient()
                        apiResponseParser = BannerApiResponseParser()
                        bannerMapper = BannerMapper()
                    }
                    dataMapper = BannerDataMapper()
                }
                clubAppSettingsSyncTask = ClubAppSettingsSyncTask().apply {
                    clubRepository = syncComponent.createClubRepository()
                    requester = syncComponent.createClubAppSettingsRequester()
                    // ReplaceClubAppSettings builds its own ClubPrefsDataMapper, while SwitchClub
                    // above uses the one from the application component.
                    replaceClubAppSettings = ReplaceClubAppSettings().apply {
                        // The requester is created here but not kept
                        syncComponent.createClubAppSettingsRequester()
                        customHomeScreenSettingsDataMapper = CustomHomeScreenSettingsDataMapper()
                        navigationItemDataMapper = NavigationItemDataMapper()
                        clubPrefsDataMapper = ClubPrefsDataMapper()
                    }
                }
                // ClubGoalMapper, ClubGoalRequester and ClubGoalSyncTask each receive userDetails
                // from a separate createUserDetails() call.
                clubGoalSyncTask = ClubGoalSyncTask().apply {
                    clubGoalDataMapper = ClubGoalDataMapper()
                    clubGoalRequester = ClubGoalRequester().apply {
                        apiClient = syncComponent.createApiClient()
                        apiResponseParser = ClubGoalApiResponseParser()
                        mapper = ClubGoalMapper().apply {
                            userDetails = syncComponent.createUserDetails()
                        }
                        userDetails = syncComponent.createUserDetails()
                    }
                    userDetails = syncComponent.createUserDetails()
                }
                clubFeatures = syncComponent.createClubFeatures()
                userDetails = syncComponent.createUserDetails()
            }
            clubRepository = syncComponent.createClubRepository()
            // This assignment targets ClubSyncTask's own syncBus, a new instance separate from the
            // worker's bus set at the top of prepareSync.
            syncBus = SyncBus()
            userDetails = syncComponent.createUserDetails()
        }
    }

    /**
     * These are lateinit, so reading any of them before prepareSync assigns it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userSyncTask: UserSyncTask
    @Inject lateinit var iabPaymentSyncTask: IABPaymentSyncTask
    @Inject lateinit var clubSyncTask: ClubSyncTask

    /**
     * Resolved on the first getSyncWorkerType call and reused after that.
     */
    private val syncType by lazy { (CommonSyncWorkerType.IAB_PAYMENT_SYNC).type }

    /**
     * The payment sync runs first; its success value feeds WorkerSyncFunc in mode 0, whose
     * resulting Single feeds mode 1. An error at any step skips the later flatMaps and reaches the
     * subscriber as the error.
     */
    override fun createSyncSingle(): Single<Number> {
        return iabPaymentSyncTask.sync()
                .flatMap(WorkerSyncFunc(this, 0))
                .flatMap(WorkerSyncFunc(this, 1))
    }
}
