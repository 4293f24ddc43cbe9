/*
 * On click, opens either the image zoom or the YouTube video of the holder's current streamItem.
 * Any type other than the IMAGE ordinal opens the video.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.view.View

class StreamItemClickListener(
    private val holder: StreamItemDefaultDelegateAdapter.StreamItemDefaultViewHolder,
    private val type: Int
) : View.OnClickListener {

    enum class ClickType {IMAGE, YOUTUBE}

    override fun onClick(view: View) {
        when (type) {
            ClickType.IMAGE.ordinal -> {
                // image!! throws on null. The default adapter attaches IMAGE only when the image
                // is non-empty.
                holder.navigator.openImageZoom(holder.streamItem.socialUpdate.image!!)
            }

            else -> {
                holder.navigator.openYoutubeVideo(holder.streamItem.socialUpdate.youtubeVideoId)
            }
        }
    }
}
