/*
 * A mutable model object with scheduling, content and sync flags, plus the activities grouped per
 * day. Changes made through updateDayNames or updateModified refresh the modified timestamp and
 * set dirty. equals, hashCode and toString are written by hand and cover every one of the 25
 * constructor properties.
 */
package velrato.android.activity_core.domain.model.elralor

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal

/**
 * Most properties are var, and all of them feed equals and hashCode. Mutating an instance held as
 * a HashMap key or in a HashSet therefore changes its hash, and later lookups for it can fail.
 */
class ElraLor(
    var localId: Long?,

    val remoteId: Long?,

    var name: String,

    var modified: Timestamp,

    val order: Long,

    var thumbnail: String?,

    var description: String,

    var difficulty: Difficulty,

    var duration: Long,

    var goal: Goal,

    var privacy: Privacy,

    var equipment: String?,

    var equipmentKeys: List<String>?,

    var dayNames: List<String>,

    val repeat: Int,

    val proOnly: Boolean,

    var daysPerWeek: Int,

    val isCustom: Boolean,

    val isPublic: Boolean,

    var isMine: Boolean,

    val isCircuitTraining: Boolean,

    val clubId: Long?,

    var deleted: Boolean,

    var dirty: Boolean,

    var daysWithActivities: List<List<Activity>>
) {

    /**
     * Replaces the list reference, not its contents, and then marks the object as changed. Callers
     * that assign dayNames directly skip the timestamp and dirty updates.
     */
    fun updateDayNames(dayNames: List<String>) {
        this.dayNames = dayNames
        updateModified()
    }

    /**
     * Sets modified to the current time and flags the object dirty. Two objects that were equal
     * before this call stop being equal, because both fields take part in equals.
     */
    fun updateModified() {
        modified = Timestamp.now()
        this.dirty = true
    }

    /**
     * Identity is checked first as a shortcut. Then each property is compared with Kotlin ==,
     * which is null-safe for the nullable ids, thumbnail, equipment and equipmentKeys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ElraLor) {
            return false
        }

        if (localId != other.localId) {
            return false
        }
        if (remoteId != other.remoteId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (modified != other.modified) {
            return false
        }
        if (order != other.order) {
            return false
        }
        if (thumbnail != other.thumbnail) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (difficulty != other.difficulty) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (goal != other.goal) {
            return false
        }
        if (privacy != other.privacy) {
            return false
        }
        if (equipment != other.equipment) {
            return false
        }
        if (equipmentKeys != other.equipmentKeys) {
            return false
        }
        if (dayNames != other.dayNames) {
            return false
        }
        if (repeat != other.repeat) {
            return false
        }
        if (proOnly != other.proOnly) {
            return false
        }
        if (daysPerWeek != other.daysPerWeek) {
            return false
        }
        if (isCustom != other.isCustom) {
            return false
        }
        if (isPublic != other.isPublic) {
            return false
        }
        if (isMine != other.isMine) {
            return false
        }
        if (isCircuitTraining != other.isCircuitTraining) {
            return false
        }
        if (clubId != other.clubId) {
            return false
        }
        if (deleted != other.deleted) {
            return false
        }
        // Dirty state counts toward equality, so a saved copy and an edited copy with identical
        // content still differ.
        if (dirty != other.dirty) {
            return false
        }

        // Nested lists are equal only when they have the same sizes and their Activity elements
        // are equal in the same day and position order.
        return daysWithActivities == other.daysWithActivities
    }

    /**
     * Uses the same 25 properties as equals, so objects that are equal hash alike. Each step
     * multiplies the running value by 31 and adds the next property's hash, with 0 for a null
     * property.
     */
    override fun hashCode(): Int {
        var result = localId?.hashCode() ?: 0
        result = 31 * result + (remoteId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + modified.hashCode()
        // Folds the 64-bit value into 32 bits. For order = 4294967297, ushr 32 gives 1, the xor
        // gives 4294967296, and toInt yields 0.
        result = 31 * result + (order xor (order ushr 32)).toInt()
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + difficulty.hashCode()
        result = 31 * result + (duration xor (duration ushr 32)).toInt()
        result = 31 * result + goal.hashCode()
        result = 31 * result + privacy.hashCode()
        result = 31 * result + (equipment?.hashCode() ?: 0)
        result = 31 * result + (equipmentKeys?.hashCode() ?: 0)
        result = 31 * result + dayNames.hashCode()
        result = 31 * result + repeat
        // Each boolean adds 1 when true and 0 when false.
        result = 31 * result + if (proOnly) {
            1
        } else {
            0
        }
        result = 31 * result + daysPerWeek
        result = 31 * result + if (isCustom) {
            1
        } else {
            0
        }
        result = 31 * result + if (isPublic) {
            1
        } else {
            0
        }
        result = 31 * result + if (isMine) {
            1
        } else {
            0
        }
        result = 31 * result + if (isCircuitTraining) {
            1
        } else {
            0
        }
        result = 31 * result + (clubId?.hashCode() ?: 0)
        result = 31 * result + if (deleted) {
            1
        } else {
            0
        }
        result = 31 * result + if (dirty) {
            1
        } else {
            0
        }
        // The list's hash depends on every nested Activity hash, so large schedules make this call
        // costlier.
        result = 31 * result + daysWithActivities.hashCode()

        return result
    }

    /**
     * Prints every property, including the full description and all nested activities, so the
     * output can be long.
     */
    override fun toString(): String {
        return "ElraLor(localId=$localId" +
            ", remoteId=$remoteId" +
            ", name=$name" +
            ", modified=$modified" +
            ", order=$order" +
            ", thumbnail=$thumbnail" +
            ", description=$description" +
            ", difficulty=$difficulty" +
            ", duration=$duration" +
            ", goal=$goal" +
            ", privacy=$privacy" +
            ", equipment=$equipment" +
            ", equipmentKeys=$equipmentKeys" +
            ", dayNames=$dayNames" +
            ", repeat=$repeat" +
            ", proOnly=$proOnly" +
            ", daysPerWeek=$daysPerWeek" +
            ", isCustom=$isCustom" +
            ", isPublic=$isPublic" +
            ", isMine=$isMine" +
            ", isCircuitTraining=$isCircuitTraining" +
            ", clubId=$clubId" +
            ", deleted=$deleted" +
            ", dirty=$dirty" +
            ", daysWithActivities=$daysWithActivities)"
    }
}
