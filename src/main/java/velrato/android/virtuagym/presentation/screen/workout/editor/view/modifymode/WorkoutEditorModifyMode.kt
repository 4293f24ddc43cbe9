/*
 * Runs the workout editor's contextual action bar and forwards each menu click to a Listener. It
 * also keeps a check-all/uncheck-all toggle in step with its title. Callers set linkVisible and
 * unlinkVisible, and onPrepareActionMode applies them to the link and unlink items.
 * onPrepareActionMode also reads checkAllNext, so the toggle title is restored whenever the menu
 * is prepared again.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view.modifymode

import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

import velrato.android.virtuagym.presentation.widget.modifymode.ModifyMode
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * The injected activity is force-unwrapped, so building this with a null activity throws at
 * construction.
 */
class WorkoutEditorModifyMode @Inject constructor(activity: AppCompatActivity?) : ModifyMode<WorkoutEditorModifyMode.Listener>(activity!!) {
    /**
     * These two flags only reach the menu when onPrepareActionMode runs.
     */
    var linkVisible = false
    var unlinkVisible = false
    // Whether the toggle item checks all items on its next click
    var checkAllNext = true

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.link -> listener!!.linkItems()
            R.id.unlink -> listener!!.unlinkItems()
            R.id.toggle_all_none -> {
                if (checkAllNext) {
                    listener!!.checkAll()
                } else {
                    listener!!.uncheckAll()
                }
                // The flag flips after the listener call. The first click calls checkAll and
                // switches the title to menu_uncheck_all, and the next click calls uncheckAll and
                // switches it back.
                checkAllNext = !checkAllNext
                if (checkAllNext) {
                    item.setTitle(R.string.menu_check_all)
                } else {
                    item.setTitle(R.string.menu_uncheck_all)
                }
            }
            R.id.menu_copy -> listener!!.copyItems()
            R.id.menu_move -> listener!!.moveItems()
            R.id.menu_delete -> listener!!.deleteItems()
            else -> {
            }
        }
        // Returns true for every id, unknown ones included, so each click counts as handled.
        return true
    }

    override fun getMenuResource(): Int = R.menu.menu_workout_editor_modify_mode

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.findItem(R.id.toggle_all_none).setTitle(if (checkAllNext) R.string.menu_check_all else R.string.menu_uncheck_all)
        menu.findItem(R.id.link).isVisible = linkVisible
        menu.findItem(R.id.unlink).isVisible = unlinkVisible
        return false
    }

    interface Listener : ModifyMode.Listener {
        fun moveItems()
        fun deleteItems()
        fun linkItems()
        fun unlinkItems()
        fun checkAll()
        fun copyItems()
        fun uncheckAll()
    }
}
