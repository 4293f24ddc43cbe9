package velrato.android.common.domain.model.goal

import java.io.Serializable

/**
 * Club goals set enabled from their default flag, while built-in goals keep true.
 */
data class Goal(
        val id: Long,
        val technicalValue: String,
        val name: String,
        val enabled: Boolean = true) : Serializable {
    /** The "all goals" entry of a goal list. */
    val isAll: Boolean get() = technicalValue == "all"
    var isSelected = false
}
