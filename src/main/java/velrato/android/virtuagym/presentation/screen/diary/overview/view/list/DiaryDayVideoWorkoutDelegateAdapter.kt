/*
 * Shows a video workout diary entry as a card with a thumbnail or fallback image, the name, the
 * duration with optional calories, a done mark, an options menu and a heart rate icon. The
 * injected ImageLoader fetches remote thumbnails. Every conditional sets both the shown and the
 * hidden state, because holders are recycled between items. The heart rate block reads the menu
 * icon's visibility, so it must run after the menu block. Newly added items slide in through
 * animateDisplay.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_holder_diary_video_workout.view.*

class DiaryDayVideoWorkoutDelegateAdapter(
    private val listener: DiaryAdapter.Listener
) : ViewTypeDelegateAdapter {

    // Injected in onCreateViewHolder, and used only when a thumbnail URL is present.
    @Inject
    lateinit var imageLoader: ImageLoader

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_diary_video_workout)
        Injector.viewComponent(view).inject(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryVideoWorkoutItem
        holder.item = item

        holder.applyKeyline(holder.itemView.card, item.isFullGrid)

        val thumbUrl = holder.item.thumbnailUrl
        // A null or empty URL uses the local fallback without calling the loader. A URL that fails
        // to load ends on the same drawable through error().
        if (thumbUrl.isNullOrEmpty()) {
            val fallbackImage = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.vod_fallback_image)
            holder.itemView.background_picture.setImageDrawable(fallbackImage)
        } else {
            val builder = imageLoader.load(thumbUrl)
            builder.centerCrop()
            builder.error(R.drawable.vod_fallback_image)
            builder.intoView(holder.itemView.background_picture)
        }

        holder.itemView.title.text = holder.item.contentName
        // With positive calories the subtitle becomes the duration text, a spaced bullet, then the
        // kcal text. With zero or negative calories it stays the duration text alone.
        var subtitle = holder.itemView.resources.getString(R.string.duration_minute_short, holder.item.duration.getTotalMinutes())
        if (holder.item.calories > 0) {
            subtitle = StringBuilder()
                .append(subtitle)
                .append("   •   ")
                .append(holder.itemView.resources.getString(R.string.amount_kcal, holder.item.calories))
                .toString()
        }
        holder.itemView.subtitle.text = subtitle

        if (holder.item.done) {
            holder.itemView.done_icon.setVisible()
        } else {
            holder.itemView.done_icon.setGone()
        }

        // When editing is not allowed, the click listener is also cleared, so a hidden menu on a
        // recycled holder keeps no handler for an earlier item.
        if (holder.item.isDiaryEditAllowed) {
            holder.itemView.menu_icon.setVisible()
            holder.itemView.menu_icon.setOnClickWithDefaultDelay {
                listener.onItemOptionsRequested(holder.item)
            }
            holder.itemView.menu_icon.postToParent()
        } else {
            holder.itemView.menu_icon.setGone()
            holder.itemView.menu_icon.setOnClickListener(null)
        }

        holder.itemView.card.setOnClickWithDefaultDelay {
            listener.onItemClicked(holder.item)
        }

        // This has no effect unless the item is flagged as newly added.
        holder.animateDisplay(item)

        // There are three cases. With tracking off the icon is hidden. With tracking on and the
        // menu hidden, the icon is pinned to the title's top. With tracking on and the menu shown,
        // the icon gets back the constraint saved in the holder.
        if (!holder.item.isHeartRateTrackingEnabled) {
            holder.itemView.heart_rate_icon.setGone()
        } else if (holder.itemView.menu_icon.visibility != View.VISIBLE) {
            // This constraint is reverted when the menu icon is visible, so a recycled holder does
            // not keep the title alignment after the menu icon returns.
            holder.itemView.heart_rate_icon.layoutParams = (holder.itemView.heart_rate_icon.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = holder.itemView.title.id
            }
            holder.itemView.heart_rate_icon.setVisible()
        } else {
            // defaultHeartRateTopToTop comes from the freshly inflated layout, so this undoes any
            // title alignment made by an earlier bind.
            holder.itemView.heart_rate_icon.layoutParams = (holder.itemView.heart_rate_icon.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = holder.defaultHeartRateTopToTop
            }
            holder.itemView.heart_rate_icon.setVisible()
        }
    }

    inner class ViewHolder(
        view: View
    ) : DiaryDayViewHolder(view) {
        lateinit var item: DiaryVideoWorkoutItem
        /**
         * Captured once at construction, before any bind changes the constraint, so later binds
         * can restore the layout's original value.
         */
        val defaultHeartRateTopToTop = (view.heart_rate_icon.layoutParams as ConstraintLayout.LayoutParams).topToTop
    }
}
