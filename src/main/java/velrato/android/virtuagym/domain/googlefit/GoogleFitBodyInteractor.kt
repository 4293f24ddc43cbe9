/*
 * Reads the user's body measurements from Google Fit history and converts them to the user's
 * preferred units. getGoogleFitBodyData is the entry point. It returns null when the connection is
 * disabled, and otherwise gets a history client from GoogleFitClient, turning the connection off
 * if scopes are missing. It then reads weight and height on the IO dispatcher. parseBodyResponse
 * walks the returned data sets and hands each one to the weight or height extractor, which picks
 * by data type name. The unit depends on UserDetails: metric users get kilograms and centimetres,
 * others get pounds and inches.
 */
package velrato.android.virtuagym.domain.googlefit

import com.google.android.gms.fitness.HistoryClient
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class GoogleFitBodyInteractor @Inject constructor(
) {

    @Inject lateinit var googleFit: GoogleFit
    @Inject lateinit var weightConverter: WeightConverter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var googleFitClient: GoogleFitClient

    /**
     * Set by getGoogleFitBodyData just before each read; reading it earlier throws, because it is
     * lateinit.
     */
    lateinit var historyClient: HistoryClient

    suspend fun getGoogleFitBodyData(): GoogleFitBodyData? {
        if (!googleFit.isConnectionEnabled()) {
            return null
        }

        with(googleFitClient.createHistoryClient()) {
            return if (this != null) {
                historyClient = this
                // Runs on the IO dispatcher because GoogleFitClient.readData blocks until the task
                // finishes; a failed read gives null instead of an empty GoogleFitBodyData.
                withContext(Dispatchers.IO) {
                    googleFitClient.readData(historyClient, buildBodyRequest())?.parseBodyResponse()
                }
            } else {
                Logger.debug("Google Fit Body History client - user account not authorized for scopes")
                // Missing scopes turn the connection off, so later calls return early at the
                // isConnectionEnabled check.
                googleFit.disableConnection()
                null
            }
        }
    }

    private fun GoogleFitReadResult.parseBodyResponse(): GoogleFitBodyData {
        var weight: UserWeight? = null
        var height: Height? = null

        // When several data sets carry the same type, the last one with a positive value wins; a
        // field stays null if no data set supplies one.
        this.dataSets
                .forEach { dataSet ->
                    dataSet.getUserWeightDataOrNull()?.let { weightData ->
                        weight = weightData
                    }

                    dataSet.getHeightInCentimetersOrNull()?.let { heightData ->
                        height = heightData
                    }
                }

        return GoogleFitBodyData(weight, height)
    }

    private fun DataSet.getUserWeightDataOrNull(): UserWeight? {
        if (dataType.name.contains("weight")) {
            // Only the first data point is used, and a zero or negative weight counts as missing.
            dataPoints.firstOrNull()?.let { dataPoint ->
                with(dataPoint.getValue(Field.FIELD_WEIGHT).asFloat()) {
                    if (this > 0) {
                        val userId = userDetails.localUserId.toLong()
                        if (userDetails.isWeightMetric()) {
                            return UserWeight(userId, this, WeightUnit.KG)
                        } else {
                            return UserWeight(userId, weightConverter.kgToLbs(this), WeightUnit.LBS)
                        }
                    }
                }
            }
        }
        return null
    }

    private fun DataSet.getHeightInCentimetersOrNull(): Height? {
        if (dataType.name.contains("height")) {
            dataPoints.firstOrNull()?.let { dataPoint ->
                with(dataPoint.getValue(Field.FIELD_HEIGHT).asFloat()) {
                    if (this > 0) {
                        // The height is read as metres and truncated to whole centimetres, e.g.
                        // 1.755 becomes 175; the inch branch converts those centimetres and
                        // truncates again.
                        val centimeters = (this * 100).toInt()

                        if (userDetails.isMetric) {
                            return Height(centimeters, HeightUnit.CM)
                        } else {
                            return Height(LengthConverter.cmToInches(centimeters).toInt(), HeightUnit.INCH)
                        }
                    }
                }
            }
        }
        return null
    }

    private fun buildBodyRequest(): DataReadRequest {
        return DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .read(DataType.TYPE_HEIGHT)
                .setTimeRange(1, Timestamp.now().millis, TimeUnit.MILLISECONDS)
                .build()
    }

    class GoogleFitBodyData(
            val weight: Weight?,
            val height: Height?
    )
}
