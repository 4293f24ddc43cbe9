/*
 * Shows equipment filter options as a three-column grid in a bottom sheet and leaves the selection
 * logic to FilterEquipmentPresenter, which calls back through the View methods. setup() must run
 * before the view is created, because it supplies the listener and the presenter's setup.
 * Single-selection taps save at once. Multiple-selection mode saves through a positive button that
 * is wired when the dialog shows. onFilterConfirmed hands the final setup to the listener and
 * closes the sheet.
 */
package velrato.android.common.presentation.screen.equipmentfilter.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.ActionRunnable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getFragmentComponent
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.screen.equipmentfilter.presenter.FilterEquipmentPresenter
import velrato.android.common.presentation.widget.bottomsheet.CustomBottomSheetDialog
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R

class FilterEquipmentBottomSheetFragment : BottomSheetDialogFragment(), FilterEquipmentPresenter.View {

    /**
     * Created with the fragment so that setup() can pass state to it before any view exists.
     */
    var presenter = FilterEquipmentPresenter()
    /**
     * Assigned only by setup(). onViewCreated checks it to see whether setup() ran on this
     * instance.
     */
    lateinit var listener: Listener
    lateinit var toolbar: Toolbar
    lateinit var list: RecyclerView
    lateinit var adapter: FilterEquipmentAdapter
    lateinit var positiveButton: BrandAwareRaisedButton
    lateinit var topActionText: BrandAwareTextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            CustomBottomSheetDialog(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_filter_options_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a listener the result has nowhere to go, so the sheet closes. This includes an
        // instance the system recreated, whose fields setup() never filled.
        if (!::listener.isInitialized) {
            Logger.debug(message = "setup() was not called or fragment was GC'ed")
            dismissAllowingStateLoss()
            return
        }

        toolbar = view.findViewById(R.id.toolbar)
        topActionText = view.findViewById(R.id.top_action_text)
        positiveButton = view.findViewById(R.id.positive_button)
        list = view.findViewById(R.id.list)

        CommonInjector.getFragmentComponent(this).injectFilterEquipmentBottomSheetFragment(this)

        toolbar.navigationIcon = null
        toolbar.title = resources.getString(R.string.activity_filter_equipment_title)

        // The column count of 3 must match the count given to the decoration, which finds each
        // item's column as position % spanCount.
        list.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        list.addItemDecoration(FilterEquipmentItemDecoration(3, context!!.resources.getDimensionPixelSize(R.dimen.keyline1)))

        adapter = FilterEquipmentAdapter(object : FilterEquipmentAdapter.Listener {
            override fun onItemClicked(item: FilterEquipmentItem) {
                with(presenter) {
                    // In single mode, tapping the selected item clears it and leaves nothing
                    // selected. Otherwise only the tapped id stays selected: with A selected,
                    // tapping B leaves just B. Either way the result is saved immediately.
                    if (setup.selectionType == EquipmentFilterSetup.SelectionType.SINGLE) {
                        if (item.selected) {
                            item.selected = false
                        } else {
                            filterOptions.forEach { option -> option.selected = option.id == item.id }
                        }

                        refreshList()
                        saveSelection()
                    } else {
                        item.selected = !item.selected
                        refreshList()
                        updateSelection()
                    }
                }
            }
        })
        list.adapter = adapter

        with(presenter) {
            // The presenter receives this fragment as its view before updateSelection and setItems
            // run below.
            this@FilterEquipmentBottomSheetFragment.presenter.view = this@FilterEquipmentBottomSheetFragment
            updateSelection()

            // Only multiple-selection mode gets a positive button, since single mode saves on
            // every tap.
            if (setup.selectionType == EquipmentFilterSetup.SelectionType.MULTIPLE) {
                setupDialogShowListener()
            }

            setItems(filterOptions)
        }
    }

    override fun setupDialogShowListener() {
        // Does nothing if the dialog does not exist yet. Otherwise the button is set up each time
        // the dialog is shown.
        dialog?.setOnShowListener(DialogShowListener(this))
    }

    override fun setItems(items: List<FilterEquipmentItem>) {
        with(adapter) {
            // The list is copied, but its FilterEquipmentItem objects are shared with the caller's
            // list, so selected flags changed on them are seen on both sides.
            this.items = items.toMutableList()
            notifyDataSetChanged()
            list.post(ActionRunnable(this@FilterEquipmentBottomSheetFragment))
        }
    }

    override fun showSelectAll(onClick: () -> Unit) {
        showTopAction(R.string.select_all, onClick)
    }

    override fun showDeselectAll(onClick: () -> Unit) {
        showTopAction(R.string.deselect_all, onClick)
    }

    /**
     * Shared by select all, deselect all and clear. Each call replaces the text and the click
     * handler, so only the latest action stays active.
     */
    fun showTopAction(@StringRes textId: Int, onClick: () -> Unit) {
        topActionText.setText(textId)
        topActionText.setOnClickWithDefaultDelay { onClick() }
        topActionText.setVisible()
    }

    override fun showClear(onClick: () -> Unit) {
        showTopAction(R.string.clear, onClick)
    }

    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Forwards the setup, then dismisses with state loss allowed, so the dismissal does not throw
     * if the fragment's state was already saved.
     */
    override fun onFilterConfirmed(setup: EquipmentFilterSetup) {
        listener.onSetupSelected(setup)
        dismissAllowingStateLoss()
    }

    /**
     * Call this before the fragment's view is created, otherwise onViewCreated closes the sheet.
     */
    fun setup(setup: EquipmentFilterSetup, listener: Listener) {
        this.listener = listener
        presenter.setup(setup)
    }

    companion object {

        const val ACTION_NONE = 0
    }

    interface Listener {
        fun onSetupSelected(setup: EquipmentFilterSetup)
    }
}
