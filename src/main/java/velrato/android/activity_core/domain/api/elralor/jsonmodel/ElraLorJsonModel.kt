/*
 * Holds one workout plan from a backend list, built by fromJson from a JSONObject; days is a list
 * of days, each an ordered list of ElraLorActivityJsonModel. fromJson reads only plan_id, name and
 * each activity's act_id strictly. Other keys fall back to the zero, false or empty defaults of
 * org.json's opt methods, and nullable text keys become null when they are absent or JSON null.
 */
package velrato.android.activity_core.domain.api.elralor.jsonmodel

import org.json.JSONArray
import org.json.JSONObject
import velrato.android.common.data.api.jsonModel.JsonModel

/** A workout plan as the backend lists it; [days] holds the activities of each day. */
class ElraLorJsonModel(
    val plan_id: Long,
    val name: String,
    val timestamp_edit: Long = 0,
    val ord: Long = 0,
    val thumbnail: String? = null,
    val description: String = "",
    val difficulty: Int = 0,
    val duration: Long = 0,
    val goal: Long = 0,
    val privacy_setting: Int = 0,
    val equipment: String? = null,
    val equipment_keys: String? = null,
    val day_names: List<String> = emptyList(),
    val repeat: Int = 0,
    val pro: Int = 0,
    val perweek: Int = 0,
    val is_custom: Int = 0,
    val is_public: Int = 0,
    val is_circuit_training: Int = 0,
    val club_id: Long? = null,
    val deleted: Int = 0,
    val days: List<List<ElraLorActivityJsonModel>> = emptyList()
) : JsonModel {
    companion object {
        /**
         * A null array gives an empty list; each item must be an integer, because getInt throws
         * JSONException otherwise.
         */
        private fun ints(a: JSONArray?) = (0 until (a?.length() ?: 0)).map { a!!.getInt(it) }

        /**
         * getLong and getString throw JSONException when plan_id or name is missing, so such a
         * plan cannot be read. A missing description gives the empty string, and a missing
         * day_names or days gives an empty list. Every entry in days must itself be an array, or
         * getJSONArray throws.
         */
        fun fromJson(o: JSONObject) = ElraLorJsonModel(
            o.getLong("plan_id"), o.getString("name"), o.optLong("timestamp_edit"), o.optLong("ord"),
            o.optString("thumbnail").takeUnless { o.isNull("thumbnail") }, o.optString("description"), o.optInt("difficulty"),
            o.optLong("duration"), o.optLong("goal"), o.optInt("privacy_setting"), o.optString("equipment").takeUnless { o.isNull("equipment") },
            o.optString("equipment_keys").takeUnless { o.isNull("equipment_keys") },
            o.optJSONArray("day_names")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty(),
            o.optInt("repeat"), o.optInt("pro"), o.optInt("perweek"), o.optInt("is_custom"), o.optInt("is_public"),
            o.optInt("is_circuit_training"), if (o.isNull("club_id")) null else o.optLong("club_id"), o.optInt("deleted"),
            o.optJSONArray("days")?.let { days ->
                (0 until days.length()).map { d ->
                    val day = days.getJSONArray(d)
                    (0 until day.length()).map { i ->
                        val a = day.getJSONObject(i)
                        // act_inst_id is null when absent or JSON null; distance falls back to 0
                        // and the boolean flags to false. Example: {"act_id":7,"reps":[10,8]}
                        // gives act_id 7, reps [10, 8] and empty rest_sets.
                        ElraLorActivityJsonModel(a.getLong("act_id"), if (a.isNull("act_inst_id")) null else a.optLong("act_inst_id"),
                            a.optInt("order"), a.optLong("duration"), a.optDouble("distance", 0.0).toFloat(), a.optBoolean("time_based"),
                            ints(a.optJSONArray("reps")), ints(a.optJSONArray("rest_sets")), a.optBoolean("superset_with_next_act"))
                    }
                }
            }.orEmpty()
        )
    }
}

class ElraLorActivityJsonModel(
    val act_id: Long,
    val act_inst_id: Long? = null,
    val order: Int = 0,
    val duration: Long = 0,
    val distance: Float = 0f,
    val time_based: Boolean = false,
    val reps: List<Int> = emptyList(),
    val rest_sets: List<Int> = emptyList(),
    val superset_with_next_act: Boolean = false
)
