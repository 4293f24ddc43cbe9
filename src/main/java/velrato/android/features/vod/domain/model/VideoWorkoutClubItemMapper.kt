/*
 * Builds list items for club video workouts from the current row of a database cursor.
 * createListItem reads the ids, the still image URL, the pro flag and the title, then builds a
 * subtitle from the duration, the difficulty and, optionally, the category, and tags the item as a
 * club video. The helper methods turn stored codes into localized text through resourceRetriever,
 * and the still media id into a thumbnail URL through imageLoader.
 */
package velrato.android.features.vod.domain.model

import android.database.Cursor

import velrato.android.activity_core.domain.model.activitydefinition.ActivityCategory
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.common.data.db.CursorHelper.Companion.getInt
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityItemMapper
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * resourceRetriever, getTitle, isPro and getActivityDefinitionRemoteId are not declared in this
 * class and come from ActivityItemMapper.
 */
class VideoWorkoutClubItemMapper @Inject constructor() : ActivityItemMapper() {

    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var calorieCalculator: ActivityCalorieCalculator

    fun createListItem(cursor: Cursor, isSubCategory: Boolean): VideoWorkoutListItem {
        val id = getActivityDefinitionRemoteId(cursor)
        val contentId = getLong(cursor, "external_content_id")
        val stillUrl = getStillUrl(cursor)
        val isProOnly = isPro(cursor)
        // Holds the row title, or an empty string when getTitle returns null; the difficulty
        // itself appears only in the subtitle.
        val difficulty = getTitle(cursor).orEmpty()

        // subtitle
        var subtitle = ""
        // Integer division truncates: a def_duration of 150 gives 2, and anything under 60 gives
        // 0.
        val duration = getLong(cursor, "def_duration") / 60
        subtitle += resourceRetriever.getFormattedString(R.string.duration_minute_short, duration)
        val difficultyString = getDifficultyTitle(cursor)
        // Empty difficulty or category text is skipped, so the subtitle never ends with a dangling
        // bullet separator.
        if (difficultyString.isNotEmpty()) {
            subtitle += " \u2022 $difficultyString"
        }
        // Category text is appended only for subcategory lists.
        if (isSubCategory) {
            val categoryString = getCategoryName(cursor)
            if (categoryString.isNotEmpty()) {
                subtitle += " \u2022 $categoryString"
            }
        }
        val type = VideoWorkoutContentType.CLUB_VIDEO

        return VideoWorkoutListItem(id, contentId, stillUrl, isProOnly, difficulty, subtitle, type)
    }

    fun getCategoryName(cursor: Cursor): String {
        val activityCategoryTypeId = getString(cursor, "category")
        val activityCategoryName = ActivityCategory.fromTypeId(activityCategoryTypeId).nameResId
        return resourceRetriever.getString(activityCategoryName)
    }

    fun getDifficultyTitle(cursor: Cursor): String {
        val difficultyValue = getInt(cursor, "difficulty")
        val difficultyTitle = Difficulty.fromValue(difficultyValue).titleResId
        return resourceRetriever.getString(difficultyTitle)
    }

    fun getStillUrl(cursor: Cursor): String {
        val stillMediaId = getString(cursor, "still")
        // Requests the 1280x720 thumbnail variant for every item.
        val imageQualityPath = ImageQualityPath.IMAGE_1280_720
        return imageLoader.getThumbnailUrl(stillMediaId, imageQualityPath)
    }
}
