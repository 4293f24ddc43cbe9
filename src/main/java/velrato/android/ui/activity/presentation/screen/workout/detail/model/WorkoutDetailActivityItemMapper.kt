/*
 * Turns one cursor row into a workout detail item. The Activity is read by the activity mapper,
 * and the definition type and MET value come from the same row. Calories are computed from the
 * user's weight in kilograms, the activity's duration in seconds and that MET value. An unknown
 * definition type is rethrown as InvalidCursorException, but errors from the activity mapper
 * happen before the try and are not converted.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.InvalidCursorException
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityItemMapper
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Maps a cursor row into a [WorkoutDetailActivityItem]
 */
class WorkoutDetailActivityItemMapper @Inject constructor() : ActivityItemMapper(), Mapper.CursorMapper<WorkoutDetailActivityItem> {

    @Inject lateinit var activityMapper: ActivityMapper
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    override fun fromCursor(cursor: Cursor): WorkoutDetailActivityItem {

        val activity = activityMapper.fromCursor(cursor)

        try {
            val activityDefinitionType = Type
                .fromValue(getTypeId(cursor))
            val value = CursorHelper.getFloat(
                cursor,
                "met"
            )
            // run gives access to the calculator's userDetails, weightConverter and
            // durationCalculator. The stored weight is converted to kilograms before use, and the
            // duration's total seconds are passed along with the MET value.
            val activityCalories = activityCalorieCalculator
                .run {
                    val userWeightKg = userDetails.userWeight
                    val weight = weightConverter.toKg(userWeightKg)
                    val duration = durationCalculator.calculate(activity, activityDefinitionType, false)

                    calculateCalories(weight.value, duration.getTotalSeconds(), value)
                }

            return WorkoutDetailActivityItem(
                getActivityLocalId(cursor),
                getActivityDefinitionRemoteId(cursor),
                getThumbnailId(cursor),
                R.drawable.ic_activity_default,
                getTitle(cursor),
                getSubtitle(cursor),
                getEquipment(cursor),
                isPro(cursor),
                CursorHelper.getInt(cursor, ActivityTable.DAY_ID),
                CursorHelper.getStringList(cursor, "musc_prim_keys") ?: emptyList(),
                CursorHelper.getStringList(cursor, "musc_sec_keys") ?: emptyList(),
                activityDefinitionType,
                activityCalories,
                activity
            )
        } catch (e: Type.UnknownActivityDefinitionType) {
            // Callers see an invalid row, with the type error kept as the cause.
            throw InvalidCursorException(e)
        }
    }

}
