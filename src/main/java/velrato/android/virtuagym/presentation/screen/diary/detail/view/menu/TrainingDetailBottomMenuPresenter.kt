/*
 * Turns the diary detail screen's bottom menu into a view of the current selection and routes its
 * clicks to a listener. Each click is matched by menu item id and forwarded to one listener
 * callback; ids not matched do nothing. Each updateMenu call reads the selector afresh. It sets
 * link/unlink and done/undone visibility, then the title and item population of the bottom bar
 * inherited from the base presenter.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view.menu

import android.view.MenuItem
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.common.presentation.widget.menu.BottomMenuPresenter
import velrato.android.ui.activity.domain.model.activity.SelectionLinkableValidator
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class TrainingDetailBottomMenuPresenter @Inject constructor() : BottomMenuPresenter() {

    @Inject lateinit var selectionLinkableValidator: SelectionLinkableValidator
    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * Must be assigned before any menu item is clicked; because it is lateinit, reading it while
     * unset throws.
     */
    lateinit var menuListener: TrainingDetailsMenuListener

    interface TrainingDetailsMenuListener {
        fun onModifyModeMove()
        fun onModifyModeDelete()
        fun onModifyModeLink()
        fun onModifyModeUnlink()
        fun onModifyModeMarkUndone()
        fun onModifyModeDuplicate()
        fun onModifyModeMarkDone()
    }

    override fun createMenuItemClickedListener(): BottomMenu.OnMenuItemClickedListener {
        return object : BottomMenu.OnMenuItemClickedListener {
            override fun onMenuItemClicked(item: MenuItem) {
                when (item.itemId) {
                    R.id.menu_move -> menuListener.onModifyModeMove()
                    R.id.menu_delete -> menuListener.onModifyModeDelete()
                    R.id.menu_duplicate -> menuListener.onModifyModeDuplicate()
                    R.id.mark_done -> menuListener.onModifyModeMarkDone()
                    R.id.mark_undone -> menuListener.onModifyModeMarkUndone()
                    R.id.link -> menuListener.onModifyModeLink()
                    R.id.unlink -> menuListener.onModifyModeUnlink()
                }
            }
        }
    }

    fun updateMenu(selector: ActivityDiaryDaySelector) {

        val canHaveLinks = selectionLinkableValidator.isLinkable(selector.getSelectedItems())
        val canBeUnlinked = selectionLinkableValidator.isUnlinkable(selector.getSelectedItems())

        // Unlink takes precedence over link: when the selection can be unlinked, link is hidden
        // even if it could also be linked. When neither is possible, link stays visible but
        // disabled.
        if (canBeUnlinked) {
            bottomMenuBar.menu.findItem(R.id.link).isVisible = false
            bottomMenuBar.menu.findItem(R.id.unlink).isEnabled = true
            bottomMenuBar.menu.findItem(R.id.unlink).isVisible = true
        } else if (canHaveLinks) {
            bottomMenuBar.menu.findItem(R.id.link).isVisible = true
            bottomMenuBar.menu.findItem(R.id.link).isEnabled = true
            bottomMenuBar.menu.findItem(R.id.unlink).isVisible = false
        } else {
            bottomMenuBar.menu.findItem(R.id.link).isVisible = true
            bottomMenuBar.menu.findItem(R.id.link).isEnabled = false
            bottomMenuBar.menu.findItem(R.id.unlink).isVisible = false
        }

        // Despite its name, this flag is set when any selected item is completable, while
        // anySelectedOpen checks every selected item, completable or not.
        var anySelectedDone = false
        var anySelectedOpen = false
        for (activity in selector.getSelectedDiaryItems()) {
            if (activity.isCompletable()) {
                anySelectedDone = true
            }
            if (!activity.isDone) {
                anySelectedOpen = true
            }
        }
        // Example: one completable done item plus one open non-completable item shows mark done;
        // only done completable items show mark undone; with no completable item both are hidden.
        if (anySelectedDone) {
            if (anySelectedOpen) {
                bottomMenuBar.menu.findItem(R.id.mark_done).isVisible = true
                bottomMenuBar.menu.findItem(R.id.mark_undone).isVisible = false
            } else {
                bottomMenuBar.menu.findItem(R.id.mark_undone).isVisible = true
                bottomMenuBar.menu.findItem(R.id.mark_done).isVisible = false
            }
        } else {
            bottomMenuBar.menu.findItem(R.id.mark_undone).isVisible = false
            bottomMenuBar.menu.findItem(R.id.mark_done).isVisible = false
        }

        // Counts the items in allItems that implement Selectable, not how many of them are
        // selected.
        var actualSelectedItemCount = 0
        for (item in selector.allItems) {
            if (item is Selectable) {
                actualSelectedItemCount++
            }
        }

        // The plural form is chosen by the selectable count; e.g. 2 selected out of 5 selectable
        // picks the form for 5, formatted with the arguments 2 and 5.
        val subtitle = resourceRetriever.getQuantityString(R.plurals.activities_selected, actualSelectedItemCount, selector.getSelectedItems().size, actualSelectedItemCount)
        bottomMenuBar.setTitle(subtitle)
        bottomMenuBar.populateItems()
        bottomMenuBar.populateItems()
    }

}
