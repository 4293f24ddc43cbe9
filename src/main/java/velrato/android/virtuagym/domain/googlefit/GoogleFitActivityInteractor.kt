/*
 * Syncs Google Fit history into local activities one day at a time, from the start of the
 * last-synced day (or today) up to today, looking back at most 30 days. fetchStepHistory needs an
 * enabled connection and a history client; it builds one deferred Single per day and zips them
 * into a single count. replaceGoogleFitActivitiesForDay turns one day's read result into at most
 * one Activity per bucket, drops implausible ones, adds qualifying bucket steps to the walking
 * activity and logs every bucket. It then applies the database changes on the IO dispatcher and
 * records the sync time. applyOrderForDay numbers a day's activities from the repository's next
 * free order.
 */
package velrato.android.virtuagym.domain.googlefit

import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.Field

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.unitsystem.LengthUnitSystem
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.extensions.zipSingles
import velrato.android.common.presentation.permission.PermissionChecker
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityMapper
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFitActivityTypes

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import rx.Single

/**
 * Collaborators arrive by field injection, so reading any lateinit field before injection has run
 * throws UninitializedPropertyAccessException.
 */
class GoogleFitActivityInteractor @Inject constructor() {

    @Inject
    lateinit var googleFitClient: GoogleFitClient
    @Inject
    lateinit var googleFit: GoogleFit
    @Inject
    lateinit var googleFitActivityMapper: GoogleFitActivityMapper
    @Inject
    lateinit var permissionChecker: PermissionChecker
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var activityRepository: ActivityRepository

    /**
     * Not injected: it is set only by fetchStepHistory when createHistoryClient returns a client,
     * so reading it before that throws.
     */
    lateinit var historyClient: HistoryClient

    /**
     * Emits 0 without reading anything when the connection is disabled or no history client can be
     * created.
     */
    fun fetchStepHistory(): Single<Number> {
        if (googleFit.isConnectionEnabled()) {
            // A null client disables the connection, so later calls stop at the
            // isConnectionEnabled check and return 0 at once.
            googleFitClient.createHistoryClient()?.let {
                historyClient = it
            } ?: run {
                Logger.debug("Google Fit Activity History client - user account not authorized for scopes")
                googleFit.disableConnection()
                return Single.just(0)
            }

            val lastSync = googleFit.getLastSyncedAt()
            // A missing or zero last-sync time falls back to today, and either choice is moved to
            // its start of day.
            val syncTimestamp = when {
                lastSync.millis > 0 ->
                    lastSync
                else ->
                    Timestamp.now()
            }.startOfDay()
            var begin = Timestamp.fromMillis(syncTimestamp.millis)

            val tomorrow = Timestamp.now().startOfDay().plusDays(1)
            // Caps the window at 30 days ending today. For example, a last sync 45 days ago gives
            // 46 days to tomorrow, so begin moves to 29 days ago, which makes 30 days including
            // today.
            if (TimeUnit.MILLISECONDS.toDays(tomorrow.millis - begin.millis) > 30) {
                val calendar = tomorrow.toCalendar()
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                begin = Timestamp.fromMillis(calendar.timeInMillis).startOfDay()
            }

            val singles = ArrayList<Single<Unit>>()

            // The do-while adds at least one day even when begin is not before tomorrow. Stepping
            // with Calendar and then startOfDay keeps every step on a day start, even on days that
            // are not 24 hours long.
            var day = begin.startOfDay()
            do {
                // Takes a copy because day is reassigned; the map lambda runs only on
                // subscription, when day would already hold its last value.
                val dayBegin = day
                singles.add(
                    Single.just(0)
                        .map {
                            // The closure gets this interactor and the day start, and runBlocking
                            // blocks the subscribing thread until it finishes.
                            runBlocking(block = GoogleFitActivityInteractorStoreDataForDayClosure1x1(this, dayBegin))
                        }
                )
                val calendar = day.toCalendar()
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                day = Timestamp.fromMillis(calendar.timeInMillis).startOfDay()
            } while (day.millis < tomorrow.millis)

            // The cast is unchecked because the element type of the zipped result comes from
            // listToInteger.
            @Suppress("UNCHECKED_CAST")
            return singles.zipSingles()
                .map(ActivityDataListSelector.listToInteger) as Single<Number>
        }
        return Single.just(0)
    }

    companion object {

        /**
         * Everything else depends on a successful read status, so that is checked before any data
         * is used.
         */
        suspend fun replaceGoogleFitActivitiesForDay(interactor: GoogleFitActivityInteractor, timestamp: Timestamp, readResult: GoogleFitReadResult) {
            val readStatus = readResult.status
            // A failed read disconnects and disables the connection and returns before the
            // database step and the last_sync write.
            if (!readStatus.isSuccess) {
                Logger.error("Google Fit activity sync error : $readStatus")
                interactor.googleFitClient.disconnect()
                interactor.googleFit.disableConnection()
                return
            }
            // The day's existing Google Fit activities are loaded first and handed to the database
            // closure at the end together with the new ones.
            val existingActivities = interactor.activityRepository.findByExternalOriginOnDay(
                ExternalOrigin.GOOGLE_FIT.technicalName,
                timestamp,
                interactor.userDetails.activeUserId
            )
            val buckets = readResult.buckets
            val activities = ArrayList<Activity>()
            // Each bucket yields at most one Activity, and its step, calorie and distance counters
            // start again at zero.
            for (bucket in buckets) {
                val mapper = interactor.googleFitActivityMapper
                var activity: Activity? = null
                var steps = 0
                var calories = 0
                var distance = 0f
                for (dataSet in bucket.dataSets) {
                    for (dataPoint in dataSet.dataPoints) {
                        // Values are assigned, not added, so a later data point of the same type
                        // in the bucket overwrites an earlier one.
                        when (dataPoint.dataType.name) {
                            "com.google.distance.delta" -> {
                                val field = dataPoint.dataType.fields.firstOrNull { it.name == "distance" }
                                // The Google Fit distance delta is in metres, so dividing by 1000
                                // gives kilometres. For example, 2500 becomes 2.5, which is later
                                // stored as KM.
                                distance = if (field != null) dataPoint.getValue(field).asFloat() / 1000L else 0f
                            }
                            "com.google.step_count.delta" -> {
                                val field = dataPoint.dataType.fields.firstOrNull { it.name == "steps" }
                                steps = if (field != null) dataPoint.getValue(field).asInt() else 0
                            }
                            "com.google.activity.summary" -> {
                                val googleFitId = dataPoint.getValue(Field.FIELD_ACTIVITY).asInt()
                                // An id with no matching enum entry gives 0, and 0 leaves activity
                                // null, so the bucket is skipped.
                                val actDefId = GoogleFitActivityTypes.values()
                                    .firstOrNull { it.googleFitId == googleFitId }?.virtuagymActDefId ?: 0
                                activity = if (actDefId == 0) {
                                    null
                                } else {
                                    val userId: Long = mapper.userDetails.activeUserId.toLong()
                                    val duration = Duration(
                                        dataPoint.getValue(Field.FIELD_DURATION).asInt() / 1000L,
                                        TimeUnit.SECONDS
                                    )
                                    // Velocity and distance start at zero. The distance is
                                    // replaced once all data sets of the bucket have been read.
                                    val velocity = Velocity(0f, mapper.velocityUnit)
                                    val emptyDistance = Distance(0f, mapper.distanceUnit)
                                    val start = Timestamp.fromSeconds(dataPoint.getStartTime(TimeUnit.SECONDS))
                                    val now = Timestamp.now()
                                    // The start comes from the data point, and a new random UUID
                                    // is generated every time a bucket is mapped.
                                    Activity(
                                        null, null, actDefId.toLong(), userId, 0, 0, duration, true, 0,
                                        velocity, emptyDistance, null, null, null, null, null, 1, start, now,
                                        ArrayList<StrengthSet>(), SetType.REPS, null, null, googleFitId.toString(),
                                        ExternalOrigin.GOOGLE_FIT, false, UUID.randomUUID().toString(), null, null, true, false
                                    )
                                }
                            }
                            "com.google.calories.expended" -> {
                                val field = dataPoint.dataType.fields.firstOrNull { it.name == "calories" }
                                // Calories are rounded to the nearest integer, so 123.5 becomes
                                // 124.
                                calories = if (field != null) dataPoint.getValue(field).asFloat().roundToInt() else 0
                            }
                        }
                    }
                }
                // Steps, calories and distance are applied only after all data sets, because the
                // summary may come before or after them in the bucket.
                if (activity != null) {
                    activity.steps = steps
                    activity.calories = calories
                    activity.markDirty()
                    // Metric users keep kilometres, while others get miles converted from the
                    // kilometre value.
                    if (mapper.lengthUnitSystem == LengthUnitSystem.METRIC) {
                        activity.distance = Distance(distance, DistanceUnit.KM)
                    } else {
                        activity.distance = Distance(mapper.distanceConverter.kmToMiles(distance), DistanceUnit.MILES)
                    }
                    // updateStats runs after the distance is set and before the limit check reads
                    // velocity.
                    activity.updateStats()

                    // Activities with implausible values are logged and dropped
                    val activityCalories = activity.calories
                    val activityDistance = activity.distance.value
                    val activitySpeed = activity.velocity.value
                    // Distance is compared in the stored unit. A 130 km ride is dropped for metric
                    // users (130 > 120) but kept for imperial users as about 80.8 miles.
                    val withinLimits = activityCalories <= 5000 && activityDistance <= 120f && activitySpeed <= 80f
                    if (!withinLimits) {
                        val values = "Values: ${activity.duration.getTotalSeconds()} seconds | $activityCalories kcal | " +
                            "$activityDistance distance | $activitySpeed speed"
                        Logger.debug("Activity: $activity")
                        Logger.debug(values)
                        Logger.error("Google Fit Activity Data Beyond Limit")
                    }
                    // A dropped activity becomes null, so the check below leaves it out of the
                    // list.
                    if (!withinLimits) {
                        activity = null
                    }
                }
                if (activity != null) {
                    activities.add(activity)
                }
            }
            // Steps of buckets whose activity type is 0, 3 or 4 are added to the walking activity
            activities.find { it.definitionId == GoogleFitActivityTypes.ACTIVITY_WALKING.virtuagymActDefId.toLong() }?.let { walkingActivity ->
                var extraSteps = 0
                buckets.forEach { bucket ->
                    var valid = false
                    var currentSteps = 0
                    bucket.dataSets.forEach { dataSet ->
                        if ("com.google.activity.summary" == dataSet.dataType.name) {
                            dataSet.dataPoints.forEach {
                                val activityId = it.getValue(Field.FIELD_ACTIVITY).asInt()
                                valid = (activityId in listOf(0, 3, 4))
                            }
                        }
                        if ("com.google.step_count.delta" == dataSet.dataType.name) {
                            dataSet.dataPoints.forEach {
                                // The last step data point in the data set wins, and a null value
                                // counts as 0.
                                currentSteps = it.getValue(Field.FIELD_STEPS)?.asInt() ?: 0
                            }
                        }
                    }
                    extraSteps += if (valid) currentSteps else 0
                }
                val newSteps = (walkingActivity.steps ?: 0) + extraSteps
                Logger.debug("Old steps : ${walkingActivity.steps ?: 0}")
                Logger.debug("Extra steps $extraSteps")
                Logger.debug("New steps $newSteps")
                walkingActivity.steps = newSteps
            }
            // These loops only log; they change neither the activities nor what gets stored.
            buckets.forEach { bucket ->
                Logger.debug("______________New bucket_______________")
                Logger.debug("\tActivity: ${bucket.activity}")
                bucket.dataSets.forEach { dataSet ->
                    Logger.debug("\t___________")
                    Logger.debug("\tData type: ${dataSet.dataType.name}")
                    // The formatter uses the app's default locale from Language.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Language.getDefaultLocale())
                    if (dataSet.dataPoints.isEmpty()) {
                        Logger.debug("\tNo data points")
                    } else {
                        dataSet.dataPoints.forEach { dataPoint ->
                            Logger.debug("\tData point:")
                            Logger.debug("\t\tType: ${dataPoint.dataType.name}")
                            Logger.debug("\t\tStart: ${format.format(dataPoint.getStartTime(TimeUnit.MILLISECONDS))}")
                            Logger.debug("\t\tEnd: ${format.format(dataPoint.getEndTime(TimeUnit.MILLISECONDS))}")
                            dataPoint.dataType.fields.forEach { field ->
                                var value = dataPoint.getValue(field).toString()
                                if ("activity" == field.name) {
                                    // Known activity ids get the enum name added, and unknown or
                                    // non-numeric values stay as they are.
                                    GoogleFitActivityTypes.values().find { it.googleFitId == value.toIntOrNull() }?.apply {
                                        value = "$value ($name)"
                                    }
                                }
                                if ("duration" == field.name) {
                                    // The duration field is read as milliseconds here, to match
                                    // the division by 1000 above.
                                    val duration = Duration(value.toLong(), TimeUnit.MILLISECONDS)
                                    value = "${duration.minutes}m${duration.seconds}s"
                                }
                                Logger.debug("\t\tField: ${field.name} Value: $value")
                            }
                        }
                    }
                }
                Logger.debug("_____________________________")
            }
            // The closure is the suspend block of withContext, so the database changes run on
            // Dispatchers.IO and this function resumes only after they finish.
            withContext(
                Dispatchers.IO,
                GoogleFitActivityInteractorApplyGoogleFitDatabaseChangesClosure2(activities, existingActivities, interactor)
            )
            // The sync time is written only after the database step has returned, so a failed read
            // or an exception leaves it unchanged.
            VelratoAppBase.prefs.putLong("google_fit.last_sync", Timestamp.now().millis)
        }

        /**
         * An empty list is returned unchanged. The first item's timestamp is used for the whole
         * list, so every item is expected to be on the same day.
         */
        suspend fun applyOrderForDay(interactor: GoogleFitActivityInteractor, list: List<Activity>): List<Activity> {
            val timestamp = list.firstOrNull()?.timestamp ?: return list
            // Orders continue from the repository's next free order. For example, if the next
            // order is 4, three activities get 4, 5 and 6, and each is marked dirty.
            var index = interactor.activityRepository.findNextOrderForDayAsync(interactor.userDetails.activeUserId.toLong(), timestamp).toInt()
            list.forEach {
                it.order = index
                it.markDirty()
                index++
            }
            return list
        }
    }

}
