/*
 * Handles spinner selections for the compose holder. Each new position is compared with
 * holder.selectedPosition, and only a different position emits the matching ContentType on the
 * community bus and is then stored. Re-selecting the same entry, or a position the holder already
 * recorded, emits nothing.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.compose.view

import android.view.View
import android.widget.AdapterView
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus

/**
 * Publishes the selected content type on the community bus whenever the selection changes.
 */
class CommunityComposeItemDelegateAdapterCommunityComposeItemViewHolderSetSpinnerItemSelectorClosure1x1(
    val holder: CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (holder.selectedPosition != position) {
            // The position indexes ContentType.values() directly, so a spinner with more entries
            // than enum constants would throw here.
            HomeCommunityBus.sStreamContentTypeChangedObservable.onNext(SocialUpdateRequester.ContentType.values()[position])
            holder.selectedPosition = position
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) { }
}
