/*
 * Finds or creates the activity that a heart rate measurement belongs to, stamps it with duration,
 * calories, device origin and data source, stores the measured heart rates, and builds graph
 * entries from a stored or fetched session. The Rx path goes through getActivityInfoSingle, then
 * PassOrCreateActivity and then SetActivityMetaData. It reads the database on the io scheduler and
 * hands results to the main thread. Graph loading checks the local session first and falls back to
 * the remote requesters, saving any fetched session locally. Every collaborator is a lateinit
 * injected field, so injection must finish before any method runs, or the first access throws.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.model

import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionRepository
import velrato.android.activity_core.domain.db.activityheartratesession.operation.InsertActivityHeartRates
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.coaching.domain.api.client.requester.CoachClientActivityHeartRateSessionRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.logging.Logger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * The constructor takes nothing, and all dependencies arrive through field injection after
 * construction.
 */
class HeartRateMeasurementModel @Inject constructor() {

    @Inject
    lateinit var activityInfoRepository: ActivityInfoRepository

    @Inject
    lateinit var activityHeartRateSessionRepository: ActivityHeartRateSessionRepository

    @Inject
    lateinit var heartRateMapper: ActivityHeartRateSessionMapper

    @Inject
    lateinit var heartRateDataMapper: ActivityHeartRateSessionDataMapper

    @Inject
    lateinit var activityFactory: ActivityFactory

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var activityInfoInteractor: ActivityInfoInteractor

    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    @Inject
    lateinit var heartRateRequester: ActivityHeartRateSessionRequester

    @Inject
    lateinit var coachClientHeartRateRequester: CoachClientActivityHeartRateSessionRequester

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var userDetails: UserDetails

    fun loadOrCreateActivity(
        activityLocalId: Long,
        activityDefinitionRemoteId: Long,
        duration: Duration?,
        model: ZallaFenDevice.Model
    ): Single<ActivityInfo> {
        // The origin is read from the device model up front and captured by SetActivityMetaData.
        // Duration must not be null, because that step unwraps it with !! and the Single would
        // then end in an error.
        val externalOrigin = model.externalOrigin
        return getActivityInfoSingle(activityLocalId)
            .flatMap(PassOrCreateActivity(activityDefinitionRemoteId))
            .map(SetActivityMetaData(duration, externalOrigin))
    }

    /**
     * Gets Activity Info from repository (DB)
     */
    fun getActivityInfoSingle(activityLocalId: Long?): Single<ActivityInfo> {
        // A null id throws here, when the method is called, before any Single exists. A non-null
        // id yields a Single that emits null when the repository has no row.
        return activityInfoRepository
            .findByActivityLocalId(activityLocalId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used with flatMap: an existing activity passes through unchanged, and only a missing one
     * leads to a new activity being created.
     */
    inner class PassOrCreateActivity(private val activityDefinitionRemoteId: Long) : Func1<ActivityInfo, Single<ActivityInfo>> {
        override fun call(activityInfo: ActivityInfo?): Single<ActivityInfo> {
            return if (activityInfo == null) {
                // The new activity is created for the current day from the definition id, and its
                // duration is then reset to zero before the caller's duration is applied.
                activityFactory
                    .createNewForDaySingle(activityDefinitionRemoteId, Timestamp.now())
                    .map(ResetActivityDuration)
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                Single.just(activityInfo)
            }
        }
    }

    /**
     * Sets properties on the Activity and returns the ActivityInfo.
     */
    inner class SetActivityMetaData internal constructor(private val duration: Duration?, private val externalOrigin: ExternalOrigin) :
        Func1<ActivityInfo, ActivityInfo> {

        /**
         * This assumes the incoming info has a non-null activity.
         */
        override fun call(activityInfo: ActivityInfo): ActivityInfo {
            val activity = activityInfo.activity!!
            activity.updateDuration(duration!!)
            // Calories are computed after updateDuration, so the calculator receives the activity
            // with the new duration already applied.
            activity.calories = activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
            activity.markDirty()
            activity.externalOrigin = externalOrigin
            activity.markDirty()
            activity.dataSource = "heart_rate"
            activity.markDirty()
            // Each property change is marked dirty before the single save at the end.
            activity.save()
            return activityInfo
        }
    }

    suspend fun loadGraphEntries(activityInfo: ActivityInfo): List<GraphEntry> {
        // The whole lookup runs on the IO dispatcher, so callers may invoke it from the main
        // thread. The activity and its localId must both be non-null.
        return withContext(Dispatchers.IO) {
            val dbHeartRateSession = activityHeartRateSessionRepository
                .findByActivity(activityInfo.activity!!.localId!!)

            // A locally stored session is always preferred. The API is only queried when the
            // database has none for this activity.
            if (dbHeartRateSession != null) {
                Logger.debug("Got heart rate session from db")
                heartRateMapper.toGraphEntries(dbHeartRateSession.heartRateValues)
            } else {
                Logger.debug("Got heart rate session from api")
                getGraphEntriesFromApi(activityInfo)
            }
        }
    }

    private suspend fun getGraphEntriesFromApi(activityInfo: ActivityInfo): List<GraphEntry> {
        // Users with coaching features are served through the coach client requester; all others
        // go through the plain activity requester.
        val heartRateSession: ActivityHeartRateSession? = try {
            if (userDetails.hasCoachingFeatures()) {
                getHeartRateSessionForCoachClient(activityInfo)
            } else {
                fetchHeartRateSession(activityInfo)
            }
        } catch (e: Throwable) {
            Logger.error(e)
            null
        }

        return heartRateSession?.let {
            // The fetched session is written locally before mapping, so later calls for the same
            // activity take the database branch.
            InsertActivityHeartRates(listOf(it)).execute()
            heartRateMapper.toGraphEntries(it.heartRateValues)
        } ?: emptyList()
    }

    /**
     * Fetches the heart rate model session for the [activityInfo] from the API.
     */
    private suspend fun fetchHeartRateSession(activityInfo: ActivityInfo): ActivityHeartRateSession? {
        val activity = activityInfo.activity!!
        return heartRateRequester.getHeartRateSession(activity.localId!!, activity.remoteId!!)
    }

    /**
     * Fetches the heart rate model session for the [activityInfo] from the CoachClient's API by passing the CoachClient object when calling `getHeartRateSession` for Activity.
     */
    private suspend fun getHeartRateSessionForCoachClient(activityInfo: ActivityInfo): ActivityHeartRateSession? {
        // Without a selected coach client there is nothing to query, and the caller ends up with
        // an empty list.
        val coachClient = coachClientRepository.findSelectedAsync() ?: return null

        val activity = activityInfo.activity!!

        // This sets coachClient on the injected requester instance itself, so the value stays on
        // that object after this call returns.
        return coachClientHeartRateRequester.apply {
            this.coachClient = coachClient
        }.getHeartRateSession(activity.localId!!, activity.remoteId!!)
    }

    /**
     * The activity and its localId must exist before the session is built, because the session
     * links to the activity through that localId.
     */
    suspend fun save(activityInfo: ActivityInfo, heartRates: List<HeartRate>) {
        val activity = activityInfo.activity!!

        if (activity.localId == null) {
            // Persist the Activity to the database, so we can get a localId
            activityDataMapper.insertActivityAsync(activity)
        }

        // The id is left null, and the activity's current local and remote ids are copied into the
        // session.
        val session = ActivityHeartRateSession(
            null,
            activity.localId,
            activity.remoteId,
            heartRates,
            true
        )
        // Heart rates are stored first, and only then is the activity marked done.
        InsertActivityHeartRates(listOf(session)).execute()
        activityInfoInteractor.markDone(activityInfo).runSingleAsync()
    }
}
