/*
 * Wraps one social update as a list row, chooses its row type from the update's content and
 * carries flags for what the row allows.
 */
package velrato.android.virtuagym.presentation.widget.stream.model

import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.presentation.adapter.ListItem
import java.io.Serializable

/**
 * One social update in a stream list, with the interactions the showing screen allows.
 */
class StreamItem(
    var socialUpdate: SocialUpdate,
    val isClickable: Boolean = true,
    val canOpenProfile: Boolean = true,
    val canBeReported: Boolean = true,
    val likesEnabled: Boolean = true,
    val isCommentingDisabled: Boolean = false,
) : ListItem, Serializable {

    enum class Type { MESSAGE, SOCIAL_UPDATE }

    /**
     * The first match wins, so an update with an error message is shown blocked even if it also
     * has highlighted text or a detail title. It is recomputed on each read, so replacing
     * socialUpdate can change the type.
     */
    override val viewType: Int
        get() = when {
            socialUpdate.errorMessage != null -> VIEW_TYPE_BLOCKED
            socialUpdate.highlightedMessageText != null -> VIEW_TYPE_HIGHLIGHTED_TEXT
            socialUpdate.detailTitle != null -> VIEW_TYPE_DETAIL
            else -> VIEW_TYPE_DEFAULT
        }

    /**
     * Taken from the update's remote id, so two items for the same update share an id.
     */
    override val stableId: Long
        get() = socialUpdate.remoteId

    companion object {
        /**
         * Counted down from Int.MAX_VALUE, keeping these apart from each other and from
         * StreamItemMessage's MAX_VALUE - 7.
         */
        const val VIEW_TYPE_DEFAULT = Int.MAX_VALUE - 3
        const val VIEW_TYPE_DETAIL = Int.MAX_VALUE - 4
        const val VIEW_TYPE_BLOCKED = Int.MAX_VALUE - 5
        const val VIEW_TYPE_HIGHLIGHTED_TEXT = Int.MAX_VALUE - 6
    }
}
