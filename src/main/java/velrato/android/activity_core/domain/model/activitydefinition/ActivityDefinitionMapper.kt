/*
 * Converts exercise definitions three ways: a database cursor row into the model, the model into
 * ContentValues for that row, and the backend json model into the model. The default reps go
 * through BitFiddling as a blob. The other list fields are handled as comma-joined text. Fields
 * the constructor does not take are filled in apply blocks after construction. The ints helper
 * turns a JSON array into a list of ints.
 */
package velrato.android.activity_core.domain.model.activitydefinition

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONArray
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.util.BitFiddling
import javax.inject.Inject

/** Maps definitions between "activitydef" rows, their json and the model. */
class ActivityDefinitionMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ActivityDefinition>,
    Mapper.ContentValuesMapper<ActivityDefinition> {

    @Inject lateinit var userDetails: UserDetails

    /**
     * Comma-joins without spaces, and null gives null. A null element becomes the text null, so
     * [30, null] gives "30,null".
     */
    fun toKeyString(values: List<Any?>?): String? = values?.joinToString(",")

    /**
     * Builds a definition from the current row, and an unknown activitytype falls back to
     * STRENGTH. def_reps is decoded from a blob with a non-null result, so setReps is never null
     * here. setDurations and setRests are null when CursorHelper returns no array.
     */
    override fun fromCursor(cursor: Cursor): ActivityDefinition = ActivityDefinition(
        CursorHelper.getLong(cursor, "_id"),
        CursorHelper.getLong(cursor, "actdefid"),
        CursorHelper.getString(cursor, "name").orEmpty(),
        CursorHelper.getString(cursor, "description"),
        Type.fromInt(CursorHelper.getInt(cursor, "activitytype")) ?: Type.STRENGTH,
        CursorHelper.getFloat(cursor, "met"),
        Difficulty.fromValue(CursorHelper.getInt(cursor, "difficulty")),
        CursorHelper.getBoolean(cursor, "usesweights"),
        CursorHelper.getBoolean(cursor, "hasdistance"),
        CursorHelper.getInt(cursor, "def_duration"),
        SetType.fromInt(CursorHelper.getInt(cursor, "def_set_type")),
        BitFiddling.toIntArray(CursorHelper.getBlob(cursor, "def_reps")).toList(),
        CursorHelper.getIntArray(cursor, "def_seconds_in_sets")?.toList(),
        CursorHelper.getIntArray(cursor, "def_rests_after_sets")?.toList(),
        CursorHelper.getBoolean(cursor, "pro"),
        CursorHelper.getNullableLong(cursor, "club_id"),
        CursorHelper.getString(cursor, "thumbnail"),
        CursorHelper.getString(cursor, "equipment"),
        CursorHelper.getBoolean(cursor, "deleted")
    ).apply {
        // Fields outside the constructor are set after construction. Instructions are not part of
        // the row, so they keep their empty default.
        restAfterExercise = CursorHelper.getInteger(cursor, "rest_after_exercise")
        isYogaActivity = CursorHelper.getBoolean(cursor, "is_yoga_activity")
        video = CursorHelper.getString(cursor, "video")
        equipmentKeys = CursorHelper.getString(cursor, "equipment_keys")
        primaryMuscleGroups = CursorHelper.getString(cursor, "musc_prim")
        secondaryMuscleGroups = CursorHelper.getString(cursor, "musc_sec")
        // Splitting drops empty pieces, so "" gives an empty list and "a,,b" gives [a, b]. A null
        // column stays null.
        primaryMuscleGroupKeys = CursorHelper.getString(cursor, "musc_prim_keys")?.split(",")?.filter { it.isNotEmpty() }
        secondaryMuscleGroupKeys = CursorHelper.getString(cursor, "musc_sec_keys")?.split(",")?.filter { it.isNotEmpty() }
        youtubeId = CursorHelper.getString(cursor, "youtube_id")
        readonly = CursorHelper.getInteger(cursor, "readonly")
        addable = CursorHelper.getInteger(cursor, "addable")
        isClass = CursorHelper.getInteger(cursor, "is_class")
        contentType = CursorHelper.getInteger(cursor, "content_type")
        category = CursorHelper.getString(cursor, "category")
        externalContentId = CursorHelper.getString(cursor, "external_content_id")
        search = CursorHelper.getString(cursor, "search")
    }

    /**
     * Writes the mapped columns; the local id (_id) is not among them.
     */
    override fun toContentValues(entity: ActivityDefinition) = ContentValues().apply {
        put("actdefid", entity.id)
        put("name", entity.name)
        // Makes a search form of the name. Everything but ASCII letters, digits and spaces is
        // removed, then runs of spaces become one, so "Sit - up" gives "Sit up".
        put("name_safe", entity.name.replace("[^A-Za-z0-9 ]".toRegex(), "").replace(" +".toRegex(), " "))
        put("description", entity.description)
        put("activitytype", entity.type.value)
        put("met", entity.met)
        put("difficulty", entity.difficulty.id)
        put("usesweights", entity.hasWeight)
        put("hasdistance", entity.hasDistance)
        put("def_duration", entity.defaultDurationSeconds)
        put("def_set_type", entity.setType.value)
        // Default reps are stored as a blob, the form fromCursor decodes with
        // BitFiddling.toIntArray.
        put("def_reps", BitFiddling.toByteArray(entity.setReps))
        // Set durations and rests are written as comma-joined text.
        put("def_seconds_in_sets", toKeyString(entity.setDurations))
        put("def_rests_after_sets", toKeyString(entity.setRests))
        put("pro", entity.requiresPro)
        put("club_id", entity.clubId)
        put("thumbnail", entity.thumbnail)
        put("equipment", entity.equipment)
        put("deleted", entity.deleted)
        put("rest_after_exercise", entity.restAfterExercise)
        put("is_yoga_activity", entity.isYogaActivity)
        put("video", entity.video)
        put("equipment_keys", entity.equipmentKeys)
        put("musc_prim", entity.primaryMuscleGroups)
        put("musc_sec", entity.secondaryMuscleGroups)
        // Joined with commas, which fromCursor splits again and drops empty pieces.
        put("musc_prim_keys", toKeyString(entity.primaryMuscleGroupKeys))
        put("musc_sec_keys", toKeyString(entity.secondaryMuscleGroupKeys))
        put("youtube_id", entity.youtubeId)
        put("readonly", entity.readonly)
        put("addable", entity.addable)
        put("is_class", entity.isClass)
        put("content_type", entity.contentType)
        put("category", entity.category)
        put("external_content_id", entity.externalContentId)
        put("search", entity.search)
    }

    /**
     * Builds a definition from the backend json with no local id. Missing numbers become 0, so a
     * missing activityType finds no type and falls back to STRENGTH. Int flags are true only when
     * equal to 1, and a true defSetType chooses SECONDS.
     */
    fun map(model: ActivityDefinitionJsonModel): ActivityDefinition = ActivityDefinition(
        null, model.id.toLong(), model.name, model.description,
        Type.fromInt(model.activityType ?: 0) ?: Type.STRENGTH, model.met ?: 0f, Difficulty.fromValue(model.difficulty ?: 0),
        model.usesWeights == 1, model.hasDistance == 1, model.defDuration ?: 0,
        if (model.defSetType) SetType.SECONDS else SetType.REPS, model.defReps, model.defSecondsInSets,
        model.defRestsAfterSets, model.pro == 1, model.clubId, model.thumbnail, model.equipment, model.deleted == 1
    ).apply {
        // Each instruction is tied to this definition's remote id. A null list gives none.
        instructions = model.instructions.orEmpty().map { ActivityInstruction(id, it) }
        restAfterExercise = model.restAfterExercise
        isYogaActivity = model.isYogaActivity == 1
        video = model.video
        // The equipment list is comma-joined the way the row stores it.
        equipmentKeys = toKeyString(model.equipmentList)
        primaryMuscleGroups = model.musclePrimary
        secondaryMuscleGroups = model.muscleSecondary
        primaryMuscleGroupKeys = model.primaryMuscleList
        secondaryMuscleGroupKeys = model.secondaryMuscleList
        youtubeId = model.youtubeId
        readonly = model.readonly
        addable = model.addable
        isClass = model.isClass
        contentType = model.contentType
        category = model.category
        externalContentId = model.externalContentId
        search = model.search
    }

    companion object {
        /**
         * Reads a JSON array as ints, and null gives null. optInt turns an element that is not a
         * number into 0, so [3, "x", 5] gives [3, 0, 5].
         */
        fun ints(array: JSONArray?): List<Int>? = array?.let { a -> (0 until a.length()).map { a.optInt(it) } }
    }
}
