/*
 * Shows a bottom sheet dialog listing filter options that the user picks either singly or in any
 * number, then hands the chosen state back. setup must run before the view is created, because it
 * stores the title, the mode, the listener, and the original items along with editable copies of
 * them. onViewCreated wires up the toolbar, the clear action and the adapter, and the adapter's
 * check callbacks edit only the copies. Once the dialog shows, the positive button is attached to
 * the sheet. Pressing it copies each copy's selection onto the original with the same uniqueId and
 * passes the originals to the listener.
 */
package velrato.android.common.presentation.widget.filterbottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.extensions.attachToBottomSheet
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getFragmentComponent
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetBehaviorConfigurator
import velrato.android.common.presentation.widget.bottomsheet.CustomBottomSheetDialog
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_filter_options_bottom_sheet.*
import javax.inject.Inject

class BottomSheetFilterOptionFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onFiltersApplied(itemList: List<BottomSheetFilterOptionItem>)
    }

    @Inject lateinit var adapter: BottomSheetFilterOptionAdapter

    lateinit var listener: Listener
    lateinit var selectionType: BottomSheetFilterOptionAdapter.SelectionType
    private lateinit var title: String
    private lateinit var positiveButton: BrandAwareRaisedButton
    /**
     * These are the originals from setup, and they receive selections only when the positive
     * button is pressed.
     */
    private var items: List<BottomSheetFilterOptionItem> =  emptyList()
    /**
     * These are the editable copies bound to the adapter, and both the clear and check actions
     * change only these.
     */
    private var displayedItems: List<BottomSheetFilterOptionItem> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(requireContext())
            .apply {
                setOnShowListener(BottomSheetBehaviorConfigurator.confirmationSetup)
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_filter_options_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without setup, the lateinit title and selectionType reads below would throw, so the
        // sheet is dismissed right away and state loss is allowed.
        if (!::listener.isInitialized) {
            Logger.debug("setup() was not called or fragment was GC'ed", )
            dismissAllowingStateLoss()
            return
        }

        CommonInjector.getFragmentComponent(this).injectBottomSheetFilterOptionFragment(this)

        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.title = title

        // Single mode hides the clear-all action. In multi mode that action deselects every copy
        // and redraws the whole list.
        if (selectionType == BottomSheetFilterOptionAdapter.SelectionType.SINGLE) {
            top_action_text.setInvisible()
        } else {
            top_action_text.setOnClickWithDefaultDelay {
                displayedItems.forEach {
                    it.isSelected = false
                }
                adapter.notifyDataSetChanged()
            }
            top_action_text.setVisible()
        }

        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.listener = object : BottomSheetFilterOptionAdapter.ViewHolder.Listener {
            override fun onItemCheckedChanged(item: BottomSheetFilterOptionItem, isSelected: Boolean) {

                // In single mode every copy is cleared and the list redrawn before the tapped item
                // is set, so at most one stays selected. For example, tapping B while A is checked
                // leaves only B checked.
                if (adapter.selectionType == BottomSheetFilterOptionAdapter.SelectionType.SINGLE) {
                    displayedItems.forEach {
                        it.isSelected = false
                    }
                    adapter.notifyDataSetChanged()
                }

                // The adapter was given displayedItems, so this changes a copy and the originals
                // stay as they were until confirmed.
                item.isSelected = isSelected
            }
        }
        // The check callback above reads adapter.selectionType, so it relies on this assignment.
        adapter.selectionType = selectionType
        adapter.submitList(displayedItems)

        positiveButton = view.findViewById<View>(R.id.positive_button) as BrandAwareRaisedButton
        // This replaces the show listener set in onCreateDialog but still runs its setup; the button
        // is attached only once the dialog is showing and its bottom sheet exists.
        dialog?.setOnShowListener {
            BottomSheetBehaviorConfigurator.confirmationSetup.onShow(it)
            initPositiveButton(this, it)
        }

    }

    fun setup(
        title: String,
        selectionType: BottomSheetFilterOptionAdapter.SelectionType,
        items: List<BottomSheetFilterOptionItem>,
        listener: Listener
    ) {
        this.items = items
        // The list shows copies, so selections only reach the original items once confirmed.
        this.displayedItems = items.map { item ->
            BottomSheetFilterOptionItem(
                item.uniqueId,
                item.imageId,
                item.imageFallbackResId,
                item.name,
                item.isSelected
            )
        }
        this.listener = listener
        this.title = title
        this.selectionType = selectionType
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * This is called from the show listener and casts the dialog interface to
         * BottomSheetDialog so the button can be attached to its sheet. positiveButton must
         * already be assigned, which onViewCreated does before it sets that listener.
         */
        fun initPositiveButton(fragment: BottomSheetFilterOptionFragment, di: DialogInterface) {

            val dialog = di as BottomSheetDialog
            dialog.attachToBottomSheet(fragment.positiveButton)
            fragment.positiveButton.setVisible()
            fragment.positiveButton.setOnClickWithDefaultDelay {
                // Copies are matched by uniqueId, not by position. An original with no copy of its
                // id keeps its state, and with duplicate ids the first copy wins. For example,
                // original 7 unselected and copy 7 selected makes original 7 selected.
                fragment.items.forEach { item ->
                    fragment.displayedItems.firstOrNull { it.uniqueId == item.uniqueId }?.let {
                        item.isSelected = it.isSelected
                    }
                }

                // The listener receives the original list with updated flags, and the sheet is not
                // dismissed here.
                fragment.listener.onFiltersApplied(fragment.items)
            }
        }
    }
}
