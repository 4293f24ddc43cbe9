/*
 * Rebuilds the activity definition tables from JSON models by emptying instructions and
 * activitydef. It then writes every model as one activitydef row through a hand-built
 * parameterised INSERT, and writes its instruction strings through a precompiled statement. The
 * injected mapper turns the models' list fields into key strings before they are stored. A failed
 * insert is logged and skipped rather than ending the loop, and the model count is returned
 * whatever the number of rows that succeeded.
 */
package velrato.android.activity_core.domain.db.activitydefinition.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.util.BitFiddling
import velrato.android.common.injection.CommonInjector
import velrato.android.logging.Logger
import javax.inject.Inject

class ReplaceAllActivityDefinitions(val jsonModels: List<ActivityDefinitionJsonModel>) :
    AsyncDatabaseTransaction() {

    @Inject
    lateinit var activityDefinitionMapper: ActivityDefinitionMapper

    init {
        DaggerActivityCoreDatabaseOperationComponent.builder()
            .applicationComponent(
                CommonInjector.applicationComponent
            )
            .build()
            .inject(this)
    }

    /**
     * Both tables are cleared with a null where clause, which deletes every row, so afterwards
     * only the models passed in are present.
     */
    override fun executeTransaction(): Int {
        // delete all instructions since we want a fresh start
        database.delete("instructions", null, null)
        // delete all activitydefinitions
        database.delete("activitydef", null, null)

        // start measuring
        val start = System.currentTimeMillis()

        // One ContentValues is reused for every model. Each model puts the same set of keys
        // unconditionally, so earlier values are overwritten rather than left behind, and the key
        // iteration order stays the same.
        val cv = ContentValues()

        // Compiled once and rebound for each instruction, so the SQL is not parsed again per row.
        val intertionStmt = database.compileStatement(
            "INSERT INTO instructions (actdefid, description) VALUES (?,?)"
        )

        var sql: String? = null
        for (vo in jsonModels) {
            // name_safe keeps only ASCII letters, digits and spaces, then collapses runs of
            // spaces. For example, "Push-up  (wide)" becomes "Pushup  wide" and then "Pushup
            // wide".
            val cleaned = vo.name.replace("[^A-Za-z0-9 ]".toRegex(), "")
            val trimmed = cleaned.replace(" +".toRegex(), " ")

            // List fields become key strings here and are stored next to their plain-text
            // counterparts.
            val equipmentKeys = activityDefinitionMapper.toKeyString(vo.equipmentList)

            val primaryMuscleMap = activityDefinitionMapper.toKeyString(vo.primaryMuscleList)
            val secondaryMuscleMap = activityDefinitionMapper.toKeyString(vo.secondaryMuscleList)

            val defSecondsByteArray = activityDefinitionMapper.toKeyString(vo.defSecondsInSets)

            val defRestsByteArray = activityDefinitionMapper.toKeyString(vo.defRestsAfterSets)

            cv.put("actdefid", vo.id)
            cv.put("name", vo.name)
            cv.put("name_safe", trimmed)
            cv.put("description", vo.description)
            cv.put("url_id", vo.urlId)

            cv.put("addable", vo.addable)
            cv.put("search", vo.search)
            cv.put("activitytype", vo.activityType)
            cv.put("content_type", vo.contentType)
            cv.put("difficulty", vo.difficulty)

            cv.put("equipment", vo.equipment)
            cv.put("equipment_keys", equipmentKeys)
            cv.put("musc_prim", vo.musclePrimary)
            cv.put("musc_prim_keys", primaryMuscleMap)

            cv.put("musc_sec", vo.muscleSecondary)
            cv.put("musc_sec_keys", secondaryMuscleMap)
            cv.put("def_duration", vo.defDuration)

            cv.put("video", vo.video)
            cv.put("video_female", vo.videoFemale)
            cv.put("still", vo.still)
            cv.put("still_female", vo.stillFemale)
            cv.put("thumbnail", vo.thumbnail)
            cv.put("thumbnail_female", vo.thumbnailFemale)

            cv.put("ord", vo.ord)
            cv.put("gps", vo.gps)
            cv.put("met", vo.met)
            cv.put("club_id", vo.clubId)
            cv.put("pro", vo.pro)
            cv.put("usesweights", vo.usesWeights)

            cv.put("readonly", vo.readonly)
            cv.put("is_class", vo.isClass) // is_class
            cv.put("hasdistance", vo.hasDistance)
            cv.put("has_3d_animation", vo.has3dAnimation)
            cv.put(
                "avatar_rotation",
                vo.avatarRotation
            ) // avatar_rotation
            cv.put("avatar_scale", vo.avatarScale) // avatar_scale
            cv.put(
                "is_yoga_activity",
                vo.isYogaActivity
            ) // is_yoga_activity
            cv.put(
                "is_standing_animation",
                vo.isStandingAnimation
            ) // is_standing_animation

            // The repetition defaults are stored as a byte array; the seconds and rests per set as
            // comma lists, which ActivityDefinitionMapper reads back.
            cv.put("def_reps", BitFiddling.toByteArray(vo.defReps))
            cv.put("def_rests_after_sets", defRestsByteArray)
            cv.put("rest_after_exercise", vo.restAfterExercise)

            cv.put("youtube_id", vo.youtubeId)
            cv.put("youtube_id_female", vo.youtubeIdFemale)
            // The boolean set type is stored explicitly as 1 or 0.
            cv.put("def_set_type", if (vo.defSetType) 1 else 0)
            cv.put("def_seconds_in_sets", defSecondsByteArray)
            cv.put("external_content_id", vo.externalContentId)
            cv.put("category", vo.category)
            cv.put("deleted", vo.deleted)

            // The column list is built from the first model's keys only and reused for all later
            // models. This relies on every model putting the same keys, so that placeholders and
            // argument order keep lining up.
            if (sql == null) {
                val insertBuilder = StringBuilder()
                insertBuilder.append("INSERT INTO ")
                insertBuilder.append("activitydef")
                insertBuilder.append(" (")
                var separator: String? = ""
                for (key in cv.keySet()) {
                    insertBuilder.append(separator)
                    insertBuilder.append(key)
                    separator = ","
                }
                insertBuilder.append(") VALUES (")
                separator = ""
                for (key in cv.keySet()) {
                    insertBuilder.append(separator)
                    insertBuilder.append("?")
                    separator = ","
                }
                insertBuilder.append(")")
                sql = insertBuilder.toString()
            }
            // Arguments are collected by walking the same keySet in the same order as the column
            // list, so the n-th placeholder receives the n-th column's value.
            val args = arrayOfNulls<Any>(cv.size())
            var index = 0
            for (key in cv.keySet()) {
                args[index] = cv.get(key)
                index++
            }
            // A failing row is logged and the loop continues; its instructions are still attempted
            // below.
            try {
                database.execSQL(sql, args)
            } catch (e: Throwable) {
                Logger.error(e)
            }

            val instructions = vo.instructions
            // Models with null instructions write only their definition row.
            if (instructions != null) {
                for (instruction in instructions) {
                    try {
                        // The id is bound as a long to the first parameter and the text to the
                        // second. clearBindings resets both before the next instruction.
                        intertionStmt.bindLong(1, vo.id.toLong())
                        intertionStmt.bindString(2, instruction)
                        intertionStmt.execute()
                        intertionStmt.clearBindings()
                    } catch (e: Throwable) {
                        Logger.error(e)
                    }
                }
            }
        }

        // Closed once, after the last model, because the statement is shared across all
        // iterations.
        intertionStmt.close()

        Logger.debug(
            StringBuilder("Preloader activity inserting activities time: ")
                .append(System.currentTimeMillis() - start).append("ms").toString()
        )
        // Returns the number of models given, not the number of rows actually inserted.
        return jsonModels.size
    }
}
