/*
 * Reads one cursor row into an ActivityDiaryDayItem. ActivityMapper first reads the activity from
 * the same row, and the remaining columns are read by name through CursorHelper, so the query must
 * expose all of them. The definition columns form a DefinitionInfo, which is combined with a
 * default flow config and the activity to build the editable data carried by the item. The
 * thumbnail depends on the user's avatar type, and the display density is taken from the training
 * settings at mapping time.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.avatartype.AvatarType
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Maps a row of ActivityDiaryDayItemRepository's query (an activity instance joined with its
 * definition and plan instance) to a diary row; the subtitle is the activity's duration.
 */
class ActivityDiaryDayItemMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ActivityDiaryDayItem> {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var durationFormatter: DurationFormatter
    @Inject lateinit var activityMapper: ActivityMapper
    /**
     * Queried for each row, so every mapped item carries the density that is current when it is
     * mapped.
     */
    @Inject lateinit var displayDensityInteractor: TrainingSettingsDisplayDensityInteractor

    /**
     * Reads the row the cursor is on and does not move the cursor.
     */
    override fun fromCursor(cursor: Cursor): ActivityDiaryDayItem {
        val activity = activityMapper.fromCursor(cursor)
        val definitionId = CursorHelper.getLong(cursor, "actdefid")
        // An activitytype that Type.fromInt cannot map falls back to STRENGTH. That type is used
        // for the DefinitionInfo, the int value and the cardio flag.
        val type = Type.fromInt(CursorHelper.getInt(cursor, "activitytype")) ?: Type.STRENGTH
        val definitionInfo = ActivityEditableData.DefinitionInfo(definitionId, type, CursorHelper.getFloat(cursor, "met"),
            CursorHelper.getBoolean(cursor, "hasdistance"), CursorHelper.getBoolean(cursor, "usesweights"),
            Difficulty.fromInt(CursorHelper.getInt(cursor, "difficulty")))
        val femaleThumbnail = CursorHelper.getString(cursor, "thumbnail_female")
        // A female avatar gets thumbnail_female only when that value is not null or empty.
        // Otherwise the plain thumbnail column is used, and other avatar types always use it.
        val thumbnail = if (userDetails.getAvatarType() == AvatarType.FEMALE && !femaleThumbnail.isNullOrEmpty()) femaleThumbnail
            else CursorHelper.getString(cursor, "thumbnail")
        // Several flags are derived rather than read directly: a non-empty external origin gives
        // true, readonly is negated, and a non-null club_id gives true. The type is passed both as
        // its int value and as a cardio check.
        return ActivityDiaryDayItem(
            CursorHelper.getLong(cursor, "_id"),
            definitionId,
            thumbnail,
            R.drawable.ic_activity_default,
            CursorHelper.getString(cursor, "name"),
            durationFormatter.format(activity.duration, DurationFormatter.DurationFormat.NORMAL),
            CursorHelper.getBoolean(cursor, ActivityTable.DONE),
            CursorHelper.getString(cursor, "equipment"),
            !CursorHelper.getString(cursor, ActivityTable.EXTERNAL_ORIGIN).isNullOrEmpty(),
            !CursorHelper.getBoolean(cursor, "readonly"),
            CursorHelper.getBoolean(cursor, "pro"),
            type.value,
            type == Type.CARDIO,
            CursorHelper.getNullableLong(cursor, "club_id") != null,
            activity,
            CursorHelper.getLong(cursor, "plan_instance_local_id"),
            CursorHelper.getLong(cursor, "plan_instance_remote_id"),
            // The remote plan id, as the activities' planid column holds it (the future plan days query).
            CursorHelper.getLong(cursor, "remote_plan_definition_id"),
            ActivityEditableData.create(ActivityFlowConfig.Builder().build(), activity, definitionInfo),
            displayDensityInteractor.getDisplayDensity()
        )
    }
}
