package velrato.android.ui.activity.presentation.screen.activity.editor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData

class ActivityEditorStrengthView(context: Context, attrs: AttributeSet) :
        LinearLayout(context, attrs) {

    lateinit var activityEditableData: ActivityEditableData
    /**
     * Reads and writes go straight through to activityEditableData, so reading before any
     * assignment throws UninitializedPropertyAccessException.
     */
    var data: ActivityEditableData
        get() = activityEditableData
        set(value) {
            activityEditableData = value
        }
    /**
     * Nullable, so the view works with no listener attached.
     */
    var listener: Listener? = null

    /**
     * Adds no members of its own beyond StrengthSetRowView.Listener.
     */
    interface Listener : StrengthSetRowView.Listener

    init {
        // Child views stack top to bottom.
        orientation = VERTICAL
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
