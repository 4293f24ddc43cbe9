/*
 * Wires up the fitness app's object graph. Provision calls are forwarded to a parent
 * ApplicationComponent, while sync tasks, requesters, mappers and repositories are built with new
 * and given their collaborators by direct field assignment. The inject methods take objects
 * constructed elsewhere, such as sync workers, receivers, services, requesters, the cleaner and
 * the application object, and fill their fields from the same create helpers. Nothing is cached,
 * so each create call builds a fresh graph, and two consumers never share a repository,
 * UserDetails or SyncBus unless the parent hands back the same object. Every value taken from the
 * parent is checked with Objects.requireNonNull, except in getCryptLib, so a missing parent
 * binding surfaces as a NullPointerException while wiring rather than later in use. The
 * constructor only stores the parent, so the parent must already be usable before the first create
 * or inject call.
 */
package velrato.android.virtuagym.data.injection.component;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.internal.DaggerGenerated;

import velrato.android.activity_core.domain.api.ActivityCoreApiClient;
import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester;
import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester;
import velrato.android.activity_core.domain.api.activitydefinition.response.ActivityDefinitionApiResponseParser;
import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester;
import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester;
import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester;
import velrato.android.activity_core.domain.cleaner.ActivityDefinitionCleanTask;
import velrato.android.activity_core.domain.cleaner.ClubSubscribedContentCleanTask;
import velrato.android.activity_core.domain.cleaner.PlanInstanceCleanTask;
import velrato.android.activity_core.domain.cleaner.UserActivitiesCleanTask;
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper;
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper;
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionRepository;
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper;
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper;
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository;
import velrato.android.activity_core.domain.model.activity.ActivityMapper;
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper;
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper;
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser;
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper;
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper;
import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask;
import velrato.android.activity_core.domain.sync.activity.DownloadActivities;
import velrato.android.activity_core.domain.sync.activity.DownloadForceInsertActivities;
import velrato.android.activity_core.domain.sync.activity.SendDeletedActivities;
import velrato.android.activity_core.domain.sync.activity.SendUnSyncedActivities;
import velrato.android.activity_core.domain.sync.activity.SendUpdatedActivities;
import velrato.android.activity_core.domain.sync.activitydefinition.ActivityDefinitionSyncTask;
import velrato.android.activity_core.domain.sync.activitydefinition.ClubActivityDefinitionsSyncTask;
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitions;
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitionsMine;
import velrato.android.activity_core.domain.sync.activityheartratesession.ActivityHeartRateSessionSyncTask;
import velrato.android.activity_core.domain.sync.activityheartratesession.SendUnSyncedActivityHeartRateSession;
import velrato.android.activity_core.domain.sync.plan.PlanAndActivitiesSyncTask;
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask;
import velrato.android.activity_core.domain.sync.elralor.InsertOrDeletePlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.ElraLorSyncTask;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadAllUserPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadClubPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadClubSubscribedContentPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadPlatformPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadUserMinePlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.download.DownloadUserUsedPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.send.SendAllUserPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.send.SendDeletedPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.send.SendUnSyncedPlanDefinitions;
import velrato.android.activity_core.domain.sync.elralor.send.SendUpdatedPlanDefinitions;
import velrato.android.activity_core.domain.sync.planinstance.DownloadPlanInstances;
import velrato.android.activity_core.domain.sync.planinstance.PlanInstanceSyncTask;
import velrato.android.activity_core.domain.sync.planinstance.SendDeletedPlanInstances;
import velrato.android.activity_core.domain.sync.planinstance.SendUnsyncedPlanInstances;
import velrato.android.activity_core.domain.sync.planinstance.SendUpdatedPlanInstances;
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionSyncTask;
import velrato.android.activity_core.trainingsessions.sync.TrainingSessionsSync;
import velrato.android.coaching.domain.api.CoachApiClient;
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityRequester;
import velrato.android.coaching.domain.api.client.requester.CoachClientBodyMetricRequester;
import velrato.android.coaching.domain.api.client.requester.CoachClientFoodPlanRequester;
import velrato.android.coaching.domain.api.client.requester.CoachClientPlanInstanceRequester;
import velrato.android.coaching.domain.api.client.requester.CoachClientRequester;
import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester;
import velrato.android.coaching.domain.api.clubmember.permission.requester.MemberPermissionsRequester;
import velrato.android.coaching.domain.api.medicalinfo.requester.MedicalInfoApiRequester;
import velrato.android.coaching.domain.api.note.requester.MemberNoteApiRequester;
import velrato.android.coaching.domain.db.client.CoachClientDataMapper;
import velrato.android.coaching.domain.db.client.CoachClientRepository;
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper;
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository;
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper;
import velrato.android.coaching.domain.db.note.MemberNoteRepository;
import velrato.android.coaching.domain.db.permission.MemberPermissionCleanTask;
import velrato.android.coaching.domain.db.permission.MemberPermissionPrefsDataMapper;
import velrato.android.coaching.domain.db.permission.MemberPermissionsDataMapper;
import velrato.android.coaching.domain.model.client.CoachClientMapper;
import velrato.android.coaching.domain.model.clubmember.permission.MemberPermissionsMapper;
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper;
import velrato.android.coaching.domain.model.note.MemberNoteMapper;
import velrato.android.common.data.AppPackage;
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor;
import velrato.android.common.data.api.ActAsOtherAccountProvider;
import velrato.android.common.data.api.ApiClient;
import velrato.android.common.data.api.AppInformationProvider;
import velrato.android.common.data.api.CertificateTransparencyProvider;
import velrato.android.common.data.api.MicroservicesRetrofitFactory;
import velrato.android.common.data.api.MonolithRetrofitFactory;
import velrato.android.common.data.api.RetrofitApiClient;
import velrato.android.common.data.api.RunBeforeEachApiRequest;
import velrato.android.common.data.api.UserCredentialsProvider;
import velrato.android.common.data.api.errorhandling.ApiErrorHandler;
import velrato.android.common.data.http.HttpRequester;
import velrato.android.common.data.network.NetworkDetector;
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor;
import velrato.android.common.data.session.SessionHandler;
import velrato.android.common.data.unit.DistanceUnit;
import velrato.android.common.data.unit.VelocityUnit;
import velrato.android.common.data.unit.WeightUnit;
import velrato.android.common.domain.UserDetails;
import velrato.android.common.domain.api.access.requester.IAccessRequester;
import velrato.android.common.domain.api.banner.requester.BannerRequester;
import velrato.android.common.domain.api.banner.response.BannerApiResponseParser;
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester;
import velrato.android.common.domain.api.bodymetricdefinition.requester.BodyMetricDefinitionRequester;
import velrato.android.common.domain.api.club.requester.IClubRequester;
import velrato.android.common.domain.api.club.response.ClubV0ApiResponseParser;
import velrato.android.common.domain.api.club.response.ClubV0SingleApiResponseParser;
import velrato.android.common.domain.api.clubgoal.requester.ClubGoalRequester;
import velrato.android.common.domain.api.clubgoal.response.ClubGoalApiResponseParser;
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester;
import velrato.android.common.domain.api.clubsettings.requester.ClubAppSettingsRequester;
import velrato.android.common.domain.api.clubsettings.response.ClubAppSettingsApiResponseParser;
import velrato.android.common.domain.api.foodplan.requester.FoodPlanRequester;
import velrato.android.common.domain.api.group.requester.GroupRequester;
import velrato.android.common.domain.api.group.response.GroupApiResponseParser;
import velrato.android.common.domain.api.group.response.GroupDetailApiResponseParser;
import velrato.android.common.domain.api.iabpayment.requester.IABPaymentRequester;
import velrato.android.common.domain.api.user.requester.IUserRequester;
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser;
import velrato.android.common.domain.api.usersettings.requester.UserSettingsRequester;
import velrato.android.common.domain.branding.AccentColor;
import velrato.android.common.domain.branding.PrimaryColor;
import velrato.android.common.domain.branding.PrimaryDarkColor;
import velrato.android.common.domain.cleaner.Cleaner;
import velrato.android.common.domain.cleaner.task.club.ClubFeaturesCleanTask;
import velrato.android.common.domain.cleaner.task.club.ClubGoalsCleanTask;
import velrato.android.common.domain.cleaner.task.club.ClubsCleanTask;
import velrato.android.common.domain.cleaner.task.platform.BodyMetricDefinitionsCleanTask;
import velrato.android.common.domain.cleaner.task.user.FoodPlanCleanTask;
import velrato.android.common.domain.cleaner.task.user.UserBodyMetricsCleanTask;
import velrato.android.common.domain.cleaner.task.user.UserCleanTask;
import velrato.android.common.domain.conversion.DimensionConverter;
import velrato.android.common.domain.conversion.DistanceConverter;
import velrato.android.common.domain.conversion.DurationFormatter;
import velrato.android.common.domain.conversion.WeightConverter;
import velrato.android.common.domain.db.banner.BannerDataMapper;
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper;
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper;
import velrato.android.common.domain.db.club.ClubDataMapper;
import velrato.android.common.domain.db.club.ClubRepository;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper;
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository;
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper;
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository;
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper;
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor;
import velrato.android.common.domain.db.clubmember.ClubMemberRepository;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentDataMapper;
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper;
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsRepository;
import velrato.android.common.domain.db.foodplan.FoodPlanRepository;
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper;
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper;
import velrato.android.common.domain.db.payment.iab.IABPaymentRepository;
import velrato.android.common.domain.db.user.UserDataMapper;
import velrato.android.common.domain.db.user.UserRepository;
import velrato.android.common.domain.encryption.CryptLib;
import velrato.android.common.domain.model.banner.BannerMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper;
import velrato.android.common.domain.model.club.ClubFeatures;
import velrato.android.common.domain.model.club.ClubMapper;
import velrato.android.common.domain.model.club.appsettings.ClubAppSettingsMapper;
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper;
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper;
import velrato.android.common.domain.model.club.member.ClubMemberMapper;
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper;
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper;
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper;
import velrato.android.common.domain.model.foodplan.FoodPlanMapper;
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor;
import velrato.android.common.domain.model.group.GroupMapper;
import velrato.android.common.domain.model.payment.IABPaymentMapper;
import velrato.android.common.domain.model.user.UserMapper;
import velrato.android.common.domain.model.usersettings.UserSettingsMapper;
import velrato.android.common.domain.multiclub.SwitchClub;
import velrato.android.common.domain.prefs.ClubPrefsDataMapper;
import velrato.android.common.domain.prefs.IClubPrefsDataMapper;
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper;
import velrato.android.common.domain.sync.SyncBus;
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor;
import velrato.android.common.domain.sync.task.bodymetric.BodyMetricSyncTask;
import velrato.android.common.domain.sync.task.bodymetric.DownloadBodyMetrics;
import velrato.android.common.domain.sync.task.bodymetric.SendBodyMetricSyncTask;
import velrato.android.common.domain.sync.task.bodymetric.SendDeletedBodyMetrics;
import velrato.android.common.domain.sync.task.bodymetric.SendUnSyncedBodyMetrics;
import velrato.android.common.domain.sync.task.bodymetricdefinition.BodyMetricDefinitionSyncTask;
import velrato.android.common.domain.sync.task.bodymetricdefinition.DownloadBodyMetricDefinitions;
import velrato.android.common.domain.sync.task.club.ClubAppSettingsSyncTask;
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask;
import velrato.android.common.domain.sync.task.club.ClubGoalSyncTask;
import velrato.android.common.domain.sync.task.club.ClubSyncTask;
import velrato.android.common.domain.sync.task.club.DownloadClubEntities;
import velrato.android.common.domain.sync.task.club.DownloadClubs;
import velrato.android.common.domain.sync.task.club.ReplaceClubAppSettings;
import velrato.android.common.domain.sync.task.foodplan.DownloadFoodPlans;
import velrato.android.common.domain.sync.task.foodplan.FoodPlanSyncTask;
import velrato.android.common.domain.sync.task.foodplan.SendUnSyncedFoodPlans;
import velrato.android.common.domain.sync.task.payment.IABPaymentSyncTask;
import velrato.android.common.domain.sync.task.user.UserSyncTask;
import velrato.android.common.domain.sync.task.usersettings.DownloadUserSettings;
import velrato.android.common.domain.sync.task.usersettings.SendUserSettings;
import velrato.android.common.domain.sync.task.usersettings.UserSettingsSyncTask;
import velrato.android.common.domain.sync.worker.SyncWorkerManager;
import velrato.android.common.domain.unitsystem.LengthUnitSystem;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;
import velrato.android.common.domain.url.PlatformUrl;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.presentation.image.loader.ImageLoader;
import velrato.android.common.presentation.keyboard.SoftKeyboardController;
import velrato.android.common.presentation.navigation.ExternalActionHandler;
import velrato.android.common.presentation.permission.PermissionChecker;
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository;
import velrato.android.common.presentation.resource.ResourceRetriever;
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel;
import velrato.android.features.achievements.domain.api.achievementdefinition.requester.AchievementDefinitionRequester;
import velrato.android.features.achievements.domain.api.achievementinstance.requester.AchievementInstanceRequester;
import velrato.android.features.achievements.domain.db.AchievementDefinitionCleanTask;
import velrato.android.features.achievements.domain.db.AchievementInstanceCleanTask;
import velrato.android.features.achievements.domain.db.achievementdefinition.AchievementDefinitionDataMapper;
import velrato.android.features.achievements.domain.db.achievementinstance.AchievementInstanceDataMapper;
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper;
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper;
import velrato.android.features.achievements.domain.sync.AchievementSyncTask;
import velrato.android.features.achievements.domain.sync.AchievementSyncWorker;
import velrato.android.features.achievements.domain.sync.DownloadAchievementDefinitions;
import velrato.android.features.achievements.domain.sync.DownloadAchievementInstances;
import velrato.android.features.habits.domain.HabitFactory;
import velrato.android.features.habits.domain.HabitInteractor;
import velrato.android.features.habits.domain.HabitReminderInteractor;
import velrato.android.features.habits.domain.HabitWeekInteractor;
import velrato.android.features.habits.domain.db.habit.HabitDataMapper;
import velrato.android.features.habits.domain.db.habit.HabitRepository;
import velrato.android.features.habits.domain.db.habit.UserHabitCleanTask;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityMapper;
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository;
import velrato.android.features.heartrate.domain.notification.HeartRateSessionNotificationManager;
import velrato.android.features.heartrate.domain.notification.HeartRateSessionNotificationManager_MembersInjector;
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor;
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse;
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController;
import velrato.android.features.vod.domain.api.VideoOnDemandRequester;
import velrato.android.features.vod.domain.cleaner.VideoOnDemandCleanTask;
import velrato.android.features.vod.domain.db.VideoOnDemandDataMapper;
import velrato.android.features.vod.domain.sync.DownloadVideoOnDemandContent;
import velrato.android.features.vod.domain.sync.VideoOnDemandSyncTask;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.data.notification.fcm.FcmMessagingService;
import velrato.android.virtuagym.data.notification.reminder.ReminderBootReceiver;
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController;
import velrato.android.virtuagym.domain.access.FitnessSessionHandler;
import velrato.android.virtuagym.domain.api.FitnessApiClient;
import velrato.android.virtuagym.domain.api.access.requester.FitnessAccessRequester;
import velrato.android.virtuagym.domain.api.club.requester.FitnessClubRequester;
import velrato.android.virtuagym.domain.api.clubevent.requester.ClubEventRequester;
import velrato.android.virtuagym.domain.api.clubevent.requester.CoachClientClubEventRequester;
import velrato.android.virtuagym.domain.api.fcm.deviceregistration.requester.DeviceRegistrationRequester;
import velrato.android.virtuagym.domain.api.notification.requester.NotificationRequester;
import velrato.android.virtuagym.domain.api.user.requester.FitnessUserRequester;
import velrato.android.virtuagym.domain.cleaner.FitnessCleaner;
import velrato.android.virtuagym.domain.cleaner.task.CheckInBarcodeCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.GroupsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.SocialUpdateCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubActivityDefinitionsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubBannersCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubCustomHomeScreenSettingsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubMemberCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubNavigationItemsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.club.ClubPlanDefinitionsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.coach.CoachClientsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.coach.medical.MedicalInfoCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.coach.note.MemberNoteCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.platform.PlatformPlanDefinitionsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.NotificationCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserActivityDefinitionsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserActivityHeartRatesCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserClubEventsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserGoogleFitCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserZallaFenCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserPlanDefinitionsCleanTask;
import velrato.android.virtuagym.domain.cleaner.task.user.UserRecentSearchCleanTask;
import velrato.android.virtuagym.domain.db.clubevent.ClubEventDataMapper;
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper;
import velrato.android.virtuagym.domain.db.group.GroupDataMapper;
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper;
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchDataMapper;
import velrato.android.virtuagym.domain.db.socialupdate.SocialUpdateDataMapper;
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor;
import velrato.android.virtuagym.domain.googlefit.GoogleFitClient;
import velrato.android.virtuagym.domain.model.clubevent.ClubEventMapper;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit;
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityMapper;
import velrato.android.virtuagym.domain.model.fcm.deviceregistration.DeviceRegistrationMapper;
import velrato.android.virtuagym.domain.model.notification.NotificationMapper;
import velrato.android.virtuagym.domain.prefs.FitnessClubPrefsDataMapper;
import velrato.android.virtuagym.domain.reminder.AlarmReceiver;
import velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask;
import velrato.android.virtuagym.domain.sync.task.clubevent.DownloadClubEvents;
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.DownloadCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUnsyncedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.SendUpdatedCoachClients;
import velrato.android.virtuagym.domain.sync.task.coach.activity.CoachClientActivitySyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.activity.CoachClientDownloadActivities;
import velrato.android.virtuagym.domain.sync.task.coach.activity.CoachClientDownloadForceInsertActivities;
import velrato.android.virtuagym.domain.sync.task.coach.bodymetric.CoachClientBodyMetricSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.bodymetric.CoachClientDownloadBodyMetrics;
import velrato.android.virtuagym.domain.sync.task.coach.event.CoachClientClubEventSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.event.CoachClientDownloadClubEvents;
import velrato.android.virtuagym.domain.sync.task.coach.foodplan.CoachClientDownloadFoodPlans;
import velrato.android.virtuagym.domain.sync.task.coach.foodplan.CoachClientFoodPlanSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.medical.CoachClientMedicalInfoSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.medical.DownloadMedicalInfo;
import velrato.android.virtuagym.domain.sync.task.coach.medical.SendDeletedMedicalInfo;
import velrato.android.virtuagym.domain.sync.task.coach.medical.SendUnsyncedMedicalInfo;
import velrato.android.virtuagym.domain.sync.task.coach.medical.SendUpdatedMedicalInfo;
import velrato.android.virtuagym.domain.sync.task.coach.note.CoachClientMemberNoteSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.note.DownloadMemberNotes;
import velrato.android.virtuagym.domain.sync.task.coach.note.SendUnsyncedMemberNotes;
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask;
import velrato.android.virtuagym.domain.sync.task.coach.planinstance.CoachClientDownloadPlanInstances;
import velrato.android.virtuagym.domain.sync.task.coach.planinstance.CoachClientPlanInstanceSyncTask;
import velrato.android.virtuagym.domain.sync.task.fcm.deviceregistration.DeviceRegistrationSyncTask;
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask;
import velrato.android.virtuagym.domain.sync.task.group.DownloadJoinedGroups;
import velrato.android.virtuagym.domain.sync.task.group.JoinedGroupsSyncTask;
import velrato.android.virtuagym.domain.sync.task.habit.HabitSyncTask;
import velrato.android.virtuagym.domain.sync.task.notification.DownloadNotifications;
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask;
import velrato.android.virtuagym.domain.sync.worker.ClubSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.CoachClientsSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.CoachSelectedClientSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessActivityDirtySyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessActivitySyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessChallengeUpdateSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessFromBackgroundSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessFullSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessJoinedGroupsSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessLoginSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessNotificationSyncWorker;
import velrato.android.virtuagym.domain.sync.worker.FitnessToBackgroundSyncWorker;
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItem;
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor;
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemMapper;
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamItemActivitiesListItemAdapter;

import java.util.Objects;

import okhttp3.OkHttpClient;

/**
 * Implements FitnessApplicationComponent with no scoping: its only state is the parent reference,
 * so every method recomputes its result from scratch on each call.
 */
@DaggerGenerated
public final class DaggerFitnessApplicationComponent implements FitnessApplicationComponent {
  /**
   * Parent component that supplies every platform service, unit, colour, URL and shared
   * collaborator this class does not build itself; it is set once in the constructor and read by
   * the forwarding getters and by any helper that needs one of those objects.
   */
  public final ApplicationComponent applicationComponent;

  /**
   * The parent is stored without a null check, so a null parent only fails at the first method
   * that calls through it, as a plain NullPointerException from the dereference rather than the
   * requireNonNull message.
   */
  public DaggerFitnessApplicationComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
  }

  /**
   * Forwards the parent's NotificationManager after a null check;
   * injectZallaFenHeartRateSessionService calls the same parent accessor directly instead of this
   * method, so both paths yield whatever object the parent returns.
   */
  @Override
  public NotificationManager getNotificationManager() {
    NotificationManager manager = applicationComponent.getNotificationManager();
    // Objects.requireNonNull throws a NullPointerException carrying this message when the parent
    // returns null, so a caller of this component never receives a null here; the same pattern
    // guards every other parent value below except the CryptLib one.
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * Assembles the club sync chain: a DownloadClubs step given the parent's club requester and the
   * club, feature and subscribed-content data mappers, then a DownloadClubEntities step holding
   * banner, app-settings and goal sub-tasks. Every collaborator is new, so for example the
   * ClubGoalSyncTask, its requester and that requester's ClubGoalMapper each hold their own
   * UserDetails from separate createUserDetails calls.
   */
  public final ClubSyncTask createClubSyncTask() {
    ClubSyncTask task = new ClubSyncTask();
    DownloadClubs clubs = new DownloadClubs();
    // The club requester is not built here; it is whatever the parent binds to IClubRequester, the
    // same accessor getClubRequester forwards, so changing its implementation happens in the
    // parent.
    IClubRequester requester = applicationComponent.getClubRequester();
    Objects.requireNonNull(requester, "Cannot return null from a non-@Nullable component method");
    clubs.clubRequester = requester;
    clubs.clubDataMapper = createClubDataMapper();
    clubs.clubFeatureDataMapper = new ClubFeatureDataMapper();
    clubs.clubSubscribedContentDataMapper = new ClubSubscribedContentDataMapper();
    clubs.userDetails = createUserDetails();
    task.downloadClubs = clubs;
    DownloadClubEntities entities = new DownloadClubEntities();
    // Banner sub-task: a BannerRequester on a fresh ApiClient with its own response parser and
    // BannerMapper, paired with a new BannerDataMapper on the task.
    ClubBannerSyncTask task1 = new ClubBannerSyncTask();
    BannerRequester requester1 = new BannerRequester();
    requester1.apiClient = createApiClient();
    requester1.apiResponseParser = new BannerApiResponseParser();
    requester1.bannerMapper = new BannerMapper();
    task1.requester = requester1;
    task1.dataMapper = new BannerDataMapper();
    entities.clubBannerSyncTask = task1;
    // App-settings sub-task gets its own ClubRepository and a requester from
    // createClubAppSettingsRequester; ReplaceClubAppSettings then receives the custom-home-screen,
    // navigation-item and club-prefs data mappers.
    ClubAppSettingsSyncTask task2 = new ClubAppSettingsSyncTask();
    task2.clubRepository = createClubRepository();
    task2.requester = createClubAppSettingsRequester();
    ReplaceClubAppSettings settings = new ReplaceClubAppSettings();
    createClubAppSettingsRequester();
    settings.customHomeScreenSettingsDataMapper = new CustomHomeScreenSettingsDataMapper();
    settings.navigationItemDataMapper = new NavigationItemDataMapper();
    // A new concrete ClubPrefsDataMapper, not the IClubPrefsDataMapper the parent supplies to
    // createUserSyncTask and createClubDataMapper, so this step and those may hold different
    // objects.
    settings.clubPrefsDataMapper = new ClubPrefsDataMapper();
    task2.replaceClubAppSettings = settings;
    entities.clubAppSettingsSyncTask = task2;
    // Goal sub-task: the task, its ClubGoalRequester and the requester's ClubGoalMapper each
    // receive a separate UserDetails, and the requester gets its own ApiClient and response
    // parser.
    ClubGoalSyncTask task3 = new ClubGoalSyncTask();
    task3.clubGoalDataMapper = new ClubGoalDataMapper();
    ClubGoalRequester requester3 = new ClubGoalRequester();
    requester3.apiClient = createApiClient();
    requester3.apiResponseParser = new ClubGoalApiResponseParser();
    ClubGoalMapper mapper = new ClubGoalMapper();
    mapper.userDetails = createUserDetails();
    requester3.mapper = mapper;
    requester3.userDetails = createUserDetails();
    task3.clubGoalRequester = requester3;
    task3.userDetails = createUserDetails();
    entities.clubGoalSyncTask = task3;
    // DownloadClubEntities also gets its own ClubFeatures, which builds one more UserDetails from
    // the parent's application context.
    entities.clubFeatures = createClubFeatures();
    entities.userDetails = createUserDetails();
    task.downloadClubEntities = entities;
    task.clubRepository = createClubRepository();
    // A new SyncBus for this task, distinct from the SyncBus each worker receives in its inject
    // method.
    task.syncBus = new SyncBus();
    task.userDetails = createUserDetails();
    return task;
  }

  /**
   * Wraps a TrainingSessionsSync on a RetrofitApiClient; despite its size this builds 16
   * UserDetails objects, 15 inside createRetrofitApiClient plus the one set on the sync object.
   */
  public final TrainingSessionSyncTask createTrainingSessionSyncTask() {
    TrainingSessionSyncTask task = new TrainingSessionSyncTask();
    TrainingSessionsSync sync = new TrainingSessionsSync();
    sync.apiClient = createRetrofitApiClient();
    sync.userDetails = createUserDetails();
    task.trainingSessionsSync = sync;
    return task;
  }

  /**
   * Forwards the parent's OkHttpClient after a null check; nothing else in this class reads it,
   * and the Retrofit factories built below are not handed a client by this class.
   */
  @Override
  public OkHttpClient getOkHttpClient() {
    OkHttpClient client = applicationComponent.getOkHttpClient();
    Objects.requireNonNull(client, "Cannot return null from a non-@Nullable component method");
    return client;
  }

  /**
   * Coach endpoints use the monolith Retrofit setup: the client only receives a
   * MonolithRetrofitFactory, the same kind FitnessApiClient and ActivityCoreApiClient get, with
   * each call building a separate factory and its 7 UserDetails.
   */
  public final CoachApiClient createCoachApiClient() {
    CoachApiClient client = new CoachApiClient();
    client.monolithRetrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  /**
   * Pairs a fresh UserDetails with the parent's getContext value; both the monolith and the
   * microservices Retrofit factories call this, so one RetrofitApiClient ends up holding two
   * separate providers.
   */
  public final UserCredentialsProvider createUserCredentialsProvider() {
    UserCredentialsProvider provider = new UserCredentialsProvider();
    provider.userDetails = createUserDetails();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    provider.context = context;
    return provider;
  }

  /**
   * Forwards the parent's AssetManager after a null check; no create helper in this class reads
   * it.
   */
  @Override
  public AssetManager getAssetManager() {
    AssetManager manager = applicationComponent.getAssetManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * Matches createActivityRequester field for field (ApiClient, ActivityMapper, UserDetails,
   * ActivityCoreApiClient) and differs only in the requester type; the coach activity download
   * steps receive both kinds.
   */
  public final CoachClientActivityRequester createCoachClientActivityRequester() {
    CoachClientActivityRequester requester = new CoachClientActivityRequester();
    requester.apiClient = createApiClient();
    requester.mapper = createActivityMapper();
    requester.userDetails = createUserDetails();
    requester.activityCoreApiClient = createActivityCoreApiClient();
    return requester;
  }

  /**
   * The most widely called helper: each call makes a new UserDetails with its own WeightConverter,
   * so any state held in its own fields is not shared between consumers. It takes the parent's
   * getContext value, not getApplicationContext, plus the parent's ResourceRetriever.
   */
  public final UserDetails createUserDetails() {
    UserDetails details = new UserDetails();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    details.context = context;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    details.resourceRetriever = retriever;
    details.weightConverter = new WeightConverter();
    return details;
  }

  /**
   * createActivityMapper and the Google Fit activity mapper call the parent's getVelocityUnit
   * themselves, with the same null check, rather than going through this method.
   */
  @Override
  public VelocityUnit getVelocityUnit() {
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    return unit;
  }

  /**
   * Holds its own CoachClientMapper; createCoachClientRepository, createCoachClientRequester and
   * the add and update paths in createCoachClientSyncTask each make another, so no
   * CoachClientMapper instance is shared.
   */
  public final CoachClientDataMapper createCoachClientDataMapper() {
    CoachClientDataMapper mapper = new CoachClientDataMapper();
    mapper.mapper = new CoachClientMapper();
    return mapper;
  }

  /**
   * Used for the user repository in createUserSyncTask, for the application object, and for the
   * access and user requesters; each of them gets its own mapper and UserDetails.
   */
  public final UserMapper createUserMapper() {
    UserMapper mapper = new UserMapper();
    mapper.userDetails = createUserDetails();
    return mapper;
  }

  /**
   * The parent's Cleaner is also assigned in createUserSyncTask and injectFitnessSessionHandler;
   * whether it is the same object as the FitnessCleaner filled by injectFitnessCleaner is decided
   * outside this class.
   */
  @Override
  public Cleaner getCleaner() {
    Cleaner cleaner = applicationComponent.getCleaner();
    Objects.requireNonNull(cleaner, "Cannot return null from a non-@Nullable component method");
    return cleaner;
  }

  /**
   * Needs only a CoachClientMapper; coach wiring requests it over and over, and every request
   * yields a separate repository.
   */
  public final CoachClientRepository createCoachClientRepository() {
    CoachClientRepository repository = new CoachClientRepository();
    repository.mapper = new CoachClientMapper();
    return repository;
  }

  /**
   * Each call builds a requester with its own ApiClient, UserSettingsMapper and UserDetails;
   * createUserSettingsSyncTask calls it once for downloading and once for sending.
   */
  public final UserSettingsRequester createUserSettingsRequester() {
    UserSettingsRequester requester = new UserSettingsRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new UserSettingsMapper();
    requester.userDetails = createUserDetails();
    return requester;
  }

  /**
   * Same parent accessor createClubSyncTask uses for DownloadClubs, guarded by the same null
   * check.
   */
  @Override
  public IClubRequester getClubRequester() {
    IClubRequester requester = applicationComponent.getClubRequester();
    Objects.requireNonNull(requester, "Cannot return null from a non-@Nullable component method");
    return requester;
  }

  /**
   * Carries two API clients, the generic ApiClient and a CoachApiClient built on the monolith
   * Retrofit factory; both are new on every call.
   */
  public final CoachClientRequester createCoachClientRequester() {
    CoachClientRequester requester = new CoachClientRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new CoachClientMapper();
    requester.coachApiClient = createCoachApiClient();
    return requester;
  }

  /**
   * Download and send halves are wired separately: each gets its own requester and its own
   * UserSettingsPrefsDataMapper, and the send half also gets a UserSettingsMapper.
   */
  public final UserSettingsSyncTask createUserSettingsSyncTask() {
    UserSettingsSyncTask task = new UserSettingsSyncTask();
    DownloadUserSettings settings = new DownloadUserSettings();
    settings.userSettingsRequester = createUserSettingsRequester();
    settings.userSettingsPrefsDataMapper = new UserSettingsPrefsDataMapper();
    task.downloadUserSettings = settings;
    SendUserSettings settings1 = new SendUserSettings();
    settings1.userSettingsRequester = createUserSettingsRequester();
    settings1.userSettingsMapper = new UserSettingsMapper();
    settings1.userSettingsPrefsDataMapper = new UserSettingsPrefsDataMapper();
    task.sendUserSettings = settings1;
    return task;
  }

  /**
   * Forwards the parent's SoftKeyboardController after a null check.
   */
  @Override
  public SoftKeyboardController getSoftKeyboardController() {
    SoftKeyboardController controller = applicationComponent.getSoftKeyboardController();
    Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable component method");
    return controller;
  }

  /**
   * Wires three stages, SendUnsyncedCoachClients, SendUpdatedCoachClients and
   * DownloadCoachClients, each with its own repository, data mapper and UserDetails; the order in
   * which they run is set inside CoachClientSyncTask, not here.
   */
  public final CoachClientSyncTask createCoachClientSyncTask() {
    CoachClientSyncTask task = new CoachClientSyncTask();
    task.userDetails = createUserDetails();
    SendUnsyncedCoachClients clients = new SendUnsyncedCoachClients();
    clients.repository = createCoachClientRepository();
    clients.coachClientRequester = createCoachClientRequester();
    clients.userDetails = createUserDetails();
    // The unsynced stage gets an AddCoachClientRemoteInteractor holding a ClubMemberRequester on
    // the generic ApiClient and a ClubMemberCoachesRequester on a CoachApiClient, plus a mapper
    // and data mapper.
    AddCoachClientRemoteInteractor interactor = new AddCoachClientRemoteInteractor();
    ClubMemberRequester requester = new ClubMemberRequester();
    requester.apiClient = createApiClient();
    interactor.clubMemberRequester = requester;
    ClubMemberCoachesRequester requester1 = new ClubMemberCoachesRequester();
    requester1.coachApiClient = createCoachApiClient();
    interactor.clubMemberCoachesRequester = requester1;
    interactor.mapper = new CoachClientMapper();
    interactor.coachClientDataMapper = createCoachClientDataMapper();
    clients.addCoachClientRemoteInteractor = interactor;
    task.sendUnsyncedCoachClients = clients;
    SendUpdatedCoachClients clients1 = new SendUpdatedCoachClients();
    clients1.repository = createCoachClientRepository();
    // The update stage talks through a plain ClubMemberRequester, while the unsynced and download
    // stages use the CoachClientRequester.
    ClubMemberRequester requester2 = new ClubMemberRequester();
    requester2.apiClient = createApiClient();
    clients1.requester = requester2;
    clients1.mapper = new CoachClientMapper();
    clients1.dataMapper = createCoachClientDataMapper();
    clients1.userDetails = createUserDetails();
    task.sendUpdatedCoachClients = clients1;
    DownloadCoachClients clients2 = new DownloadCoachClients();
    clients2.requester = createCoachClientRequester();
    clients2.dataMapper = createCoachClientDataMapper();
    clients2.repository = createCoachClientRepository();
    clients2.userDetails = createUserDetails();
    task.downloadCoachClients = clients2;
    return task;
  }

  /**
   * Builds the user sync task around the parent's user requester and Cleaner plus a SwitchClub
   * helper, which receives club, club-feature, custom-home-screen and club-member repositories,
   * the parent's club prefs mapper, an analytics interactor and a ClubMemberInteractor.
   */
  public final UserSyncTask createUserSyncTask() {
    UserSyncTask task = new UserSyncTask();
    IUserRequester requester = applicationComponent.getUserRequester();
    Objects.requireNonNull(requester, "Cannot return null from a non-@Nullable component method");
    task.userRequester = requester;
    UserRepository repository = new UserRepository();
    repository.userMapper = createUserMapper();
    task.userRepository = repository;
    task.userDataMapper = new UserDataMapper();
    // Same parent Cleaner that getCleaner forwards, guarded by the same null check.
    Cleaner cleaner = applicationComponent.getCleaner();
    Objects.requireNonNull(cleaner, "Cannot return null from a non-@Nullable component method");
    task.cleaner = cleaner;
    task.clubRepository = createClubRepository();
    task.clubDataMapper = createClubDataMapper();
    SwitchClub club = new SwitchClub();
    ClubFeatureRepository repository1 = new ClubFeatureRepository();
    repository1.clubFeatureMapper = new ClubFeatureMapper();
    club.clubFeatureRepository = repository1;
    club.clubRepository = createClubRepository();
    CustomHomeScreenSettingsRepository repository2 = new CustomHomeScreenSettingsRepository();
    repository2.mapper = new CustomHomeScreenSettingsMapper();
    club.customHomeScreenSettingsRepository = repository2;
    // The parent's IClubPrefsDataMapper, unlike the new ClubPrefsDataMapper that
    // createClubSyncTask hands to ReplaceClubAppSettings.
    IClubPrefsDataMapper mapper = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper, "Cannot return null from a non-@Nullable component method");
    club.clubPrefsDataMapper = mapper;
    // Two separate ClubMemberRepository objects are built here: this one sits directly on
    // SwitchClub and the second one inside its ClubMemberInteractor, each with its own UserDetails
    // and ClubMemberMapper.
    ClubMemberRepository repository3 = new ClubMemberRepository();
    repository3.userDetails = createUserDetails();
    repository3.clubMemberMapper = new ClubMemberMapper();
    club.clubMemberRepository = repository3;
    // createFirebaseAnalyticsInteractor runs twice in this method, here and for the task itself,
    // giving two interactors with separate goal-retrieval graphs and 5 UserDetails each.
    club.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    ClubMemberInteractor interactor = new ClubMemberInteractor();
    interactor.clubMemberDataMapper = new ClubMemberDataMapper();
    ClubMemberRepository repository4 = new ClubMemberRepository();
    repository4.userDetails = createUserDetails();
    repository4.clubMemberMapper = new ClubMemberMapper();
    interactor.clubMemberRepository = repository4;
    club.clubMemberInteractor = interactor;
    club.userDetails = createUserDetails();
    task.switchClub = club;
    task.userDetails = createUserDetails();
    task.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    // FirebaseRemoteConfigInteractor is constructed with no fields assigned.
    task.firebaseRemoteConfigInteractor = new FirebaseRemoteConfigInteractor();
    return task;
  }

  /**
   * The Context most helpers here use; ClubFeatures, GoogleFitClient, PermissionChecker,
   * ImageLoader, the analytics interactor and the device heart-rate controllers take
   * getApplicationContext instead.
   */
  @Override
  public Context getContext() {
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  /**
   * Groups the coach-client, plan-instance, body-metric and club-event data mappers into one task;
   * injectFitnessCleaner and injectFitnessClubPrefsDataMapper each call this and get separate
   * instances.
   */
  public final CoachClientsCleanTask createCoachClientsCleanTask() {
    CoachClientsCleanTask task = new CoachClientsCleanTask();
    task.coachClientDataMapper = createCoachClientDataMapper();
    task.planInstanceDataMapper = new PlanInstanceDataMapper();
    task.bodyMetricDataMapper = createBodyMetricDataMapper();
    task.clubEventDataMapper = new ClubEventDataMapper();
    return task;
  }

  /**
   * Gates the download behind a SyncPermissionInteractor, which costs 2 UserDetails; the download
   * step's requester and data mapper are plain new objects with no fields set here.
   */
  public final VideoOnDemandSyncTask createVideoOnDemandSyncTask() {
    VideoOnDemandSyncTask task = new VideoOnDemandSyncTask();
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    DownloadVideoOnDemandContent content = new DownloadVideoOnDemandContent();
    content.requester = new VideoOnDemandRequester();
    content.dataMapper = new VideoOnDemandDataMapper();
    task.downloadContent = content;
    return task;
  }

  /**
   * NetworkDetector is built from the parent's Context rather than from this manager, so this
   * getter only serves outside callers.
   */
  @Override
  public ConnectivityManager getConnectivityManager() {
    ConnectivityManager manager = applicationComponent.getConnectivityManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * Device registration goes through a FitnessApiClient, hence the monolith Retrofit factory, with
   * a DeviceRegistrationMapper on the requester and a separate DeviceRegistrationDataMapper on the
   * task; the full, to-background and login workers each get their own copy.
   */
  public final DeviceRegistrationSyncTask createDeviceRegistrationSyncTask() {
    DeviceRegistrationSyncTask task = new DeviceRegistrationSyncTask();
    task.dataMapper = new DeviceRegistrationDataMapper();
    DeviceRegistrationRequester requester = new DeviceRegistrationRequester();
    requester.mapper = new DeviceRegistrationMapper();
    requester.apiClient = createFitnessApiClient();
    task.requester = requester;
    task.userDetails = createUserDetails();
    return task;
  }

  /**
   * Forwards the parent's SQLiteDatabase after a null check.
   */
  @Override
  public SQLiteDatabase getDatabase() {
    SQLiteDatabase database = applicationComponent.getDatabase();
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable component method");
    return database;
  }

  /**
   * The application context is passed through the constructor, and all other collaborators are
   * assigned as fields afterwards, so the constructor cannot see them. Each call creates 5
   * UserDetails: one for the interactor, one in each of its two ClubFeatures, and one each for the
   * goal retriever's ClubGoalMapper and ClubGoalRepository.
   */
  public final FirebaseAnalyticsInteractor createFirebaseAnalyticsInteractor() {
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    FirebaseAnalyticsInteractor interactor = new FirebaseAnalyticsInteractor(context);
    interactor.userDetails = createUserDetails();
    interactor.clubFeatures = createClubFeatures();
    // GoalRetrieveInteractor gets the parent's ResourceRetriever, its own ClubGoalRepository and
    // its own ClubFeatures, separate from the ClubFeatures set on the analytics interactor above.
    GoalRetrieveInteractor interactor1 = new GoalRetrieveInteractor();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    interactor1.resourceRetriever = retriever;
    ClubGoalRepository repository = new ClubGoalRepository();
    ClubGoalMapper mapper = new ClubGoalMapper();
    mapper.userDetails = createUserDetails();
    repository.mapper = mapper;
    repository.userDetails = createUserDetails();
    interactor1.clubGoalRepository = repository;
    interactor1.clubFeatures = createClubFeatures();
    interactor.goalRetrieveInteractor = interactor1;
    return interactor;
  }

  /**
   * Fills the full-sync worker with user, payment, club, coach-client, permission, event,
   * achievement, notification, device-registration, habit, definition, body-metric, settings,
   * food-plan, Google Fit, plan/activity and video-on-demand tasks. Each assignment builds its own
   * graph, so the UserDetails set on the worker is not the one inside userSyncTask or any other
   * task.
   */
  @Override
  public void injectFitnessFullSyncWorker(FitnessFullSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.userSyncTask = createUserSyncTask();
    worker.iabPaymentSyncTask = createIABPaymentSyncTask();
    worker.clubSyncTask = createClubSyncTask();
    worker.userDetails = createUserDetails();
    worker.coachClientSyncTask = createCoachClientSyncTask();
    worker.memberPermissionsSyncTask = createMemberPermissionsSyncTask();
    worker.clubEventSyncTask = createClubEventSyncTask();
    worker.achievementSyncTask = createAchievementSyncTask();
    worker.notificationSyncTask = createNotificationSyncTask();
    worker.deviceRegistrationSyncTask = createDeviceRegistrationSyncTask();
    worker.habitSyncTask = createHabitSyncTask();
    createTrainingSessionSyncTask();
    worker.activityDefinitionSyncTask = createActivityDefinitionSyncTask();
    worker.bodyMetricDefinitionSyncTask = createBodyMetricDefinitionSyncTask();
    worker.bodyMetricSyncTask = createBodyMetricSyncTask();
    worker.userSettingsSyncTask = createUserSettingsSyncTask();
    worker.foodPlanSyncTask = createFoodPlanSyncTask();
    worker.googleFitSyncTask = createGoogleFitSyncTask();
    worker.planAndActivitiesSyncTask = createPlanAndActivitiesSyncTask();
    worker.videoOnDemandSyncTask = createVideoOnDemandSyncTask();
  }

  /**
   * Like CoachApiClient and ActivityCoreApiClient, holds only a new MonolithRetrofitFactory, which
   * itself builds 7 UserDetails.
   */
  public final FitnessApiClient createFitnessApiClient() {
    FitnessApiClient client = new FitnessApiClient();
    client.monolithRetrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  /**
   * Forwards the parent's SessionHandler after a null check.
   */
  @Override
  public SessionHandler getSessionHandler() {
    SessionHandler handler = applicationComponent.getSessionHandler();
    Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }

  /**
   * Holds both the generic ApiClient and a RetrofitApiClient, so every food-plan requester carries
   * a full Retrofit graph with 15 UserDetails.
   */
  public final FoodPlanRequester createFoodPlanRequester() {
    FoodPlanRequester requester = new FoodPlanRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new FoodPlanMapper();
    requester.retrofitApiClient = createRetrofitApiClient();
    return requester;
  }

  /**
   * Builds the selected-client download tasks inline (activities, body metrics, food plans, plan
   * instances, medical info, member notes, club events) and adds the coach-client, send-side and
   * training-session pieces from shared helpers. Each coach sub-task gets its own
   * CoachClientRepository, so in-memory state in one repository is not visible to the others.
   */
  @Override
  public void injectCoachSelectedClientSyncWorker(CoachSelectedClientSyncWorker worker) {
    // Each inject method for a sync worker begins with the same three assignments: a
    // NetworkDetector, a new SyncBus and a new RetrofitApiClient.
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    CoachClientActivitySyncTask task = new CoachClientActivitySyncTask();
    task.repository = createCoachClientRepository();
    // The coach activity download carries both the user-level ActivityRequester and a
    // CoachClientActivityRequester, and the force-insert variant below does the same.
    CoachClientDownloadActivities activities = new CoachClientDownloadActivities();
    activities.requester = createActivityRequester();
    activities.dataMapper = createActivityDataMapper();
    activities.repository = createActivityRepository();
    activities.coachClientActivityRequester = createCoachClientActivityRequester();
    task.clientDownloadActivities = activities;
    CoachClientDownloadForceInsertActivities activities1 = new CoachClientDownloadForceInsertActivities();
    activities1.activityRequester = createActivityRequester();
    activities1.activityDataMapper = createActivityDataMapper();
    activities1.requester = createCoachClientActivityRequester();
    task.clientDownloadForceInsertActivities = activities1;
    worker.coachClientActivitySyncTask = task;
    CoachClientBodyMetricSyncTask task1 = new CoachClientBodyMetricSyncTask();
    task1.coachClientRepository = createCoachClientRepository();
    CoachClientDownloadBodyMetrics metrics = new CoachClientDownloadBodyMetrics();
    metrics.requester = createBodyMetricRequester();
    metrics.dataMapper = createBodyMetricDataMapper();
    // The coach body-metric requester is built inline with its own BodyMetricMapper and
    // RetrofitApiClient and set next to the normal BodyMetricRequester, so this step alone builds
    // two Retrofit graphs.
    CoachClientBodyMetricRequester requester = new CoachClientBodyMetricRequester();
    requester.bodyMetricMapper = createBodyMetricMapper();
    requester.retrofitApiClient = createRetrofitApiClient();
    metrics.coachClientRequester = requester;
    task1.coachClientDownloadBodyMetrics = metrics;
    worker.coachClientBodyMetricSyncTask = task1;
    CoachClientFoodPlanSyncTask task2 = new CoachClientFoodPlanSyncTask();
    task2.coachClientRepository = createCoachClientRepository();
    CoachClientDownloadFoodPlans plans = new CoachClientDownloadFoodPlans();
    plans.requester = createFoodPlanRequester();
    // Mirrors createFoodPlanRequester's three fields but as a CoachClientFoodPlanRequester.
    CoachClientFoodPlanRequester requester1 = new CoachClientFoodPlanRequester();
    requester1.apiClient = createApiClient();
    requester1.mapper = new FoodPlanMapper();
    requester1.retrofitApiClient = createRetrofitApiClient();
    plans.coachClientFoodPlanRequester = requester1;
    task2.coachClientDownloadFoodPlans = plans;
    worker.coachClientFoodPlanSyncTask = task2;
    CoachClientPlanInstanceSyncTask task3 = new CoachClientPlanInstanceSyncTask();
    task3.repository = createCoachClientRepository();
    CoachClientDownloadPlanInstances instances = new CoachClientDownloadPlanInstances();
    instances.requester = createPlanInstanceRequester();
    instances.dataMapper = new PlanInstanceDataMapper();
    // Mirrors createPlanInstanceRequester's three fields but as a
    // CoachClientPlanInstanceRequester.
    CoachClientPlanInstanceRequester requester2 = new CoachClientPlanInstanceRequester();
    requester2.apiClient = createApiClient();
    requester2.mapper = new PlanInstanceMapper();
    requester2.activityCoreApiClient = createActivityCoreApiClient();
    instances.coachClientPlanInstanceRequester = requester2;
    task3.coachClientDownloadPlanInstances = instances;
    worker.coachClientPlanInstanceSyncTask = task3;
    // All four medical-info stages (send deleted, send updated, send unsynced, download) get their
    // own repository, requester and data mapper; the unsynced and download stages also get a
    // CoachClientRepository.
    CoachClientMedicalInfoSyncTask task4 = new CoachClientMedicalInfoSyncTask();
    SendDeletedMedicalInfo info = new SendDeletedMedicalInfo();
    info.repository = createMedicalInfoRepository();
    info.requester = createMedicalInfoApiRequester();
    info.dataMapper = createMedicalInfoDataMapper();
    task4.sendDeletedMedicalInfo = info;
    SendUpdatedMedicalInfo info1 = new SendUpdatedMedicalInfo();
    info1.repository = createMedicalInfoRepository();
    info1.requester = createMedicalInfoApiRequester();
    info1.dataMapper = createMedicalInfoDataMapper();
    task4.sendUpdatedMedicalInfo = info1;
    SendUnsyncedMedicalInfo info2 = new SendUnsyncedMedicalInfo();
    info2.repository = createMedicalInfoRepository();
    info2.coachClientRepository = createCoachClientRepository();
    info2.requester = createMedicalInfoApiRequester();
    info2.dataMapper = createMedicalInfoDataMapper();
    task4.sendUnsyncedMedicalInfo = info2;
    DownloadMedicalInfo info3 = new DownloadMedicalInfo();
    info3.coachClientRepository = createCoachClientRepository();
    info3.requester = createMedicalInfoApiRequester();
    info3.dataMapper = createMedicalInfoDataMapper();
    info3.repository = createMedicalInfoRepository();
    task4.downloadMedicalInfo = info3;
    worker.coachClientMedicalInfoSyncTask = task4;
    CoachClientMemberNoteSyncTask task5 = new CoachClientMemberNoteSyncTask();
    SendUnsyncedMemberNotes notes = new SendUnsyncedMemberNotes();
    // MemberNoteRepository carries its own CoachClientRepository, and SendUnsyncedMemberNotes
    // receives another one directly, so the step holds two separate coach repositories.
    MemberNoteRepository repository = new MemberNoteRepository();
    repository.mapper = new MemberNoteMapper();
    repository.coachClientRepository = createCoachClientRepository();
    notes.repository = repository;
    notes.coachClientRepository = createCoachClientRepository();
    MemberNoteApiRequester requester3 = new MemberNoteApiRequester();
    requester3.mapper = new MemberNoteMapper();
    requester3.apiClient = createCoachApiClient();
    notes.requester = requester3;
    notes.dataMapper = createMemberNoteDataMapper();
    task5.sendUnSyncedMemberNotes = notes;
    DownloadMemberNotes notes1 = new DownloadMemberNotes();
    // The download side builds a second MemberNoteApiRequester instead of reusing the one given to
    // the send side; both sit on separate CoachApiClient instances.
    MemberNoteApiRequester requester4 = new MemberNoteApiRequester();
    requester4.mapper = new MemberNoteMapper();
    requester4.apiClient = createCoachApiClient();
    notes1.noteRequester = requester4;
    notes1.coachClientRepository = createCoachClientRepository();
    notes1.memberNoteDataMapper = createMemberNoteDataMapper();
    task5.downloadMemberNotes = notes1;
    worker.coachClientMemberNoteSyncTask = task5;
    // Club events for a client use two requesters on separate FitnessApiClient instances,
    // ClubEventRequester and CoachClientClubEventRequester, plus a ReminderNotificationController.
    CoachClientClubEventSyncTask task6 = new CoachClientClubEventSyncTask();
    task6.coachClientRepository = createCoachClientRepository();
    CoachClientDownloadClubEvents events = new CoachClientDownloadClubEvents();
    ClubEventRequester requester5 = new ClubEventRequester();
    requester5.mapper = new ClubEventMapper();
    requester5.apiClient = createFitnessApiClient();
    events.requester = requester5;
    events.dataMapper = new ClubEventDataMapper();
    events.userDetails = createUserDetails();
    events.reminderNotificationController = createReminderNotificationController();
    CoachClientClubEventRequester requester6 = new CoachClientClubEventRequester();
    requester6.mapper = new ClubEventMapper();
    requester6.apiClient = createFitnessApiClient();
    events.coachClientRequester = requester6;
    task6.coachClientDownloadClubEvents = events;
    worker.coachClientClubEventSyncTask = task6;
    worker.coachClientSyncTask = createCoachClientSyncTask();
    worker.sendPlanAndActivitiesSyncTask = createSendPlanAndActivitiesSyncTask();
    worker.sendBodyMetricSyncTask = createSendBodyMetricSyncTask();
    worker.userDetails = createUserDetails();
    // This worker gets a bare TrainingSessionsSync, not the TrainingSessionSyncTask wrapper the
    // login worker receives.
    TrainingSessionsSync sync = new TrainingSessionsSync();
    sync.apiClient = createRetrofitApiClient();
    sync.userDetails = createUserDetails();
    worker.trainingSessionsSync = sync;
  }

  /**
   * Download and send steps each get their own FoodPlanRequester, so the task holds two Retrofit
   * graphs; only the send step gets a FoodPlanRepository.
   */
  public final FoodPlanSyncTask createFoodPlanSyncTask() {
    FoodPlanSyncTask task = new FoodPlanSyncTask();
    DownloadFoodPlans plans = new DownloadFoodPlans();
    plans.requester = createFoodPlanRequester();
    task.downloadFoodPlans = plans;
    SendUnSyncedFoodPlans plans1 = new SendUnSyncedFoodPlans();
    plans1.requester = createFoodPlanRequester();
    FoodPlanRepository repository = new FoodPlanRepository();
    repository.mapper = new FoodPlanMapper();
    plans1.repository = repository;
    task.sendUnSyncedFoodPlans = plans1;
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * A lighter worker: besides the common detector, SyncBus and Retrofit client it only receives
   * Google Fit and plan/activity sync plus UserDetails.
   */
  @Override
  public void injectFitnessActivitySyncWorker(FitnessActivitySyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.googleFitSyncTask = createGoogleFitSyncTask();
    worker.planAndActivitiesSyncTask = createPlanAndActivitiesSyncTask();
    worker.userDetails = createUserDetails();
  }

  /**
   * Builds a GoogleFitActivityInteractor that holds a client, a GoogleFit gate, an activity
   * mapper, a permission checker and the activity data mapper and repository; the task itself
   * holds the interactor and a new SyncBus.
   */
  public final GoogleFitSyncTask createGoogleFitSyncTask() {
    GoogleFitSyncTask task = new GoogleFitSyncTask();
    GoogleFitActivityInteractor interactor = new GoogleFitActivityInteractor();
    GoogleFitClient client = new GoogleFitClient();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    client.applicationContext = context;
    interactor.googleFitClient = client;
    // GoogleFit is given ClubFeatures and UserDetails, each built new for this task.
    GoogleFit fit = new GoogleFit();
    fit.clubFeatures = createClubFeatures();
    fit.userDetails = createUserDetails();
    interactor.googleFit = fit;
    GoogleFitActivityMapper mapper = new GoogleFitActivityMapper();
    DistanceConverter converter = new DistanceConverter();
    converter.userDetails = createUserDetails();
    mapper.distanceConverter = converter;
    // The length, velocity and distance units are read from the parent directly, with the same
    // null checks as the forwarding getters.
    LengthUnitSystem system = applicationComponent.getLengthUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    mapper.lengthUnitSystem = system;
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    mapper.velocityUnit = unit;
    DistanceUnit unit1 = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
    mapper.distanceUnit = unit1;
    mapper.userDetails = createUserDetails();
    interactor.googleFitActivityMapper = mapper;
    // PermissionChecker gets the parent's application context, fetched again rather than reusing
    // the one given to GoogleFitClient; both come from the same parent accessor.
    PermissionChecker checker = new PermissionChecker();
    Context context1 = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    checker.context = context1;
    interactor.permissionChecker = checker;
    interactor.activityDataMapper = createActivityDataMapper();
    interactor.userDetails = createUserDetails();
    interactor.activityRepository = createActivityRepository();
    task.googleFitActivityInteractor = interactor;
    task.syncBus = new SyncBus();
    return task;
  }

  /**
   * The FCM service gets an ImageLoader and an analytics interactor, each built new for this
   * injection.
   */
  @Override
  public void injectFcmMessagingService(FcmMessagingService service) {
    service.imageLoader = createImageLoader();
    service.analyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  /**
   * Only a permission interactor is assigned; HabitSyncTask receives no requester or data mapper
   * here.
   */
  public final HabitSyncTask createHabitSyncTask() {
    HabitSyncTask task = new HabitSyncTask();
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Forwards the parent's ResourceRetriever; many helpers here call the parent accessor directly
   * with the same null check.
   */
  @Override
  public ResourceRetriever getResourceRetriever() {
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    return retriever;
  }

  /**
   * The repository is constructed bare, while the requester gets an ApiClient and IABPaymentMapper
   * and the task gets an IABPaymentDataMapper.
   */
  public final IABPaymentSyncTask createIABPaymentSyncTask() {
    IABPaymentSyncTask task = new IABPaymentSyncTask();
    task.iabPaymentRepository = new IABPaymentRepository();
    IABPaymentRequester requester = new IABPaymentRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new IABPaymentMapper();
    task.iabPaymentRequester = requester;
    task.iabPaymentDataMapper = new IABPaymentDataMapper();
    return task;
  }

  /**
   * Same parent accessor that createUserSyncTask and createClubDataMapper use.
   */
  @Override
  public IClubPrefsDataMapper getClubPrefsDataMapper() {
    IClubPrefsDataMapper mapper = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper, "Cannot return null from a non-@Nullable component method");
    return mapper;
  }

  /**
   * The constructor receives the application context, and the PlatformUrl is assigned afterwards,
   * so platformUrl is still unset while the ImageLoader constructor runs.
   */
  public final ImageLoader createImageLoader() {
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    ImageLoader loader = new ImageLoader(context);
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    loader.platformUrl = url;
    return loader;
  }

  /**
   * Exposed as getIAccessRequester but delegates to the parent's getAccessRequester.
   */
  @Override
  public IAccessRequester getIAccessRequester() {
    IAccessRequester requester = applicationComponent.getAccessRequester();
    Objects.requireNonNull(requester, "Cannot return null from a non-@Nullable component method");
    return requester;
  }

  /**
   * Fills an existing ElraLorRepository in place and returns the same object. Both
   * createElraLorRepository and injectElraLorRepository share this wiring.
   */
  public final ElraLorRepository configureElraLorRepository(ElraLorRepository repository) {
    // Overwrites all four fields of the given repository, so calling this on an already wired
    // repository replaces its mapper, activity repository, features and subscribed-content
    // repository with new objects.
    repository.elraLorMapper = createElraLorMapper();
    repository.activityRepository = createActivityRepository();
    repository.clubFeatures = createClubFeatures();
    // The subscribed-content repository gets a new mapper and a UserDetails; createElraLorSyncTask
    // builds an identical ClubSubscribedContentRepository inline instead of sharing this one.
    ClubSubscribedContentRepository repository1 = new ClubSubscribedContentRepository();
    ClubSubscribedContentMapper mapper = new ClubSubscribedContentMapper();
    createUserDetails();
    repository1.mapper = mapper;
    repository1.userDetails = createUserDetails();
    repository.subscribedContentRepository = repository1;
    return repository;
  }

  /**
   * Assigns a fresh clean task to each cleaner field set here, covering user-owned records, club
   * data, platform definitions, plan instances, coach data, achievements, barcodes and video
   * content, plus the cleaner's own UserDetails; which tasks run, and in what order, is up to
   * FitnessCleaner.
   */
  @Override
  public void injectFitnessCleaner(FitnessCleaner cleaner) {
    // The user clean task gets the parent's getContext value and nothing else.
    UserCleanTask task = new UserCleanTask();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    task.context = context;
    cleaner.userCleanTask = task;
    UserActivitiesCleanTask task1 = new UserActivitiesCleanTask();
    task1.activityDataMapper = createActivityDataMapper();
    cleaner.userActivitiesCleanTask = task1;
    UserActivityHeartRatesCleanTask task2 = new UserActivityHeartRatesCleanTask();
    ActivityHeartRateSessionDataMapper mapper = new ActivityHeartRateSessionDataMapper();
    new ActivityHeartRateSessionMapper().heartRateJsonParser = new HeartRateJsonParser();
    task2.dataMapper = mapper;
    cleaner.userActivityHeartRatesCleanTask = task2;
    UserBodyMetricsCleanTask task3 = new UserBodyMetricsCleanTask();
    task3.bodyMetricDataMapper = createBodyMetricDataMapper();
    cleaner.userBodyMetricsCleanTask = task3;
    cleaner.userZallaFenCleanTask = new UserZallaFenCleanTask();
    cleaner.userGoogleFitCleanTask = new UserGoogleFitCleanTask();
    // Plan-definition clean tasks for the user, club and platform scopes each get a new
    // ElraLorDataMapper and ElraLorRepository, and every repository build runs
    // configureElraLorRepository.
    UserPlanDefinitionsCleanTask task4 = new UserPlanDefinitionsCleanTask();
    task4.elraLorDataMapper = createElraLorDataMapper();
    task4.elraLorRepository = createElraLorRepository();
    cleaner.userPlanDefinitionsCleanTask = task4;
    cleaner.userActivityDefinitionsCleanTask = new UserActivityDefinitionsCleanTask();
    UserClubEventsCleanTask task5 = new UserClubEventsCleanTask();
    task5.clubEventDataMapper = new ClubEventDataMapper();
    cleaner.userClubEventsCleanTask = task5;
    UserHabitCleanTask task6 = new UserHabitCleanTask();
    task6.dataMapper = new HabitDataMapper();
    // HabitRepository here is given only UserDetails; injectAlarmReceiver builds its own
    // HabitRepository the same way.
    HabitRepository repository = new HabitRepository();
    repository.userDetails = createUserDetails();
    task6.repository = repository;
    cleaner.userHabitCleanTask = task6;
    UserRecentSearchCleanTask task7 = new UserRecentSearchCleanTask();
    task7.recentSearchDataMapper = new RecentSearchDataMapper();
    cleaner.userRecentSearchCleanTask = task7;
    ClubsCleanTask task8 = new ClubsCleanTask();
    task8.clubDataMapper = createClubDataMapper();
    cleaner.clubsCleanTask = task8;
    ClubBannersCleanTask task9 = new ClubBannersCleanTask();
    task9.bannerDataMapper = new BannerDataMapper();
    cleaner.clubBannersCleanTask = task9;
    ClubPlanDefinitionsCleanTask task10 = new ClubPlanDefinitionsCleanTask();
    task10.elraLorRepository = createElraLorRepository();
    task10.elraLorDataMapper = createElraLorDataMapper();
    cleaner.clubPlanDefinitionsCleanTask = task10;
    ClubActivityDefinitionsCleanTask task11 = new ClubActivityDefinitionsCleanTask();
    // The club activity-definition clean task gets a repository whose ActivityDefinitionMapper
    // holds its own UserDetails, plus a new data mapper.
    ActivityDefinitionRepository repository1 = new ActivityDefinitionRepository();
    ActivityDefinitionMapper mapper1 = new ActivityDefinitionMapper();
    mapper1.userDetails = createUserDetails();
    repository1.mapper = mapper1;
    task11.activityDefinitionRepository = repository1;
    task11.activityDefinitionDataMapper = new ActivityDefinitionDataMapper();
    cleaner.clubActivityDefinitionsCleanTask = task11;
    ClubCustomHomeScreenSettingsCleanTask task12 = new ClubCustomHomeScreenSettingsCleanTask();
    task12.dataMapper = new CustomHomeScreenSettingsDataMapper();
    cleaner.clubCustomHomeScreenSettingsCleanTask = task12;
    ClubNavigationItemsCleanTask task13 = new ClubNavigationItemsCleanTask();
    task13.navigationItemDataMapper = new NavigationItemDataMapper();
    cleaner.clubNavigationItemsCleanTask = task13;
    ClubFeaturesCleanTask task14 = new ClubFeaturesCleanTask();
    task14.clubFeatureDataMapper = new ClubFeatureDataMapper();
    cleaner.clubFeaturesCleanTask = task14;
    ClubSubscribedContentCleanTask task15 = new ClubSubscribedContentCleanTask();
    task15.clubSubscribedContentDataMapper = new ClubSubscribedContentDataMapper();
    cleaner.clubSubscribedContentCleanTask = task15;
    ClubMemberCleanTask task16 = new ClubMemberCleanTask();
    task16.clubMemberDataMapper = new ClubMemberDataMapper();
    cleaner.clubMemberCleanTask = task16;
    GroupsCleanTask task17 = new GroupsCleanTask();
    task17.groupDataMapper = new GroupDataMapper();
    cleaner.groupsCleanTask = task17;
    SocialUpdateCleanTask task18 = new SocialUpdateCleanTask();
    task18.socialUpdateDataMapper = new SocialUpdateDataMapper();
    cleaner.socialUpdateCleanTask = task18;
    // Notification cleanup also carries the device-registration data mapper, so clearing
    // notifications can reach both tables' mappers in one task.
    NotificationCleanTask task19 = new NotificationCleanTask();
    task19.notificationDataMapper = new NotificationDataMapper();
    task19.deviceRegistrationDataMapper = new DeviceRegistrationDataMapper();
    cleaner.notificationCleanTask = task19;
    cleaner.foodPlanCleanTask = new FoodPlanCleanTask();
    AchievementInstanceCleanTask task20 = new AchievementInstanceCleanTask();
    task20.achievementInstanceDataMapper = new AchievementInstanceDataMapper();
    cleaner.achievementInstanceCleanTask = task20;
    AchievementDefinitionCleanTask task21 = new AchievementDefinitionCleanTask();
    task21.achievementDefinitionDataMapper = new AchievementDefinitionDataMapper();
    cleaner.achievementDefinitionCleanTask = task21;
    ActivityDefinitionCleanTask task22 = new ActivityDefinitionCleanTask();
    task22.activityDefinitionDataMapper = new ActivityDefinitionDataMapper();
    cleaner.activityDefinitionCleanTask = task22;
    BodyMetricDefinitionsCleanTask task23 = new BodyMetricDefinitionsCleanTask();
    task23.bodyMetricDefinitionDataMapper = new BodyMetricDefinitionDataMapper();
    cleaner.bodyMetricDefinitionsCleanTask = task23;
    PlatformPlanDefinitionsCleanTask task24 = new PlatformPlanDefinitionsCleanTask();
    task24.elraLorDataMapper = createElraLorDataMapper();
    task24.elraLorRepository = createElraLorRepository();
    cleaner.platformPlanDefinitionsCleanTask = task24;
    PlanInstanceCleanTask task25 = new PlanInstanceCleanTask();
    task25.planInstanceDataMapper = new PlanInstanceDataMapper();
    cleaner.planInstanceCleanTask = task25;
    // Same helper injectFitnessClubPrefsDataMapper uses, so each caller holds a separate
    // CoachClientsCleanTask.
    cleaner.coachClientsCleanTask = createCoachClientsCleanTask();
    MedicalInfoCleanTask task26 = new MedicalInfoCleanTask();
    task26.dataMapper = createMedicalInfoDataMapper();
    cleaner.medicalInfoCleanTask = task26;
    MemberNoteCleanTask task27 = new MemberNoteCleanTask();
    task27.memberNoteDataMapper = createMemberNoteDataMapper();
    cleaner.memberNoteCleanTask = task27;
    // This clean task uses MemberPermissionsDataMapper, while createMemberPermissionsSyncTask uses
    // MemberPermissionPrefsDataMapper.
    MemberPermissionCleanTask task28 = new MemberPermissionCleanTask();
    task28.memberPermissionsDataMapper = new MemberPermissionsDataMapper();
    cleaner.memberPermissionCleanTask = task28;
    CheckInBarcodeCleanTask task29 = new CheckInBarcodeCleanTask();
    task29.checkInBarcodeDataMapper = new CheckInBarcodeDataMapper();
    cleaner.checkInBarcodeCleanTask = task29;
    ClubGoalsCleanTask task30 = new ClubGoalsCleanTask();
    task30.dataMapper = new ClubGoalDataMapper();
    cleaner.clubGoalsCleanTask = task30;
    cleaner.userDetails = createUserDetails();
    VideoOnDemandCleanTask task31 = new VideoOnDemandCleanTask();
    task31.videoOnDemandDataMapper = new VideoOnDemandDataMapper();
    cleaner.videoOnDemandCleanTask = task31;
  }

  /**
   * Each call gives InsertOrDeletePlanDefinitions a new ElraLorDataMapper, which builds its own
   * ElraLorMapper and ActivityDataMapper; createElraLorSyncTask calls this four times, once per
   * download source.
   */
  public final InsertOrDeletePlanDefinitions createInsertOrDeletePlanDefinitions() {
    InsertOrDeletePlanDefinitions definitions = new InsertOrDeletePlanDefinitions();
    definitions.dataMapper = createElraLorDataMapper();
    createElraLorRepository();
    return definitions;
  }

  /**
   * Gets the send-side plan/activity and body-metric tasks, device registration and an analytics
   * interactor, and none of the download tasks that the from-background worker receives.
   */
  @Override
  public void injectFitnessToBackgroundSyncWorker(FitnessToBackgroundSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.sendPlanAndActivitySyncTask = createSendPlanAndActivitiesSyncTask();
    worker.sendBodyMetricSyncTask = createSendBodyMetricSyncTask();
    worker.deviceRegistrationSyncTask = createDeviceRegistrationSyncTask();
    worker.analyticsInteractor = createFirebaseAnalyticsInteractor();
    worker.userDetails = createUserDetails();
  }

  /**
   * Medical info goes through a CoachApiClient, hence the monolith Retrofit factory.
   */
  public final MedicalInfoApiRequester createMedicalInfoApiRequester() {
    MedicalInfoApiRequester requester = new MedicalInfoApiRequester();
    requester.mapper = new MedicalInfoMapper();
    requester.apiClient = createCoachApiClient();
    return requester;
  }

  /**
   * The same parent PlatformUrl is read directly by createImageLoader,
   * createMonolithRetrofitFactory and injectClubFinderSearchServiceItem.
   */
  @Override
  public PlatformUrl getPlatformUrl() {
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    return url;
  }

  /**
   * Each medical-info data mapper carries its own CoachClientRepository;
   * injectCoachSelectedClientSyncWorker calls this for every medical stage.
   */
  public final MedicalInfoDataMapper createMedicalInfoDataMapper() {
    MedicalInfoDataMapper mapper = new MedicalInfoDataMapper();
    mapper.coachClientRepository = createCoachClientRepository();
    mapper.mapper = new MedicalInfoMapper();
    return mapper;
  }

  /**
   * Forwards the parent's LengthUnitSystem; the Google Fit mapper reads the same parent accessor
   * directly.
   */
  @Override
  public LengthUnitSystem getLengthUnitSystem() {
    LengthUnitSystem system = applicationComponent.getLengthUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    return system;
  }

  /**
   * Holds its own MedicalInfoMapper and CoachClientRepository, separate from those in
   * createMedicalInfoDataMapper.
   */
  public final MedicalInfoRepository createMedicalInfoRepository() {
    MedicalInfoRepository repository = new MedicalInfoRepository();
    repository.mapper = new MedicalInfoMapper();
    repository.coachClientRepository = createCoachClientRepository();
    return repository;
  }

  /**
   * Only the notification download task is added to the common detector, SyncBus and Retrofit
   * client.
   */
  @Override
  public void injectFitnessNotificationSyncWorker(FitnessNotificationSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.notificationSyncTask = createNotificationSyncTask();
  }

  /**
   * Needs only a MemberNoteMapper; used by the note sync steps and by MemberNoteCleanTask.
   */
  public final MemberNoteDataMapper createMemberNoteDataMapper() {
    MemberNoteDataMapper mapper = new MemberNoteDataMapper();
    mapper.mapper = new MemberNoteMapper();
    return mapper;
  }

  /**
   * Forwards the parent's PrimaryDarkColor after a null check.
   */
  @Override
  public PrimaryDarkColor getPrimaryDarkColor() {
    PrimaryDarkColor color = applicationComponent.getPrimaryDarkColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    return color;
  }

  /**
   * Permissions are requested through a CoachApiClient, and the task's data mapper is
   * MemberPermissionPrefsDataMapper, not the MemberPermissionsDataMapper the cleaner's
   * MemberPermissionCleanTask holds.
   */
  public final MemberPermissionsSyncTask createMemberPermissionsSyncTask() {
    MemberPermissionsSyncTask task = new MemberPermissionsSyncTask();
    MemberPermissionsRequester requester = new MemberPermissionsRequester();
    requester.mapper = new MemberPermissionsMapper();
    requester.apiClient = createCoachApiClient();
    task.requester = requester;
    task.dataMapper = new MemberPermissionPrefsDataMapper();
    return task;
  }

  /**
   * The device model helpers createCalmeNix and createZallaFenPulse read the same parent accessor
   * directly.
   */
  @Override
  public PackageManager getPackageManager() {
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * Gathers what the monolith Retrofit setup is given: platform URL, credentials, an
   * act-as-other-account provider, certificate transparency, app information, a per-request hook
   * and the Context. Each call creates 7 UserDetails (credentials 1, analytics 5, request hook 1),
   * and it runs once per RetrofitApiClient and once per Coach, Fitness or ActivityCore API client.
   */
  public final MonolithRetrofitFactory createMonolithRetrofitFactory() {
    MonolithRetrofitFactory factory = new MonolithRetrofitFactory();
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    factory.platformUrl = url;
    factory.userCredentialsProvider = createUserCredentialsProvider();
    // ActAsOtherAccountProvider receives the parent's ResourceRetriever and a new
    // DevSettingsModel.
    ActAsOtherAccountProvider provider = new ActAsOtherAccountProvider();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    provider.resourceRetriever = retriever;
    provider.devSettingsModel = new DevSettingsModel();
    factory.actAsOtherAccountProvider = provider;
    factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
    factory.appInformationProvider = new AppInformationProvider();
    // The per-request hook is built inline with the same two fields injectRunBeforeEachApiRequest
    // assigns, so both paths configure it the same way.
    RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
    request.analyticsInteractor = createFirebaseAnalyticsInteractor();
    request.userDetails = createUserDetails();
    factory.runBeforeEachApiRequest = request;
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    factory.context = context;
    return factory;
  }

  /**
   * Only the PlatformUrl is injected into the search service item.
   */
  @Override
  public void injectClubFinderSearchServiceItem(ClubFinderSearchServiceItem item) {
    PlatformUrl url = applicationComponent.getPlatformUrl();
    Objects.requireNonNull(url, "Cannot return null from a non-@Nullable component method");
    item.platformUrl = url;
  }

  /**
   * The ZallaFen Go device needs the PackageManager so it can check for installed apps.
   * ClubFeatures and UserDetails gate its availability.
   */
  public final CalmeNix createCalmeNix() {
    CalmeNix go = new CalmeNix();
    go.clubFeatures = createClubFeatures();
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    go.packageManager = manager;
    go.userDetails = createUserDetails();
    // createZallaFenPulse assigns the same four fields in a different order; each is a plain field
    // write, so the order has no effect.
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    go.resourceRetriever = retriever;
    return go;
  }

  /**
   * Forwards the parent's PrimaryColor after a null check.
   */
  @Override
  public PrimaryColor getPrimaryColor() {
    PrimaryColor color = applicationComponent.getPrimaryColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    return color;
  }

  /**
   * injectFitnessAccessRequester and injectFitnessUserRequester read the parent's getAppPackage
   * directly rather than through this method.
   */
  @Override
  public AppPackage getAppPackage() {
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    return ap;
  }

  /**
   * The ZallaFen Pulse device is wired in the same way as ZallaFen Go.
   */
  public final ZallaFenPulse createZallaFenPulse() {
    ZallaFenPulse pulse = new ZallaFenPulse();
    pulse.clubFeatures = createClubFeatures();
    PackageManager manager = applicationComponent.getPackageManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    pulse.packageManager = manager;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    pulse.resourceRetriever = retriever;
    // Like the CalmeNix helper, each call yields a new object with its own ClubFeatures and
    // UserDetails.
    pulse.userDetails = createUserDetails();
    return pulse;
  }

  /**
   * Gets the send-side plan/activity task, an ActivityRepository and an ExternalActionHandler that
   * is built here with the parent Context and an analytics interactor.
   */
  @Override
  public void injectFitnessActivityDirtySyncWorker(FitnessActivityDirtySyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.sendPlanAndActivitiesSyncTask = createSendPlanAndActivitiesSyncTask();
    worker.activityRepository = createActivityRepository();
    ExternalActionHandler handler = new ExternalActionHandler();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    handler.context = context;
    Objects.requireNonNull(applicationComponent.getPrimaryColor(), "Cannot return null from a non-@Nullable component method");
    handler.firebaseAnalyticsInteractor = createFirebaseAnalyticsInteractor();
    worker.externalActionHandler = handler;
    worker.userDetails = createUserDetails();
  }

  /**
   * Only the achievement task is added to the common detector, SyncBus and Retrofit client.
   */
  @Override
  public void injectAchievementSyncWorker(AchievementSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.achievementSyncTask = createAchievementSyncTask();
  }

  /**
   * Only the parent's getContext value is assigned; each inject method for a sync worker builds
   * one of these first.
   */
  public final NetworkDetector createNetworkDetector() {
    NetworkDetector detector = new NetworkDetector();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    detector.context = context;
    return detector;
  }

  /**
   * Only the coach-client sync task is added to the common detector, SyncBus and Retrofit client.
   */
  @Override
  public void injectCoachClientsSyncWorker(CoachClientsSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.coachClientSyncTask = createCoachClientSyncTask();
  }

  /**
   * The repository is built elsewhere and passed in here to be filled. The same wiring is used in
   * createElraLorRepository.
   */
  @Override
  public void injectElraLorRepository(ElraLorRepository repository) {
    configureElraLorRepository(repository);
  }

  /**
   * Notifications are downloaded through a FitnessApiClient with a NotificationMapper on the
   * requester and a NotificationDataMapper on the step.
   */
  public final NotificationSyncTask createNotificationSyncTask() {
    NotificationSyncTask task = new NotificationSyncTask();
    DownloadNotifications notifications = new DownloadNotifications();
    NotificationRequester requester = new NotificationRequester();
    requester.mapper = new NotificationMapper();
    requester.apiClient = createFitnessApiClient();
    notifications.requester = requester;
    notifications.dataMapper = new NotificationDataMapper();
    task.downloadNotifications = notifications;
    return task;
  }

  /**
   * bodyMetricSyncTask and backgroundBodyMetricSyncTask come from two separate
   * createBodyMetricSyncTask calls, so they are wired the same way but are distinct objects, each
   * with its own SyncBus, repositories and requesters.
   */
  @Override
  public void injectFitnessFromBackgroundSyncWorker(FitnessFromBackgroundSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.userSyncTask = createUserSyncTask();
    worker.iabPaymentSyncTask = createIABPaymentSyncTask();
    worker.clubSyncTask = createClubSyncTask();
    worker.coachClientSyncTask = createCoachClientSyncTask();
    worker.memberPermissionsSyncTask = createMemberPermissionsSyncTask();
    worker.clubEventSyncTask = createClubEventSyncTask();
    worker.achievementSyncTask = createAchievementSyncTask();
    worker.notificationSyncTask = createNotificationSyncTask();
    worker.habitSyncTask = createHabitSyncTask();
    worker.activityDefinitionSyncTask = createActivityDefinitionSyncTask();
    worker.planAndActivitiesSyncTask = createPlanAndActivitiesSyncTask();
    worker.bodyMetricSyncTask = createBodyMetricSyncTask();
    worker.backgroundBodyMetricSyncTask = createBodyMetricSyncTask();
    worker.googleFitSyncTask = createGoogleFitSyncTask();
    worker.foodPlanSyncTask = createFoodPlanSyncTask();
    worker.userSettingsSyncTask = createUserSettingsSyncTask();
    worker.videoOnDemandSyncTask = createVideoOnDemandSyncTask();
    worker.userDetails = createUserDetails();
  }

  /**
   * appPackage and appPackageInfo are both filled from separate calls to the parent's
   * getAppPackage; they are the same object only if the parent returns the same one each time.
   */
  @Override
  public void injectFitnessAccessRequester(FitnessAccessRequester requester) {
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCurrentApiResponseParser();
    requester.userMapper = createUserMapper();
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    requester.appPackage = ap;
    HttpRequester requester1 = new HttpRequester();
    // Client is an inner class, so requester1.new Client() binds the client to this HttpRequester
    // instance, which must already exist.
    requester1.client = requester1.new Client();
    requester.httpRequester = requester1;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    requester.resourceRetriever = retriever;
    AppPackage ap1 = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap1, "Cannot return null from a non-@Nullable component method");
    requester.appPackageInfo = ap1;
  }

  /**
   * Combines plan-definition, plan-instance, activity, heart-rate-session and training-session
   * sync in one task; each sub-task is a fresh graph from its own helper.
   */
  public final PlanAndActivitiesSyncTask createPlanAndActivitiesSyncTask() {
    PlanAndActivitiesSyncTask task = new PlanAndActivitiesSyncTask();
    task.elraLorSyncTask = createElraLorSyncTask();
    task.planInstanceSyncTask = createPlanInstanceSyncTask();
    task.activitySyncTask = createActivitySyncTask();
    task.activityHeartRateSessionSyncTask = createActivityHeartRateSessionSyncTask();
    task.trainingSessionSyncTask = createTrainingSessionSyncTask();
    return task;
  }

  /**
   * Unlike the full-sync worker, this one receives activity, plan-definition, plan-instance and
   * training-session tasks separately instead of the combined PlanAndActivitiesSyncTask, and gets
   * no payment or Google Fit task.
   */
  @Override
  public void injectFitnessLoginSyncWorker(FitnessLoginSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.userSyncTask = createUserSyncTask();
    worker.clubSyncTask = createClubSyncTask();
    worker.coachClientSyncTask = createCoachClientSyncTask();
    worker.memberPermissionsSyncTask = createMemberPermissionsSyncTask();
    worker.clubEventSyncTask = createClubEventSyncTask();
    worker.achievementSyncTask = createAchievementSyncTask();
    worker.notificationSyncTask = createNotificationSyncTask();
    worker.habitSyncTask = createHabitSyncTask();
    worker.trainingSessionSyncTask = createTrainingSessionSyncTask();
    worker.activityDefinitionSyncTask = createActivityDefinitionSyncTask();
    worker.bodyMetricDefinitionSyncTask = createBodyMetricDefinitionSyncTask();
    worker.bodyMetricSyncTask = createBodyMetricSyncTask();
    worker.foodPlanSyncTask = createFoodPlanSyncTask();
    worker.userSettingsSyncTask = createUserSettingsSyncTask();
    worker.deviceRegistrationSyncTask = createDeviceRegistrationSyncTask();
    worker.activitySyncTask = createActivitySyncTask();
    worker.elraLorSyncTask = createElraLorSyncTask();
    worker.planInstanceSyncTask = createPlanInstanceSyncTask();
    worker.videoOnDemandSyncTask = createVideoOnDemandSyncTask();
    worker.userDetails = createUserDetails();
  }

  /**
   * Fills a RunBeforeEachApiRequest made elsewhere with the same analytics interactor and
   * UserDetails wiring used inside both Retrofit factories.
   */
  @Override
  public void injectRunBeforeEachApiRequest(RunBeforeEachApiRequest request) {
    request.analyticsInteractor = createFirebaseAnalyticsInteractor();
    request.userDetails = createUserDetails();
  }

  /**
   * Holds an ElraLorMapper and an ActivityDataMapper, each with its own ActivityMapper built from
   * the parent's velocity, distance and weight units.
   */
  public final ElraLorDataMapper createElraLorDataMapper() {
    ElraLorDataMapper mapper = new ElraLorDataMapper();
    mapper.elraLorMapper = createElraLorMapper();
    createActivityMapper();
    mapper.activityDataMapper = createActivityDataMapper();
    return mapper;
  }

  /**
   * The JoinedGroupsSyncTask is built inline; its SyncBus is a separate instance from the
   * worker's.
   */
  @Override
  public void injectFitnessJoinedGroupsSyncWorker(FitnessJoinedGroupsSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    JoinedGroupsSyncTask task = new JoinedGroupsSyncTask();
    DownloadJoinedGroups groups = new DownloadJoinedGroups();
    // The group requester carries two response parsers, one for lists and one for detail
    // responses, plus a GroupMapper and UserDetails.
    GroupRequester requester = new GroupRequester();
    requester.apiClient = createApiClient();
    requester.userDetails = createUserDetails();
    requester.apiResponseParser = new GroupApiResponseParser();
    requester.detailApiResponseParser = new GroupDetailApiResponseParser();
    requester.groupMapper = new GroupMapper();
    groups.requester = requester;
    groups.dataMapper = new GroupDataMapper();
    task.downloadJoinedGroups = groups;
    task.syncBus = new SyncBus();
    worker.joinedGroupsSyncTask = task;
  }

  /**
   * Definitions and instances are downloaded through separate requesters, each holding its own
   * RetrofitApiClient, so one achievement task builds two full Retrofit graphs (30 UserDetails)
   * plus 2 more in its permission interactor.
   */
  public final AchievementSyncTask createAchievementSyncTask() {
    AchievementSyncTask task = new AchievementSyncTask();
    DownloadAchievementDefinitions definitions = new DownloadAchievementDefinitions();
    AchievementDefinitionRequester requester = new AchievementDefinitionRequester();
    requester.mapper = new AchievementDefinitionMapper();
    requester.apiClient = createRetrofitApiClient();
    definitions.achievementDefinitionRequester = requester;
    definitions.achievementDefinitionDataMapper = new AchievementDefinitionDataMapper();
    task.downloadAchievementDefinitions = definitions;
    DownloadAchievementInstances instances = new DownloadAchievementInstances();
    AchievementInstanceRequester requester1 = new AchievementInstanceRequester();
    requester1.mapper = new AchievementInstanceMapper();
    requester1.apiClient = createRetrofitApiClient();
    instances.achievementInstanceRequester = requester1;
    instances.achievementInstanceDataMapper = new AchievementInstanceDataMapper();
    task.downloadAchievementInstances = instances;
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Each call builds its own ActivityMapper, so a failing parent unit accessor throws here before
   * the mapper is returned.
   */
  public final ElraLorMapper createElraLorMapper() {
    ElraLorMapper mapper = new ElraLorMapper();
    mapper.activityMapper = createActivityMapper();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
    return mapper;
  }

  /**
   * Fills the receiver with an activity repository, reminder controller, features, analytics and a
   * habit reminder chain: HabitReminderInteractor holds a HabitWeekInteractor, which holds a
   * HabitInteractor (data mapper, repository, factory) and a HabitActivityRepository.
   */
  @Override
  public void injectAlarmReceiver(AlarmReceiver receiver) {
    receiver.activityRepository = createActivityRepository();
    receiver.reminderNotificationController = createReminderNotificationController();
    receiver.clubFeatures = createClubFeatures();
    HabitReminderInteractor interactor = new HabitReminderInteractor();
    HabitWeekInteractor interactor1 = new HabitWeekInteractor();
    HabitInteractor interactor2 = new HabitInteractor();
    interactor2.habitDataMapper = new HabitDataMapper();
    HabitRepository repository = new HabitRepository();
    repository.userDetails = createUserDetails();
    interactor2.habitRepository = repository;
    HabitFactory factory = new HabitFactory();
    factory.userDetails = createUserDetails();
    interactor2.habitFactory = factory;
    interactor1.habitInteractor = interactor2;
    HabitActivityRepository repository1 = new HabitActivityRepository();
    repository1.userDetails = createUserDetails();
    HabitActivityMapper mapper = new HabitActivityMapper();
    mapper.activityMapper = createActivityMapper();
    repository1.mapper = mapper;
    interactor1.habitActivityRepository = repository1;
    interactor.habitWeekInteractor = interactor1;
    interactor.userDetails = createUserDetails();
    receiver.habitReminderInteractor = interactor;
    receiver.userDetails = createUserDetails();
    receiver.analyticsInteractor = createFirebaseAnalyticsInteractor();
  }

  /**
   * Same shape as CoachApiClient and FitnessApiClient: one new MonolithRetrofitFactory per call.
   */
  public final ActivityCoreApiClient createActivityCoreApiClient() {
    ActivityCoreApiClient client = new ActivityCoreApiClient();
    client.monolithRetrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  /**
   * Creates a new repository and delegates its wiring to configureElraLorRepository.
   */
  public final ElraLorRepository createElraLorRepository() {
    ElraLorRepository repository = new ElraLorRepository();
    configureElraLorRepository(repository);
    return repository;
  }

  /**
   * createUserSyncTask reads the same parent accessor directly.
   */
  @Override
  public IUserRequester getUserRequester() {
    IUserRequester requester = applicationComponent.getUserRequester();
    Objects.requireNonNull(requester, "Cannot return null from a non-@Nullable component method");
    return requester;
  }

  /**
   * Wraps a new ActivityMapper; used widely by the activity send, download and clean steps, always
   * as a fresh instance.
   */
  public final ActivityDataMapper createActivityDataMapper() {
    ActivityDataMapper mapper = new ActivityDataMapper();
    mapper.activityMapper = createActivityMapper();
    return mapper;
  }

  /**
   * Carries an ApiClient, an ElraLorMapper and an ActivityCoreApiClient; createElraLorSyncTask and
   * createSendAllUserPlanDefinitions each call it several times and get separate requesters.
   */
  public final ElraLorRequester createElraLorRequester() {
    ElraLorRequester requester = new ElraLorRequester();
    requester.apiClient = createApiClient();
    requester.mapper = createElraLorMapper();
    requester.activityCoreApiClient = createActivityCoreApiClient();
    return requester;
  }

  /**
   * Forwards the parent's WeightUnitSystem after a null check.
   */
  @Override
  public WeightUnitSystem getWeightUnitSystem() {
    WeightUnitSystem system = applicationComponent.getWeightUnitSystem();
    Objects.requireNonNull(system, "Cannot return null from a non-@Nullable component method");
    return system;
  }

  /**
   * The ActivityDefinitionMapper is built inline with its own UserDetails;
   * createActivityDefinitionSyncTask calls this three times.
   */
  public final ActivityDefinitionRequester createActivityDefinitionRequester() {
    ActivityDefinitionRequester requester = new ActivityDefinitionRequester();
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new ActivityDefinitionApiResponseParser();
    ActivityDefinitionMapper mapper = new ActivityDefinitionMapper();
    mapper.userDetails = createUserDetails();
    requester.mapper = mapper;
    return requester;
  }

  /**
   * Wires plan-definition sync from four download sources (platform, user, club and
   * club-subscribed content) plus the send-all step; each source gets its own ElraLorRequester and
   * its own InsertOrDeletePlanDefinitions where one is set.
   */
  public final ElraLorSyncTask createElraLorSyncTask() {
    ElraLorSyncTask task = new ElraLorSyncTask();
    DownloadPlatformPlanDefinitions definitions = new DownloadPlatformPlanDefinitions();
    definitions.elraLorRequester = createElraLorRequester();
    definitions.insertOrDeletePlanDefinitions = createInsertOrDeletePlanDefinitions();
    task.downloadPlatformPlanDefinitions = definitions;
    // User definitions are split into "mine" and "used"; the used step gets its own repository and
    // data mapper rather than an InsertOrDeletePlanDefinitions.
    DownloadAllUserPlanDefinitions definitions1 = new DownloadAllUserPlanDefinitions();
    DownloadUserMinePlanDefinitions definitions2 = new DownloadUserMinePlanDefinitions();
    definitions2.requester = createElraLorRequester();
    definitions2.insertOrDeletePlanDefinitions = createInsertOrDeletePlanDefinitions();
    definitions1.downloadUserMinePlanDefinitions = definitions2;
    DownloadUserUsedPlanDefinitions definitions3 = new DownloadUserUsedPlanDefinitions();
    definitions3.elraLorRequester = createElraLorRequester();
    definitions3.elraLorRepository = createElraLorRepository();
    definitions3.elraLorDataMapper = createElraLorDataMapper();
    definitions1.downloadUserUsedPlanDefinitions = definitions3;
    task.downloadUserPlanDefinitions = definitions1;
    DownloadClubPlanDefinitions definitions4 = new DownloadClubPlanDefinitions();
    definitions4.elraLorRequester = createElraLorRequester();
    definitions4.insertOrDeletePlanDefinitions = createInsertOrDeletePlanDefinitions();
    task.downloadClubPlanDefinitions = definitions4;
    // Comes from the same helper createSendPlanAndActivitiesSyncTask uses, so both tasks hold
    // separate but identically wired send steps.
    task.sendAllUserPlanDefinitions = createSendAllUserPlanDefinitions();
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    DownloadClubSubscribedContentPlanDefinitions definitions5 = new DownloadClubSubscribedContentPlanDefinitions();
    definitions5.elraLorRequester = createElraLorRequester();
    // Built inline with the same wiring configureElraLorRepository gives its subscribed-content
    // repository.
    ClubSubscribedContentRepository repository = new ClubSubscribedContentRepository();
    ClubSubscribedContentMapper mapper = new ClubSubscribedContentMapper();
    createUserDetails();
    repository.mapper = mapper;
    repository.userDetails = createUserDetails();
    definitions5.clubSubscribedContentRepository = repository;
    definitions5.insertOrDeletePlanDefinitions = createInsertOrDeletePlanDefinitions();
    task.downloadClubSubscribedContentPlanDefinitions = definitions5;
    return task;
  }

  /**
   * The user requester gets body-metric support as well: a BodyMetricMapper and a
   * BodyMetricRequester, the latter with its own Retrofit graph.
   */
  @Override
  public void injectFitnessUserRequester(FitnessUserRequester requester) {
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new UserCurrentApiResponseParser();
    requester.userMapper = createUserMapper();
    requester.bodyMetricMapper = createBodyMetricMapper();
    requester.bodyMetricRequester = createBodyMetricRequester();
    AppPackage ap = applicationComponent.getAppPackage();
    Objects.requireNonNull(ap, "Cannot return null from a non-@Nullable component method");
    requester.appPackage = ap;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    requester.resourceRetriever = retriever;
  }

  /**
   * Three download paths (all definitions, "mine" and club definitions) each get their own
   * requester and a new ActivityDefinitionDataMapper.
   */
  public final ActivityDefinitionSyncTask createActivityDefinitionSyncTask() {
    ActivityDefinitionSyncTask task = new ActivityDefinitionSyncTask();
    DownloadActivityDefinitions definitions = new DownloadActivityDefinitions();
    definitions.requester = createActivityDefinitionRequester();
    definitions.dataMapper = new ActivityDefinitionDataMapper();
    task.downloadActivityDefinitions = definitions;
    DownloadActivityDefinitionsMine mine = new DownloadActivityDefinitionsMine();
    mine.requester = createActivityDefinitionRequester();
    mine.dataMapper = new ActivityDefinitionDataMapper();
    task.downloadActivityDefinitionsMine = mine;
    ClubActivityDefinitionsSyncTask task1 = new ClubActivityDefinitionsSyncTask();
    task1.requester = createActivityDefinitionRequester();
    task1.dataMapper = new ActivityDefinitionDataMapper();
    task.clubActivityDefinitionsSyncTask = task1;
    createSyncPermissionInteractor();
    return task;
  }

  /**
   * Needs only a PlanInstanceMapper; the send steps each call this for their own repository.
   */
  public final PlanInstanceRepository createPlanInstanceRepository() {
    PlanInstanceRepository repository = new PlanInstanceRepository();
    repository.mapper = new PlanInstanceMapper();
    return repository;
  }

  /**
   * Applies the same ClubMapper wiring as createClubRepository, and the requester also gets
   * single-club and list response parsers, UserDetails and the parent's ResourceRetriever.
   */
  @Override
  public void injectFitnessClubRequester(FitnessClubRequester requester) {
    requester.apiClient = createApiClient();
    requester.apiResponseParser = new ClubV0ApiResponseParser();
    requester.apiResponseParserSingle = new ClubV0SingleApiResponseParser();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
    createUserDetails();
    mapper.clubSubscribedContentMapper = mapper1;
    requester.clubMapper = mapper;
    requester.userDetails = createUserDetails();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    requester.resourceRetriever = retriever;
  }

  /**
   * Only the unsynced-session upload step is wired; its repository's mapper and its requester each
   * get their own HeartRateJsonParser.
   */
  public final ActivityHeartRateSessionSyncTask createActivityHeartRateSessionSyncTask() {
    ActivityHeartRateSessionSyncTask task = new ActivityHeartRateSessionSyncTask();
    SendUnSyncedActivityHeartRateSession session = new SendUnSyncedActivityHeartRateSession();
    ActivityHeartRateSessionRepository repository = new ActivityHeartRateSessionRepository();
    ActivityHeartRateSessionMapper mapper = new ActivityHeartRateSessionMapper();
    mapper.heartRateJsonParser = new HeartRateJsonParser();
    repository.mapper = mapper;
    session.activityHeartRateSessionRepository = repository;
    ActivityHeartRateSessionRequester requester = new ActivityHeartRateSessionRequester();
    requester.apiClient = createApiClient();
    requester.heartRateJsonParser = new HeartRateJsonParser();
    requester.activityCoreApiClient = createActivityCoreApiClient();
    session.activityHeartRateSessionRequester = requester;
    ActivityHeartRateSessionDataMapper mapper1 = new ActivityHeartRateSessionDataMapper();
    new ActivityHeartRateSessionMapper().heartRateJsonParser = new HeartRateJsonParser();
    session.dataMapper = mapper1;
    session.userDetails = createUserDetails();
    task.sendUnSyncedActivityHeartRateSession = session;
    return task;
  }

  /**
   * Carries an ApiClient, a PlanInstanceMapper and an ActivityCoreApiClient; used by the
   * plan-instance download and send steps.
   */
  public final PlanInstanceRequester createPlanInstanceRequester() {
    PlanInstanceRequester requester = new PlanInstanceRequester();
    requester.apiClient = createApiClient();
    requester.mapper = new PlanInstanceMapper();
    requester.activityCoreApiClient = createActivityCoreApiClient();
    return requester;
  }

  /**
   * The only forwarding getter here without a null check, so a null from the parent is passed
   * straight back to the caller.
   */
  @Override
  public CryptLib getCryptLib() {
    return applicationComponent.getCryptLib();
  }

  /**
   * Reads velocity, distance and weight units from the parent on every call; a null unit throws
   * before any mapper is returned.
   */
  public final ActivityMapper createActivityMapper() {
    ActivityMapper mapper = new ActivityMapper();
    VelocityUnit unit = applicationComponent.getVelocityUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    mapper.velocityUnit = unit;
    DistanceUnit unit1 = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit1, "Cannot return null from a non-@Nullable component method");
    mapper.distanceUnit = unit1;
    WeightUnit unit2 = applicationComponent.getWeightUnit();
    Objects.requireNonNull(unit2, "Cannot return null from a non-@Nullable component method");
    mapper.weightUnit = unit2;
    return mapper;
  }

  /**
   * Wires three send steps and a download step, all with separate repositories and requesters,
   * plus UserDetails and a permission interactor.
   */
  public final PlanInstanceSyncTask createPlanInstanceSyncTask() {
    PlanInstanceSyncTask task = new PlanInstanceSyncTask();
    task.sendUnsyncedPlanInstances = createSendUnsyncedPlanInstances();
    task.sendDeletedPlanInstances = createSendDeletedPlanInstances();
    task.sendUpdatedPlanInstances = createSendUpdatedPlanInstances();
    DownloadPlanInstances instances = new DownloadPlanInstances();
    instances.requester = createPlanInstanceRequester();
    instances.dataMapper = new PlanInstanceDataMapper();
    task.downloadPlanInstances = instances;
    task.userDetails = createUserDetails();
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Only a ReminderNotificationController is injected.
   */
  @Override
  public void injectReminderBootReceiver(ReminderBootReceiver receiver) {
    receiver.reminderNotificationController = createReminderNotificationController();
  }

  /**
   * Wraps a new ActivityMapper; every consumer gets its own repository.
   */
  public final ActivityRepository createActivityRepository() {
    ActivityRepository repository = new ActivityRepository();
    repository.activityMapper = createActivityMapper();
    return repository;
  }

  /**
   * Built for AlarmReceiver, the boot receiver, the application object and the club event
   * downloads, each getting its own controller with features, UserDetails, Context, a diary event
   * interactor, a club feature repository and the ResourceRetriever.
   */
  public final ReminderNotificationController createReminderNotificationController() {
    ReminderNotificationController controller = new ReminderNotificationController();
    controller.clubFeatures = createClubFeatures();
    controller.userDetails = createUserDetails();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    DiaryEventItemInteractor interactor = new DiaryEventItemInteractor();
    interactor.mapper = new DiaryEventItemMapper();
    interactor.userDetails = createUserDetails();
    createActivityRepository();
    interactor.activityDataMapper = createActivityDataMapper();
    controller.diaryEventItemInteractor = interactor;
    ClubFeatureRepository repository1 = new ClubFeatureRepository();
    repository1.clubFeatureMapper = new ClubFeatureMapper();
    controller.clubFeatureRepository = repository1;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    controller.resourceRetriever = retriever;
    return controller;
  }

  /**
   * Forwards the parent's WifiManager after a null check.
   */
  @Override
  public WifiManager getWifiManager() {
    WifiManager manager = applicationComponent.getWifiManager();
    Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }

  /**
   * Each call builds a requester with its own ApiClient, ActivityMapper, UserDetails and
   * ActivityCoreApiClient.
   */
  public final ActivityRequester createActivityRequester() {
    ActivityRequester requester = new ActivityRequester();
    requester.apiClient = createApiClient();
    requester.mapper = createActivityMapper();
    requester.userDetails = createUserDetails();
    requester.activityCoreApiClient = createActivityCoreApiClient();
    return requester;
  }

  /**
   * Holds a microservices factory and a monolith factory. Each call creates 15 UserDetails: the
   * microservices factory uses 8 (its own 1, credentials 1, analytics 5, request hook 1) and
   * createMonolithRetrofitFactory adds 7.
   */
  public final RetrofitApiClient createRetrofitApiClient() {
    RetrofitApiClient client = new RetrofitApiClient();
    // Unlike the monolith factory, this one is given UserDetails directly and receives no
    // PlatformUrl or ActAsOtherAccountProvider.
    MicroservicesRetrofitFactory factory = new MicroservicesRetrofitFactory();
    factory.userDetails = createUserDetails();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    factory.context = context;
    factory.userCredentialsProvider = createUserCredentialsProvider();
    factory.certificateTransparencyProvider = new CertificateTransparencyProvider();
    factory.appInformationProvider = new AppInformationProvider();
    RunBeforeEachApiRequest request = new RunBeforeEachApiRequest();
    request.analyticsInteractor = createFirebaseAnalyticsInteractor();
    request.userDetails = createUserDetails();
    factory.runBeforeEachApiRequest = request;
    client.microservicesRetrofitFactory = factory;
    client.monolithRetrofitFactory = createMonolithRetrofitFactory();
    return client;
  }

  /**
   * Gives the application object a UserMapper, a SyncWorkerManager built from the parent Context,
   * and a ReminderNotificationController.
   */
  @Override
  public void injectVirtuagym(Virtuagym virtuagym) {
    virtuagym.userMapper = createUserMapper();
    SyncWorkerManager manager = new SyncWorkerManager();
    Context context = applicationComponent.getContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    manager.context = context;
    virtuagym.syncWorkerManager = manager;
    virtuagym.reminderNotificationController = createReminderNotificationController();
  }

  /**
   * Gathers the three send steps, a download and a force-insert download, plus its own SyncBus,
   * UserDetails, ActivityDataMapper and permission interactor; the send steps come from the same
   * helpers createSendPlanAndActivitiesSyncTask uses.
   */
  public final ActivitySyncTask createActivitySyncTask() {
    ActivitySyncTask task = new ActivitySyncTask();
    task.sendDeletedActivities = createSendDeletedActivities();
    task.sendUnSyncedActivities = createSendUnSyncedActivities();
    DownloadActivities activities = new DownloadActivities();
    activities.requester = createActivityRequester();
    activities.dataMapper = createActivityDataMapper();
    activities.repository = createActivityRepository();
    task.downloadActivities = activities;
    task.sendUpdatedActivities = createSendUpdatedActivities();
    task.syncBus = new SyncBus();
    task.userDetails = createUserDetails();
    task.activityDataMapper = createActivityDataMapper();
    DownloadForceInsertActivities activities1 = new DownloadForceInsertActivities();
    activities1.activityRequester = createActivityRequester();
    activities1.activityDataMapper = createActivityDataMapper();
    task.downloadForceInsertActivities = activities1;
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Only the deleted-definitions step gets a requester and data mapper here; the unsynced and
   * updated steps receive just an ElraLorRepository, each a separate one.
   */
  public final SendAllUserPlanDefinitions createSendAllUserPlanDefinitions() {
    SendAllUserPlanDefinitions definitions = new SendAllUserPlanDefinitions();
    SendDeletedPlanDefinitions definitions1 = new SendDeletedPlanDefinitions();
    definitions1.elraLorRepository = createElraLorRepository();
    definitions1.elraLorRequester = createElraLorRequester();
    definitions1.elraLorDataMapper = createElraLorDataMapper();
    definitions.sendDeletedPlanDefinitions = definitions1;
    SendUnSyncedPlanDefinitions definitions2 = new SendUnSyncedPlanDefinitions();
    definitions2.elraLorRepository = createElraLorRepository();
    definitions.sendUnSyncedPlanDefinitions = definitions2;
    SendUpdatedPlanDefinitions definitions3 = new SendUpdatedPlanDefinitions();
    definitions3.elraLorRepository = createElraLorRepository();
    definitions.sendUpdatedPlanDefinitions = definitions3;
    return definitions;
  }

  /**
   * The session handler receives the parent's Cleaner, the same one getCleaner forwards.
   */
  @Override
  public void injectFitnessSessionHandler(FitnessSessionHandler handler) {
    Cleaner cleaner = applicationComponent.getCleaner();
    Objects.requireNonNull(cleaner, "Cannot return null from a non-@Nullable component method");
    handler.cleaner = cleaner;
  }

  /**
   * No Retrofit factory is involved: the client holds only the parent's ResourceRetriever and a
   * new ApiErrorHandler, and many requesters carry both this and a Retrofit-based client.
   */
  public final ApiClient createApiClient() {
    ApiClient client = new ApiClient();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    client.resourceRetriever = retriever;
    client.apiErrorHandler = new ApiErrorHandler();
    return client;
  }

  /**
   * Send-only counterpart of createBodyMetricSyncTask: the deleted and unsynced steps without the
   * download, SyncBus or permission interactor.
   */
  public final SendBodyMetricSyncTask createSendBodyMetricSyncTask() {
    SendBodyMetricSyncTask task = new SendBodyMetricSyncTask();
    task.sendDeletedBodyMetrics = createSendDeletedBodyMetrics();
    task.sendUnSyncedBodyMetrics = createSendUnSyncedBodyMetrics();
    return task;
  }

  /**
   * The prefs data mapper receives a coach clients clean task, ClubFeatures and the parent's
   * ResourceRetriever.
   */
  @Override
  public void injectFitnessClubPrefsDataMapper(FitnessClubPrefsDataMapper mapper) {
    mapper.coachClientsCleanTask = createCoachClientsCleanTask();
    mapper.clubFeatures = createClubFeatures();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    mapper.resourceRetriever = retriever;
  }

  /**
   * Returns a new BodyMetricDataMapper on every call, so each upload, delete, download and clean
   * step that calls it holds its own.
   */
  public final BodyMetricDataMapper createBodyMetricDataMapper() {
    BodyMetricDataMapper mapper = new BodyMetricDataMapper();
    Objects.requireNonNull(applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
    createBodyMetricMapper();
    createUserDetails();
    return mapper;
  }

  /**
   * Same three collaborators as createSendUnSyncedActivities and createSendUpdatedActivities, each
   * a fresh instance.
   */
  public final SendDeletedActivities createSendDeletedActivities() {
    SendDeletedActivities activities = new SendDeletedActivities();
    activities.activityRepository = createActivityRepository();
    activities.activityRequester = createActivityRequester();
    activities.activityDataMapper = createActivityDataMapper();
    return activities;
  }

  /**
   * The adapter gets an ImageLoader, UserDetails and a DurationFormatter that holds the parent's
   * ResourceRetriever.
   */
  @Override
  public void injectStreamItemActivitiesListItemAdapter(StreamItemActivitiesListItemAdapter adapter) {
    adapter.imageLoader = createImageLoader();
    adapter.userDetails = createUserDetails();
    DurationFormatter formatter = new DurationFormatter();
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    formatter.resourceRetriever = retriever;
    adapter.durationFormatter = formatter;
  }

  /**
   * Definitions are fetched through a RetrofitApiClient only, not the generic ApiClient.
   */
  public final BodyMetricDefinitionSyncTask createBodyMetricDefinitionSyncTask() {
    BodyMetricDefinitionSyncTask task = new BodyMetricDefinitionSyncTask();
    DownloadBodyMetricDefinitions definitions = new DownloadBodyMetricDefinitions();
    BodyMetricDefinitionRequester requester = new BodyMetricDefinitionRequester();
    requester.retrofitApiClient = createRetrofitApiClient();
    requester.mapper = new BodyMetricDefinitionMapper();
    definitions.requester = requester;
    definitions.dataMapper = new BodyMetricDefinitionDataMapper();
    task.downloadBodyMetricDefinitions = definitions;
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * The repository gets its own BodyMetricMapper, separate from the one inside the requester.
   */
  public final SendDeletedBodyMetrics createSendDeletedBodyMetrics() {
    SendDeletedBodyMetrics metrics = new SendDeletedBodyMetrics();
    BodyMetricRepository repository = new BodyMetricRepository();
    repository.mapper = createBodyMetricMapper();
    metrics.repository = repository;
    metrics.requester = createBodyMetricRequester();
    metrics.dataMapper = createBodyMetricDataMapper();
    return metrics;
  }

  /**
   * createActivityMapper reads the same parent accessor directly.
   */
  @Override
  public WeightUnit getWeightUnit() {
    WeightUnit unit = applicationComponent.getWeightUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    return unit;
  }

  /**
   * Builds a unit-system converter chain: a WeightConverter, a DistanceConverter with its own
   * UserDetails, a BodyMetricDefinitionRepository and a second UserDetails, so each call costs 2
   * UserDetails.
   */
  public final BodyMetricMapper createBodyMetricMapper() {
    BodyMetricMapper mapper = new BodyMetricMapper();
    BodyMetricUnitSystemConverter converter = new BodyMetricUnitSystemConverter();
    converter.weightConverter = new WeightConverter();
    DistanceConverter converter1 = new DistanceConverter();
    converter1.userDetails = createUserDetails();
    converter.distanceConverter = converter1;
    BodyMetricDefinitionRepository repository = new BodyMetricDefinitionRepository();
    repository.mapper = new BodyMetricDefinitionMapper();
    converter.repository = repository;
    converter.userDetails = createUserDetails();
    mapper.bodyMetricUnitSystemConverter = converter;
    return mapper;
  }

  /**
   * Also carries an ActivityDataMapper alongside the plan-instance data mapper.
   */
  public final SendDeletedPlanInstances createSendDeletedPlanInstances() {
    SendDeletedPlanInstances instances = new SendDeletedPlanInstances();
    instances.repository = createPlanInstanceRepository();
    instances.requester = createPlanInstanceRequester();
    instances.planInstanceDataMapper = new PlanInstanceDataMapper();
    instances.activityDataMapper = createActivityDataMapper();
    return instances;
  }

  /**
   * Forwards the parent's AccentColor after a null check.
   */
  @Override
  public AccentColor getAccentColor() {
    AccentColor color = applicationComponent.getAccentColor();
    Objects.requireNonNull(color, "Cannot return null from a non-@Nullable component method");
    return color;
  }

  /**
   * Each call costs 17 UserDetails: 2 from createBodyMetricMapper and 15 from
   * createRetrofitApiClient.
   */
  public final BodyMetricRequester createBodyMetricRequester() {
    BodyMetricRequester requester = new BodyMetricRequester();
    requester.bodyMetricMapper = createBodyMetricMapper();
    requester.retrofitApiClient = createRetrofitApiClient();
    return requester;
  }

  /**
   * Send-side counterpart of createPlanAndActivitiesSyncTask: plan-definition, plan-instance and
   * activity uploads in their deleted, unsynced and updated forms, plus heart-rate sessions and
   * training sessions.
   */
  public final SendPlanAndActivitiesSyncTask createSendPlanAndActivitiesSyncTask() {
    SendPlanAndActivitiesSyncTask task = new SendPlanAndActivitiesSyncTask();
    task.sendAllUserPlanDefinitions = createSendAllUserPlanDefinitions();
    task.activityHeartRateSessionSyncTask = createActivityHeartRateSessionSyncTask();
    task.sendUnsyncedPlanInstances = createSendUnsyncedPlanInstances();
    task.sendDeletedPlanInstances = createSendDeletedPlanInstances();
    task.sendUpdatedPlanInstances = createSendUpdatedPlanInstances();
    task.sendDeletedActivities = createSendDeletedActivities();
    task.sendUnSyncedActivities = createSendUnSyncedActivities();
    task.sendUpdatedActivities = createSendUpdatedActivities();
    task.trainingSessionSyncTask = createTrainingSessionSyncTask();
    return task;
  }

  /**
   * Forwards the parent's application context; the helpers that need it call the parent accessor
   * directly.
   */
  @Override
  public Context getApplicationContext() {
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    return context;
  }

  /**
   * Adds a download step, a new SyncBus, UserDetails and a permission interactor to the two send
   * steps of createSendBodyMetricSyncTask.
   */
  public final BodyMetricSyncTask createBodyMetricSyncTask() {
    BodyMetricSyncTask task = new BodyMetricSyncTask();
    task.sendDeletedBodyMetrics = createSendDeletedBodyMetrics();
    task.sendUnSyncedBodyMetrics = createSendUnSyncedBodyMetrics();
    DownloadBodyMetrics metrics = new DownloadBodyMetrics();
    metrics.requester = createBodyMetricRequester();
    metrics.dataMapper = createBodyMetricDataMapper();
    task.downloadBodyMetrics = metrics;
    task.syncBus = new SyncBus();
    task.userDetails = createUserDetails();
    task.syncPermissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Same three collaborators as the deleted and updated activity steps.
   */
  public final SendUnSyncedActivities createSendUnSyncedActivities() {
    SendUnSyncedActivities activities = new SendUnSyncedActivities();
    activities.activityRepository = createActivityRepository();
    activities.activityRequester = createActivityRequester();
    activities.activityDataMapper = createActivityDataMapper();
    return activities;
  }

  /**
   * Gets send-side plan/activity and body-metric tasks, UserDetails and an ActivityRepository.
   */
  @Override
  public void injectFitnessChallengeUpdateSyncWorker(FitnessChallengeUpdateSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.sendPlanAndActivitiesSyncTask = createSendPlanAndActivitiesSyncTask();
    worker.sendBodyMetricSyncTask = createSendBodyMetricSyncTask();
    worker.userDetails = createUserDetails();
    worker.activityRepository = createActivityRepository();
  }

  /**
   * The ClubAppSettingsMapper is built inline with navigation-item and custom-home-screen mappers,
   * and the requester also gets a response parser.
   */
  public final ClubAppSettingsRequester createClubAppSettingsRequester() {
    ClubAppSettingsRequester requester = new ClubAppSettingsRequester();
    requester.apiClient = createApiClient();
    ClubAppSettingsMapper mapper = new ClubAppSettingsMapper();
    mapper.navigationItemMapper = new NavigationItemMapper();
    mapper.customHomeScreenSettingsMapper = new CustomHomeScreenSettingsMapper();
    requester.mapper = mapper;
    requester.apiResponseParser = new ClubAppSettingsApiResponseParser();
    return requester;
  }

  /**
   * Wired exactly like createSendDeletedBodyMetrics, with its own repository, requester and data
   * mapper.
   */
  public final SendUnSyncedBodyMetrics createSendUnSyncedBodyMetrics() {
    SendUnSyncedBodyMetrics metrics = new SendUnSyncedBodyMetrics();
    BodyMetricRepository repository = new BodyMetricRepository();
    repository.mapper = createBodyMetricMapper();
    metrics.repository = repository;
    metrics.requester = createBodyMetricRequester();
    metrics.dataMapper = createBodyMetricDataMapper();
    return metrics;
  }

  /**
   * Forwards the parent's DistanceUnit; createActivityMapper and the Google Fit mapper read the
   * same parent accessor directly.
   */
  @Override
  public DistanceUnit getDistanceUnit() {
    DistanceUnit unit = applicationComponent.getDistanceUnit();
    Objects.requireNonNull(unit, "Cannot return null from a non-@Nullable component method");
    return unit;
  }

  /**
   * The data mapper receives the parent's IClubPrefsDataMapper.
   */
  public final ClubDataMapper createClubDataMapper() {
    ClubDataMapper mapper = new ClubDataMapper();
    IClubPrefsDataMapper mapper1 = applicationComponent.getClubPrefsDataMapper();
    Objects.requireNonNull(mapper1, "Cannot return null from a non-@Nullable component method");
    mapper.clubPrefsDataMapper = mapper1;
    Objects.requireNonNull(applicationComponent.getPlatformUrl(), "Cannot return null from a non-@Nullable component method");
    createImageLoader();
    return mapper;
  }

  /**
   * Same collaborators as createSendDeletedPlanInstances under different field names.
   */
  public final SendUnsyncedPlanInstances createSendUnsyncedPlanInstances() {
    SendUnsyncedPlanInstances instances = new SendUnsyncedPlanInstances();
    instances.planInstanceRepository = createPlanInstanceRepository();
    instances.planInstanceRequester = createPlanInstanceRequester();
    instances.planInstanceDataMapper = new PlanInstanceDataMapper();
    instances.activityDataMapper = createActivityDataMapper();
    return instances;
  }

  /**
   * Forwards the parent's DimensionConverter after a null check.
   */
  @Override
  public DimensionConverter getDimensionConverter() {
    DimensionConverter converter = applicationComponent.getDimensionConverter();
    Objects.requireNonNull(converter, "Cannot return null from a non-@Nullable component method");
    return converter;
  }

  /**
   * The permission interactor is stored in a field named permissionInteractor here, not
   * syncPermissionInteractor as on other tasks.
   */
  public final ClubEventSyncTask createClubEventSyncTask() {
    ClubEventSyncTask task = new ClubEventSyncTask();
    DownloadClubEvents events = new DownloadClubEvents();
    ClubEventRequester requester = new ClubEventRequester();
    requester.mapper = new ClubEventMapper();
    requester.apiClient = createFitnessApiClient();
    events.requester = requester;
    events.dataMapper = new ClubEventDataMapper();
    events.userDetails = createUserDetails();
    events.reminderNotificationController = createReminderNotificationController();
    task.downloadClubEvents = events;
    task.permissionInteractor = createSyncPermissionInteractor();
    return task;
  }

  /**
   * Same three collaborators as the deleted and unsynced activity steps.
   */
  public final SendUpdatedActivities createSendUpdatedActivities() {
    SendUpdatedActivities activities = new SendUpdatedActivities();
    activities.activityRepository = createActivityRepository();
    activities.activityRequester = createActivityRequester();
    activities.activityDataMapper = createActivityDataMapper();
    return activities;
  }

  /**
   * Gets the user, payment and club sync tasks beyond the common detector, SyncBus and Retrofit
   * client.
   */
  @Override
  public void injectClubSyncWorker(ClubSyncWorker worker) {
    worker.networkDetector = createNetworkDetector();
    worker.syncBus = new SyncBus();
    worker.apiClient = createRetrofitApiClient();
    worker.userSyncTask = createUserSyncTask();
    worker.iabPaymentSyncTask = createIABPaymentSyncTask();
    worker.clubSyncTask = createClubSyncTask();
  }

  /**
   * Uses the parent's application context and a new UserDetails, so each call costs one
   * UserDetails.
   */
  public final ClubFeatures createClubFeatures() {
    ClubFeatures features = new ClubFeatures();
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    features.context = context;
    features.userDetails = createUserDetails();
    return features;
  }

  /**
   * The repository, data mapper and requester are all fresh instances.
   */
  public final SendUpdatedPlanInstances createSendUpdatedPlanInstances() {
    SendUpdatedPlanInstances instances = new SendUpdatedPlanInstances();
    instances.repository = createPlanInstanceRepository();
    instances.dataMapper = new PlanInstanceDataMapper();
    instances.requester = createPlanInstanceRequester();
    return instances;
  }

  /**
   * Wires the heart-rate session service with an interactor holding both device models and their
   * two controllers, plus a notification manager built from the parent's Context,
   * NotificationManager and ResourceRetriever.
   */
  @Override
  public void injectZallaFenHeartRateSessionService(ZallaFenHeartRateSessionService service) {
    // The interactor and the two controllers each call createCalmeNix or createZallaFenPulse
    // on their own. They therefore hold separate device objects, not one shared instance.
    ZallaFenHeartRateInteractor interactor = new ZallaFenHeartRateInteractor();
    interactor.calmeNix = createCalmeNix();
    interactor.zallaFenPulse = createZallaFenPulse();
    ZallaFenPulseHeartRateController controller = new ZallaFenPulseHeartRateController();
    controller.zallaFenPulse = createZallaFenPulse();
    // The two controllers take the parent's application context, while the notification manager
    // below takes getContext.
    Context context = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
    controller.context = context;
    interactor.pulseHeartRateController = controller;
    CalmeNixHeartRateController controller1 = new CalmeNixHeartRateController();
    controller1.calmeNix = createCalmeNix();
    Context context1 = applicationComponent.getApplicationContext();
    Objects.requireNonNull(context1, "Cannot return null from a non-@Nullable component method");
    controller1.context = context1;
    interactor.goHeartRateController = controller1;
    service.zallaFenHeartRateInteractor = interactor;
    HeartRateSessionNotificationManager manager = new HeartRateSessionNotificationManager();
    Context context2 = applicationComponent.getContext();
    Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method");
    manager.context = context2;
    NotificationManager manager1 = applicationComponent.getNotificationManager();
    Objects.requireNonNull(manager1, "Cannot return null from a non-@Nullable component method");
    manager.notificationManager = manager1;
    ResourceRetriever retriever = applicationComponent.getResourceRetriever();
    Objects.requireNonNull(retriever, "Cannot return null from a non-@Nullable component method");
    manager.resourceRetriever = retriever;
    manager.userDetails = createUserDetails();
    // Runs the manager's injected initialisation method only after context, notificationManager,
    // resourceRetriever and userDetails are set, so that method sees them filled; calling it
    // earlier would hand it unset fields.
    HeartRateSessionNotificationManager_MembersInjector.injectInitBuilder(manager);
    service.heartRateNotificationManager = manager;
  }

  /**
   * The ClubMapper gets a ClubFeatureMapper and a ClubSubscribedContentMapper, and the repository
   * holds the mapper.
   */
  public final ClubRepository createClubRepository() {
    ClubRepository repository = new ClubRepository();
    ClubMapper mapper = new ClubMapper();
    mapper.clubFeatureMapper = new ClubFeatureMapper();
    ClubSubscribedContentMapper mapper1 = new ClubSubscribedContentMapper();
    createUserDetails();
    mapper.clubSubscribedContentMapper = mapper1;
    repository.clubMapper = mapper;
    return repository;
  }

  /**
   * Each call costs 2 UserDetails, one of its own and one inside its ClubFeatures.
   */
  public final SyncPermissionInteractor createSyncPermissionInteractor() {
    SyncPermissionInteractor interactor = new SyncPermissionInteractor();
    interactor.userDetails = createUserDetails();
    interactor.clubFeatures = createClubFeatures();
    return interactor;
  }

  /**
   * Holds a public applicationComponent field and a no-argument constructor.
   */
  public static final class Builder {
    public ApplicationComponent applicationComponent;

    public Builder() {}
  }
}
