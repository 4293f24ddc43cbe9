/*
 * Reads every field of one activity definition from a JSONObject while the object is built, so
 * each property is computed once. Four private helpers turn an absent or JSON-null key into null,
 * and otherwise read the value as text, an integer, a float or a comma-separated list. The few
 * properties read directly from the JSONObject use their own defaults instead.
 */
package velrato.android.activity_core.domain.api.activitydefinition.jsonmodel

import org.json.JSONObject
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper

/** A definition as the backend sends it; keys are the "activitydef" column names, the id is "act_id". */
class ActivityDefinitionJsonModel(private val json: JSONObject) {
    /**
     * An absent key and a JSON-null key both give null; any other value comes back as text, so the
     * number 5 becomes "5".
     */
    private fun str(key: String): String? = if (json.isNull(key)) null else json.optString(key)
    /**
     * optInt yields 0 when the value cannot be read as a number, so a non-numeric string gives 0
     * rather than null.
     */
    private fun int(key: String): Int? = if (json.isNull(key)) null else json.optInt(key)
    private fun float(key: String): Float? = if (json.isNull(key)) null else json.optDouble(key).toFloat()
    /**
     * Splits the text on commas and drops empty pieces: "a,,b," gives [a, b], an empty string
     * gives an empty list and an absent key gives null.
     */
    private fun list(key: String): List<String>? = str(key)?.split(",")?.filter { it.isNotEmpty() }

    /**
     * act_id is the only strictly read key: getInt throws JSONException when it is missing or not
     * numeric, so construction fails.
     */
    val id: Int = json.getInt("act_id")
    /**
     * A missing name gives the empty string, not null.
     */
    val name: String = json.optString("name")
    val description = str("description")
    val urlId = str("url_id")
    val addable = int("addable")
    val search = str("search")
    val activityType = int("activitytype")
    val contentType = int("content_type")
    val difficulty = int("difficulty")
    val equipment = str("equipment")
    val equipmentList = list("equipment_keys")
    val musclePrimary = str("musc_prim")
    val primaryMuscleList = list("musc_prim_keys")
    val muscleSecondary = str("musc_sec")
    val secondaryMuscleList = list("musc_sec_keys")
    val defDuration = int("def_duration")
    val video = str("video")
    val videoFemale = str("video_female")
    val still = str("still")
    val stillFemale = str("still_female")
    val thumbnail = str("thumbnail")
    val thumbnailFemale = str("thumbnail_female")
    val ord = int("ord")
    val gps = int("gps")
    val met = float("met")
    val clubId: Long? = int("club_id")?.toLong()
    val pro = int("pro")
    val usesWeights = int("usesweights")
    val readonly = int("readonly")
    val isClass = int("is_class") ?: 0 // a definition sent without is_class is no class
    val hasDistance = int("hasdistance")
    val has3dAnimation = int("has_3d_animation")
    val avatarRotation = float("avatar_rotation")
    val avatarScale = float("avatar_scale")
    val isYogaActivity = int("is_yoga_activity")
    val isStandingAnimation = int("is_standing_animation")
    val defReps: List<Int>? = ActivityDefinitionMapper.ints(json.optJSONArray("def_reps"))
    val defSecondsInSets: List<Int?>? = ActivityDefinitionMapper.ints(json.optJSONArray("def_seconds_in_sets"))
    val defRestsAfterSets: List<Int>? = ActivityDefinitionMapper.ints(json.optJSONArray("def_rests_after_sets"))
    val restAfterExercise = int("rest_after_exercise")
    val youtubeId = str("youtube_id")
    val youtubeIdFemale = str("youtube_id_female")
    /**
     * Only the value 1 counts as true; a missing key reads as 0 and gives false.
     */
    val defSetType: Boolean = json.optInt("def_set_type") == 1
    val externalContentId = str("external_content_id")
    val category = str("category")
    val deleted = int("deleted")
    /**
     * Each instruction is read with optString, so non-text items become their text form; a missing
     * array gives null.
     */
    val instructions: List<String>? = json.optJSONArray("instructions")?.let { a -> (0 until a.length()).map { a.optString(it) } }
}
