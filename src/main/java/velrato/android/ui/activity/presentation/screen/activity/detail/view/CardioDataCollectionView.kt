/*
 * Shows a cardio activity's editable data as tappable tiles, and rebuilds every child view on each
 * bind call. bind chooses between a lone duration tile and a three-tile duration, distance and
 * speed row. It sizes the tiles from the view's measured width and may add a rest tile below. Each
 * tile gets a CardioDataCollectionClickListener whose index constant picks the Listener callback
 * to run. init injects the DurationFormatter that bind needs, and since sizes come from
 * measuredWidth, bind gives useful sizes only after the view has been measured.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.formatDecimal
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setVisible
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CardioDataCollectionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    interface Listener {
        fun onDurationClicked()
        fun onDistanceClicked()
        fun onSpeedClicked()
        fun onRestClicked()
    }

    @Inject
    lateinit var durationFormatter: DurationFormatter

    /**
     * 4dp converted to pixels once, then used as the gap between tiles.
     */
    private val dividerSpacing by lazy { 4.dpToPxInt(context) }
    /**
     * A new lazy is built on every read, so this is recomputed each time: a fifth of the width
     * after four gaps, e.g. width 1000px and spacing 12px give (1000 - 48) / 5 = 190px.
     */
    private val topRowHeight: Int
        get() = lazy { (measuredWidth - dividerSpacing * 4) / 5 }.value
    private var listener: Listener? = null
    /**
     * Set by bind; when false, no tile receives a click listener.
     */
    private var clickable = true

    init {
        orientation = VERTICAL
        // Fills durationFormatter, which bind uses to format the duration.
        InjectorActivityUI.viewComponent(this).injectCardioDataCollectionView(this)
    }

    companion object {
        private const val ON_DURATION_CLICKED = 0
        private const val ON_REST_CLICKED = 1
        private const val ON_SPEED_CLICKED = 2
        private const val ON_DISTANCE_CLICKED = 3
    }

    /**
     * Maps the index constant given at construction to one Listener callback; with no listener
     * stored yet a tap does nothing.
     */
    inner class CardioDataCollectionClickListener(private val index: Int) : OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                ON_DURATION_CLICKED -> listener?.onDurationClicked()
                ON_SPEED_CLICKED -> listener?.onSpeedClicked()
                ON_DISTANCE_CLICKED -> listener?.onDistanceClicked()
                ON_REST_CLICKED -> listener?.onRestClicked()
            }
        }
    }

    private fun inflateRectangle(): LinearLayout = inflate(R.layout.widget_activity_edit_rectangle) as LinearLayout

    fun bind(data: ActivityEditableData, listener: Listener) {
        // Read-only data blocks taps only when editMode is 0; any other editMode keeps the tiles
        // clickable.
        clickable = !data.flowConfig.readOnly || data.flowConfig.editMode != 0
        this.listener = listener
        // Clears the views of any earlier bind so repeated calls don't stack rows.
        removeAllViews()

        // A rest time that is present, together with zero distance and zero speed, collapses the
        // row to the duration tile alone.
        val shouldNotShowAsTriGroup = (data.restTime.value != null && data.distance.value == 0F && data.velocity.value == 0F)

        val itemCount = if (data.metrics.showMetrics && !shouldNotShowAsTriGroup) 3 else 1
        // With three tiles, width 1000px and spacing 12px: (1000 - 24) / 3 = 325px each; a lone
        // tile takes the full 1000px.
        val itemWidth = (measuredWidth - dividerSpacing * (itemCount - 1)) / itemCount

        // Horizontal by LinearLayout default, so the top-row tiles sit side by side.
        val previousLayout = LinearLayout(context)

        val durationRect = inflateRectangle()
        val durationParams = durationRect.layoutParams as LayoutParams
        durationParams.width = itemWidth
        // Only the first of three tiles needs a gap after it; when alone it also gets fully
        // rounded corners.
        if (data.metrics.showMetrics && !shouldNotShowAsTriGroup) durationParams.marginEnd = dividerSpacing
        durationRect.layoutParams = durationParams
        durationRect.setBackgroundResource(if (data.metrics.showMetrics && !shouldNotShowAsTriGroup) R.drawable.rectangle_rounded_start else R.drawable.rectangle_rounded_all)
        durationRect.findViewById<TextView>(R.id.amount).text = durationFormatter.format(data.duration, DurationFormatter.DurationFormat.VERY_SHORT)
        durationRect.findViewById<TextView>(R.id.label).text = context.getString(R.string.duration)
        if (clickable) durationRect.setOnClickListener(CardioDataCollectionClickListener(ON_DURATION_CLICKED))
        previousLayout.addView(durationRect)

        if (data.metrics.showMetrics && !shouldNotShowAsTriGroup) {
            val distanceRect = inflateRectangle()
            val distanceParams = distanceRect.layoutParams as LayoutParams
            distanceParams.width = itemWidth
            distanceParams.marginEnd = dividerSpacing
            distanceRect.layoutParams = distanceParams
            // A distance of zero or less shows a dash instead of a number and unit; speed below
            // follows the same rule.
            val distance = data.distance.let { d -> if (d.value > 0) "${formatDecimal(d.value)} ${resources.getString(d.unit.nameResId)}" else "-" }
            distanceRect.findViewById<TextView>(R.id.amount).text = distance
            distanceRect.findViewById<TextView>(R.id.label).text = resources.getString(R.string.distance)
            distanceRect.setBackgroundResource(R.drawable.rectangle)
            if (clickable) distanceRect.setOnClickListener(CardioDataCollectionClickListener(ON_DISTANCE_CLICKED))
            previousLayout.addView(distanceRect)

            val speedRect = inflateRectangle()
            val speedParams = speedRect.layoutParams as LayoutParams
            speedParams.width = itemWidth
            speedRect.layoutParams = speedParams
            val speed = data.velocity.let { d -> if (d.value > 0) "${formatDecimal(d.value)} ${resources.getString(d.unit.nameResId)}" else "-" }
            speedRect.findViewById<TextView>(R.id.amount).text = speed
            speedRect.findViewById<TextView>(R.id.label).text = resources.getString(R.string.speed)
            speedRect.setBackgroundResource(R.drawable.rectangle_rounded_end)
            if (clickable) speedRect.setOnClickListener(CardioDataCollectionClickListener(ON_SPEED_CLICKED))
            previousLayout.addView(speedRect)
        }
        // The row height is topRowHeight, a fifth of the width, not the tile width, so the three
        // tiles are wider than tall.
        addView(previousLayout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topRowHeight))

        // This needs a null rest time, while the collapsed duration-only row needs a non-null one,
        // so the rest tile never appears under a lone duration tile.
        if (!data.flowConfig.readOnly && data.restTime.value == null) {
            val restRect = inflate(R.layout.widget_activity_edit_rest)
            // Half the top row height, e.g. 95px under a 190px row.
            restRect.minimumHeight = topRowHeight / 2
            restRect.findViewById<ImageView>(R.id.icon).setVisible()
            restRect.findViewById<TextView>(R.id.amount).text = resources.getString(R.string.rest_as_unit, data.restUnit)
            restRect.findViewById<TextView>(R.id.amount).setVisible()
            if (clickable) {
                restRect.setOnClickListener(CardioDataCollectionClickListener(ON_REST_CLICKED))
            }
            addView(restRect)
        }
    }
}
