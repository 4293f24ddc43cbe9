/*
 * Converts video-on-demand data between the JSON model, database rows and overview list items.
 * toContentValues flattens a VideoOnDemandVideoJsonModel into columns, storing related IDs as
 * comma-joined strings. toListItem reads such a row back and builds a subtitle from its duration,
 * difficulty and categories. Difficulty and category names are looked up in JSON sets stored in
 * preferences, which are parsed once per instance. The injected fields must be set before
 * isProOnly or toListItem is first used.
 */
package velrato.android.features.vod.domain.model

import android.content.ContentValues
import android.database.Cursor

import com.squareup.moshi.Moshi

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.vod.domain.api.jsonmodel.CategoryJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.DifficultyJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.IdentifiableJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.VideoOnDemandVideoJsonModel
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class VideoWorkoutVodItemMapper @Inject constructor() : Mapper() {

    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * This is evaluated once per instance. A coach is pro-only only when the club lacks VOD, a
     * non-coach pro member is never pro-only, and a user who is neither is always pro-only.
     */
    val isProOnly: Boolean by lazy {
        if (userDetails.isCoach || userDetails.isProMember()) {
            userDetails.isCoach && !clubFeatures.isVodEnabled()
        } else {
            true
        }
    }


    /**
     * Each stored string is parsed as one DifficultyJsonModel, JSON null results are dropped, and
     * the list is sorted by ID. Because the value is lazy, this instance ignores preference
     * changes made after its first access.
     */
    val difficultyJsonModels by lazy {
        val jsons = VelratoAppBase.prefs.getStringSet("video_on_demand.difficulty_options_json", setOf())
        val adapter = Moshi.Builder().build().adapter<DifficultyJsonModel>(
                DifficultyJsonModel::class.java)

        jsons
                .map { adapter.fromJson(it) }
                .filterNotNull()
                .sortedBy { it.ID }
    }

    /**
     * This is parsed like difficultyJsonModels and is likewise cached for the lifetime of the
     * instance.
     */
    val categoryJsonModels by lazy {
        val jsons = VelratoAppBase.prefs.getStringSet("video_on_demand.category_options_json", setOf())
        val adapter = Moshi.Builder().build().adapter<CategoryJsonModel>(
                CategoryJsonModel::class.java)

        jsons
                .map { adapter.fromJson(it) }
                .filterNotNull()
                .sortedBy { it.ID }
    }

    /**
     * The cursor is expected to sit on a row written by toContentValues. A null thumb_url or name
     * throws at the !! assertion.
     */
    fun toListItem(cursor: Cursor, showVideoCategory: Boolean) =
            VideoWorkoutListItem(
                    281509L,
                    videoId = CursorHelper.getLong(cursor, "remote_id"),
                    thumbUrl = CursorHelper.getString(cursor, "thumb_url")!!,
                    isProOnly = isProOnly,
                    name = CursorHelper.getString(cursor, "name")!!,
                    subtitle = getSubtitle(cursor, showVideoCategory),
                    contentType = VideoWorkoutContentType.VOD_VIDEO
            )

    fun getCategoryText(cursor: Cursor): String {
        val categoryJsonModels = categoryJsonModels
        // A null column gives an empty string. Otherwise each comma-separated token must parse as
        // an Int, or toInt throws.
        val joinedIds = CursorHelper.getString(cursor, "category_ids") ?: return ""

        return if (joinedIds.isNotEmpty()) {
            val categoryIds = joinedIds.split(",").map { it.toInt() }
            // Output follows the stored sort order. IDs with
            // no matching prefs entry are dropped silently.
            categoryIds.mapNotNull { id -> categoryJsonModels.firstOrNull { it.ID == id } }
                    .joinToString(", ") { it.name }
        } else {
            ""
        }
    }

    fun getDifficultyText(cursor: Cursor): String {
        // An ID with no matching entry yields an empty string, which getSubtitle then omits.
        val difficultyId = CursorHelper.getInt(cursor, "difficulty_id")
        return difficultyJsonModels.firstOrNull { it.ID == difficultyId }?.name ?: ""
    }

    private fun getSubtitle(cursor: Cursor, showVideoCategory: Boolean): String {
        // Integer division truncates, so a duration of 150 gives 2.
        var splitDuration = CursorHelper.getLong(cursor, "duration") / 60
        val formatDuration = resourceRetriever.getString(R.string.duration_minute_short, splitDuration)
        // Parts are joined with " • ", giving "<duration> • <difficulty> • <categories>". An empty
        // part is left out together with its separator.
        var subtitle = "" + formatDuration
        val difficultyText = getDifficultyText(cursor)
        if (difficultyText.isNotEmpty()) {
            subtitle += " • $difficultyText"
        }
        if (showVideoCategory) {
            val categoryTexts = getCategoryText(cursor)
            if (categoryTexts.isNotEmpty()) {
                subtitle += " • $categoryTexts"
            }
        }
        return subtitle
    }

    fun toContentValues(jsonModel: VideoOnDemandVideoJsonModel) = ContentValues().apply {
        put("remote_id", jsonModel.ID)
        put("name", jsonModel.name)
        put("description", jsonModel.description)
        put("duration", jsonModel.duration)
        put("calories", jsonModel.calories)
        put("thumb_url", jsonModel.images.thumb)

        // The field space-joins the name, the description, the code and name of each focus,
        // category and equipment entry, and each instructor's first and last names.
        put("search_field", listOf(jsonModel.name,
                jsonModel.description,
                jsonModel.focus.joinToString(" ") { "${it.code} ${it.name}" },
                jsonModel.category.joinToString(" ") { "${it.code} ${it.name}" },
                jsonModel.equipment.joinToString(" ") { "${it.code} ${it.name}" },
                jsonModel.instructors.joinToString(" ") { "${it.firstName} ${it.lastName}" }
        ).joinToString(" "))

        put("difficulty_id", jsonModel.difficulty.ID)

        // Sort order is:
        //  1. 174
        //  2. All other IDs, ascending
        //  3. 152
        //  158 is always excluded.
        val sortedCategories = jsonModel.category
                .filter { cat -> cat.ID != 158 }
                .sortedWith(compareBy<CategoryJsonModel>({ category ->
                    when (category.ID) {
                        152 -> 1
                        174 -> -1
                        else -> 0
                    }
                }, { it.ID }))

        put("category_ids", sortedCategories.joinToString(",") { it.ID.toString() })
        put("equipment_ids", jsonModel.equipment.toStringIds())
        put("instructor_ids", jsonModel.instructors.toStringIds())
    }

    /**
     * IDs are sorted ascending before joining, so an empty list gives "" and [7, 2] gives "2,7".
     */
    private fun List<IdentifiableJsonModel>.toStringIds(): String {
        return sortedBy { it.ID }.joinToString(",") { it.ID.toString() }
    }

    companion object
}
