package velrato.android.common.domain.model.user

import velrato.android.common.data.unit.WeightUnit

data class UserWeight(val userId: Long, val value: Float, val unit: WeightUnit)
