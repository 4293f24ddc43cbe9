package velrato.android.activity_core.domain.model.activitydefinition

/** One piece of equipment an activity uses: its technical key and its shown name. */
data class ActivityEquipment(val key: String, val name: String)
