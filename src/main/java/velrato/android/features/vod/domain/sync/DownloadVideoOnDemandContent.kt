/*
 * Fetches all videos from the requester and collects each video's difficulty, categories,
 * equipment and instructors. Each of these four groups is stored in app preferences as a set of
 * JSON strings, with duplicates removed by ID. The videos are then handed to the data mapper for
 * insertion. If fetching throws, nothing is written.
 */
package velrato.android.features.vod.domain.sync

import com.squareup.moshi.Moshi
import velrato.android.common.VelratoAppBase
import velrato.android.features.vod.domain.api.VideoOnDemandRequester
import velrato.android.features.vod.domain.api.jsonmodel.CategoryJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.DifficultyJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.EquipmentJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.IdentifiableJsonModel
import velrato.android.features.vod.domain.api.jsonmodel.InstructorJsonModel
import velrato.android.features.vod.domain.db.VideoOnDemandDataMapper
import javax.inject.Inject

class DownloadVideoOnDemandContent @Inject constructor() {
    @Inject
    lateinit var requester: VideoOnDemandRequester

    @Inject
    lateinit var dataMapper: VideoOnDemandDataMapper

    suspend fun download() {
        val videos = requester.getVideos()

        val difficulties = mutableListOf<DifficultyJsonModel>()
        val categories = mutableListOf<CategoryJsonModel>()
        val equipment = mutableListOf<EquipmentJsonModel>()
        val instructors = mutableListOf<InstructorJsonModel>()
        // Each video adds exactly one difficulty but may add several categories, equipment items
        // and instructors, so the lists repeat shared entries; two videos with the same instructor
        // add that instructor twice.
        videos.forEach { video ->
            difficulties.add(video.difficulty)
            categories.addAll(video.category)
            equipment.addAll(video.equipment)
            instructors.addAll(video.instructors)
        }

        val difficultyAdapter = Moshi.Builder().build().adapter(DifficultyJsonModel::class.java)
        // distinctBy keeps the first model seen for each ID, so if two models share an ID but
        // differ in other fields, only the first is serialized; toSet then drops any identical
        // JSON strings that remain.
        VelratoAppBase.prefs.putStringSet(
            "video_on_demand.difficulty_options_json",
            difficulties
                .distinctBy(IdentifiableJsonModel::ID)
                .map { difficulty -> difficultyAdapter.toJson(difficulty) }
                .toSet(),
        )

        // Category 158 is left out of the stored options
        val categoryAdapter = Moshi.Builder().build().adapter(CategoryJsonModel::class.java)
        VelratoAppBase.prefs.putStringSet(
            "video_on_demand.category_options_json",
            categories
                .distinctBy(IdentifiableJsonModel::ID)
                .filter { category -> category.ID != 158 }
                .map { category -> categoryAdapter.toJson(category) }
                .toSet(),
        )

        val equipmentAdapter = Moshi.Builder().build().adapter(EquipmentJsonModel::class.java)
        VelratoAppBase.prefs.putStringSet(
            "video_on_demand.equipment_options_json",
            equipment
                .distinctBy(IdentifiableJsonModel::ID)
                .map { equipment -> equipmentAdapter.toJson(equipment) }
                .toSet(),
        )

        val instructorAdapter = Moshi.Builder().build().adapter(InstructorJsonModel::class.java)
        VelratoAppBase.prefs.putStringSet(
            "video_on_demand.instructor_options_json",
            instructors
                .distinctBy(IdentifiableJsonModel::ID)
                .map { instructor -> instructorAdapter.toJson(instructor) }
                .toSet(),
        )

        // Insertion happens only after all four option sets are written, so if it throws, the
        // options from this download stay stored while the videos are not inserted.
        dataMapper.insertVideos(videos)
    }
}
