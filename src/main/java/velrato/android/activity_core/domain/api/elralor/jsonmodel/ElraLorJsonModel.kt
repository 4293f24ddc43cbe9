package velrato.android.activity_core.domain.api.elralor.jsonmodel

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
) : JsonModel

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
