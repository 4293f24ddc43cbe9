/*
 * A Weight tagged with the id of the user it belongs to.
 */
package velrato.android.common.domain.model.user

import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit

class UserWeight(val userId: Long, value: Float, unit: WeightUnit) : Weight(value, unit)
