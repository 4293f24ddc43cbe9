/*
 * Builds and binds the diary list row for one workout plan. onCreateViewHolder inflates the row
 * layout and creates a ViewHolder, which gets its image loader by injection and saves the
 * heart-rate icon's starting constraints. onBindViewHolder then fills the row from a
 * DiaryWorkoutItem: thumbnail, title, done count, multi-day line, done animation, click and menu
 * handlers, and heart-rate icon position. Holders are recycled, so each branch sets its views both
 * ways. The saved constraints let a later bind undo changes made for an earlier row.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import animation.AnimatorTweaks
import animation.ViewAnimations
import velrato.android.common.extensions.capitalize
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedCornersImageView
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class DiaryDayWorkoutDelegateAdapter(private val listener: DiaryAdapter.Listener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_diary_workout_item)
        return ViewHolder(view)
    }

    /**
     * The casts throw ClassCastException if this delegate is given a holder or item of another
     * type. holder.item is set first because the click lambdas below read it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryWorkoutItem
        holder.item = item

        val card = holder.itemView.findViewById<CardView>(R.id.card)
        holder.applyKeyline(card, item.isFullGrid)

        // An empty thumb id shows the fallback drawable directly. Any other id is loaded at the
        // 1280x720 quality path, with the same drawable as its fallback.
        if (holder.item.planThumbId.isEmpty()) {
            val placeholder = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.workout_fallback_image)
            holder.itemView.findViewById<RoundedCornersImageView>(R.id.background_picture).setImageDrawable(placeholder)
        } else {
            ActivityImageLoaders.createThumbnailLoader(holder.imageLoader,
                    holder.item.planThumbId,
                    ImageQualityPath.IMAGE_1280_720,
                    R.drawable.workout_fallback_image)
                    .intoView(holder.itemView.findViewById(R.id.background_picture))
        }

        holder.itemView.findViewById<TextView>(R.id.title).text = holder.item.planName

        // For example, 3 done out of 5 gives "3/5", which is passed as the argument to the
        // activities-done string resource.
        val activitiesStatus: String = holder.item.amountOfDoneActivities.toString() + "/" + holder.item.amountOfActivities
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = holder.itemView.resources.getString(R.string.training_details_activities_done, activitiesStatus)

        // Only plans with more than one day show the day line. If the day string reads "day",
        // planCurrentDay 2, planTotalDays 4 and dayName "Legs" give "Day 2/4 · Legs". A null or
        // empty dayName drops the " · " part.
        if (holder.item.planTotalDays > 1) {
            var multipleDaysText =
                    holder.itemView.resources.getString(R.string.day).capitalize() + " " +
                    holder.item.planCurrentDay + "/" +
                    holder.item.planTotalDays

            val dayName = holder.item.dayName
            if (!dayName.isNullOrEmpty()) {
                multipleDaysText = "$multipleDaysText · ${holder.item.dayName}"
            }
            holder.itemView.findViewById<TextView>(R.id.multiple_days_text).text = multipleDaysText
            holder.itemView.findViewById<TextView>(R.id.multiple_days_text).setVisible()
            holder.itemView.findViewById<ImageView>(R.id.multiple_days_icon).setVisible()
        } else {
            holder.itemView.findViewById<TextView>(R.id.multiple_days_text).setGone()
            holder.itemView.findViewById<ImageView>(R.id.multiple_days_icon).setGone()
        }

        // The animation plays only when the done icon is GONE. That covers the first bind after
        // the item became done, or a recycled holder that last showed an unfinished item.
        // Rebinding a row whose icon is already visible does not replay it. Before starting, the
        // icon is set transparent at half size, and the sparkles are set opaque at zero scale.
        if (holder.item.done) {
            if (holder.itemView.findViewById<ImageView>(R.id.done_icon).visibility == View.GONE) {
                holder.itemView.findViewById<ImageView>(R.id.done_icon).setVisible()
                holder.itemView.findViewById<ImageView>(R.id.done_icon).alpha = 0f
                holder.itemView.findViewById<ImageView>(R.id.done_icon).scaleX = 0.5f
                holder.itemView.findViewById<ImageView>(R.id.done_icon).scaleY = 0.5f
                holder.itemView.findViewById<ImageView>(R.id.sparkles).setVisible()
                holder.itemView.findViewById<ImageView>(R.id.sparkles).scaleX = 0f
                holder.itemView.findViewById<ImageView>(R.id.sparkles).scaleY = 0f
                holder.itemView.findViewById<ImageView>(R.id.sparkles).alpha = 1.0f

                // The done icon animates toward the given targets after 250 ms, with overshoot
                // settings from AnimatorTweaks.
                ViewAnimations.fadeAndScale(holder.itemView.findViewById(R.id.done_icon), 1f, 1f, 1f).apply {
                    AnimatorTweaks.applyOvershoot(this, 400, 3f)
                    startDelay = 250
                    start()
                }

                // The sparkles start 50 ms after the icon and decelerate over 800 ms. They stay at
                // zero scale during the delay. On start they jump to 0.3 scale, so the burst grows
                // from 0.3 and not from nothing.
                ViewAnimations.fadeAndScale(holder.itemView.findViewById(R.id.sparkles), 0f, 1.8f, 1.8f).apply {
                    duration = 800
                    interpolator = DecelerateInterpolator()
                    startDelay = 300
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            holder.itemView.findViewById<ImageView>(R.id.sparkles).scaleX = 0.3f
                            holder.itemView.findViewById<ImageView>(R.id.sparkles).scaleY = 0.3f
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            // ignored
                        }

                    })
                    start()
                }
            }
        } else {
            // Only the done icon is hidden here. The sparkles view is left as it is.
            holder.itemView.findViewById<ImageView>(R.id.done_icon).setGone()
        }

        // The lambda reads holder.item when the click happens, so it reports the item bound at
        // that moment, not the one from when the listener was set.
        holder.itemView.findViewById<CardView>(R.id.card).setOnClickWithDefaultDelay {
            listener.onItemClicked(holder.item)
        }

        // The menu shows only when menu actions are allowed and at least one activity is not
        // external. For example, 5 activities with 5 external hides it. In the hidden case the
        // click listener is also cleared, so a recycled row keeps no old handler.
        if (item.hasMenuActions && item.amountOfActivities > item.amountOfExternalActivities) {
            holder.itemView.findViewById<ImageView>(R.id.menu_icon).setVisible()
            holder.itemView.findViewById<ImageView>(R.id.menu_icon).setOnClickWithDefaultDelay{
                listener.onItemOptionsRequested(holder.item)
            }
            holder.itemView.findViewById<ImageView>(R.id.menu_icon).postToParent()
        } else {
            holder.itemView.findViewById<ImageView>(R.id.menu_icon).setGone()
            holder.itemView.findViewById<ImageView>(R.id.menu_icon).setOnClickListener(null)
        }

        holder.animateDisplay(item)

        // This must run after the menu icon's visibility is decided above. Without the menu, the
        // top constraint is unset (-1) and the icon is aligned to the title's bottom. With the
        // menu, the constraints saved when the holder was created are restored. Assigning
        // layoutParams back applies the change.
        if (holder.item.trainingSessionHasHeartRate) {
            if (holder.itemView.findViewById<ImageView>(R.id.menu_icon).visibility != View.VISIBLE) {
                val params = holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = -1
                params.bottomToBottom = holder.itemView.findViewById<TextView>(R.id.title).id
                holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams = params
            } else {
                val params = holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = holder.heartRateTopToTop
                params.bottomToBottom = holder.heartRateBottomToBottom
                holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams = params
            }
            holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).setVisible()
        } else {
            holder.itemView.findViewById<ImageView>(R.id.heart_rate_icon).setGone()
        }
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter instance.
     */
    inner class ViewHolder(view: View) : DiaryDayViewHolder(view) {

        /**
         * This is filled in the init block through Injector.viewComponent(view). It is used for
         * thumbnail loading during bind.
         */
        @Inject
        lateinit var imageLoader: ImageLoader

        /**
         * This is set at the start of every bind. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var item: DiaryWorkoutItem

        /**
         * These are read from the freshly inflated layout before any bind changes them. Bind uses
         * them to restore the icon's layout when the menu icon is visible.
         */
        val heartRateTopToTop = (view.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams as ConstraintLayout.LayoutParams).topToTop

        val heartRateBottomToBottom = (view.findViewById<ImageView>(R.id.heart_rate_icon).layoutParams as ConstraintLayout.LayoutParams).bottomToBottom

        init {
            Injector.viewComponent(view).inject(this)
        }
    }
}
