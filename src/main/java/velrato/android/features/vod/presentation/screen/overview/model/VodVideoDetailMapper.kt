/*
 * Builds the function that turns one VOD video row into a detail item, and queryVodVideoById
 * applies it to each cursor row. Simple fields are read straight from the row. Difficulty text,
 * category text and the pro-only flag come from the interactor's VOD item mapper. Instructor and
 * equipment names come from JSON option sets in app preferences: they are parsed with Moshi,
 * sorted, and matched against comma-separated id columns in the row.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import android.database.Cursor
import com.squareup.moshi.Moshi
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.conversion.Duration
import velrato.android.features.vod.domain.api.jsonmodel.EquipmentJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.InstructorJsonModel
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapperGetEquipmentTextInlinedGetJsonModelsForKeyClosure
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapperGetEquipmentTextInlinedMapIdsToTextClosure
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapperGetInstructorTextInlinedGetJsonModelsForKeyClosure
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapperGetInstructorTextInlinedMapIdsToTextClosure
import java.util.concurrent.TimeUnit

/**
 * Transforms the supplied [Cursor] to a [VideoWorkoutDetailItem] for a VOD video.
 *
 * @return the [VideoWorkoutDetailItem]
 */
internal fun vodVideoDetailMapper(
    interactor: VideoWorkoutRetrieveInteractor
): (Cursor) -> VideoWorkoutDetailItem {
    // The lambda runs once per row and reads and parses the preference sets on every call, so each
    // row sees the options as stored at that moment.
    return { cursor ->
        val itemMapper = interactor.vodItemMapper
        val remoteId = CursorHelper.getLong(cursor, "remote_id")
        // The !! throws a NullPointerException when thumb_url is null, and the same holds for name
        // below.
        val thumbUrl = CursorHelper.getString(cursor, "thumb_url")!!
        val isProOnly = itemMapper.isProOnly

        val title = CursorHelper.getString(cursor, "name")!!
        val difficultyText = itemMapper.getDifficultyText(cursor)
        // Integer division drops the remainder, so a stored 150 becomes 2 minutes.
        val duration = Duration(CursorHelper.getLong(cursor, "duration") / 60, TimeUnit.MINUTES)
        val estimatedCalories = CursorHelper.getInt(cursor, "calories")
        val category = itemMapper.getCategoryText(cursor)
        val subCategory = CursorHelper.getString(cursor, "description").orEmpty()
        val instructorOptionsJson = VelratoAppBase.prefs.getStringSet(
            "video_on_demand.instructor_options_json",
            emptySet()
        )
        val instructorModelAdapter = Moshi.Builder().build().adapter(InstructorJsonModel::class.java)
        // Entries that Moshi parses to null are dropped. The sort here sets the order of the
        // joined names, not the order of ids in the row.
        val instructorOptions = instructorOptionsJson
            .mapNotNull { instructorModelAdapter.fromJson(it) }
            .sortedWith(VideoWorkoutVodItemMapperGetInstructorTextInlinedGetJsonModelsForKeyClosure())
        var instructorNames = ""

        // A null or empty column leaves instructorNames empty. For "3,7", the options whose ID is
        // 3 or 7 are joined with ", ", and ids with no matching option are skipped. A part that is
        // not a plain integer, such as " 7", throws NumberFormatException.
        CursorHelper.getString(cursor, "instructor_ids")?.let {
            if (it.isNotEmpty()) {
                val instructorIds = it.split(",").map(String::toInt)
                instructorNames = instructorOptions.filter { option ->
                    instructorIds.contains(option.ID)
                }.joinToString(", ", transform = VideoWorkoutVodItemMapperGetInstructorTextInlinedMapIdsToTextClosure())
            }
        }

        val equipmentOptionsJson = VelratoAppBase.prefs.getStringSet(
            "video_on_demand.equipment_options_json",
            emptySet()
        )
        val equipmentModelAdapter = Moshi.Builder().build().adapter(EquipmentJsonModel::class.java)
        val equipmentOptions = equipmentOptionsJson
            .mapNotNull { equipmentModelAdapter.fromJson(it) }
            .sortedWith(VideoWorkoutVodItemMapperGetEquipmentTextInlinedGetJsonModelsForKeyClosure())
        var equipment = ""

        // Equipment follows the same rules as instructors: a null or empty column gives "",
        // unknown ids are skipped, and non-integer parts throw.
        CursorHelper.getString(cursor, "equipment_ids")?.let {
            if (it.isNotEmpty()) {
                val equipmentIds = it.split(",").map(String::toInt)
                equipment = equipmentOptions.filter { option ->
                    equipmentIds.contains(option.ID)
                }.joinToString(", ", transform = VideoWorkoutVodItemMapperGetEquipmentTextInlinedMapIdsToTextClosure())
            }
        }

        // Arguments are positional, so their order must match the constructor of
        // VideoWorkoutDetailItem.
        VideoWorkoutDetailItem(
            281509L,
            remoteId,
            thumbUrl,
            isProOnly,
            title,
            difficultyText,
            duration,
            estimatedCalories,
            category,
            subCategory,
            instructorNames,
            equipment
        )
    }
}
