/*
 * Shows a diary steps entry as a card row in a delegate-based RecyclerView list.
 * onCreateViewHolder inflates the layout and injects the brand color into this adapter.
 * onBindViewHolder fills the title, origin icon, done mark, goal subtitle and progress bar from a
 * DiaryStepsItem. The goal subtitle and progress bar appear only when the goal is positive. Card
 * clicks go to the listener with the item currently held by the holder.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.domain.model.activity.ExternalOriginResources
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryStepsItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.view_holder_diary_steps.view.*

class DiaryDayStepsDelegateAdapter(
    private val listener: DiaryAdapter.Listener
) : ViewTypeDelegateAdapter {

    // Set by injection in onCreateViewHolder, so a bind that runs before any holder is created
    // through this adapter would throw on this lateinit field.
    @Inject
    lateinit var primaryColor: PrimaryColor

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_diary_steps)
        Injector.viewComponent(view).inject(this)
        return ViewHolder(view)
    }

    // The casts throw ClassCastException unless this delegate receives only its own ViewHolder and
    // a DiaryStepsItem.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryStepsItem
        holder.item = item

        if (item.goalReached) {
            holder.itemView.done_icon.setVisible()
        } else {
            holder.itemView.done_icon.setGone()
        }
        holder.applyKeyline(holder.itemView.card, item.isFullGrid)
        holder.itemView.title.text = holder.itemView.resources.getString(R.string.steps, holder.item.steps)
        holder.itemView.icon.setImageResource(ExternalOriginResources.getIconResource(holder.item.externalOrigin))
        if (holder.item.stepsGoal > 0) {
            holder.itemView.subtitle.setVisible()
            holder.itemView.subtitle.text = holder.itemView.resources.getString(R.string.goal_value, holder.item.stepsGoal.toString())
            // The goal is known to be positive here, so the division is by a nonzero value. With
            // 3000 steps of 10000 the value is 30. With 200 steps it computes 2 and is raised to
            // 8. With 15000 steps it computes 150 and is capped at 100.
            val progress = ((holder.item.steps.toFloat() / holder.item.stepsGoal.toFloat()) * 100.0f).roundToInt().coerceIn(8..100)
            holder.itemView.progress_bar.setVisible()

            // The two-argument setProgress exists from API 24, and false turns off its animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.itemView.progress_bar.setProgress(progress, false)
            } else {
                holder.itemView.progress_bar.setProgress(progress)
            }
            // The tint is read from the brand color on every bind, so it follows the color in
            // effect at bind time.
            holder.itemView.progress_bar.progressTintList = ColorStateList.valueOf(primaryColor.currentColor())
            holder.itemView.progress_bar.progressBackgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(holder.itemView.resources, R.color.bg_screen_secondary, null)
            )
        } else {
            // Both views are hidden when the goal is zero or negative, so a recycled holder does
            // not keep the previous item's bar.
            holder.itemView.subtitle.setGone()
            holder.itemView.progress_bar.setGone()
        }

        // The lambda reads holder.item when the click happens, so a rebound holder reports its
        // newest item.
        holder.itemView.card.setOnClickWithDefaultDelay {
            listener.onItemClicked(holder.item)
        }
    }

    inner class ViewHolder(
        view: View
    ) : DiaryDayViewHolder(view) {
        /**
         * Assigned at the start of every bind, and reading it before the first bind throws.
         */
        lateinit var item: DiaryStepsItem
    }
}
