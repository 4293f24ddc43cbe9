package velrato.android.activity_core.domain.model.activitydefinition

import javax.inject.Inject

/**
 * Pairs a definition's comma separated equipment names with its comma separated equipment keys,
 * by position; a key without a name is shown by its key.
 */
class ActivityEquipmentMapper @Inject constructor() {

    fun map(names: String?, keys: String?): List<ActivityEquipment> {
        val keyList = keys?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return emptyList()
        val nameList = names?.split(",")?.map { it.trim() }.orEmpty()
        return keyList.mapIndexed { index, key ->
            ActivityEquipment(key, nameList.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: key)
        }
    }
}
