/*
 * Draws one vertical bar per history item in a RecyclerView. Each bar's height is scaled against a
 * maximum that the subclass supplies, and the bar is either animated to that height or set to it
 * directly. Each bar shows its formatted value and a date label. The bar at selectedPosition is
 * drawn fully opaque in the holder's accent color, and all other bars are dimmed. Subclasses
 * supply the maximum, the graphType passed to each item's value getters, and the animation flag
 * that onBindViewHolder reads on every bind.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.dpToPx
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.screen.equipmentfilter.view.ValueScaler
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.ceil

abstract class ActivityHistoryGraphAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<ActivityHistoryGraphItem> = listOf()
    /**
     * Compared against holder.adapterPosition on each bind; changing it only shows up after the
     * affected items are rebound.
     */
    var selectedPosition = -1

    init {
        // Stable ids come from entry.id in getItemId, so entry ids must be unique within items.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].entry.id

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder: ActivityHistoryGraphItemViewHolder = holder as ActivityHistoryGraphItemViewHolder
        // Rounds the maximum up so bars scale against a whole number, e.g. a maximum of 12.3
        // becomes 13.
        val maxValue = ceil(getMaxValue().toDouble()).toInt()
        val item: ActivityHistoryGraphItem = items[position]
        val selectedPosition = this.selectedPosition
        val graphType = this.graphType
        val animate = isAnimate()

        holder.itemView.setOnClickListener(MultiViewClickListener(holder))

        val value = item.getValue(graphType)
        val valueText = item.getFormattedValue(graphType)

        // Tallest possible bar, 78dp converted to pixels for this device.
        val maxBarHeight = 78f.dpToPx(holder.itemView.context)
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.cornerRadius = 6.dpToPxInt(holder.itemView.context).toFloat()
        backgroundDrawable.setColor(holder.getAccentColor().getColor())
        holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).background = backgroundDrawable
        // A maximum of 0 (for example, every value non-positive) gives a zero-height bar and never
        // reaches the scaler.
        val barHeight = if (maxValue > 0) ValueScaler.scaleValue(value, maxValue.toFloat(), maxBarHeight) else 0

        if (animate) {
            // Starts from the bar's current measured height, so a recycled or rebound bar moves
            // from where it was last drawn to the new height over 400 ms.
            val heightAnimator = ValueAnimator.ofInt(holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).measuredHeight, barHeight)
            heightAnimator.duration = 400
            heightAnimator.addUpdateListener(AnimatorUpdateDispatcher(holder))
            heightAnimator.start()
        } else {
            // Changing layoutParams alone does not resize the view; requestLayout on the next line
            // applies it.
            holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).layoutParams.height = barHeight
            holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).requestLayout()
        }

        holder.itemView.findViewById<TextView>(R.id.bar_value).text = valueText
        var valueTextSize: Float = holder.itemView.resources.getDimensionPixelSize(R.dimen.text_body_1).toFloat()
        // Values longer than four characters, e.g. a five-character string, drop to 10dp so they
        // fit above the bar.
        if (valueText.length > 4) {
            valueTextSize = 10.dpToPxInt(holder.itemView.context).toFloat()
        }
        holder.itemView.findViewById<TextView>(R.id.bar_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)
        holder.itemView.findViewById<TextView>(R.id.date).text = item.entry.datePrefix.value + " " + item.entry.dateSuffix.value

        // Both branches set alpha and both text colors, because recycled holders would otherwise
        // keep the previous item's highlight.
        if (selectedPosition == holder.adapterPosition) {
            holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).alpha = 1f
            holder.itemView.findViewById<TextView>(R.id.bar_value).setTextColor(holder.getAccentColor().getColor())
            holder.itemView.findViewById<TextView>(R.id.date).setTextColor(holder.getAccentColor().getColor())
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.bar_progress).alpha = 0.5f
            GraphTextColors.setTextColorFromResource(holder.itemView, R.color.fg_text_primary, holder.itemView.findViewById<TextView>(R.id.bar_value))
            GraphTextColors.setTextColorFromResource(holder.itemView, R.color.fg_text_tertiary, holder.itemView.findViewById<TextView>(R.id.date))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_activity_history_graph_item)
        return ActivityHistoryGraphItemViewHolder(view)
    }

    abstract fun getMaxValue(): Float

    /**
     * Selects the metric that getValue and getFormattedValue read from each item, and which
     * maximum getMaxValue returns.
     */
    abstract var graphType: Int

    abstract fun setAnimate(animate: Boolean)

    abstract fun isAnimate(): Boolean
}
