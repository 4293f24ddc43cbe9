/*
 * Turns the parsed JSON of a scanned QR code into stored activities and body metrics.
 * emitQrContent runs insertActivities and then insertBodymetrics inside a blocking coroutine. It
 * hands the subscriber a QrJsonScanResult holding both Int results and the first metric type, and
 * caches that result on the interactor. insertActivities looks up the next free order for today
 * and passes the JSON entries to mapJsonToActivities, which resolves each definition, converts
 * distance and weights to the user's units, and estimates missing calories and duration.
 * insertBodymetrics converts each value between unit systems, logs one analytics event per metric
 * and inserts them all.
 */
package velrato.android.virtuagym.presentation.screen.scanner

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DistanceConverter
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.extensions.runSingleAsync
import velrato.android.virtuagym.presentation.screen.scanner.model.QrCodeContentActivityJsonModel
import velrato.android.virtuagym.presentation.screen.scanner.model.QrContentJsonModel
import java.util.UUID
import java.util.concurrent.TimeUnit
import velrato.android.virtuagym.presentation.screen.scanner.model.QrJsonScanResult
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.SingleSubscriber

/**
 * Inserts the body metrics and activities found in the content of scanned QR codes.
 */
class JsonQrContentInteractor
/**
 * The constructor is injectable and empty; the dependencies below are set by field injection, and
 * reading any of them before that throws because they are lateinit.
 */
@Inject
constructor() {

    @Inject
    lateinit var activityFactory: ActivityFactory
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper
    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper
    @Inject
    lateinit var activityRepository: ActivityRepository
    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var bodyMetricFactory: BodyMetricFactory
    @Inject
    lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter
    // Unit given to every Velocity built in mapJsonToActivities, including the zero default.
    @Inject
    lateinit var velocityUnit: VelocityUnit
    // Its userDetails supplies the distance unit that JSON distances are converted into.
    @Inject
    lateinit var distanceConverter: DistanceConverter
    @Inject
    lateinit var analyticsInteractor : FirebaseAnalyticsInteractor

    // Type of the first scanned body metric.
    var firstBodyMetricName: String? = null

    /** The counts of the last scanned content, kept so a repeated subscription does not insert it twice. */
    var cachedResult: QrJsonScanResult? = null

    /**
     * Inserts any data found from the JSON object.
     */
    fun insertScannedContent(qrContentJsonModel: QrContentJsonModel, single: SingleSubscriber<in QrJsonScanResult>) {
        // Blocks the calling thread until the insert completes; the closure hands the counts, or
        // the failure, to the subscriber.
        runBlocking(block = JsonQrContentInteractorInsertScannedContentClosure1x1(this@JsonQrContentInteractor, qrContentJsonModel, single))
    }

    // The order lookup runs only when the JSON has at least one activity, but the mapper is still
    // called with an empty list, e.g. when activities is null or every entry is skipped; its
    // result is returned as is.
    internal suspend fun insertActivities (qrContentJsonModel: QrContentJsonModel): Int {
        val activities = mutableListOf<Activity>()
        qrContentJsonModel.activities?.let { jsonActivities ->
            if (jsonActivities.isNotEmpty()) {
                // The first mapped activity takes this order for today, and each later one takes
                // the next number.
                val insertOrder = activityRepository.findNextOrderForDayAsync(userDetails.activeUserId.toLong(), Timestamp.now())
                activities.addAll(mapJsonToActivities(jsonActivities.toList(), insertOrder))
            }
        }
        return activityDataMapper.insertActivitiesAsync(activities)
    }

    // Builds, logs and stores the JSON body metrics and returns the bulk insert's result; a null
    // list leads to inserting an empty one.
    internal suspend fun insertBodymetrics (jsonModel: QrContentJsonModel): Int {

        val bodyMetrics = ArrayList<BodyMetric>()

        // firstBodyMetricName is set by the first metric of the first call that has any, and
        // nothing in this class clears it, so later calls keep that name.
        jsonModel.bodyMetrics?.forEach {

            // Only the type of the first body metric is remembered.
            if (firstBodyMetricName == null) {
                firstBodyMetricName = it.type
            }

            val type = it.type
            var value = it.value
            val valueUnit = it.valueUnit

            // A null unit leaves the value unchanged, as does any unit string not listed below.
            valueUnit?.let {
                // Branches are tried in order, so a unit equal to the initial of the user's
                // preferred weight unit or distance unit is kept first; the fixed-unit branches
                // below only convert when that did not match.
                value = when (valueUnit) {
                    bodyMetricUnitSystemConverter.userDetails.preferredWeightUnit.initial,
                    bodyMetricUnitSystemConverter.userDetails.distanceUnit.initial -> {
                        value
                    }
                    "cm" -> {
                        // cm values stay as they are for metric users and become inches otherwise,
                        // e.g. 254 cm gives 100; abs drops any sign.
                        if (bodyMetricUnitSystemConverter.userDetails.isMetric) {
                            value
                        } else {
                            // Centimeters to inches
                            Math.abs(value) / 2.54f
                        }
                    }
                    "inch" -> {
                        // inch values become centimetres for metric users, e.g. 10 gives 25.4, and
                        // stay as they are otherwise.
                        if (bodyMetricUnitSystemConverter.userDetails.isMetric) {
                            // Inches to centimeters
                            Math.abs(value) * 2.54f
                        } else {
                            value
                        }
                    }
                    "lbs" -> {
                        // The lbs, kg, km and mls branches convert to the other system without
                        // checking isMetric.
                        bodyMetricUnitSystemConverter.weightConverter.lbsToKg(value)
                    }
                    "kg" -> {
                        bodyMetricUnitSystemConverter.weightConverter.kgToLbs(value)
                    }
                    "km" -> {
                        bodyMetricUnitSystemConverter.distanceConverter.kmToMiles(value)
                    }
                    "mls" -> {
                        bodyMetricUnitSystemConverter.distanceConverter.milesToKm(value)
                    }
                    else -> value
                }
            }

            val bodyMetric = bodyMetricFactory.createBodyMetric(type, value, Timestamp.now(), true)
            bodyMetrics.add(bodyMetric)
        }

        // One analytics event per built metric, tagged with its type and the qr_scanner source, is
        // logged before the insert runs, so events are sent even if the insert later fails.
        bodyMetrics.forEach {
            val bodyMetricTypeMsg = AnalyticsParameterBuilder()
            bodyMetricTypeMsg.addParameter(AnalyticsParameterEvent.CONTENT_NAME, it.type)
            bodyMetricTypeMsg.addParameter(AnalyticsParameterEvent.SOURCE, "qr_scanner")
            analyticsInteractor.logActionWithParameters(
                    AnalyticsEvent.ACTION_ADD_BODY_METRIC_MEASUREMENT,
                    bodyMetricTypeMsg
            )
        }

        // The insert's result is awaited through runSingleAsync and becomes the body metric figure
        // in the scan result.
        return bodyMetricDataMapper.insertAll(bodyMetrics).runSingleAsync()
    }

    /**
     * Creates Activity objects from a list of parsed Json activity objects.
     */
    suspend fun mapJsonToActivities(qrCodeContentActivityJsonModels: List<QrCodeContentActivityJsonModel>, insertOrder: Int): List<Activity> {
        // order advances only when an activity is added, so skipped entries take no order; e.g.
        // insertOrder 3 with the middle of three entries unknown gives orders 3 and 4.
        var order = insertOrder
        val activities = mutableListOf<Activity>()
        for (qrCodeContentActivityJsonModel in qrCodeContentActivityJsonModels) {
            val definitionId = qrCodeContentActivityJsonModel.id
            // Entries with a null id are skipped without any record.
            if (definitionId != null) {
                // Activities whose definition id is not known locally are skipped.
                val activityDefinition = activityDefinitionRepository.findByRemoteId(definitionId).runSingleAsync() ?: continue

                // Defaults used when the JSON omits a field are zero duration, zero velocity, zero
                // distance in the user's distance unit, no sets and REPS.
                var duration = Duration(0, TimeUnit.SECONDS)
                var velocity = Velocity(0f, velocityUnit)
                var distance = Distance(0f, userDetails.distanceUnit)
                val sets = mutableListOf<StrengthSet>()
                var setType = SetType.REPS

                qrCodeContentActivityJsonModel.duration?.let {
                    duration = Duration(it, TimeUnit.SECONDS)
                }

                // Missing calories count as 0, which triggers the estimate further down.
                val calories = qrCodeContentActivityJsonModel.calories ?: 0

                qrCodeContentActivityJsonModel.distance?.let {

                    // Any distanceUnit other than exactly mi, including none, is read as
                    // kilometres.
                    var distanceUnit = DistanceUnit.KM

                    qrCodeContentActivityJsonModel.distanceUnit?.let {
                        if (it == "mi") {
                            distanceUnit = DistanceUnit.MILES
                        }
                    }

                    var value: Float = it

                    //Convert to users preferred distance unit
                    if (distanceUnit != distanceConverter.userDetails.distanceUnit) {
                        value = when(distanceUnit) {
                            DistanceUnit.KM -> {
                                distanceConverter.kmToMiles(value)
                            }
                            DistanceUnit.MILES -> {
                                distanceConverter.milesToKm(value)
                            }
                            else -> {
                                value
                            }
                        }
                    }

                    // The value is now in the user's unit, so it is wrapped with the user's unit.
                    distance = Distance(value, distanceConverter.userDetails.distanceUnit)
                    // Speed in distance units per hour, e.g. 5 over 1800 s gives 5 / 0.5 = 10.
                    // When no duration was given, the velocity stays zero.
                    if (duration.getTotalSeconds() > 0) {
                        // The velocity uses only the JSON duration; the estimated duration set
                        // later does not feed back into it.
                        val velocityValue = distance.value / (duration.getTotalSeconds().toFloat() / 3600f)
                        velocity = Velocity(velocityValue, velocityUnit)
                    }
                }

                qrCodeContentActivityJsonModel.sets?.let { setsArray ->
                    // Process the sets and weights.
                    var weightUnit = WeightUnit.KG
                    // Any setsTotal of 1 or more marks every set, and the activity itself, as
                    // SECONDS rather than REPS.
                    if (qrCodeContentActivityJsonModel.setsTotal != null && qrCodeContentActivityJsonModel.setsTotal!! >= 1) {
                        setType = SetType.SECONDS
                    }
                    // Only the exact string lbs selects pounds; anything else, including a missing
                    // unit, is read as kilograms.
                    if (qrCodeContentActivityJsonModel.weightUnit != null && qrCodeContentActivityJsonModel.weightUnit == "lbs") {
                        weightUnit = WeightUnit.LBS
                    }
                    // Each set pairs the rep count at its index with the weight at the same index;
                    // a missing weights list, a shorter list or a null entry gives weight 0, and a
                    // null rep count gives 0. E.g. sets [10, 8] with weights [20] give 10 reps at
                    // 20 and 8 reps at 0.
                    setsArray.forEachIndexed { index, repNumber ->
                        var weight = Weight(0f, weightUnit)
                        qrCodeContentActivityJsonModel.weights?.let { weights ->
                            if (index < weights.size) {
                                weight = Weight((weights[index] ?: 0).toFloat(), weightUnit)
                            }
                        }
                        // Weight should be stored in user's preferred unit of weight.
                        weight = userDetails.toPreferredWeightUnit(weight)
                        sets.add(StrengthSet(repNumber ?: 0, weight, setType, 30))
                    }
                }

                // Create an activity from the data
                val activity = Activity(
                    null,
                    null,
                    definitionId,
                    activityFactory.userDetails.activeUserId.toLong(),
                    30,
                    0,
                    duration,
                    false,
                    calories,
                    velocity,
                    distance,
                    null,
                    null,
                    null,
                    null,
                    null,
                    order,
                    Timestamp.now(),
                    Timestamp.now(),
                    sets.toList(),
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

                // ActivityInfo pairs the new activity with its resolved definition for the calorie
                // calculator.
                val activityInfo = ActivityInfo(activity, activityDefinition)

                // Calories are estimated only when the JSON gave none or 0, and updateStats runs
                // after the new value is set.
                if (calories == 0) {
                    val estimatedCalorie = activityFactory.activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
                    activity.calories = estimatedCalorie
                    activity.updateStats()
                }

                // A zero duration, whether missing or given as 0, is replaced by an estimate from
                // the activity and its definition type; this step runs after the calorie step.
                if (duration.getTotalSeconds() == 0) {
                    val estimatedDuration = activityFactory.activityDurationCalculator.calculate(
                            activity,
                            activityDefinition.type,
                            false
                    )
                    activity.duration = estimatedDuration
                }

                activities.add(activity)
                order++
            }
        }

        // Activities come back in input order minus skipped entries; nothing is stored by this
        // method.
        return activities
    }

    companion object {
        /** Inserts the scanned activities and body metrics and emits how many of each went in. */
        fun emitQrContent(interactor: JsonQrContentInteractor, model: QrContentJsonModel, subscriber: SingleSubscriber<in Any>) {
            // A cached result is emitted as is and the model is ignored, so once one scan has been
            // inserted, any later call on the same interactor emits that result without inserting
            // anything.
            val result = interactor.cachedResult ?: runBlocking {
                // Arguments are evaluated left to right, so activities go in first and
                // firstBodyMetricName is read only after insertBodymetrics has had the chance to
                // set it.
                QrJsonScanResult(interactor.insertActivities(model), interactor.insertBodymetrics(model), interactor.firstBodyMetricName)
            }.also { interactor.cachedResult = it }
            // Exceptions from the inserts propagate out of this method rather than reaching the
            // subscriber.
            subscriber.onSuccess(result)
        }
    }
}
