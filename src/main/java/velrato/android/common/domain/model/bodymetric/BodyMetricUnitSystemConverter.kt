/*
 * Decides which unit a body metric is shown in and converts stored values into that unit. Weight
 * follows userDetails.isWeightMetric() and length follows userDetails.isMetric. Every other unit
 * type keeps the metric unit and a value that has only been made non-negative. convertValue picks
 * the conversion from the metric's stored unit string. getValue first finds the definition, which
 * is fixed for height and comes from the repository otherwise, then calls convertValue.
 */
package velrato.android.common.domain.model.bodymetric

import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DistanceConverter
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition.UnitType
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.common.presentation.widget.picker.Increment
import javax.inject.Inject
import java.util.Locale
import kotlin.math.abs

class BodyMetricUnitSystemConverter @Inject constructor() {
    @Inject
    lateinit var weightConverter: WeightConverter

    @Inject
    lateinit var distanceConverter: DistanceConverter

    @Inject
    lateinit var repository: BodyMetricDefinitionRepository

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Weight and length are checked against two separate user settings, so weight can be shown in
     * kg while lengths are shown in inches.
     */
    fun getDisplayUnit(bodyMetricDefinition: BodyMetricDefinition) =
        when (bodyMetricDefinition.unitType) {
            UnitType.WEIGHT -> if (userDetails.isWeightMetric())
                bodyMetricDefinition.metricUnit
            else
                bodyMetricDefinition.imperialUnit

            UnitType.LENGTH -> if (userDetails.isMetric)
                bodyMetricDefinition.metricUnit
            else
                bodyMetricDefinition.imperialUnit

            else -> bodyMetricDefinition.metricUnit
        }

    fun convertValue(bodyMetric: BodyMetric, bodyMetricDefinition: BodyMetricDefinition): Float {
        // The stored value's sign is dropped before any conversion, so -80 is handled as 80.
        var convertedValue = abs(bodyMetric.value)
        val metricUnit = bodyMetric.unit

        // Units are matched by exact string. A value stored in any other unit, or already in the
        // wanted one, is returned unchanged.
        when (bodyMetricDefinition.unitType) {
            UnitType.WEIGHT -> if (userDetails.isWeightMetric()) { // User is in metric mode
                if (metricUnit == "lbs") {
                    convertedValue = weightConverter.lbsToKg(convertedValue)
                }
            } else {
                if (metricUnit == "kg") {
                    convertedValue = weightConverter.kgToLbs(convertedValue)
                    // Only the kg-to-lbs path is rounded with the increment format; this uses a
                    // fixed locale so the result always parses back as a float.
                    val formatted = String.format(
                        Locale.ROOT,
                        bodyMetricDefinition.increment.format,
                        convertedValue
                    )
                    val normalized = formatted.replace(",", ".")
                    convertedValue = normalized.toFloat()
                }
            }

            // The metric-mode branches convert inches to cm and miles to km, and the imperial
            // branches do the reverse; none of the length results is rounded.
            UnitType.LENGTH -> if (userDetails.isMetric) { // User is in metric mode
                if (metricUnit == "inch") { // Metric unit is inches
                    convertedValue = LengthConverter.inchesToCm(convertedValue)
                } else if (metricUnit == "miles") { // Metric unit is miles
                    convertedValue = distanceConverter.milesToKm(convertedValue)
                }
            } else { // User is in imperial mode
                if (metricUnit == "cm") { // Metric unit is cm
                    convertedValue = LengthConverter.cmToInches(convertedValue)
                } else if (metricUnit == "km") { // Metric unit is km
                    convertedValue = distanceConverter.kmToMiles(convertedValue)
                }
            }

            else -> {}
        }

        return convertedValue
    }

    /**
     * The height metric is always converted with a fixed definition in cm, regardless of the user's unit settings.
     */
    suspend fun getValue(bodyMetric: BodyMetric): Float {
        // Height always uses the fixed cm definition, with a range of 0 to 250 and the default
        // increment. Its unit type is LENGTH, so convertValue still converts between cm and inches
        // according to userDetails.isMetric. Other types are looked up in the repository, and a
        // missing definition throws IllegalArgumentException.
        val bodyMetricDefinition =
            if (bodyMetric.type == "height") {
                // Fixed definition for the height in cm
                BodyMetricDefinition(
                    "height",
                    "Height",
                    BodyMetricDefinition.UnitType.LENGTH,
                    HeightUnit.CM.initial,
                    HeightUnit.INCH.initial,
                    0,
                    250,
                    Increment.createDefault(),
                    false,
                    false,
                )
            } else {
                repository.getByType(bodyMetric.type)
            }
                ?: throw IllegalArgumentException("No valid definition for bodyMetric type : ${bodyMetric.type}")

        return convertValue(bodyMetric, bodyMetricDefinition)
    }
}
