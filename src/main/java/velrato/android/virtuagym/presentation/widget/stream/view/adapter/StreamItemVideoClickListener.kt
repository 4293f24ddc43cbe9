/*
 * Opens the streaming video player for a stream item's video when the item is clicked. The
 * holder's navigator supplies the activity that builds and starts the intent. The video data given
 * at construction fixes the URL and title passed in.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.content.Intent
import android.view.View
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester
import velrato.android.virtuagym.presentation.screen.video.StreamingVideoActivity

class StreamItemVideoClickListener constructor(
    val holder: StreamItemDefaultDelegateAdapter.StreamItemDefaultViewHolder,
    val data: VimeoMetaDetailRequester.VimeoMetaData
) : View.OnClickListener {

    override fun onClick(view: View) {
        val navigator = holder.navigator
        // The intent comes from the data fixed at construction, so every click on this listener
        // plays the same video.
        val intent = StreamingVideoActivity.newIntent(
            navigator.activity,
            data.videoUrl,
            data.videoTitle
        )
        // The current task is kept, so backing out of the video player
        // returns to the stream.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        navigator.activity.startActivity(intent)
    }
}
