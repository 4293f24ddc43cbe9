package velrato.android.common.domain.model.foodplan

import velrato.android.common.data.unit.Timestamp

/** A nutrition plan of a user, as stored in the food_plan table; [id] is the server id. */
class FoodPlan(
    val id: Long?,
    val userId: Long?,
    val dietId: String,
    val goalWeight: Int,
    val dailyKcal: Int,
    val protein: Int,
    val fat: Int,
    val carbs: Int,
    val dailyNeed: Int?,
    val startDate: Timestamp,
    val goalDate: Timestamp,
    val workHours: Int,
    val workDays: Int,
    val sleepTime: Int,
    val activeType: Int,
    val workType: Int,
    val isDirty: Boolean,
    val timestampCreated: Timestamp,
    val timestampEdited: Timestamp
)
