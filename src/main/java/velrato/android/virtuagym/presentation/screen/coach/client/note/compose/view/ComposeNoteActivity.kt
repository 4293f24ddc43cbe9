/*
 * Hosts the compose-note screen and implements the presenter's View over its layout. onCreate
 * inflates the layout, injects dependencies, and sets up the toolbar, the insets and a spinner of
 * MemberNoteType labels. It then attaches itself to the presenter, which fills in the avatar, the
 * name and any existing note text. The send menu item triggers saveNote. Pausing clears the
 * presenter's subscriptions, and resuming focuses the note input and logs the screen. Intent
 * extras choose the preselected type and the note to edit.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.compose.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.note.compose.presenter.ComposeNotePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_compose_note.*

class ComposeNoteActivity : BaseActivity(), ComposeNotePresenter.View {
    @Inject lateinit var presenter: ComposeNotePresenter
    @Inject lateinit var imageLoader: ImageLoader

    // A missing extra reads as 0L, and 0 maps to null, which the presenter treats as a new note.
    override val localNoteId: Long?
        get() = intent.getLongExtra(EXTRA_LOCAL_NOTE_ID, 0L).let { if (it == 0L) null else it }

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_LOCAL_NOTE_ID = "extra_local_note_id"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_compose_note)
        // Injection must come before the toolbar setup and attachView, because both later steps
        // use the injected presenter and image loader.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        toolbar.setTitle(R.string.write_a_note_title)

        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        scroll_view.applyStartInsets()

        val selectedType =
            intent.getSerializableExtra(EXTRA_TYPE) as MemberNoteType?
        var selectedOptionIndex = 0
        // Labels follow the MemberNoteType.values() order. The index of the type whose
        // technicalValue matches the extra is recorded; for example, a match at the third enum
        // entry selects position 2. With no extra or no match, the selection stays at 0.
        val options = MemberNoteType.values()
            .mapIndexed { index, type ->
                if (selectedType != null && type.technicalValue == selectedType.technicalValue) selectedOptionIndex = index
                getString(type.nameResId)
            }

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        to_spinner.adapter = adapter
        to_spinner.setSelection(selectedOptionIndex)

        // The view is attached last, so the image, username and message views the presenter writes
        // to are already inflated.
        presenter.attachView(this)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated into the toolbar itself, not into the passed Menu.
        toolbar.inflateMenu(R.menu.menu_compose)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.send) {
            presenter.saveNote()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        super.onPause()
        // This drops any note load or save still pending when the screen leaves the foreground.
        presenter.subscriptions.clear()
    }

    public override fun onResume() {
        super.onResume()
        // This calls through presenter.view, which is this activity once attachView has run in
        // onCreate.
        presenter.view.focusNoteInput()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.COACH_NOTE_COMPOSE)
    }

    override val selectedTypePosition: Int
        get() = to_spinner.selectedItemPosition

    override val noteText: String
        get() = message.text.toString()

    override fun close() {
        finish()
    }

    override fun showAvatar(avatarUrl: String) {
        val imageLoaderBuilder = imageLoader.loadThumbnail(avatarUrl, ImageQualityPath.NOTE_THUMB_220_220)
        imageLoaderBuilder.centerCrop()
        imageLoaderBuilder.intoView(image)
    }

    override fun showUsername(username: String) {
        this.username.text = username
    }

    override fun setNoteText(note: String) {
        message.setText(note)
        // The cursor is placed after the loaded text, so typing continues at the end.
        message.setSelection(note.length)
    }

    override fun focusNoteInput() {
        // Posted so that the focus request runs after the work already queued on the UI thread.
        message.post { message.requestFocus() }
    }
}
