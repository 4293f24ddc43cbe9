/*
 * Converts between kilometres and miles; userDetails is injected but not read here.
 */
package velrato.android.common.domain.conversion

import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class DistanceConverter @Inject constructor() {

    @Inject lateinit var userDetails: UserDetails

    /**
     * For example, 10 km / 1.609344 gives about 6.21 miles.
     */
    fun kmToMiles(km: Float): Float = km / KM_PER_MILE

    fun milesToKm(miles: Float): Float = miles * KM_PER_MILE

    companion object {
        const val KM_PER_MILE = 1.609344f
    }
}
