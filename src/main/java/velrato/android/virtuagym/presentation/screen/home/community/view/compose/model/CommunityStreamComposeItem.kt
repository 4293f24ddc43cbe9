package velrato.android.virtuagym.presentation.screen.home.community.view.compose.model

import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.presentation.adapter.ListItem

/**
 * List item for the compose card; contentType holds which content type its selector shows on bind.
 */
class CommunityStreamComposeItem(
    var contentType: SocialUpdateRequester.ContentType
) : ListItem {

    // Fixed stable id, offset from Long.MIN_VALUE so it stays clear of regular item ids.
    override val stableId: Long get() {
        return Long.MIN_VALUE + 1
    }

    /**
     * Same view type 1 as GroupCardMoreItem; only distinct within the adapter that registers it.
     */
    override val viewType: Int get() {
        return VIEW_TYPE
    }

    companion object {
        private const val VIEW_TYPE = 1
    }
}
