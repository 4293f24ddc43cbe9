package velrato.android.activity_core.domain.api.activity.jsonmodel

/** One activity instance as the backend lists it; names follow the fields of ActivityJsonRequestBody. */
class ActivityJsonModel(
    val act_inst_id: Long,
    val act_id: Long,
    val user_id: Long? = null,
    val plan_id: Long? = null,
    val plan_inst_id: Long? = null,
    val plan_day_index: Int? = null,
    val order: Int = 0,
    val done: Int = 0,
    val timestamp: Long? = null,
    val timestamp_edit: Long? = null,
    val kcal: Int = 0,
    val duration: Long = 0,
    val distance: Float = 0f,
    val speed: Float = 0f,
    val time_based: Boolean = false,
    val reps: List<Int>? = null,
    val time_reps: List<Int>? = null,
    val weights: List<Float>? = null,
    val rest_sets: List<Int>? = null,
    val steps: Int? = null,
    val rest_after_exercise: Int? = null,
    val external_activity_id: String? = null,
    val external_origin: String? = null,
    val client_id: String? = null,
    val note: String? = null,
    val personal_note: String? = null,
    val superset_with_next_act: Boolean = false,
    val original_activity_instance_id: Long? = null,
    val deleted: Int = 0
)
