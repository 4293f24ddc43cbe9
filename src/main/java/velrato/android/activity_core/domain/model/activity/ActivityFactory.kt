/*
 * Builds new Activity records and wraps them in ActivityInfo, pre-filling amount, duration,
 * velocity, distance and strength sets from the user's most recent done activity of the same
 * definition, or else from the definition's defaults. The Rx entry points zip three repository
 * Singles (definition, most recent activity, next order) through the inner Func3 classes. The
 * suspend entry points fetch the next order with findNextOrderForDayAsync instead. All injected
 * lateinit fields must be set before any method runs. The day and copy paths also compute calories
 * and call updateStats, while the workout and plan paths do not.
 */
package velrato.android.activity_core.domain.model.activity

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.operation.CreatePlannedActivitiesForDay
import velrato.android.activity_core.domain.db.activity.operation.isBeforeNow
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.mapNotNullParallel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import rx.functions.Func3
import rx.functions.FuncN
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Injected through field injection after construction, so every lateinit field below is unset
 * until the injector has run.
 */
class ActivityFactory @Inject constructor() {
    @Inject
    lateinit var definitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var velocityUnit: VelocityUnit

    @Inject
    lateinit var distanceUnit: DistanceUnit

    @Inject
    lateinit var weightUnit: WeightUnit

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    @Inject
    lateinit var activityDurationCalculator: ActivityDurationCalculator

    /**
     * Emits one ActivityInfo once all three Singles emit, and fails if any of them fails. The user
     * is read from userDetails.userWeight at call time, not when subscribed.
     */
    fun createNewForDaySingle(definitionRemoteId: Long, day: Timestamp, findMostRecent: Boolean = true): Single<ActivityInfo> {
        val userWeight = userDetails.userWeight

        // With findMostRecent false the activity is seeded only from the definition's defaults,
        // because every helper treats a null previous activity as "no history".
        val findMostRecentObservable: Single<out Activity?> = if (findMostRecent) {
            activityRepository.findMostRecentDone(userWeight.userId, definitionRemoteId)
        } else {
            // A null item is accepted here because ZipIntoActivityInfoForDay casts this argument
            // to Activity? rather than Activity.
            Single.just(null)
        }

        return Single.zip(
            definitionRepository.findByRemoteId(definitionRemoteId),
            findMostRecentObservable,
            activityRepository.findNextOrderForDay(userWeight.userId, day),
            ZipIntoActivityInfoForDay(userWeight, day)
        )
    }

    /**
     * Example: a cardio definition with no previous activity, no default duration and no default
     * reps gets duration 1800 s, amount 30, and zero velocity and distance in the injected units.
     */
    fun createActivity(
        mostRecentActivity: Activity?,
        definition: ActivityDefinition,
        order: Int,
        day: Timestamp,
        userWeight: UserWeight
    ): Activity {
        val activityDefinitionLocalId = definition.id
        val amount = resolveAmount(mostRecentActivity, definition)
        val duration = calculateDuration(mostRecentActivity, definition)
        val velocity = calculateVelocity(mostRecentActivity, definition)
        val distance = calculateDistance(mostRecentActivity, definition)
        // Only a day whose end already lies in the past yields done = true, so activities made for
        // earlier days count as finished and those for today or later do not.
        val done = Timestamp.isBeforeNow(day.endOfDay())
        val startTimestamp = day.startOfDay()
        val lastUpdatedTimestamp = Timestamp.now()
        val strengthSets = createStrengthSets(mostRecentActivity, definition)
        // A previous activity's set type wins over the definition's set type, matching the way its
        // strength sets are reused.
        val setType = mostRecentActivity?.setType ?: definition.setType

        // toList() gives the activity its own list, but the StrengthSet elements may be the same
        // objects as the previous activity's sets. A fresh random UUID string is generated for
        // each created activity.
        return Activity(
            null,
            null,
            activityDefinitionLocalId,
            userWeight.userId,
            amount,
            0,
            duration,
            done,
            0,
            velocity,
            distance,
            null,
            null,
            null,
            null,
            null,
            order,
            startTimestamp,
            lastUpdatedTimestamp,
            strengthSets.toList(),
            setType,
            null,
            null,
            null,
            null,
            false,
            UUID.randomUUID().toString(),
            null,
            null,
            true,
            false
        )
    }

    /**
     * Uses the input activity itself as the "most recent" source, so the copy inherits its amount,
     * duration, velocity, distance and sets, and is placed on the same day after that day's
     * existing orders for the given user. A null activity or a null timestamp throws on the !!
     * operators.
     */
    suspend fun createCopyForUser(
        userWeight: UserWeight,
        inputInfo: ActivityInfo
    ): ActivityInfo {
        val userId = userWeight.userId
        val activity = inputInfo.activity!!
        val day = activity.timestamp
        val order = activityRepository.findNextOrderForDayAsync(userId, day!!)
        val definition = inputInfo.definition
        val newActivity = createActivity(activity, definition, order, day, userWeight)
        val newActivityInfo = ActivityInfo(newActivity, inputInfo.definition)
        val calories = activityCalorieCalculator.calculateCaloriesForInfo(newActivityInfo, userWeight)
        val createdNewActivity = newActivityInfo.activity!!
        // Calories are written before updateStats, in the same order ZipIntoActivityInfoForDay
        // uses.
        createdNewActivity.calories = calories
        createdNewActivity.updateStats()

        return newActivityInfo
    }

    /**
     * Copies a plan activity into a new, not-done activity with a null user id and a null start
     * timestamp. templateDayId goes into the same constructor slot that
     * ZipIntoActivityInfoForWorkout fills with mElraLorLocalId.
     */
    fun createActivityFromPlan(planActivity: Activity, templateDayId: Long): Activity {
        val now = Timestamp.now()

        // Each set keeps its reps, type, duration and weight unit, but its weight is reset to 0.
        val strengthSets = ArrayList<StrengthSet>()
        for (strengthSet in planActivity.strengthSets) {
            strengthSets.add(StrengthSet(
                reps = strengthSet.reps,
                weight = Weight(0f, strengthSet.weight.unit),
                setType = strengthSet.setType,
                duration = strengthSet.duration
            ))
        }

        return Activity(
            null,
            null,
            planActivity.definitionId,
            null,
            planActivity.amount,
            planActivity.intensity,
            planActivity.duration,
            false,
            0,
            planActivity.velocity,
            planActivity.distance,
            null,
            null,
            templateDayId,
            null,
            planActivity.elraLorDayId,
            planActivity.order,
            null,
            now,
            strengthSets.toList(),
            planActivity.setType,
            planActivity.heartRateAverage,
            planActivity.remoteLink,
            null,
            null,
            planActivity.external,
            UUID.randomUUID().toString(),
            planActivity.rounds,
            null,
            true,
            false
        )
    }

    /**
     * Reads the next order once and then numbers the definitions consecutively by their list
     * index. All orders are fixed before the parallel step, so they do not depend on which
     * creation finishes first.
     */
    suspend fun createNewForDay(userWeight: UserWeight, definitionRemoteIds: List<Long>, day: Timestamp): List<ActivityInfo> = withContext(Dispatchers.Default) {
        val startingOrder = activityRepository.findNextOrderForDayAsync(userWeight.userId, day)
        // Example: with startingOrder 4 and ids [a, b, c], the pairs are (a, 4), (b, 5) and (c,
        // 6).
        val times = definitionRemoteIds.mapIndexed { index, t ->
            Pair(t, index + startingOrder)
        }

        return@withContext times.mapNotNullParallel { (t, currentOrder) ->
            return@mapNotNullParallel createNewForDayAsync(
                definitionRemoteId = t,
                day = day,
                findMostRecent = true,
                currentOrderInput = currentOrder,
                userWeight = userWeight
            )
        }
    }

    /**
     * Runs on Dispatchers.Default, with all arguments and this factory handed to the
     * ActivityFactoryCreateNewForDayAsyncClosure2 block object.
     */
    suspend fun createNewForDayAsync(
        definitionRemoteId: Long,
        day: Timestamp,
        findMostRecent: Boolean = true,
        currentOrderInput: Int? = null,
        userWeight: UserWeight
    ): ActivityInfo = withContext(
        Dispatchers.Default,
        ActivityFactoryCreateNewForDayAsyncClosure2(userWeight, currentOrderInput, this, day, definitionRemoteId, findMostRecent)
    )

    /**
     * Unlike the day path, this always looks up the most recent done activity, takes the user from
     * activeUserId, and takes its order from findNextOrderInPlan for that elraLor and day.
     */
    fun createNewForWorkout(definitionRemoteId: Long, elraLorLocalId: Long, elraLorDayId: Int): Single<ActivityInfo> {
        val userId = userDetails.activeUserId.toLong()

        return Single.zip(
            definitionRepository.findByRemoteId(definitionRemoteId),
            activityRepository.findMostRecentDone(userId, definitionRemoteId),
            activityRepository.findNextOrderInPlan(elraLorLocalId, elraLorDayId),
            ZipIntoActivityInfoForWorkout(elraLorLocalId, elraLorDayId)
        )
    }

    /**
     * Delegates all loading to CreatePlannedActivitiesForDay, built from the same arguments.
     */
    fun createPlannedActivitiesForDay(elraLorLocalId: Long, planDayIndex: Int, localPlanInstanceId: Long, day: Timestamp,
                                      userWeight: UserWeight): Single<List<Activity>> =
        CreatePlannedActivitiesForDay(elraLorLocalId, planDayIndex, localPlanInstanceId, day, userWeight).loadPlannedActivities()

    /**
     * Only a cardio definition that has a previous activity keeps that activity's distance, which
     * may itself be null. Every other case starts at 0 in the injected distance unit.
     */
    private fun calculateDistance(defaultActivity: Activity?, definition: ActivityDefinition): Distance? {
        return if (definition.isCardio && defaultActivity != null) {
            defaultActivity.distance
        } else {
            Distance(0f, distanceUnit)
        }
    }

    /**
     * A non-cardio definition always gets 0 seconds. For cardio the first match wins: a previous
     * duration above 0 seconds, then the definition's default duration, then 1800 seconds.
     */
    private fun calculateDuration(defaultActivity: Activity?, definition: ActivityDefinition): Duration {
        var duration = Duration(0, TimeUnit.SECONDS)

        if (definition.isCardio) {
            if (defaultActivity != null && defaultActivity.duration.getTotalSeconds() > 0) {
                duration = defaultActivity.duration
            } else if (definition.hasDefaultDuration) {
                duration = definition.defaultDuration
            } else {
                duration = Duration(1800, TimeUnit.SECONDS)
            }
        }
        return duration
    }

    /**
     * Example: a previous amount of 0 is skipped. With no default reps on the definition the
     * result is then 30, and with default reps of 15 it is 15.
     */
    private fun resolveAmount(defaultActivity: Activity?, definition: ActivityDefinition): Int {
        if (defaultActivity != null && defaultActivity.amount != null && defaultActivity.amount!! > 0) {
            return defaultActivity.amount!!
        } else if (definition.hasDefaultReps) {
            return definition.defaultReps
        }
        return 30
    }

    /**
     * A non-strength definition gets an empty list. A strength definition reuses the previous
     * activity's list whenever that list is not empty. Otherwise sets are built from the
     * definition according to its set type, and any set type other than REPS or SECONDS falls
     * through to an empty list.
     */
    private fun createStrengthSets(defaultActivity: Activity?, definition: ActivityDefinition): List<StrengthSet> {
        if (definition.isStrength) {
            if (defaultActivity != null && defaultActivity.strengthSets.isNotEmpty()) {
                return defaultActivity.strengthSets
            } else {
                val setType = definition.setType

                if (setType.equals(SetType.REPS)) {
                    val list = ArrayList<StrengthSet>()
                    // Sets created from definition defaults start at weight 0 in the user's weight
                    // unit.
                    val weight = Weight(0f, weightUnit)
                    val setReps = definition.setReps

                    if (setReps != null && !setReps.isEmpty()) {
                        for ((setIndex, set) in setReps.withIndex()) {
                            // A set index without its own set duration falls back to 30.
                            val duration = if (definition.hasSetDuration(setIndex)) {
                                definition.setDuration(setIndex)
                            } else {
                                30
                            }

                            list.add(StrengthSet(set, weight, SetType.REPS, duration))
                        }
                    } else {
                        // Without per-set reps, three sets of 12, 10 and 8 reps are created, each
                        // with duration 30.
                        list.add(StrengthSet(12, weight, SetType.REPS, 30))
                        list.add(StrengthSet(10, weight, SetType.REPS, 30))
                        list.add(StrengthSet(8, weight, SetType.REPS, 30))
                    }

                    return list
                } else if (setType.equals(SetType.SECONDS)) {
                    val list = ArrayList<StrengthSet>()
                    val weight = Weight(0f, weightUnit)
                    val setDurations = definition.setDurations

                    if (setDurations != null && !setDurations.isEmpty()) {
                        for ((setIndex, set) in setDurations.withIndex()) {
                            val duration = if (definition.hasSetDuration(setIndex)) {
                                definition.setDuration(setIndex)
                            } else {
                                30
                            }
                            // For SECONDS sets, the configured length goes into the StrengthSet's
                            // first (reps) argument, and the per-set duration goes into the last.
                            // A null entry in setDurations throws on the !! operator.
                            list.add(StrengthSet(set!!, weight, SetType.SECONDS, duration))
                        }
                    } else {
                        // Without configured durations, three sets of 30 with duration 30 are
                        // created.
                        list.add(StrengthSet(30, weight, SetType.SECONDS, 30))
                        list.add(StrengthSet(30, weight, SetType.SECONDS, 30))
                        list.add(StrengthSet(30, weight, SetType.SECONDS, 30))
                    }

                    return list
                }
            }
        }
        return emptyList()
    }

    /**
     * Same rule as calculateDistance, but the result is never null in the fallback case: it is 0
     * in the injected velocity unit.
     */
    fun calculateVelocity(defaultActivity: Activity?, definition: ActivityDefinition): Velocity {
        return if (definition.isCardio && defaultActivity != null) {
            defaultActivity.velocity
        } else {
            Velocity(0f, velocityUnit)
        }
    }

    companion object

    /**
     * Gathers a variable number of zip results into an ArrayList. Every argument must be an
     * ActivityInfo, or the cast throws ClassCastException.
     */
    internal inner class ZipActivityInfos : FuncN<Any> {
        override fun call(vararg args: Any): Any {
            val elements = ArrayList<ActivityInfo>()
            for (arg in args) {
                elements.add(arg as ActivityInfo)
            }
            return elements
        }
    }

    /**
     * Inner class, so createActivity and activityCalorieCalculator come from the enclosing
     * factory. The order argument must be a non-null Int, or the cast throws.
     */
    internal inner class ZipIntoActivityInfoForDay(val userWeight: UserWeight, val day: Timestamp) : Func3<Any?, Any?, Any?, ActivityInfo> {
        override fun call(definitionObject: Any?, mostRecentActivityObject: Any?, orderObject: Any?): ActivityInfo {
            val definition = definitionObject as ActivityDefinition
            val mostRecentActivity = mostRecentActivityObject as Activity?
            val order = orderObject as Int

            val activity = createActivity(
                mostRecentActivity = mostRecentActivity, definition = definition,
                order = order, day = day, userWeight = userWeight
            )

            // The calculator takes the whole ActivityInfo, so the info is built first and the
            // calories are stored back on its activity afterwards.
            val activityInfo = ActivityInfo(activity, definition)

            val calories = activityCalorieCalculator.calculateCaloriesForInfo(activityInfo, userWeight)

            val createdActivity = activityInfo.activity!!
            createdActivity.calories = calories
            createdActivity.updateStats()

            return activityInfo
        }
    }

    /**
     * Builds a plan activity: done is false, the start timestamp is null and the last-update
     * timestamp is now. It links mElraLorLocalId and mElraLorDayId, and it does not compute
     * calories.
     */
    internal inner class ZipIntoActivityInfoForWorkout(val mElraLorLocalId: Long, val mElraLorDayId: Int) : Func3<Any?, Any?, Any?, ActivityInfo> {
        override fun call(definitionObject: Any?, activityObject: Any?, orderObject: Any?): ActivityInfo {
            val definition = definitionObject as ActivityDefinition
            val mostRecentActivity = activityObject as Activity?
            val order = orderObject as Int

            val activityDefinitionLocalId = definition.id
            // Reads activeUserId here, at the moment the zip fires, not when createNewForWorkout
            // was called.
            val userId = userDetails.activeUserId.toLong()
            val amount = resolveAmount(mostRecentActivity, definition)
            val duration = calculateDuration(mostRecentActivity, definition)
            val velocity = calculateVelocity(mostRecentActivity, definition)
            val distance = calculateDistance(mostRecentActivity, definition)
            val now = Timestamp.now()
            val defaultSets = this@ActivityFactory.createStrengthSets(mostRecentActivity, definition)
            val strengthSets = ArrayList<StrengthSet>()
            // Copies each default set with weight 0 in the same unit, so weights from a previous
            // activity do not carry into the plan, and that activity's set objects are not shared.
            for (defaultSet in defaultSets) {
                strengthSets.add(StrengthSet(
                    reps = defaultSet.reps,
                    weight = Weight(0f, defaultSet.weight.unit),
                    setType = defaultSet.setType,
                    duration = defaultSet.duration
                ))
            }
            val setType: SetType = mostRecentActivity?.setType ?: definition.setType

            val activity = Activity(
                null,
                null,
                activityDefinitionLocalId,
                userId,
                amount,
                0,
                duration,
                false,
                0,
                velocity,
                distance,
                null,
                null,
                mElraLorLocalId,
                null,
                mElraLorDayId,
                order,
                null,
                now,
                strengthSets.toList(),
                setType,
                null,
                null,
                null,
                null,
                false,
                UUID.randomUUID().toString(),
                null,
                null,
                true,
                false
            )

            return ActivityInfo(activity, definition)
        }
    }
}
