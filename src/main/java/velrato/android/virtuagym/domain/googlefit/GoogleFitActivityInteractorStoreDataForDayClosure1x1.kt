/*
 * Reads one day of Google Fit history as aggregated buckets and, when the read returns a result,
 * hands it to replaceGoogleFitActivitiesForDay for that date. The request combines distance (only
 * with coarse location permission), estimated step count, calories expended and activity segments.
 * Each bucket covers one activity segment.
 */
package velrato.android.virtuagym.domain.googlefit

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import velrato.android.common.data.unit.Timestamp
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

internal class GoogleFitActivityInteractorStoreDataForDayClosure1x1(
    private val interactor: GoogleFitActivityInteractor,
    private val date: Timestamp
) : suspend (CoroutineScope) -> Unit
{

    override suspend fun invoke(scope: CoroutineScope) {

        val newItem = interactor.googleFitClient.readData(interactor.historyClient, DataReadRequest.Builder().apply {
            // Without coarse location permission, the request leaves out distance and the day's
            // buckets carry no distance data.
            if (interactor.permissionChecker.hasPermission(ACCESS_COARSE_LOCATION)) {
                aggregate(DataType.TYPE_DISTANCE_DELTA)
            }

            // Derived step count data source with the "estimated_steps" stream name
            aggregate(DataSource.Builder().apply {
                setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                setType(1)
                setStreamName("estimated_steps")
                // Application the data source belongs to
                setAppPackageName("com.google.android.gms")
            }.build())

            aggregate(DataType.TYPE_CALORIES_EXPENDED)
            aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
            // Activity segments shorter than one second are left out of the buckets.
            bucketByActivitySegment(1, TimeUnit.SECONDS)
            // The range runs from the start of date's day to its end in milliseconds, so any time
            // within the day selects the whole day.
            setTimeRange(
                date
                    .startOfDay()
                    .millis,
                date
                    .endOfDay()
                    .millis,
                TimeUnit.MILLISECONDS
            )

        }.build())

        // A null read result leaves the day's stored activities untouched.
        if (newItem != null) {
            GoogleFitActivityInteractor.replaceGoogleFitActivitiesForDay(interactor, date, newItem)
        }
    }

}
