package velrato.android.activity_core.domain.model.activityheartratesession

import com.bluelinelabs.logansquare.LoganSquare

import velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel.HeartRateJsonModel
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.logging.Logger

import java.io.IOException

import javax.inject.Inject

class HeartRateJsonParser @Inject constructor() {

    /**
     * A null or empty string yields an empty list; a parse failure is logged and returns whatever
     * was collected, so callers never see an IOException.
     */
    fun fromJson(heartRateValuesJson: String?, activityTimestamp: Timestamp?): List<HeartRate> {
        return if (heartRateValuesJson.isNullOrEmpty()) {
            listOf()
        } else {
            val result = arrayListOf<HeartRate>()
            try {
                val heartRates = LoganSquare.parseList(heartRateValuesJson, HeartRateJsonModel::class.java)
                // For example, activity start at 1000000 millis and a stored offset of 5000 gives
                // 1005000.
                val timestampTransformer: (HeartRateJsonModel) -> Long = if (activityTimestamp != null) {
                    //If we have been given a timestamp, heartRates contains millis relative to 0, and we want millis
                    //relative to epoch
                    { heartRate -> activityTimestamp.millis + heartRate.timestamp }
                } else {
                    //If we have been given no timestamp, heartRates already contains absolute millis since epoch
                    { heartRate -> heartRate.timestamp }
                }
                for (heartRate in heartRates) {
                    val timeStamp = Timestamp.Factory.fromMillis(timestampTransformer(heartRate))
                    result.add(HeartRate(heartRate.value, timeStamp))
                }
            } catch (e: IOException) {
                Logger.logException(e)
            }
            result
        }
    }

    /**
     * Generates a JSON string representing a list of heart rate values
     *
     * @param heartRateValues           A list of all heart rate values that will be included in the JSON string generated
     * @param withActivityTimeStamps    Defines whether the timestamps within the heart rate values will
     *                                  be relative to a given activity/session or absolute to epoch
     *
     * @return  A JSON string
     */
    fun toJson(heartRateValues: List<HeartRate>, withActivityTimeStamps: Boolean): String {
        // Stays empty if serialization fails, so callers must accept an empty string.
        var result = ""
        try {
            val heartRateJsonModels: MutableList<HeartRateJsonModel?> = arrayListOf()
            // Sorting makes the earliest sample the zero point for relative timestamps,
            // independent of input order.
            val sortedHeartRates = heartRateValues.sortedBy { heartRate -> heartRate.timestamp.millis }
            //Setting up for timestamp transformation
            val firstTimeStamp = sortedHeartRates.firstOrNull()?.timestamp?.millis ?: 0L
            for (heartRate in sortedHeartRates) {
                val heartRateJsonModel = HeartRateJsonModel()
                heartRateJsonModel.value = heartRate.value
                // For example, samples at 1000 and 4000 millis are written as 0 and 3000.
                if (withActivityTimeStamps) {
                    //If the timestamps should be activity-relative, they should start from 0, with
                    //the first timestamp as offset for the 0
                    heartRateJsonModel.timestamp = heartRate.timestamp.millis - firstTimeStamp
                } else {
                    //If we want to save absolute timestamps, we can just save the millis of the timestamp as they are
                    heartRateJsonModel.timestamp = heartRate.timestamp.millis
                }
                heartRateJsonModels.add(heartRateJsonModel)
            }
            result = LoganSquare.serialize(heartRateJsonModels, HeartRateJsonModel::class.java)
        } catch (e: IOException) {
            Logger.logException(e)
        }
        return result
    }
}
