/*
 * Row view for one training summary item: on construction it inflates its layout into itself,
 * fills title and subtitle, sets the title's bottom padding from whether a subtitle exists, sets
 * the switch state, and wires click and checked-change listeners through ViewClickDispatcher and
 * ActivityCheckedChangeListener.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Context
import android.widget.LinearLayout

import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.postToParent
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem
import velrato.android.virtuagym.pro.lasalle45.R

import app.click.ViewClickDispatcher
import training.details.ActivityCheckedChangeListener

import kotlinx.android.synthetic.main.view_holder_training_summary_list_item.view.*

class TrainingSummaryListItemView(
        context: Context,
        val item: TrainingSummaryItem,
        val onCheckAction: (TrainingSummaryItem) -> Unit)
    : LinearLayout(context) {
    companion object {
        /**
         * Title bottom padding used when a subtitle is shown.
         */
        const val defaultSpacing = 0
    }

    init {
        inflate(R.layout.view_holder_training_summary_list_item, true)
        setTitle(item.title)
        val spacing: Int

        // With no subtitle its view is hidden and the title takes label_spacing padding; otherwise
        // subtitle and suffix join with a space, e.g. "30" and "min" give "30 min".
        if (item.subtitle.isEmpty()) {
            subtitle_view.setGone()
            spacing = resources.getDimensionPixelSize(R.dimen.label_spacing)
        } else {
            setSubtitle("${item.subtitle} ${item.subtitleSuffix}")
            spacing = defaultSpacing
        }
        // Left, top and right padding are reset to 0 here.
        title_view.setPadding(0, 0, 0, spacing)

        setChecked(item.isChecked)

        root.setOnClickListener(ViewClickDispatcher(this))
        summary_option_switch.postToParent()
    }

    private fun setChecked(isChecked: Boolean) {
        // Detach the listener so setting the state does not report a change
        summary_option_switch.setOnCheckedChangeListener(null)
        summary_option_switch.isChecked = isChecked
        summary_option_switch.setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
    }

    private fun setSubtitle(subtitle: String) {
        subtitle_view.text = subtitle
    }

    fun setTitle(title: String) {
        title_view.text = title
    }
}
