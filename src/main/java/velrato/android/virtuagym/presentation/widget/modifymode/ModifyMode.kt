/*
 * Base for a contextual action bar that inflates a subclass's menu and, when the bar closes,
 * clears actionMode and asks the listener to cancel the selection. Nothing here sets actionMode,
 * only clears it, so isActive and updateMenu depend on whoever starts the mode storing it.
 */
package velrato.android.virtuagym.presentation.widget.modifymode

import android.view.Menu
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

/**
 * Contextual action bar for modifying a selection; leaving it cancels the selection.
 */
abstract class ModifyMode<L : ModifyMode.Listener>(val activity: AppCompatActivity) : ActionMode.Callback {

    interface Listener {
        fun cancelSelection()
    }

    var listener: L? = null

    var actionMode: ActionMode? = null

    @MenuRes
    abstract fun getMenuResource(): Int

    fun isActive() = actionMode != null

    fun updateMenu() {
        // Makes the mode prepare its menu again; does nothing while inactive.
        actionMode?.invalidate()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(getMenuResource(), menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Cleared before the listener runs, so isActive is already false during cancelSelection.
        actionMode = null
        listener?.cancelSelection()
    }
}
