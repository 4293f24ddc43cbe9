/*
 * Bundles five injected dependencies and has no methods of its own.
 */
package velrato.android.virtuagym.domain.model.connection.googlefit

import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DistanceConverter
import velrato.android.common.domain.unitsystem.LengthUnitSystem
import javax.inject.Inject

/** The user's units and details that Google Fit activities are built with. */
class GoogleFitActivityMapper @Inject constructor() {
    /**
     * All five are lateinit and are filled by injection after construction; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var distanceConverter: DistanceConverter
    @Inject lateinit var lengthUnitSystem: LengthUnitSystem
    @Inject lateinit var velocityUnit: VelocityUnit
    @Inject lateinit var distanceUnit: DistanceUnit
    @Inject lateinit var userDetails: UserDetails
}
