/*
 * Shows a dropdown whose closed text is a comma-joined list of checked items, and opens a
 * multi-choice dialog to change that list. Two parallel boolean arrays track the state.
 * checkedItems follows every tick in the open dialog. committedItems holds the last accepted
 * selection, which cancel restores. setItems must run before any setSelection or dialog use,
 * because it sizes both arrays to the item list. Only OK reports the selection to the listener:
 * indices first, then strings.
 */
package velrato.android.virtuagym.presentation.widget.spinner

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import androidx.appcompat.widget.AppCompatSpinner
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Arrays
import java.util.LinkedList

/**
 * [Spinner] Multiple Items Selection
 *
 * A custom [android.widget.Spinner] (dropdown) that allows the selection of multiple
 * items (entries) using a dialog.
 */

class MultiSelectSpinner : AppCompatSpinner, DialogInterface.OnMultiChoiceClickListener {

    private var listener: OnMultipleItemsSelectedListener? = null
    private lateinit var simpleAdapter: ArrayAdapter<String>
    private var emptyText: String = ""
    private var items = listOf<String>()
    /**
     * Live check state, shared by reference with the open dialog, so each tick writes straight
     * into it.
     */
    private var checkedItems = booleanArrayOf()
    /**
     * Snapshot of the last accepted selection. Negative and cancel copy it back into checkedItems,
     * and OK copies checkedItems into it.
     */
    private var committedItems = booleanArrayOf()

    /**
     * Calls super.setAdapter directly because this class's own setAdapter always throws. The
     * one-entry adapter only ever holds the summary text.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        @Suppress("LeakingThis")
        simpleAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item)
        super.setAdapter(simpleAdapter)
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }

    interface OnMultipleItemsSelectedListener {

        /**
         * If the selection is empty.
         */

        fun onNothingSelected()

        /**
         * Selection result.
         *
         * @param strings Selected values.
         */

        fun onStringsSelected(strings: List<String>)

        /**
         * Selection result.
         *
         * @param indices Selected indices.
         */

        fun onIndicesSelected(indices: List<Int>)
    }

    /**
     * Collects checked items in list order, so items [A, B, C] with checks [true, false, true]
     * give [A, C] whatever order they were ticked.
     */
    private fun getSelectedStrings(): List<String> {
        val selection = LinkedList<String>()
        for (i in items.indices) {
            if (checkedItems[i]) {
                selection.add(items[i])
            }
        }
        return selection
    }

    private fun getSelectedIndices(): List<Int> {
        val selection = LinkedList<Int>()
        for (i in items.indices) {
            if (checkedItems[i]) {
                selection.add(i)
            }
        }
        return selection
    }

    /**
     * Returns emptyText when nothing is checked. Otherwise joins checked items in list order, e.g.
     * [A, B, C] with B unchecked gives "A, C".
     */
    fun joinSelected(): String {
        if (checkedItems.any { b -> b }) {
            val els = mutableListOf<String>()
            items.forEachIndexed { index, s ->
                if (checkedItems[index]) els.add(s)
            }
            return els.joinToString(", ")
        } else {
            return emptyText
        }
    }

    /**
     * Called by the dialog on each tick. It rebuilds the single adapter entry, so the spinner's
     * text tracks the dialog live before OK or cancel.
     */
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (which < checkedItems.size) {
            checkedItems[which] = isChecked
            simpleAdapter.apply {
                clear()
                add(joinSelected())
            }
        } else {
            throw IllegalArgumentException("Argument 'which' is out of bounds.")
        }
    }

    /**
     * Perform a click on the [Spinner] that leads to the appearance of
     * a [android.app.AlertDialog].
     *
     * @return Result.
     */

    @SuppressLint("ClickableViewAccessibility")
    override fun performClick(): Boolean {
        // The dialog is built fresh on every click from the current items and checkedItems. It
        // ignores the position that a normal spinner would open.
        val builder = AlertDialog.Builder(context).apply {
            setMultiChoiceItems(items.toTypedArray(), checkedItems, this@MultiSelectSpinner)
            initialSummary = joinSelected()

            setPositiveButton(R.string.dialog_button_ok)
            { _,_ ->
                checkedItems.copyInto(committedItems)
                // Listeners get indices before strings. Both lists come from the same checkedItems
                // state.
                listener?.onIndicesSelected(getSelectedIndices())
                listener?.onStringsSelected(getSelectedStrings())
            }
            setNegativeButton(R.string.cancel)
            { _,_ ->
                committedItems.copyInto(checkedItems)
                simpleAdapter.apply {
                    clear()
                    add(joinSelected())
                }
            }
            setOnCancelListener {
                committedItems.copyInto(checkedItems)
                simpleAdapter.apply {
                    clear()
                    add(joinSelected())
                }
            }
        }
        builder.show()
        return true
    }

    /**
     * Set the empty text.
     *
     * @param emptyText Text.
     */

    fun setEmptyText(emptyText: String) {
        this.emptyText = emptyText
    }

    /**
     * Set the [Spinner] items.
     *
     * @param items Collection.
     */

    fun setItems(items: List<String>) {
        this.items = items
        // Both arrays are replaced, not resized, so any earlier selection is discarded.
        this.checkedItems = BooleanArray(items.size)
        this.committedItems = BooleanArray(this.items.size)

        simpleAdapter.apply {
            clear()
            add(this@MultiSelectSpinner.items[DEFAULT_INDEX])
        }

        Arrays.fill(this.checkedItems, false)
        // Only the first item starts checked. The adapter text set above equals what joinSelected
        // would give for this state.
        this.checkedItems[DEFAULT_INDEX] = true
    }

    /**
     * Set the listener.
     *
     * @param listener [OnMultipleItemsSelectedListener].
     */

    fun setListener(listener: OnMultipleItemsSelectedListener?) {
        this.listener = listener
    }

    /**
     * Set the selected items.
     *
     * @param selection Item array.
     */

    fun setSelection(selection: Array<String>) {
        // Unknown strings are skipped. If the same text appears twice in items, every matching
        // position is checked.
        for (i in checkedItems.indices) {
            checkedItems[i] = false
            committedItems[i] = false
        }
        for (cell in selection) {
            for (j in items.indices) {
                if (items[j] == cell) {
                    checkedItems[j] = true
                    committedItems[j] = true
                }
            }
        }

        simpleAdapter.apply {
            clear()
            add(joinSelected())
        }
    }

    /**
     * Set the selected items.
     *
     * @param selection Item collection.
     */

    fun setSelection(selection: List<String>) {
        for (i in checkedItems.indices) {
            checkedItems[i] = false
            committedItems[i] = false
        }
        for (cell in selection) {
            for (j in items.indices) {
                if (items[j] == cell) {
                    checkedItems[j] = true
                    committedItems[j] = true
                }
            }
        }

        simpleAdapter.apply {
            clear()
            add(joinSelected())
        }
    }

    /**
     * Set the selected item.
     *
     * @param index Index.
     */

    override fun setSelection(index: Int) {
        for (i in checkedItems.indices) {
            checkedItems[i] = false
            committedItems[i] = false
        }
        // Both arrays are cleared before the bounds check, so an out-of-range index throws with
        // nothing left checked.
        if (index >= 0 && index < checkedItems.size) {
            checkedItems[index] = true
            committedItems[index] = true
        } else {
            throw IllegalArgumentException("Index $index is out of bounds.")
        }

        simpleAdapter.apply {
            clear()
            add(joinSelected())
        }
    }

    /**
     * Set the selected items.
     *
     * @param selectedIndices Index array.
     */

    fun setSelection(selectedIndices: IntArray) {
        for (i in checkedItems.indices) {
            checkedItems[i] = false
            committedItems[i] = false
        }
        // Indices are applied in order, so a bad index throws after the valid ones before it are
        // already checked.
        for (index in selectedIndices) {
            if (index >= 0 && index < checkedItems.size) {
                checkedItems[index] = true
                committedItems[index] = true
            } else {
                throw IllegalArgumentException("Index $index is out of bounds.")
            }
        }

        simpleAdapter.apply {
            clear()
            add(joinSelected())
        }
    }

    /**
     * Not supported; always throws.
     *
     * @param adapter [SpinnerAdapter].
     */

    override fun setAdapter(adapter: SpinnerAdapter) {
        // Swapping the adapter would break the summary display, which relies on the internal
        // adapter holding one entry.
        throw RuntimeException("setAdapter is not supported by MultiSelectSpinner.")
    }

    /**
     * The summary of the selection when the dialog was opened.
     */

    private var initialSummary: String = ""
}
