/*
 * Edits the data of one workout activity, which arrives in the launching intent and is shared with
 * an injected presenter whose view this activity is. onCreate injects dependencies, wires keyboard
 * insets, the toolbar, the note field and scroll listeners, then fills the cardio editor
 * (duration, distance, speed, calories, rest) or the strength editor (set type slider and set
 * rows), and finally focuses the field the caller asked for. Edits from the cardio and strength
 * views come back through listener objects that write into presenter.activityEditableData and then
 * redraw the affected views. When the keyboard opens, the screen scrolls the focused set or note
 * into view and saves the previous scroll offset in the scroll view's tag, and onKeyboardHidden
 * scrolls back to it. Closing goes through finish, which may log an analytics event, clears cardio
 * focus and returns the launching intent with RESULT_OK.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.isInFuture
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.totalSeconds
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.getLocationOnScreenY
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.common.presentation.widget.statuslabel.StatusLabelWidget
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter.InputFieldType
import velrato.android.ui.activity.presentation.screen.activity.editor.view.ActivityEditorStrengthView
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper
import velrato.android.ui.activity.presentation.widget.scrollview.FixedScrollView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Serves as the presenter's View, the keyboard helper's change listener and the rest bottom
 * sheet's listener, so callbacks from all three come back to this one instance and share its
 * fields.
 */
class ActivityEditorActivity : BaseActivity(), ActivityEditorPresenter.View,
    AdjustResizeKeyboardScrollViewHelper.OnKeyboardChangeListener,
    ActivityRestSelectionBottomSheetFragment.Listener {

    /**
     * Filled by the Injector call in onCreate. Like the other injected lateinit fields, it must
     * not be read before that call.
     */
    @Inject
    lateinit var presenter: ActivityEditorPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    /**
     * Receives the content frame's window insets in onCreate and reports keyboard changes through
     * onKeyboardHeightChanged and onKeyboardHidden. Its keyboardVisible and keyboardHeight are
     * read when a set row is clicked or focused.
     */
    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardScrollViewHelper

    /**
     * -1 means no set is selected. showRestPicker treats a negative position as the activity-level
     * rest rather than a set's rest.
     */
    var selectedSetPosition: Int = -1

    /**
     * Reads the caller's set position from the intent once. It is -1 when the extra is absent.
     * getSelectedSet returns it, and onCreate passes it to focusSet or showRestPicker.
     */
    val preSelectedSetPositionLazy = lazy {
        intent.getIntExtra(EXTRA_SELECTED_SET_POSITION, -1)
    }

    /**
     * Yields null when the extra is missing or holds something other than an InputFieldType. In
     * that case the when block at the end of onCreate focuses nothing.
     */
    val preSelectedInputFieldLazy = lazy {
        intent.getSerializableExtra(EXTRA_SELECTED_INPUT_FIELD) as? ActivityEditorPresenter.InputFieldType
    }

    /**
     * Records which kind of input holds focus. The note focus listener, focusPersonalNote and the
     * set row callbacks write it. onKeyboardHeightChanged reads it to choose between scrolling to
     * the note and scrolling to the selected set.
     */
    @JvmField
    var focusedInputField: InputFieldType? = null

    /**
     * One fragment instance is reused for every rest pick. Properties that showRestPicker sets on
     * it, such as seconds and applyToAllVisible, stay in place for the next show.
     */
    var restSelectionFragment = ActivityRestSelectionBottomSheetFragment()

    /**
     * The cast is to a non-null type, so a missing extra or one of another type throws on first
     * access, and that access happens in onCreate.
     */
    val editableDataLazy = lazy {
        intent.getSerializableExtra(EXTRA_EDITABLE_DATA) as ActivityEditableData
    }

    // delay before the personal note gets focus
    var personalNoteDelay: Long = 200

    /**
     * The strength editor's onOptionsChanged sets this to true and its onSetsChanged sets it to
     * false.
     */
    var strengthEditing = false

    /**
     * Returns the object cached by the lazy, so every call gives the same deserialized instance.
     */
    override fun getActivityEditableData(): ActivityEditableData {
        return editableDataLazy.value
    }

    /**
     * Returns the launch-time set position from the intent, not the live selectedSetPosition.
     */
    override fun getSelectedSet(): Int {
        return preSelectedSetPositionLazy.value
    }

    override fun getFocusedInputField(): InputFieldType? {
        return preSelectedInputFieldLazy.value
    }

    /**
     * The order of steps matters. The layout must be inflated before any findViewById, the
     * injection must run before the keyboard helper is used, and presenter.view must be set before
     * the show and update calls that go through it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_editor)
        Injector.component(this).inject(this)

        // Points the helper at the root view that setContentView inflated, which is the first
        // child of the content frame.
        keyboardHelper.scrollView = (findViewById<FrameLayout>(android.R.id.content)).getChildAt(0)

        // Insets dispatched to the content frame go to keyboardHelper. That is how the keyboard
        // height reaches onKeyboardHeightChanged.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<FrameLayout>(android.R.id.content),
            keyboardHelper
        )

        keyboardHelper.keyboardChangeListener = this

        // A tap on the empty area of the scroll content runs the soft keyboard closure.
        findViewById<ConstraintLayout>(R.id.scroll_view_inner_container).setOnClickWithDefaultDelay(
            ActivityEditorActivityInitSoftKeyboardListenerClosure(this)
        )
        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.editor)
        findViewById<BrandAwareToolbar>(R.id.toolbar).setStatusBarPadding()
        // Ties the toolbar to the scroll view's scrolling through the syncScrollWith extension.
        findViewById<FixedScrollView>(R.id.scroll_view).syncScrollWith(findViewById<BrandAwareToolbar>(R.id.toolbar))
        findViewById<FixedScrollView>(R.id.scroll_view).setOnTouchListener(SwitchingTouchListener(this))

        findViewById<BrandAwareTextView>(R.id.apply_to_all_sets_button).setOnClickWithDefaultDelay(
            ActivityEditorActivityInitApplyToAllSetsButtonClosure(this)
        )

        // The counter closure runs after each note edit. showWorkoutNote and showPersonalNote also
        // set the counter from the initial text length, so it is right before any typing.
        findViewById<EditText>(R.id.note_text).addTextChangedListener(
            ActivityEditorActivityInitPersonalNoteCharacterCounterInlinedDoAfterTextChangedClosure(this)
        )
        // Focus on the shared note field marks NOTE, whichever note it shows, so a later keyboard
        // change scrolls to the note container.
        findViewById<EditText>(R.id.note_text).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                focusedInputField = InputFieldType.NOTE
            }
        }

        findViewById<ConstraintLayout>(R.id.note_container).setOnClickWithDefaultDelay(
            ActivityEditorActivityInitPersonalNoteSelectionListenerClosure2(this)
        )

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, findViewById<ConstraintLayout>(R.id.screen_container))

        // Several calls below go through presenter.view, so it has to be assigned before them.
        presenter.view = this
        val editableData = getActivityEditableData()
        presenter.activityEditableData = editableData

        val definitionInfo = editableData.definitionInfo
        val hasNote = editableData.personalNote

        // This is true when the personal note was already non-empty at launch. finish logs the
        // personal-note-added event only when this is false and the note is non-empty at close.
        presenter.selectionActive = !hasNote.isNullOrEmpty()
        showThumbnail(definitionInfo.imageUrl, definitionInfo.isCardio)
        showName(definitionInfo.name)
        setDifficulty(definitionInfo.difficulty)

        // The cardio and strength checks are separate if blocks, so a definition flagged as both
        // fills both editors.
        if (definitionInfo.isCardio) {

            showCardioEditor()

            // Fills the cardio fields and installs the listener that writes cardio edits back into
            // the presenter's data.
            updateData(presenter.activityEditableData)

            // Distance and speed appear only for definitions with distance. Calories are always
            // shown for cardio.
            if (definitionInfo.hasDistance) {
                showDistanceFields()
                showSpeedFields()
            }
            showCaloriesFields()
        }

        if (definitionInfo.isStrength) {
            // showActivityData installs the strength editor listener before showSets builds the
            // rows. updateMaxSetsState then runs after the rows exist.
            showStrengthEditor()
            showActivityData(presenter.activityEditableData)
            setInitialSliderType(presenter.activityEditableData.isTimeBased)
            setAmountLabel(presenter.activityEditableData.isTimeBased)
            showSets(presenter.activityEditableData)
            presenter.updateMaxSetsState()
        }

        // The future explanation appears only when the data has a timestamp, the flag timestamp is
        // non-null, and that timestamp is in the future.
        val timestamp = presenter.activityEditableData.flags.timestamp
        if (presenter.activityEditableData.hasTimestamp() && timestamp != null && timestamp.isInFuture) {
            showFutureExplanation()
        }

        val hasNoteFlag = presenter.activityEditableData.flags.hasNote
        val note = presenter.activityEditableData.note ?: ""
        // Workout and personal notes share one title, text field and container. When both flags
        // are set, showPersonalNote runs second and its title and text replace the workout note's.
        if (hasNoteFlag) {
            presenter.view.showWorkoutNote(note)
        }

        val hasPersonalNote = presenter.activityEditableData.flags.hasPersonalNote
        val personalNote = presenter.activityEditableData.personalNote ?: ""
        if (hasPersonalNote) {
            presenter.view.showPersonalNote(personalNote)
        }

        // Restores the focus the caller requested. For example, REST with a selected set of 2
        // opens the rest picker for set 2, while REST with -1 opens it for the activity-level
        // rest. NOTE and PERSONAL_NOTE both focus the note after personalNoteDelay.
        when (presenter.view.getFocusedInputField()) {
            InputFieldType.SET -> presenter.view.focusSet(presenter.view.getSelectedSet())
            InputFieldType.REST -> presenter.view.showRestPicker(presenter.view.getSelectedSet())
            InputFieldType.NOTE, InputFieldType.PERSONAL_NOTE -> presenter.view.focusPersonalNote()
            InputFieldType.DURATION -> presenter.view.selectDuration()
            InputFieldType.DISTANCE -> presenter.view.selectDistance()
            InputFieldType.SPEED -> presenter.view.selectSpeed()
            else -> Unit
        }
    }

    /**
     * Logs a screen view on every resume, including a return from the background. The view mode is
     * "strength" whenever isStrength is true, so a definition flagged as both reports "strength".
     */
    override fun onResume() {
        super.onResume()
        val contentId = presenter.activityEditableData.definitionInfo.id.toString()
        val viewMode = if (presenter.activityEditableData.definitionInfo.isStrength) "strength" else "cardio"
        val parameters = AnalyticsParameterBuilder()
        parameters.add(AnalyticsParameterEvent.CONTENT_ID, contentId)
        parameters.add(AnalyticsParameterEvent.VIEW_MODE, viewMode)
        presenter.analyticsInteractor.logScreenView(AnalyticsScreen.ACTIVITY_EDITOR, parameters)
    }

    /**
     * Only the NOTE and SET cases react. With SET but no selected set (position -1), nothing
     * happens. The apply-to-all bar is shown only while a set is being edited and is hidden for
     * the note.
     */
    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        when (focusedInputField) {
            InputFieldType.NOTE -> {
                findViewById<FrameLayout>(R.id.apply_to_all_sets_container).setGone()
                scrollToPersonalNote(keyboardHeight)
            }
            InputFieldType.SET -> {
                if (selectedSetPosition >= 0) {
                    findViewById<FrameLayout>(R.id.apply_to_all_sets_container).setVisible()
                    scrollToSet(selectedSetPosition, keyboardHeight, false)
                }
            }
            else -> Unit
        }
    }

    /**
     * Raises the container's minimum height to 40dp; onKeyboardHidden resets it to 0. The top gap
     * is the note's screen y, minus keyline1, minus the scroll view's top, and it is negative when
     * the note sits above the visible area. The bottom gap is keyboardHeight minus the note's
     * bottom screen y. For example, a keyboardHeight of 900 and a note bottom at 1000 give -100,
     * so the view scrolls down by 100 px.
     */
    fun scrollToPersonalNote(keyboardHeight: Int) {
        findViewById<ConstraintLayout>(R.id.note_container).minHeight = 40.dpToPxInt(this)
        val viewTop = findViewById<ConstraintLayout>(R.id.note_container).getLocationOnScreenY()
        val basePadding =
            viewTop - resources.getDimension(R.dimen.keyline1).roundToInt()
        val basePaddingBottom: Int = viewTop + findViewById<ConstraintLayout>(R.id.note_container).height
        val screenPadding: Int = basePadding - findViewById<FixedScrollView>(R.id.scroll_view).top

        val keyboardPadding: Int = keyboardHeight - basePaddingBottom
        scrollToPosition(screenPadding, keyboardPadding, true)
    }

    /**
     * Returns without scrolling when no row exists at the position. For the last set while there
     * are fewer than 5 sets, the bottom target is the add-set button, so the button stays visible
     * too. For example, with 3 sets position 2 uses the button, while with 5 sets position 4 uses
     * the row's own bottom. The apply-to-all bar height is subtracted so the bar does not cover
     * the target.
     */
    fun scrollToSet(position: Int, keyboardHeight: Int, animate: Boolean) {
        val rootViewChild = findViewById<StrengthEditorView>(R.id.strength_editor_view).setsContainer.getChildAt(
            position
        ) ?: return
        val viewTop: Int = rootViewChild.getLocationOnScreenY()
        val topPadding =
            (viewTop - resources.getDimension(R.dimen.keyline1)).roundToInt()
        val topPaddingScreen = topPadding - findViewById<FixedScrollView>(R.id.scroll_view).top
        val bottomPadding =
            if (position == getActivityEditableData().sets.size - 1 && getActivityEditableData().sets.size < 5) {
                (findViewById<StrengthEditorView>(R.id.strength_editor_view).addSetButton.getLocationOnScreenY()
                        + findViewById<StrengthEditorView>(R.id.strength_editor_view).addSetButton.height)
            } else {
                rootViewChild.getLocationOnScreenY() + rootViewChild.height
            }
        val bottomPaddingScreen: Int =
            keyboardHeight - resources.getDimension(R.dimen.apply_to_all_sets_height).roundToInt() - bottomPadding
        scrollToPosition(topPaddingScreen, bottomPaddingScreen, animate)
    }

    /**
     * A negative bottom gap takes priority. The view scrolls down by its size. Only otherwise does
     * a negative top gap scroll up by its size, clamped at 0. For example, with scrollY 300, a top
     * gap of -120 and a non-negative bottom gap, the target is 180. The value -1 means no scroll
     * is needed.
     */
    fun scrollToPosition(topPadding: Int, bottomPadding: Int, animate: Boolean) {
        var targetScrollY = -1

        if (bottomPadding < 0) {
            targetScrollY = findViewById<FixedScrollView>(R.id.scroll_view).scrollY + abs(
                bottomPadding
            )
        } else if (topPadding < 0) {
            targetScrollY = max(
                0,
                findViewById<FixedScrollView>(R.id.scroll_view).scrollY - abs(
                    topPadding
                )
            )
        }

        if (targetScrollY >= 0) {
            // remember the scroll position so it can be restored once the keyboard hides
            findViewById<FixedScrollView>(R.id.scroll_view).tag = findViewById<FixedScrollView>(R.id.scroll_view).scrollY

            if (animate) {
                findViewById<FixedScrollView>(R.id.scroll_view).smoothScrollTo(0, targetScrollY)
            } else {
                findViewById<FixedScrollView>(R.id.scroll_view).scrollTo(0, targetScrollY)
            }
        } else {
            findViewById<FixedScrollView>(R.id.scroll_view).tag = null
        }
    }

    /**
     * Scrolls back only when the saved offset is above the current one, meaning the view had moved
     * down for the keyboard. It then moves focus to the screen container, hides the apply-to-all
     * bar and undoes the 40dp minimum height set in scrollToPersonalNote.
     */
    public override fun onKeyboardHidden() {
        val tag = findViewById<FixedScrollView>(R.id.scroll_view).tag as? Int
        if (tag != null) {
            if (tag < findViewById<FixedScrollView>(R.id.scroll_view).scrollY) {
                findViewById<FixedScrollView>(R.id.scroll_view).smoothScrollTo(
                    0,
                    tag
                )
            }
        }
        findViewById<ConstraintLayout>(R.id.screen_container)?.requestFocus()
        findViewById<FrameLayout>(R.id.apply_to_all_sets_container).setGone()
        findViewById<ConstraintLayout>(R.id.note_container).minHeight = 0
    }

    override fun showDistanceFields() {
        // Inside apply, findViewById resolves on the cardio editor view, so the lookups search
        // only that editor's children.
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            findViewById<TextView>(R.id.distance_label).setVisible()
            findViewById<AppCompatEditText>(R.id.distance_input_text).setVisible()
            findViewById<ImageView>(R.id.distance_input_background).setVisible()
            findViewById<TextView>(R.id.distance_input_label).setVisible()
        }
    }

    override fun showAddSetButton() {
        findViewById<StrengthEditorView>(R.id.strength_editor_view).findViewById<ConstraintLayout>(R.id.add_set_button)
            .setVisible()
    }

    override fun hideAddSetButton() {
        findViewById<StrengthEditorView>(R.id.strength_editor_view).findViewById<ConstraintLayout>(R.id.add_set_button)
            .setGone()
    }

    /**
     * Clears focus only from the six cardio inputs. finish calls this before dismiss.
     */
    override fun clearInputFocus() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            findViewById<AppCompatEditText>(R.id.hours_text).clearFocus()
            findViewById<AppCompatEditText>(R.id.minutes_text).clearFocus()
            findViewById<AppCompatEditText>(R.id.seconds_text).clearFocus()
            findViewById<AppCompatEditText>(R.id.distance_input_text).clearFocus()
            findViewById<AppCompatEditText>(R.id.speed_input_text).clearFocus()
            findViewById<AppCompatEditText>(R.id.calories_input_text).clearFocus()
        }
    }

    override fun showCaloriesFields() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            findViewById<TextView>(R.id.calories_label).setVisible()
            findViewById<AppCompatEditText>(R.id.calories_input_text).setVisible()
            findViewById<ImageView>(R.id.calories_input_background).setVisible()
            findViewById<TextView>(R.id.calories_input_label).setVisible()
        }
    }

    /**
     * Runs the speed closure for the cardio editor as a coroutine on the lifecycle's scope, which
     * is cancelled when that lifecycle is destroyed. updateSpeedField also comes here.
     */
    override fun selectSpeed() {

        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            lifecycle.coroutineScope.launch(block = CardioEditorViewSelectSpeedClosure(this))
        }
    }

    override fun showSpeedFields() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            findViewById<TextView>(R.id.speed_label).setVisible()
            findViewById<AppCompatEditText>(R.id.speed_input_text).setVisible()
            findViewById<ImageView>(R.id.speed_input_background).setVisible()
            findViewById<TextView>(R.id.speed_input_label).setVisible()
        }
    }

    override fun selectDistance() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {
            lifecycle.coroutineScope.launch(block = CardioEditorViewSelectDistanceClosure(this))
        }
    }

    /**
     * Calls super.finish directly because the override of finish below calls dismiss, so calling
     * finish here would recurse. The launching intent is returned with RESULT_OK.
     */
    override fun dismiss() {
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Logs the personal-note-added event only if the note was empty at launch and is non-empty
     * now. Either way, it clears cardio focus and closes through dismiss.
     */
    override fun finish() {
        if (!presenter.selectionActive) {
            val personalNote = presenter.activityEditableData.personalNote
            if (!personalNote.isNullOrEmpty()) {
                presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_ACTIVITY_PERSONAL_NOTE_ADDED)
            }
        }
        presenter.view.clearInputFocus()
        presenter.view.dismiss()
    }

    override fun showName(name: String) {
        findViewById<TextView>(R.id.name).text = name
    }

    /**
     * The level text comes from the difficulty's own string resource.
     */
    override fun setDifficulty(difficulty: Difficulty) {
        findViewById<TextView>(R.id.level).text = resources.getString(difficulty.titleResId)
    }

    override fun showStrengthEditor() {
        findViewById<StrengthEditorView>(R.id.strength_editor_view).setVisible()
    }

    /**
     * Each call builds a fresh listener and rewrites every cardio field from editableData. The
     * listener callbacks call this method again, so the fields always reflect the presenter's
     * latest data.
     */
    override fun updateData(editableData: ActivityEditableData) {
        findViewById<CardioEditorView>(R.id.cardio_editor_view).apply {

            val listener = object : CardioEditorView.Listener {
                override fun onCaloriesChanged(calories: Int) {
                    presenter.updateEnergy(calories)
                }

                // A new duration recalculates the calories from the whole data set. Speed is
                // updated only for definitions with distance, and the fields are redrawn
                // afterward.
                override fun onDurationChanged(duration: Duration) {
                    with(presenter) {
                        activityEditableData.duration = duration
                        updateEnergy(activityCalorieCalculator.calculateCaloriesFromData(activityEditableData))

                        if (activityEditableData.definitionInfo.hasDistance) {
                            updateSpeed()
                        }
                    }
                    presenter.view.updateData(presenter.activityEditableData)
                }

                // The distance is capped at 120 and keeps its current unit. For example, an entry
                // of 150 is stored as 120.
                override fun onDistanceChanged(distance: Float) {
                    with(presenter) {
                        activityEditableData.distance =
                            Distance(min(distance, 120F), activityEditableData.distance.unit)
                    }
                    presenter.view.updateData(presenter.activityEditableData)
                    presenter.updateSpeed()
                }

                override fun onRestClicked(position: Int) {
                    this@ActivityEditorActivity.showRestPicker(position)
                }

                // The speed is capped at 80, then the distance is derived as speed / 3600 × total
                // seconds and capped at 120. For example, 10 over 1800 s gives 5.0, while 80 over
                // 7200 s gives 160, which is stored as 120. The fields are redrawn after each of
                // the two writes.
                override fun onSpeedChanged(speed: Float) {
                    val speedValue = min(speed, 80F)

                    with(presenter) {
                        activityEditableData.speed = Velocity(
                            speedValue,
                            activityEditableData.speed.unit
                        )
                    }
                    presenter.view.updateData(presenter.activityEditableData)

                    val distance = presenter.activityEditableData.speed.value / 3600 *
                            presenter.activityEditableData.duration.totalSeconds

                    with(presenter) {
                        activityEditableData.distance = Distance(
                            min(distance, 120F),
                            activityEditableData.distance.unit
                        )
                    }
                    presenter.view.updateData(presenter.activityEditableData)
                }
            }

            data = editableData
            this.listener = listener

            // Clamps the displayed components to 59 seconds, 59 minutes and 23 hours. For example,
            // a minutes value of 75 shows as 59. Only the local fields are clamped;
            // editableData.duration is left as it is.
            seconds = min(editableData.duration.seconds, 59)
            minutes = min(editableData.duration.minutes, 59)
            hours = min(editableData.duration.hours, 23)

            // setTextKeepState keeps the fields' cursor and selection while the text is replaced.
            findViewById<AppCompatEditText>(R.id.seconds_text).setTextKeepState(seconds.toString())
            findViewById<AppCompatEditText>(R.id.minutes_text).setTextKeepState(minutes.toString())
            findViewById<AppCompatEditText>(R.id.hours_text).setTextKeepState(hours.toString())

            findViewById<TextView>(R.id.rest_value).text =
                resources.getString(R.string.rest_as_unit, editableData.restSeconds)

            findViewById<TextView>(R.id.distance_input_label).setText(editableData.distance.unit.nameResId)
            findViewById<AppCompatEditText>(R.id.distance_input_text).setText(
                editableData.distance.value.toString()
            )

            findViewById<TextView>(R.id.speed_input_label).setText(editableData.speed.unit.nameResId)
            findViewById<AppCompatEditText>(R.id.speed_input_text).setText(
                editableData.speed.value.toString()
            )

            // Shows 0 when no energy value is set.
            findViewById<AppCompatEditText>(R.id.calories_input_text)
                .setText((editableData.energy?.value ?: 0).toString())
        }
    }

    /**
     * Posting defers the focus until after pending layout, so a row added by a showSets call just
     * before exists by then. If no row is at that position, nothing happens.
     */
    override fun focusSet(position: Int) {
        val setsContainer = findViewById<StrengthEditorView>(R.id.strength_editor_view)
            .findViewById<ActivityEditorStrengthView>(R.id.sets_container)
        setsContainer.post {
            setsContainer.getChildAt(position)?.requestFocus()
        }
    }

    /**
     * A negative position loads the activity-level rest, which defaults to 0 when null. Any other
     * position loads that set's rest and turns on the apply-to-all option, and a position past the
     * end of the set list throws.
     */
    override fun showRestPicker(position: Int) {
        selectedSetPosition = position

        when {
            position < 0 -> {
                restSelectionFragment.seconds = (getActivityEditableData().restSeconds ?: 0)
            }
            else -> {
                restSelectionFragment.seconds = (getActivityEditableData().sets[position].restSeconds)
                restSelectionFragment.applyToAllVisible = true
            }
        }

        restSelectionFragment.showFragmentWithHaptic(findViewById<ConstraintLayout>(R.id.screen_container))
    }

    /**
     * Writes the chosen seconds to every set, whatever selectedSetPosition is, then redraws the
     * rows and closes the sheet.
     */
    override fun onRestIncremented(seconds: Int) {
        presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_ACTIVITY_REST_MODIFY)
        for (set in presenter.activityEditableData.sets) {
            set.restSeconds = seconds
        }
        presenter.view.showSets(presenter.activityEditableData)
        restSelectionFragment.dismiss()
    }

    /**
     * For cardio, this writes the activity-level rest. Otherwise it writes the rest of the set at
     * selectedSetPosition, so this relies on showRestPicker having stored a valid index.
     */
    override fun onRestDecremented(seconds: Int) {
        val position = selectedSetPosition
        presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_ACTIVITY_REST_MODIFY)
        if (presenter.activityEditableData.definitionInfo.isCardio) {
            presenter.activityEditableData.restSeconds = seconds
            presenter.view.updateData(presenter.activityEditableData)
        } else {
            presenter.activityEditableData.sets[position].restSeconds = seconds
            presenter.view.showSets(presenter.activityEditableData)
        }
        restSelectionFragment.dismiss()
    }

    /**
     * Installs the strength editor's listener. When the definition hides the amount label, it
     * zeroes the label's side margins and moves the "middle" guideline to 100%.
     */
    override fun showActivityData(activityEditableData: ActivityEditableData) {

        val strengthEditorListener = object : StrengthEditorView.Listener {
            override fun onOptionsChanged() {
                strengthEditing = true
            }

            override fun onSetsChanged() {
                strengthEditing = false
            }

            // Without a last set to copy, the new set starts at 12 reps, weight 0 in the user's
            // unit, SetType.REPS and a rest of 30. The new row is focused, and max keeps its index
            // at 0 or above.
            override fun onAddSetClicked() {
                // a new set copies the last one, or starts from default values
                var newSet = presenter.activityEditableData.sets.lastOrNull()?.copy()
                if (newSet == null) {
                    val weight = Weight(0F, presenter.userDetails.getWeightUnit())
                    newSet = StrengthSet(12, weight, SetType.REPS, 30)
                }
                presenter.activityEditableData.sets.add(newSet)
                presenter.view.showSets(presenter.activityEditableData)
                val lastPosition = max(0, presenter.activityEditableData.sets.size - 1)
                presenter.view.focusSet(lastPosition)
                presenter.updateMaxSetsState()
            }

            // The slider position indexes SetType.values() in declaration order. The code acts
            // only on a real change and converts every existing set to the new type.
            override fun onSliderPositionChanged(position: Int) {
                val setType = SetType.values()[position]
                if (setType != presenter.activityEditableData.setType) {
                    presenter.activityEditableData.setType = setType
                    for (set in presenter.activityEditableData.sets) {
                        set.convertTo(setType)
                    }
                    presenter.view.showSets(presenter.activityEditableData)
                    // The amount label reads seconds only when the set type is SECONDS.
                    presenter.view.setAmountLabel(setType == SetType.SECONDS)
                }
            }
        }
        with(findViewById<StrengthEditorView>(R.id.strength_editor_view)) {
            listener = strengthEditorListener

            if (!activityEditableData.definitionInfo.showAmountLabel) {
                val params = findViewById<TextView>(R.id.set_amount_label).layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = 0
                params.marginEnd = 0

                findViewById<Guideline>(R.id.middle).setGuidelinePercent(1F)
            }
        }
    }

    override fun showSets(activityEditableData: ActivityEditableData) {

        val setViewListener = object : ActivityEditorStrengthView.Listener {
            // Positions outside the list are ignored, so a callback from a row whose set was just
            // removed changes nothing.
            override fun onSetValueChanged(position: Int, value: Int) {
                if (position >= 0 && position < presenter.activityEditableData.sets.size) {
                    presenter.activityEditableData.sets[position].amount = value
                }
            }

            // A click stores the selection with true as its second argument, while focus in
            // onSetValueFocused stores false. Otherwise both update focusedInputField and
            // selectedSetPosition and scroll when the keyboard is open.
            override fun onSetValueClicked(position: Int) {
                focusedInputField = InputFieldType.SET
                selectedSetPosition = position
                presenter.setSelectionState = ActivityEditorPresenter.SetSelectionState(position, true)

                if (keyboardHelper.keyboardVisible) {
                    scrollToSet(position, keyboardHelper.keyboardHeight, true)
                }
            }

            // Moves to the next row, or hides the keyboard after the last one. For example, with 3
            // sets, "next" from position 2 hides the keyboard.
            override fun onKeyboardNext(currentPosition: Int) {
                val nextPosition = currentPosition + 1

                if (nextPosition < activityEditableData.sets.size) {
                    focusSet(nextPosition)
                } else {
                    ActivityEditorActivity.hideKeyboard(this@ActivityEditorActivity)
                }
            }

            override fun onRestValueClicked(position: Int) {
                selectedSetPosition = position
                presenter.view.showRestPicker(position)
            }

            override fun onSetValueFocused(position: Int) {
                focusedInputField = InputFieldType.SET
                selectedSetPosition = position
                presenter.setSelectionState = ActivityEditorPresenter.SetSelectionState(position, false)

                if (keyboardHelper.keyboardVisible) {
                    scrollToSet(position, keyboardHelper.keyboardHeight, true)
                }
            }

            // Shifts the remembered selection to follow the removal. For example, with selection
            // 3, removing set 1 makes it 2. Removing the selected last set clamps it to the new
            // last index. Removing a later set leaves it unchanged. focusSet is posted, so it runs
            // after the redraw below.
            override fun onRemoveClicked(position: Int) {
                presenter.activityEditableData.sets.removeAt(position)
                val size = presenter.activityEditableData.sets.size
                val state = presenter.setSelectionState
                if (state != null) {
                    // keep the selection on the same set after the removal
                    var selectedPosition = state.position
                    if (position < selectedPosition) {
                        selectedPosition--
                    } else if (position <= selectedPosition) {
                        selectedPosition = min(selectedPosition, size - 1)
                    }
                    presenter.view.focusSet(selectedPosition)
                }
                presenter.view.showSets(presenter.activityEditableData)
                // The add-set button comes back once fewer than 5 sets remain.
                if (size < 5) {
                    presenter.view.showAddSetButton()
                }
            }

            override fun onWeightChanged(position: Int, weight: Weight) {
                if (position >= 0 && position < presenter.activityEditableData.sets.size) {
                    presenter.activityEditableData.sets[position].weight = weight
                }
            }
        }

        with(
            findViewById<StrengthEditorView>(R.id.strength_editor_view)
                .findViewById<ActivityEditorStrengthView>(R.id.sets_container)
        ) {
            data = activityEditableData
            listener = setViewListener

            // Existing rows are rebound to their positions and missing rows are created. This
            // reuses views instead of rebuilding the whole list on each change.
            for (position in 0 until activityEditableData.sets.size) {
                if (position < childCount) {
                    (getChildAt(position) as StrengthSetRowView).bindSet(position)
                } else {
                    addView(
                        StrengthSetRowView(
                            context,
                            position,
                            data.sets,
                            data.showWeights,
                            listener
                        )
                    )
                }
            }
            // Trailing rows are removed in a post, after the current pass, so the loop above works
            // against a stable child count.
            post {
                // rows of removed sets are dropped
                while (childCount > data.sets.size) {
                    removeViewAt(childCount - 1)
                }
            }
        }
    }

    override fun setAmountLabel(timeBased: Boolean) {
        findViewById<StrengthEditorView>(R.id.strength_editor_view).setAmountLabel(timeBased)
    }

    /**
     * Waits personalNoteDelay before focusing the note, placing the caret at the end and asking
     * for the keyboard. The lifecycleScope cancels this if the activity is destroyed first.
     */
    override fun focusPersonalNote() {
        lifecycleScope.launch {
            delay(personalNoteDelay)
            focusedInputField = InputFieldType.NOTE

            findViewById<EditText>(R.id.note_text)?.requestFocus()
            findViewById<EditText>(R.id.note_text)?.setSelection(findViewById<EditText>(R.id.note_text).text.length)

            softKeyboardController.showKeyboardExplicitlyDeferred(findViewById<EditText>(R.id.note_text))
        }
    }

    override fun showFutureExplanation() {
        with(findViewById<StatusLabelWidget>(R.id.status_label)) {
            setStatusColor(StatusLabelWidget.StatusColor.NEUTRAL)
            setLabelText(resources.getString(R.string.weight_calculated_future_explanation))
            show()
        }
    }

    override fun selectDuration() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view)
            .apply {
                lifecycle.coroutineScope.launch(block = CardioEditorViewSelectDurationClosure(this))
            }
    }

    override fun showCardioEditor() {
        findViewById<CardioEditorView>(R.id.cardio_editor_view)
            .setVisible()
    }

    /**
     * The thumbnail is sized to the list item thumb dimension on both sides and falls back to the
     * default activity icon on error.
     */
    override fun showThumbnail(imageUrl: String?, isCardio: Boolean) {
        imageLoader
            .loadThumbnail(imageUrl, ImageQualityPath.ACTIVITY_THUMB_180_180)
            .resizeToDimens(
                R.dimen.list_item_height_activity_thumb,
                R.dimen.list_item_height_activity_thumb
            )
            .error(R.drawable.ic_activity_default)
            .intoView(findViewById<ImageView>(R.id.image))
    }

    override fun setInitialSliderType(timeBased: Boolean) {
        findViewById<StrengthEditorView>(R.id.strength_editor_view).setInitialSliderType(timeBased)
    }

    /**
     * Sets the counter from the initial text, titles the shared container as the workout note and
     * makes it visible.
     */
    override fun showWorkoutNote(note: String) {
        updateCharacterCount(note.length)

        findViewById<TextView>(R.id.note_title).setText(R.string.workout_note_title)

        findViewById<EditText>(R.id.note_text).setText(note)

        findViewById<ConstraintLayout>(R.id.note_container).setVisible()
    }

    override fun showPersonalNote(personalNote: String) {
        updateCharacterCount(personalNote.length)

        findViewById<TextView>(R.id.note_title).setText(R.string.personal_note_title)

        findViewById<EditText>(R.id.note_text).setText(personalNote)

        findViewById<ConstraintLayout>(R.id.note_container).setVisible()
    }

    /**
     * Formats the count as, for example, "37 / 200". This method only displays the figure.
     */
    fun updateCharacterCount(characterCount: Int) {
        with(findViewById<TextView>(R.id.note_character_counter)) {
            text = "$characterCount / 200"
        }
    }

    /**
     * Each of these View methods delegates to a method above. For example, a duration refresh
     * reruns selectDuration.
     */
    override fun updateDurationField() = selectDuration()

    override fun updateDistanceField() = selectDistance()

    override fun updateSpeedField() = selectSpeed()

    override fun completeActivity() = dismiss()

    override fun showActivitySummary(activityToCompleteData: ActivityEditableData) = showSets(activityToCompleteData)

    companion object {
        private const val EXTRA_EDITABLE_DATA = "extra_editable_data"

        private const val EXTRA_SELECTED_SET_POSITION = "extra_selected_set_position"

        private const val EXTRA_SELECTED_INPUT_FIELD = "extra_selected_input_field"

        // Builds the intent whose three extras the lazy fields above read back. A
        // selectedSetPosition of -1 means the activity-level rest or no set.
        fun createIntent(context: Context, selectedInputField: InputFieldType, selectedSetPosition: Int, activityEditableData: ActivityEditableData): Intent {
            return Intent(context, ActivityEditorActivity::class.java)
                .putExtra(EXTRA_SELECTED_INPUT_FIELD, selectedInputField)
                .putExtra(EXTRA_SELECTED_SET_POSITION, selectedSetPosition)
                .putExtra(EXTRA_EDITABLE_DATA, activityEditableData)
        }

        // Does nothing when the screen container is not found. Otherwise it hides the keyboard
        // using that container's window token.
        @JvmStatic
        fun hideKeyboard(activity: ActivityEditorActivity) {
            val screenContainer = activity.findViewById<ConstraintLayout>(R.id.screen_container)
            if (screenContainer != null) {
                activity.softKeyboardController.hideKeyboard(screenContainer.windowToken)
            }
        }
    }
}
