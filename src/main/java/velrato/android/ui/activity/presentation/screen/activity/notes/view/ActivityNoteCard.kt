/*
 * A note card view: it inflates its layout, colors the title with the accent color, and mirrors
 * every text change into its presenter and into the onNoteChanged callback.
 */
package velrato.android.ui.activity.presentation.screen.activity.notes.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import velrato.android.common.domain.branding.AccentColor
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNoteCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// A card with a title and one note; an editable card reports each change of its note.
class ActivityNoteCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var presenter: ActivityNoteCardPresenter

    var onNoteChanged: ((String) -> Unit)? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val noteView: EditText
        get() = findViewById(R.id.note)

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_activity_note_card, this)
        // Injection must follow inflation and come before the next line, which reads accentColor.
        InjectorActivityUI.viewComponent(this).injectActivityNoteCard(this)
        findViewById<TextView>(R.id.note_title).setTextColor(accentColor.getColor())
        // Also fires when bind calls setText, so a callback set before bind sees the initial note.
        noteView.doAfterTextChanged {
            presenter.note = it?.toString()
            // A null editable is reported as an empty string.
            onNoteChanged?.invoke(it?.toString() ?: "")
        }
    }

    fun bind(title: String, note: String?, editable: Boolean) {
        findViewById<TextView>(R.id.note_title).text = title
        noteView.setText(note)
        // A disabled note cannot be edited, and setSelected then does not focus it.
        noteView.isEnabled = editable
    }

    fun setSelected(selected: Boolean, requestFocus: Boolean) {
        isSelected = selected
        if (requestFocus && noteView.isEnabled) noteView.requestFocus()
    }
}
