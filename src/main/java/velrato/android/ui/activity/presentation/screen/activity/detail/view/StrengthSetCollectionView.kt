/*
 * Draws a strength activity's sets as two horizontal rows. The top row holds tiles showing reps or
 * seconds and an optional weight, and the row below holds matching rest tiles with each set's
 * duration. bind stores the data, clears any earlier children and rebuilds both rows, but only
 * when at least one set exists. Each row holds up to five slots, and with fewer than five sets the
 * top row gets an add-set tile when editable while the bottom row always gets a placeholder. Every
 * set and rest tile carries its index as its view tag, which StrengthSetClickListener reads to
 * tell the Listener which set was tapped.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

import velrato.android.activity_core.domain.model.activity.set.SetType
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.virtuagym.pro.lasalle45.R

class StrengthSetCollectionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    interface Listener {
        fun onSetClicked(setIndex: Int)
        fun onRestClicked(setIndex: Int)
        fun onAddSetClicked()
    }

    /**
     * 3dp in pixels, the gap between neighbouring tiles.
     */
    private val dividerSpacing by lazy { 3.dpToPxInt(context) }

    private var listener: Listener? = null

    /**
     * Replaced, not merged, on every bind.
     */
    private var sets: List<StrengthSet> = emptyList()

    private var showWeights = true
    private var editable = true
    private var clickable = true

    init {
        orientation = VERTICAL
    }

    companion object {
        const val NO_OP_MARKER = 0
        private const val STRENGTH_REST = 0
        private const val STRENGTH_SET = 1
        private const val STRENGTH_ADD_SET = 2
    }

    /**
     * The constant picks the callback; for set and rest taps the view's tag, set to the set's
     * index in bind, becomes the argument, so this listener belongs only on views tagged with an
     * Int.
     */
    inner class StrengthSetClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                STRENGTH_SET -> listener?.onSetClicked(v.tag as Int)
                STRENGTH_REST -> listener?.onRestClicked(v.tag as Int)
                STRENGTH_ADD_SET -> listener?.onAddSetClicked()
            }
        }
    }

    /**
     * Editable layouts reserve five equal slots whatever the set count, which leaves room for the
     * add tile, while read-only layouts split the width among the actual sets. E.g. width 1000px,
     * spacing 9px: editable gives (1000 - 36) / 5 = 192px, because integer division drops the .8,
     * and read-only with 2 sets gives (1000 - 9) / 2 = 495px.
     */
    private fun calculateItemWidth(itemCount: Int, dividerSpacing: Int): Int {
        val maxItemCount = if (editable) {
            5
        } else {
            itemCount
        }
        return (measuredWidth - dividerSpacing * (maxItemCount - 1)) / maxItemCount
    }

    fun bind(data: ActivityEditableData, listener: Listener) {
        showWeights = data.definitionInfo.usesWeights
        sets = data.sets

        editable = !data.flowConfig.readOnly
        // Read-only data stays clickable when editMode is non-zero.
        clickable = editable || data.flowConfig.editMode != 0

        this.listener = listener
        // Earlier rows are dropped on every bind, so an empty set list leaves the view blank.
        removeAllViews()

        if (sets.isNotEmpty()) {
            val itemWidth = calculateItemWidth(sets.size, dividerSpacing)
            var previousLayout = LinearLayout(context)
            previousLayout.orientation = HORIZONTAL
            // The row height equals the editable tile width, so editable tiles are square.
            previousLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (measuredWidth - dividerSpacing * 4) / 5)

            // isLastIndex marks the fifth tile, or the final tile when read-only; in editable mode
            // with fewer than five sets the last set keeps its margin because the add tile follows
            // it.
            sets.forEachIndexed { index, set ->
                val isLastIndex = index == 4 || (!editable && index == sets.size - 1)

                val r = inflate(R.layout.widget_activity_edit_rectangle)
                val lp = r.layoutParams as LayoutParams
                lp.width = itemWidth
                // The end margin is skipped for the closing tile of the row.
                if (!isLastIndex) {
                    lp.marginEnd = dividerSpacing
                }
                r.layoutParams = lp
                // A single read-only set rounds all corners; otherwise the first tile rounds its
                // start and the closing tile its end, e.g. three read-only sets give start, plain,
                // end.
                r.setBackgroundResource(
                    if (!editable && sets.size == 1) {
                        R.drawable.rectangle_rounded_all
                    } else if (index == 0) {
                        R.drawable.rectangle_rounded_start
                    } else if (isLastIndex) {
                        R.drawable.rectangle_rounded_end
                    } else {
                        R.drawable.rectangle
                    }
                )
                // The reps count followed by the seconds or reps unit, depending on the set type.
                val setAmount = "${set.reps}${resources.getString(if (set.setType == SetType.SECONDS) R.string.activity_strength_unit_seconds else R.string.activity_strength_unit_reps)}"
                r.findViewById<TextView>(R.id.amount).text = setAmount
                // The position passed on to onSetClicked.
                r.tag = index
                if (clickable) r.setOnClickListener(StrengthSetClickListener(STRENGTH_SET))

                // If the definition doesn't use weights the label is hidden entirely; a zero
                // weight shows a dash before the unit.
                if (showWeights) {
                    val weight = set.weight
                    val weightValue = if (weight.value > 0) weight.getFormattedValue() else "-"
                    r.findViewById<TextView>(R.id.label).text =
                        "$weightValue ${resources.getString(weight.unit.nameResId)}"
                    r.findViewById<TextView>(R.id.label).setVisible()
                } else {
                    r.findViewById<TextView>(R.id.label).setGone()
                }

                previousLayout.addView(r)
            }

            val size = sets.size
            // The add tile appears only while editable and under five sets, so an editable row
            // never exceeds five slots.
            if (editable && size < 5) {
                val addSet = inflate(R.layout.widget_strength_set_collection_add)
                addSet.setBackgroundResource(
                    if (size == 0) {
                        R.drawable.rectangle_rounded_all
                    } else {
                        R.drawable.rectangle_rounded_end
                    }
                )
                if (clickable) addSet.setOnClickListener(StrengthSetClickListener(STRENGTH_ADD_SET))
                // A MATCH_PARENT width lets the add tile take the space left after the set tiles.
                previousLayout.addView(addSet, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            addView(previousLayout)

            previousLayout = LinearLayout(context)
            previousLayout.orientation = HORIZONTAL
            // At least half the top row height, e.g. 192 / 2 = 96px.
            previousLayout.minimumHeight = (measuredWidth - dividerSpacing * 4) / 5 / 2

            // Rest tiles repeat the set tiles' width, margin and corner rules, so the two rows
            // line up.
            sets.forEachIndexed { index, set ->
                val isLastIndex = index == 4 || (!editable && index == sets.size - 1)

                val r = inflate(R.layout.widget_activity_edit_rest) as ConstraintLayout
                val lp = r.layoutParams as LayoutParams
                lp.width = itemWidth
                if (!isLastIndex) {
                    lp.marginEnd = dividerSpacing
                }
                r.layoutParams = lp

                r.setBackgroundResource(
                    if (!editable && sets.size == 1) {
                        R.drawable.rectangle_rounded_all
                    } else if (index == 0) {
                        R.drawable.rectangle_rounded_start
                    } else if (isLastIndex) {
                        R.drawable.rectangle_rounded_end
                    } else {
                        R.drawable.rectangle
                    }
                )
                val rest = "${set.duration}${resources.getString(R.string.duration_seconds_veryshort)}"
                r.findViewById<TextView>(R.id.amount).text = rest
                r.findViewById<TextView>(R.id.amount).setVisible()

                if (index == 0) {
                    // Adjust the rest text's position to adapt on the icon's position change.
                    if (editable || sets.size == 5) {
                        val constraintSet = ConstraintSet()
                        // Cloning r's current constraints means only amount changes: its END link
                        // is dropped and its START is pinned to the icon's END.
                        constraintSet.clone(r)
                        constraintSet.clear(R.id.amount, ConstraintSet.END)
                        constraintSet.connect(
                            R.id.amount,
                            ConstraintSet.START,
                            R.id.icon,
                            ConstraintSet.END
                        )
                        constraintSet.applyTo(r)
                    }
                    r.findViewById<ImageView>(R.id.icon).setVisible()
                } else {
                    r.findViewById<ImageView>(R.id.icon).setGone()
                }

                // The same index as the set tile above, passed to onRestClicked.
                r.tag = index
                if (clickable) r.setOnClickListener(StrengthSetClickListener(STRENGTH_REST))
                previousLayout.addView(r)
            }

            val restSize = sets.size
            // The placeholder is added whenever fewer than five sets exist, even in read-only
            // mode, unlike the add-set tile in the top row.
            if (restSize < 5) {
                val add = inflate(R.layout.widget_activity_edit_rest)
                add.setBackgroundResource(
                    if (restSize == 0) {
                        R.drawable.rectangle_rounded_all
                    } else {
                        R.drawable.rectangle_rounded_end
                    }
                )
                // Placeholder cell consumes clicks without notifying the listener.
                add.setOnClickListener { }
                previousLayout.addView(add)
            }

            addView(previousLayout)
        }
    }
}
