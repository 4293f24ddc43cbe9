/*
 * Drives one activity page of the player. attachView stores the view, loads the activity data and
 * its history in a coroutine on the inherited scope, then pushes the definition, difficulty,
 * origin, notes, completion data, history, equipment and details to the view; reloadData runs the
 * same load again. The loaded data lives in activityEditableData, activityDefinition and
 * activities, and the update methods read those fields. They must therefore run only after a load
 * has finished, because a lateinit field read before assignment throws. If the load returns null,
 * the screen is finished and no view update happens.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.ui.activity.domain.model.activity.ExternalOriginResources
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentItem
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The dependencies below use field injection, so they are set after the empty constructor runs and
 * before any method here uses them.
 */
class ActivityPlayerPagePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var activityInteractor: ActivityDetailInteractor

    @Inject
    lateinit var activityHistoryInteractor: ActivityHistoryInteractor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var proNavigator: IProNavigator

    @Inject
    lateinit var navigator: Navigator

    /**
     * Replaced on every successful load and read by the update methods and by the default argument
     * of showInputField.
     */
    lateinit var activityEditableData: ActivityEditableData
    /**
     * The only loaded field whose initialization is checked, in refreshView, before it is read.
     */
    lateinit var activityDefinition: ActivityDefinition
    /**
     * Past activities for this definition; it starts empty, and an empty list hides the history
     * section.
     */
    var activities: List<Activity> = emptyList()
    /**
     * Set by attachView, which every other method depends on, so attachView has to be called
     * first.
     */
    lateinit var view: ActivityPlayerPagePresenter.View

    fun attachView(view: ActivityPlayerPagePresenter.View) {
        this.view = view
        // The overlay is set up synchronously, before the coroutine starts, so it exists even when
        // the load later fails.
        view.setupVideoClickOverlay()
        scope.launch {
            // Both ids and the flow config come from the view at the moment the coroutine runs.
            val res = activityInteractor.createActivityData(
                view.getActivityId(),
                view.getActivityDefinitionId(),
                view.flowConfig
            )
            // On a null result nothing is assigned, so on a first attach the lateinit fields stay
            // uninitialized and later reads would throw.
            if (res == null) {
                navigator.finishActivity()
                return@launch
            }

            // The fields are assigned before any view call because updateCompletionState,
            // updateTitles and updateActivityList read them instead of the result.
            activityEditableData = res.editableData
            activityDefinition = res.activityDefinition
            // The history call takes the definition id first and the activity id second, the
            // reverse order of createActivityData.
            activities = activityHistoryInteractor.getHistory(
                view.getActivityDefinitionId(),
                view.getActivityId()
            ).toList()
            view.showInfo(activityInfo = ActivityInfo(null, activityDefinition))
            view.showDefinition(activityDefinition)
            view.showDifficulty(activityDefinition.difficulty)
            // With no external origin, the origin row is never shown.
            val externalOrigin = activityEditableData.activity.externalOrigin
            if (externalOrigin != null) {
                view.showExternalOrigin(
                    ExternalOriginResources.getIconResource(externalOrigin),
                    ExternalOriginResources.getNameResource(externalOrigin)
                )
            }
            // The content is shown when the definition requires pro and hidden when it does not.
            setPlayControlsVisible(activityDefinition.requiresPro)
            activityEditableData.activity.let { info ->
                // Heart rate activities imported from NEO Health get an extra hint
                if (info.externalOrigin != null && (info.externalOrigin == ExternalOrigin.NEO_HEALTH_PULSE || info.externalOrigin == ExternalOrigin.NEO_HEALTH_GO) && "heart_rate" == info.externalActivityId) {
                    view.showHeartRateHint()
                }
            }

            // These three run after the fields above are set, and each reads them again.
            updateCompletionState()
            updateTitles()
            updateActivityList()
            view.showEquipment(res.equipmentItems)
            view.showActivityDetails(res)
        }
    }

    /**
     * History shows only when the flow isn't read-only and at least one past activity exists. For
     * example, readOnly true with three activities hides it, and readOnly false with an empty list
     * also hides it.
     */
    fun updateActivityList() {
        if (!view!!.flowConfig.readOnly && activities!!.isNotEmpty()) {
            view!!.showHistory(activityEditableData, activities)
        } else {
            view!!.hideHistory()
        }
    }

    fun updateCompletionState() {
        // An external heart rate source shows the strength data; otherwise the cardio data is shown.
        when (activityEditableData.activity.isHeartRateExternal()) {
            true -> view!!.showStrengthData(activityEditableData)
            false -> view!!.showCardioData(activityEditableData)
        }
    }

    /**
     * Builds two flags from the flow config, both false whenever readOnly is set. isEditableTime
     * (secondary editable) controls editing of the personal note, and allRepsChecked (primary
     * editable) controls editing of the workout note. A null or empty note counts as absent.
     */
    fun updateTitles() {
        val info = activityEditableData.flowConfig
        val isEditableTime = info.secondaryEditable && !info.readOnly
        val allRepsChecked = info.primaryEditable && !info.readOnly

        val activityTitle = activityEditableData.personalNote
        val activityDescription = activityEditableData.note

        val hasTitle = !activityTitle.isNullOrEmpty()
        val hasDescription = !activityDescription.isNullOrEmpty()

        // When the note is absent, only the note is hidden; its edit control is left in whatever
        // state it had.
        when (hasDescription) {
            false -> view!!.hideWorkoutNote()
            true -> {
                view!!.showWorkoutNote()
                view!!.setWorkoutNote(activityDescription)
                when (allRepsChecked) {
                    true -> view!!.showWorkoutNoteEdit()
                    false -> view!!.hideWorkoutNoteEdit()
                }
            }
        }

        // The personal note follows the same pattern as the workout note but uses isEditableTime
        // for its edit control.
        when (hasTitle) {
            false -> view!!.hidePersonalNote()
            true -> {
                view!!.showPersonalNote()
                view!!.setPersonalNote(activityTitle)
                when (isEditableTime) {
                    true -> view!!.showPersonalNoteEdit()
                    false -> view!!.hidePersonalNoteEdit()
                }
            }
        }

        // The add-note field shows when a missing title or description frees space for an active field.
        // For example, no title with an editable time shows it, and having both title and
        // description hides it.
        if ((!hasTitle && isEditableTime) || (!hasDescription && allRepsChecked)) {
            view!!.showAddNote()
        } else {
            view!!.hideAddNote()
        }
    }

    /**
     * true calls showContent and false calls hideContent; no other state changes.
     */
    fun setPlayControlsVisible(visible: Boolean) {
        when (visible) {
            true -> view!!.showContent()
            false -> view!!.hideContent()
        }
    }

    // Function to determine what type of input field will show
    fun showInputField(
        inputFieldType: ActivityEditorPresenter.InputFieldType,
        setIndex: Int = 0,
        activityEditableData: ActivityEditableData = this@ActivityPlayerPagePresenter.activityEditableData
    ) {
        // A non-zero errorResId in the flow config blocks the editor and shows that message
        // instead; zero means no error.
        if (view!!.flowConfig.errorResId != 0) {
            view!!.showErrorMessage(view!!.flowConfig.errorResId)
            return
        }
        // The branch tests the presenter's own field, not the parameter. With an external heart
        // rate, the editor gets setIndex (for example 2 stays 2); otherwise it always gets -1,
        // whatever setIndex was passed.
        when (this@ActivityPlayerPagePresenter.activityEditableData.activity.isHeartRateExternal()) {
            true -> view!!.openInputFieldEditor(inputFieldType, setIndex, activityEditableData)
            false -> view!!.openInputFieldEditor(inputFieldType, -1, activityEditableData)
        }
    }

    /**
     * Returns false only when the loaded definition requires pro and the user isn't a pro member.
     * It reads activityDefinition, so it needs a finished load.
     */
    fun getActivityDefinitionBusinessLogic(): Boolean {
        var canAccess = true
        if (activityDefinition.requiresPro && !userDetails.isProMember()) {
            canAccess = false
        }
        return canAccess
    }

    /**
     * Passes the translation value straight to the pro navigator and returns its result.
     */
    fun navigateToPro(translation: Int) = proNavigator.navigateToPro(translation)

    fun refreshView() {
        // Loading is shown first, then content visibility is applied again, and the video is
        // paused last.
        view!!.showLoading()
        // The check skips the visibility update before the first load, where reading the field
        // would throw.
        if (::activityDefinition.isInitialized)
            setPlayControlsVisible(activityDefinition.requiresPro)
        view!!.pauseVideo()
    }

    /**
     * Repeats attachView's load and view updates without setting the view or the video overlay, so
     * attachView must have run before.
     */
    fun reloadData() {
        scope.launch {
            val res = activityInteractor.createActivityData(
                view.getActivityId(),
                view.getActivityDefinitionId(),
                view.flowConfig
            )
            // A null result here finishes the screen and keeps the previously loaded fields
            // unchanged.
            if (res == null) {
                navigator.finishActivity()
                return@launch
            }

            activityEditableData = res.editableData
            activityDefinition = res.activityDefinition
            activities = activityHistoryInteractor.getHistory(
                view.getActivityDefinitionId(),
                view.getActivityId()
            ).toList()
            view.showInfo(activityInfo = ActivityInfo(null, activityDefinition))
            view.showDefinition(activityDefinition)
            view.showDifficulty(activityDefinition.difficulty)
            val externalOrigin = activityEditableData.activity.externalOrigin
            if (externalOrigin != null) {
                view.showExternalOrigin(
                    ExternalOriginResources.getIconResource(externalOrigin),
                    ExternalOriginResources.getNameResource(externalOrigin)
                )
            }
            setPlayControlsVisible(activityDefinition.requiresPro)
            activityEditableData.activity.let { info ->
                // Heart rate activities imported from NEO Health get an extra hint
                if (info.externalOrigin != null && (info.externalOrigin == ExternalOrigin.NEO_HEALTH_PULSE || info.externalOrigin == ExternalOrigin.NEO_HEALTH_GO) && "heart_rate" == info.externalActivityId) {
                    view.showHeartRateHint()
                }
            }

            updateCompletionState()
            updateTitles()
            updateActivityList()
            view.showEquipment(res.equipmentItems)
            view.showActivityDetails(res)
        }
    }
    /**
     * The fragment implements this contract. flowConfig is read again on every access, and it
     * supplies readOnly, the editable flags and errorResId.
     */
    interface View {
        fun getActivityId(): Long
        fun getActivityDefinitionId(): Long
        fun setPersonalNote(personalNote: String?)

        fun hideWorkoutNote()

        fun setWorkoutNote(note: String?)

        fun showContent()

        fun hideContent()

        fun togglePlayback(activityEditableData: ActivityEditableData)

        /**
         * positionInEditor receives either the set index or -1, as chosen in showInputField.
         */
        fun openInputFieldEditor(
            inputFieldType: ActivityEditorPresenter.InputFieldType,
            positionInEditor: Int,
            activityEditableData: ActivityEditableData
        )

        fun showPersonalNoteEdit()

        fun hidePersonalNoteEdit()

        fun showPersonalNote()

        fun hideAddNote()

        fun showAddNote()

        fun showWorkoutNoteEdit()

        fun hidePersonalNote()

        fun hideWorkoutNoteEdit()

        fun openHeartRateMeasurement(activityId: Long)

        val flowConfig: ActivityFlowConfig

        fun showStrengthData(activityEditableData: ActivityEditableData)

        fun showCardioData(activityEditableData: ActivityEditableData)

        fun showDefinition(definition: ActivityDefinition)

        fun showInfo(activityInfo: ActivityInfo)

        fun pauseVideo()

        fun showDifficulty(pDifficulty: Difficulty)

        fun showExternalOrigin(pIcon: Int, pName: Int)

        fun showHeartRateHint()

        fun showLoading()

        fun showHistory(activityEditableData: ActivityEditableData, activities: List<Activity>)

        fun showWorkoutNote()

        fun showEquipment(equipment: List<ActivityDetailEquipmentItem>)

        fun showActivityDetails(result: ActivityDetailInteractor.Result)

        fun hideHistory()

        fun restartPlayback()

        fun showErrorMessage(resId: Int)

        fun showRestState()

        fun showVideo(activityInfo: ActivityInfo)

        fun setupVideoClickOverlay()
    }
}
