/*
 * Holder for the add-day row. On creation it injects the editor bus and accent color, then sets a
 * ViewClickDispatcher built from itself as the row's click listener. No item is bound to it.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.domain.branding.AccentColor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import javax.inject.Inject

class WorkoutEditorAddDayItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var bus: WorkoutEditorBus

    @Inject
    lateinit var accentColor: AccentColor

    init {
        Injector.viewComponent(itemView).inject(this)
        // Injection comes first, so the fields are set before any click can be dispatched.
        itemView.setOnClickListener(ViewClickDispatcher(this))
    }
}
