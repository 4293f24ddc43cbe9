package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlin.math.min

import kotlinx.android.synthetic.main.view_holder_stream_item_base.view.*
import kotlinx.android.synthetic.main.widget_stream_video_image_view.view.*

import rx.subscriptions.CompositeSubscription

class StreamItemDefaultDelegateAdapter(val itemCount: () -> Int) : ViewTypeDelegateAdapter {
    private var parentWidth = 0

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_stream_item_base)
        // Holds the width of the last parent that created a holder, and every bind sizes images
        // from it. It is 0 before any holder has been created.
        parentWidth = parent.measuredWidth
        return StreamItemDefaultViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as StreamItemDefaultViewHolder).bind(item as StreamItem)
    }

    inner class StreamItemDefaultViewHolder(val rootView: View) :
        StreamItemBaseViewHolder(rootView) {

        @Inject
        lateinit var navigator: Navigator

        @Inject
        lateinit var vimeoThumbnailRequester: VimeoMetaDetailRequester

        private val subscriptions = CompositeSubscription()

        override fun bind(item: StreamItem) {
            // Injection happens on every bind, before the base bind, so navigator and
            // vimeoThumbnailRequester are set before any click listener can use them. The row keeps
            // its presenter, which drops the earlier item's likers fetch when the new item attaches.
            val rowPresenter = presenter
            Injector.viewComponent(rootView).inject(this)
            presenter = rowPresenter

            subscriptions.clear()

            super.bind(item)

            itemView.content.setPadding(0, 0, 0, 0)
            // Each bind inflates a new media view and hands it to setContent, so a recycled holder
            // is given new views rather than reusing old ones.
            val imageView = View.inflate(itemView.context, R.layout.widget_stream_video_image_view, null)
            setContent(imageView)

            if (!TextUtils.isEmpty(streamItem.socialUpdate.image)) {
                val builder = imageLoader.loadThumbnail(streamItem.socialUpdate.image, ImageQualityPath.GROUP_THUMB_600_600)
                builder.intoView(itemView.image_thumbnail)
                itemView.image_thumbnail.layoutParams = (itemView.image_thumbnail.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // When there's an image, we need to calculate the size based on
                    // a predetermined aspect ratio.
                    // If the image has dimensions we can use the actual aspect ratio.
                    // If not, we use 1.33f.
                    val aspectRatio = parentWidth.toFloat()
                    // Fallback ratio used when either image dimension is 0 or less, which also
                    // avoids dividing by zero.
                    var imageAspectRatio = 1.33f
                    with (streamItem.socialUpdate) {
                        val width = imageWidth ?: 0
                        val height = imageHeight ?: 0
                        if (width > 0 && height > 0) {
                            imageAspectRatio = width.toFloat() / height
                        }
                    }
                    // Example: parentWidth 1080 with an 800x600 image gives a ratio of 1.333 and a
                    // height of 810. A 100x1000 image would come to 10800, which is capped at
                    // 3240.
                    val tmpHeight = aspectRatio / imageAspectRatio

                    // If height is larger than 3x the parent width, cap it.
                    width = parentWidth
                    height = min(parentWidth * 3, tmpHeight.toInt())
                }
                // The listener stores only the ordinal, and StreamItemClickListener compares
                // against that ordinal to choose the action.
                itemView.image_thumbnail.setOnClickListener(
                    StreamItemClickListener(
                        this,
                        StreamItemClickListener.ClickType.IMAGE.ordinal
                    )
                )
            } else {
                itemView.image_thumbnail.setGone()
            }

            // YouTube takes precedence. The Vimeo id is checked only when there is no YouTube id.
            if (streamItem.socialUpdate.youtubeVideoId.isNotEmpty()) {
                loadVideoThumbnail(
                    "https://img.youtube.com/vi/" +
                            streamItem.socialUpdate.youtubeVideoId + "/0.jpg"
                )
                itemView.video_thumbnail.setOnClickListener(
                    StreamItemClickListener(
                        this,
                        StreamItemClickListener.ClickType.YOUTUBE.ordinal
                    )
                )
            } else if (streamItem.socialUpdate.vimeoVideoId.isNotEmpty()) {
                val videoId = streamItem.socialUpdate.vimeoVideoId
                val vimeoThumbnailRequester = vimeoThumbnailRequester

                val vimeoConfigUrl = "https://player.vimeo.com/video/$videoId/config"
                // The thumbnail request is asynchronous. Its result is delivered on the main
                // thread. It is held in subscriptions, which are cleared at the start of each
                // bind so a pending result never reaches a later item.
                subscriptions.add(vimeoThumbnailRequester.fetchUrl(vimeoConfigUrl).map { json -> parseVimeoConfig(vimeoThumbnailRequester, json) }.singleIoMain().subscribeOnSuccess { vimeoThumbnail ->
                    if (vimeoThumbnail != null) {
                        itemView.video_thumbnail.setOnClickListener(
                            StreamItemVideoClickListener(
                                this,
                                vimeoThumbnail
                            )
                        )
                        loadVideoThumbnail(vimeoThumbnail.videoThumbnailUrl)
                    } else {
                        hideVideo()
                    }
                })
            } else {
                hideVideo()
            }

            // Called last so the shadow reflects the current item count after the content has been
            // set up.
            updateBottomShadow(itemCount())
        }

        /**
         * Hides both the thumbnail and the play button so that neither appears without the other.
         */
        private fun hideVideo() {
            itemView.video_thumbnail.setGone()
            itemView.button_play.setGone()
        }

        private fun loadVideoThumbnail(thumbnail: String) {
            val builder = imageLoader.load(thumbnail)
            builder.centerCrop()
            builder.intoView(itemView.video_thumbnail)
        }
    }
}

/**
 * Reads the player config of a Vimeo video: the best progressive stream url (720p, 540p, 360p,
 * then any other), the title and a 640px thumbnail. Null when the config has no playable stream.
 */
private fun parseVimeoConfig(requester: VimeoMetaDetailRequester, json: String): VimeoMetaDetailRequester.VimeoMetaData? {
    return try {
        val root = org.json.JSONObject(json)
        val progressive = root.getJSONObject("request").getJSONObject("files").getJSONArray("progressive")
        val streamUrls = mutableListOf("", "", "", "")
        requester.extractStreamUrls(progressive, streamUrls)
        val videoUrl = streamUrls.firstOrNull { it.isNotEmpty() } ?: return null
        val video = root.optJSONObject("video")
        val thumbs = video?.optJSONObject("thumbs")
        val thumbnailUrl = thumbs?.optString("640")?.takeIf { it.isNotEmpty() } ?: thumbs?.optString("base") ?: ""
        VimeoMetaDetailRequester.VimeoMetaData(videoUrl, video?.optString("title") ?: "", thumbnailUrl)
    } catch (e: org.json.JSONException) {
        null
    }
}
