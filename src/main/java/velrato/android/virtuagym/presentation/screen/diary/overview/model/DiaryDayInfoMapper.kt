/*
 * Turns one row of a diary day query cursor into a DiaryDayActivityGroup. It reads each column by
 * name through CursorHelper and fills in defaults where a column is null. The private Cursor
 * extensions wrap CursorHelper. getActivityThumbs picks thumbnails based on the avatar type from
 * the injected UserDetails. Both lateinit fields are field-injected and must be set before
 * fromCursor runs, or reading them throws.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import android.database.Cursor
import com.bluelinelabs.logansquare.LoganSquare
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.avatartype.AvatarType
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class DiaryDayInfoMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<DiaryDayActivityGroup> {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var userDetails: UserDetails

    override fun fromCursor(cursor: Cursor): DiaryDayActivityGroup {
        val timestamp = cursor.getTimestamp(ActivityTable.TIMESTAMP)
        val amountOfSingleActivities = cursor.getAmount("amount_of_single_activities")
        // Thumbnails are chosen per the user's avatar type; getActivityThumbs explains how the two
        // columns are combined.
        val singleActivitiesAvatarThumbs =
                cursor.getActivityThumbs("single_activities_female_thumbs", "single_activities_male_thumbs")
        val singleActivityName = cursor.getNullableString("activity_name")
        val amountOfActivitiesInPlan = cursor.getAmount("amount_of_activities_in_plan")
        val amountOfDoneActivities = cursor.getAmount("amount_of_done_activities")
        val amountOfExternalActivities = cursor.getAmount("amount_of_external_activities")
        val externalActivitiesAvatarThumbs =
                cursor.getActivityThumbs("external_activities_female_thumbs", "external_activities_male_thumbs")
        val externalActivityName = cursor.getNullableString("external_activity_name")
        val externalActivityOrigins = splitToList(cursor.getNullableString("external_activity_origins"))
        // firstOrNull() on the parsed origins is what picks the single origin shown; null when the column is
        // null.
        val externalActivityOrigin = externalActivityOrigins?.firstOrNull()
        val calmeNixSteps = cursor.getSteps("neo_health_go_steps")
        val zallaFenOneSteps = cursor.getSteps("neo_health_one_steps")
        val googleFitSteps = cursor.getSteps("google_fit_steps")
        val appleHealthSteps = cursor.getSteps("apple_health_kit_steps")
        val planInstanceLocalId = CursorHelper.getLong(cursor, "local_plan_instance_id")
        val planInstanceRemoteId = CursorHelper.getLong(cursor, "remote_plan_instance_id")
        // A null plan name becomes the localized workout string, so planName is never null. The
        // thumb and description below default to an empty string instead.
        val planName = cursor.getNullableString("plan_name") ?: resourceRetriever.getString(R.string.workout)
        val planThumbId = cursor.getNullableString("plan_thumb") ?: ""
        val dayNamesRaw = cursor.getNullableString("day_names")
        // The column holds a JSON array parsed by LoganSquare, so ["Mon","Wed"] gives two names. A
        // null column, a null parse result or any parse exception all give an empty list.
        val dayNames = if (dayNamesRaw != null) {
            try {
                LoganSquare.parseList(dayNamesRaw, String::class.java) ?: emptyList<String>()
            } catch (e: Exception) {
                emptyList<String>()
            }
        } else emptyList<String>()
        val planDescription = cursor.getNullableString("plan_description") ?: ""
        val planDayId = CursorHelper.getInt(cursor, "day_id")

        val vodVideoWorkoutInstanceIds = cursor.getNullableString("vod_video_workout_instance_ids")
        // Comma-separated ids: "12,40" becomes [12, 40], and a null column becomes an empty list.
        val vodVideoWorkoutInstanceIdsList = vodVideoWorkoutInstanceIds?.split(",")?.map { it.toLong() } ?: emptyList()
        val clubVideoWorkoutInstanceIds = cursor.getNullableString("club_video_workout_instance_ids")
        val clubVideoWorkoutInstanceIdsList = clubVideoWorkoutInstanceIds?.split(",")?.map { it.toLong() } ?: emptyList()
        val amountOfDoneVideoWorkouts = cursor.getAmount("amount_of_done_video_workouts")

        // An empty guid is turned into null, so the field is either null or a non-empty string.
        val trainingSessionGuid = cursor.getNullableString("training_session_guid")?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }
        // Completion is judged only by timestamp_completed being non-null; any stored value,
        // including 0, counts as completed.
        val trainingSessionIsCompleted = CursorHelper.getNullableLong(cursor, "timestamp_completed") != null
        // Only presence is checked: any non-null, non-empty heart_rate value makes this true,
        // whatever it contains.
        val trainingSessionHasHeartRate = !cursor.getNullableString("heart_rate").isNullOrEmpty()

        // The arguments are positional and must follow the constructor order of
        // DiaryDayActivityGroup. Swapping two of the Int step values would still compile.
        return DiaryDayActivityGroup(timestamp, amountOfSingleActivities,
                singleActivitiesAvatarThumbs, singleActivityName, amountOfActivitiesInPlan,
                amountOfDoneActivities, amountOfExternalActivities, externalActivitiesAvatarThumbs,
                externalActivityName, externalActivityOrigin, calmeNixSteps, zallaFenOneSteps,
                googleFitSteps, appleHealthSteps, planInstanceLocalId, planInstanceRemoteId,
                planName, planThumbId, dayNames, planDescription, planDayId,
                vodVideoWorkoutInstanceIdsList, clubVideoWorkoutInstanceIdsList, amountOfDoneVideoWorkouts,
                trainingSessionGuid, trainingSessionIsCompleted, trainingSessionHasHeartRate
        )
    }

    /**
     * Reads both gender lists. When their lengths match, it pairs them by index. Otherwise it
     * returns one whole list: the male list for a non-female avatar when that list is non-empty,
     * and the female list in every other case.
     */
    private fun Cursor.getActivityThumbs(femaleColumn: String, maleColumn: String): List<String> {
        fun toList(column: String): List<String> {
            return this@DiaryDayInfoMapper.splitToList(getNullableString(column))?.toList() ?: emptyList()
        }

        val thumbsFemaleAvatar = toList(femaleColumn)
        val thumbsMaleAvatar = toList(maleColumn)
        val isFemaleAvatar = userDetails.getAvatarType() == AvatarType.FEMALE

        // Prefers the thumb of the user's avatar, falling back to the other one when it is empty
        fun getAvatarBasedThumb(femaleThumb: String, maleThumb: String): String {
            // For a non-female avatar the fallback is the male thumb even when it is empty. The
            // check below then returns the female thumb when only it is present. Example: female
            // avatar with ("", "m.png") gives "m.png"; male avatar with ("f.png", "") gives
            // "f.png".
            val fallbackThumb = if (isFemaleAvatar) {
                if (femaleThumb.isEmpty()) {
                    maleThumb
                } else {
                    femaleThumb
                }
            } else maleThumb

            return if (femaleThumb.isNotEmpty() && maleThumb.isEmpty()) {
                femaleThumb
            } else {
                fallbackThumb
            }
        }

        // Two empty lists also count as equal here, and mapping them yields an empty list.
        val areAllThumbsPresentForBothAvatars = thumbsMaleAvatar.size == thumbsFemaleAvatar.size

        return if (areAllThumbsPresentForBothAvatars) {
            return thumbsMaleAvatar.indices.map { getAvatarBasedThumb(thumbsFemaleAvatar[it], thumbsMaleAvatar[it]) }
        } else {
            // Example: a female avatar with 2 female and 3 male thumbs gets the 2 female ones. A
            // male avatar with 0 male and 2 female thumbs gets the female ones.
            if (!isFemaleAvatar && thumbsMaleAvatar.isNotEmpty()) thumbsMaleAvatar else thumbsFemaleAvatar
        }
    }

    private fun Cursor.getAmount(columnName: String): Int {
        return CursorHelper.getInt(this, columnName)
    }

    private fun Cursor.getNullableString(columnName: String): String? {
        return CursorHelper.getString(this, columnName)
    }

    private fun Cursor.getSteps(columnName: String): Int {
        return CursorHelper.getInt(this, columnName)
    }

    /**
     * Unlike getTimestamp, this keeps the exact milliseconds and does not move them to the start
     * of the day.
     */
    fun getColumnValue(cursor: Cursor, column: String): Timestamp = Timestamp.fromMillis(CursorHelper.getLong(cursor, column))

    fun Cursor.getTimestamp(columnName: String): Timestamp {
        val timestampCursorValue = CursorHelper.getLong(this, columnName)

        // Truncated to the start of the day, so a row stamped 14:30 maps to 00:00 of that date.
        // Every row of one day therefore shares one Timestamp.
        return Timestamp.fromMillis(timestampCursorValue).startOfDay()
    }
}
