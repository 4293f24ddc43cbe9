/*
 * Drives an activity detail screen: when the view is created it picks the new or existing layout,
 * then loads the activity in a coroutine and pushes the name, equipment, definition, heart-rate
 * data, note fields and history to the view. Later edits come back through onActivityDataModified,
 * which swaps in the new editable data, reloads history and redraws only the data, note and
 * history sections. The nested View interface maps the presenter's general calls (primary and
 * secondary field, warning, input field) onto the screen's own note, add-note and editor members
 * through default methods. onViewCreated must run before anything else, because every lateinit
 * property is read without a guard except in the few places that check isInitialized.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.ui.activity.domain.model.activity.ExternalOriginResources
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentItem
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Holds its state in lateinit properties filled during loading, so calling handlers before the
 * first load completes throws UninitializedPropertyAccessException.
 */
class ActivityDetailPresenter @Inject constructor() : Presenter() {
    /**
     * Set by onViewCreated; isNew and the view's id and flow-config accessors read it, so it must
     * be set before any of them runs.
     */
    lateinit var view: View

    @Inject lateinit var activityInteractor: ActivityDetailInteractor
    @Inject lateinit var activityHistoryInteractor: ActivityHistoryInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var navigator: IProNavigator
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Taken from the first successful load, then replaced only by onActivityDataModified.
     */
    lateinit var activityEditableData: ActivityEditableData

    lateinit var activityDefinition: ActivityDefinition

    /**
     * Stays uninitialized until loadHistoryActivities finishes, which showHistoryOrHide checks
     * before using it.
     */
    lateinit var historyActivities: List<Activity>

    fun attachView(view: View) = onViewCreated(view)

    /**
     * The new or existing layout is chosen synchronously from the activity id, before any data
     * arrives; everything else waits for loadData.
     */
    fun onViewCreated(view: View) {
        this.view = view

        if (isNew()) {
            this.view.showNewActivityUi()
        } else {
            this.view.showExistingActivityUi()
        }
        scope.launch {
            loadData()
        }
    }

    private suspend fun loadData() {
        // A null result means nothing could be built for these ids, so the screen closes without
        // drawing anything.
        val result = activityInteractor.createActivityData(view.activityId(), view.definitionId(), view.flowConfig())
        if (result == null) {
            view.finish()
            return
        }
        // The editable data is only taken from the first load, later loads keep the user's edits
        if (!::activityEditableData.isInitialized) {
            activityEditableData = result.editableData
            // The external origin banner is shown only with the first load, together with the
            // editable data it comes from.
            activityEditableData.activity.externalOrigin?.let { externalOrigin ->
                view.showExternalOrigin(
                    ExternalOriginResources.getIconResource(externalOrigin),
                    ExternalOriginResources.getNameResource(externalOrigin)
                )
            }
        }
        // History is loaded before drawing so that showHistoryOrHide at the end finds it
        // initialized.
        loadHistoryActivities()
        // Both branches store the new definition, but only the first load logs the screen; the
        // assignment must come before trackScreen, which skips logging while the definition is
        // uninitialized.
        if (::activityDefinition.isInitialized) {
            activityDefinition = result.activityDefinition
        } else {
            activityDefinition = result.activityDefinition
            trackScreen()
        }
        view.showEquipment(result.equipmentItems)
        view.setName(activityDefinition.name)
        // In the default View these four field methods do nothing, since showActivityData draws
        // the fields itself.
        if (activityDefinition.isTimed) {
            view.showDurationFields()
        } else {
            view.showRepsFields()
        }
        if (isNew()) {
            view.showNewActivityHint()
        }
        if (view.flowConfig().extraInfoVisible) {
            view.showExtraInfo()
        }
        view.showActivityInfo(ActivityInfo(null, activityDefinition))
        view.showDefinition(activityDefinition)
        view.setDifficulty(activityDefinition.difficulty)
        if (activityDefinition.hasDistance) {
            view.showDistanceFields()
        } else {
            view.hideDistanceFields()
        }
        showHeartRateData()
        showActivityDataFields()
        showHistoryOrHide()
    }

    // The screen is logged again on each resume, once its definition is known.
    fun resume() = trackScreen()

    /**
     * Logs nothing until a definition has loaded, so a resume that arrives before the first load
     * completes is not tracked. For a definition of type CARDIO, id 42 and name "Run", the
     * parameters are "cardio", "42" and "Run".
     */
    fun trackScreen() {
        if (::activityDefinition.isInitialized) {
            val analyticsParameterBuilder = AnalyticsParameterBuilder()
            analyticsParameterBuilder.addParameter(
                AnalyticsParameterEvent.CONTENT_TYPE,
                activityDefinition.type.name.lowercase()
            )
            analyticsParameterBuilder.addParameter(
                AnalyticsParameterEvent.CONTENT_ID,
                activityDefinition.id.toString()
            )
            analyticsParameterBuilder.addParameter(
                AnalyticsParameterEvent.CONTENT_NAME,
                activityDefinition.name
            )
            analyticsInteractor.logScreenWithParameters(AnalyticsScreen.ACTIVITY_DETAIL, analyticsParameterBuilder)
        }
    }

    /**
     * Any id of zero or below counts as a new activity; for example, 0 or -1 is new and 5 is
     * existing.
     */
    fun isNew(): Boolean = view.activityId() <= 0


    /**
     * Does nothing until history has loaded; after that, history is hidden in read-only flows and
     * when the list is empty.
     */
    fun showHistoryOrHide() {
        if (::historyActivities.isInitialized) {
            if (view.flowConfig().readOnly.not() && historyActivities.isNotEmpty()) {
                view.showHistory(activityEditableData, historyActivities)
            } else {
                view.hideHistory()
            }
        }
    }

    /**
     * With the default View both branches end in showActivityData, so the difference matters only
     * to views that override these methods.
     */
    fun showHeartRateData() {
        activityEditableData.run {
            if (activity.isHeartRateExternal()) {
                view.showExternalHeartRateData(this)
            } else {
                view.showManualHeartRateData(this)
            }
        }
    }

    /**
     * note is the primary field and personalNote the secondary one; a field is editable only if
     * its flag is set and the flow is not read-only.
     */
    fun showActivityDataFields() {
        val activityFlowConfig = activityEditableData.flowConfig
        val primaryEditable = activityFlowConfig.primaryEditable && !activityFlowConfig.readOnly
        val secondaryEditable = activityFlowConfig.secondaryEditable && !activityFlowConfig.readOnly
        val primaryField = activityEditableData.note
        val secondaryField = activityEditableData.personalNote

        // Null and empty strings both count as unused, so an empty note hides its field.
        val isPrimaryUsed = !primaryField.isNullOrEmpty()
        val isSecondaryUsed = !secondaryField.isNullOrEmpty()

        if (isSecondaryUsed) {
            view.run {
                showSecondaryField()
                setSecondaryFieldText(secondaryField)
                if (secondaryEditable) {
                    enableSecondaryField()
                } else {
                    disableSecondaryField()
                }
            }
        } else {
            view.hideSecondaryField()
        }
        if (isPrimaryUsed) {
            view.run {
                showPrimaryField()
                setPrimaryFieldText(primaryField)
                if (primaryEditable) {
                    enablePrimaryField()
                } else {
                    disablePrimaryField()
                }
            }
        } else {
            view.hidePrimaryField()
        }
        // The warning, which is the add-note prompt, appears when an editable field is still
        // empty. With an empty note, primaryEditable set and readOnly false it is shown; in a
        // read-only flow neither field is editable, so it is hidden.
        if ((isPrimaryUsed.not() && primaryEditable) || (isSecondaryUsed.not() && secondaryEditable)) {
            view.showWarning()
        } else {
            view.hideWarning()
        }
    }

    /**
     * A nonzero errorResId in the view's flow config blocks the editor and shows that error
     * instead. The identifier is forwarded only when heart rate is external; otherwise it becomes
     * -1. The heart-rate check reads the stored data, not the activityEditableData argument.
     */
    fun showInputField(
        inputFieldType: ActivityEditorPresenter.InputFieldType,
        @StringRes identifier: Int = 0,
        activityEditableData: ActivityEditableData = this.activityEditableData
    ) {
        if (view.flowConfig().errorResId != 0) {
            view.showErrorMessage(view.flowConfig().errorResId)
        } else {
            if (this.activityEditableData.activity.isHeartRateExternal()) {
                view.showInputField(inputFieldType, identifier, activityEditableData)
            } else {
                view.showInputField(inputFieldType, -1, activityEditableData)
            }
        }
    }

    /**
     * The definition, equipment and header are not redrawn here; only the sections that depend on
     * the editable data are.
     */
    fun onActivityDataModified(activityEditableData: ActivityEditableData) {
        this.activityEditableData = activityEditableData
        scope.launch {
            loadHistoryActivities()
            showHeartRateData()
            showActivityDataFields()
            showHistoryOrHide()
        }
    }

    fun setEditedData(editableData: ActivityEditableData) = onActivityDataModified(editableData)

    val flowConfig: ActivityFlowConfig
        get() = activityEditableData.flowConfig

    fun onActionButtonClicked() = returnEditedData()

    fun onFabClicked() = view.showDatePicker()

    fun onAddNoteClicked() = showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)

    fun onPersonalNoteClicked() = showInputField(ActivityEditorPresenter.InputFieldType.PERSONAL_NOTE)

    fun onWorkoutNoteClicked() = showInputField(ActivityEditorPresenter.InputFieldType.WORKOUT_NOTE)

    fun onInstructionsButtonClicked() = view.openInstructions(activityDefinition)

    fun navigateToPro(messageResId: Int) = navigator.navigateToPro(messageResId)

    fun returnEditedData() = view.returnEditedData(activityEditableData)

    fun onFinishButtonTapped() = view.finishWithAnimation()

    // The picked date becomes the activity's date, and the edits go back to the caller.
    fun handleDatePicked(date: Timestamp) {
        // Changes the timestamp in place on the held activity and then hands the same data object
        // back through the view.
        activityEditableData.activity.timestamp = date
        returnEditedData()
    }

    /**
     * Queried by definition id and activity id as the view reports them when the call runs.
     */
    suspend fun loadHistoryActivities() {
        historyActivities =
            activityHistoryInteractor.getHistory(view.definitionId(), view.activityId()).toList()
    }

    /**
     * The default methods translate the presenter's calls into the abstract screen members at the
     * end, so an implementation must supply those members and the few abstract view calls.
     */
    interface View {

        /**
         * These three accessors read the screen's properties, and the presenter uses them instead
         * of its own state.
         */
        fun activityId(): Long = activityLocalId

        fun definitionId(): Long = activityDefinitionRemoteId

        fun flowConfig(): ActivityFlowConfig = flowConfig

        // View control

        fun hideWarning() = hideAddNote()

        /**
         * The warning is the add-note prompt.
         */
        fun showWarning() = showAddNote()

        fun showNewActivityHint() = updateActionButton()

        fun showInputField(
            inputFieldType: ActivityEditorPresenter.InputFieldType,
            identifier: Int,
            activityEditableData: ActivityEditableData
        ) = navigateToEditor(inputFieldType, identifier, activityEditableData)

        fun showExtraInfo() = showInstructionsMenu()

        fun showErrorMessage(@StringRes identifier: Int)

        /**
         * A general error message through the same path as showErrorMessage.
         */
        fun showErrorState() = showErrorMessage(R.string.error)

        fun finish()

        /**
         * Receives the icon and name resources that ExternalOriginResources resolves for the
         * activity's origin.
         */
        fun showExternalOrigin(@DrawableRes iconResource: Int, @StringRes nameResource: Int) = showExternalSource(iconResource, nameResource)

        fun showNewActivityUi() = showCancelButton()

        fun showExistingActivityUi() = showBackButton()

        // Setters

        fun setSecondaryFieldText(secondaryText: String?) = setPersonalNote(secondaryText)

        /**
         * The primary field is the workout note and the secondary field is the personal note.
         */
        fun setPrimaryFieldText(primaryText: String?) = setWorkoutNote(primaryText)

        fun setName(name: String) = setTitle(name)

        fun setDifficulty(difficulty: Difficulty)

        // Visibility

        // The data collection that showActivityData binds shows these fields itself.
        fun showDurationFields() {}

        fun showRepsFields() {}

        fun showDistanceFields() {}

        fun hideDistanceFields() {}

        /**
         * Showing or hiding a field is separate from enabling it; enable and disable show or hide
         * that note's editor.
         */
        fun showPrimaryField() = showWorkoutNote()

        fun hidePrimaryField() = hideWorkoutNote()

        fun showSecondaryField() = showPersonalNote()

        fun hideSecondaryField() = hidePersonalNote()
        fun disableSecondaryField() = hidePersonalNoteEditor()
        fun enableSecondaryField() = showPersonalNoteEditor()

        /**
         * Disabling the primary field hides the workout note editor while the note text can stay
         * visible.
         */
        fun disablePrimaryField() = hideWorkoutNoteEdit()
        fun enablePrimaryField() = showWorkoutNoteEditor()

        // More complex stuff

        fun showDefinition(activityDefinition: ActivityDefinition) = showMuscleGroups(activityDefinition)

        /**
         * Shows the same muscle groups as showDefinition.
         */
        fun showDefinitionInfo(activityDefinition: ActivityDefinition) = showMuscleGroups(activityDefinition)

        fun showEquipment(equipment: List<ActivityDetailEquipmentItem>) = setEquipmentItems(equipment)

        fun showActivityInfo(activityInfo: ActivityInfo) = showActivityVideo(activityInfo)

        /**
         * Cardio or strength data is chosen from definitionInfo.isCardio of the data passed in.
         */
        fun showActivityData(activityEditableData: ActivityEditableData) =
            if (activityEditableData.definitionInfo.isCardio) showCardioData(activityEditableData) else showStrengthData(activityEditableData)

        /**
         * Manual and external heart-rate data are drawn the same way by default.
         */
        fun showManualHeartRateData(activityEditableData: ActivityEditableData) = showActivityData(activityEditableData)

        fun showExternalHeartRateData(activityEditableData: ActivityEditableData) = showActivityData(activityEditableData)

        fun showHistory(activityEditableData: ActivityEditableData, history: List<Activity>)

        fun hideHistory()

        /**
         * No-ops by default; the presenter never calls them.
         */
        fun showLoading() {}

        fun hideLoading() {}

        fun showDatePicker()

        fun openInstructions(activityDefinition: ActivityDefinition)

        fun returnEditedData(editableData: ActivityEditableData)

        fun finishWithAnimation()

        // The screen's own members; the ones above are answered through them.
        val activityLocalId: Long
        val activityDefinitionRemoteId: Long
        val flowConfig: ActivityFlowConfig
        fun setTitle(itemTitle: String)
        fun showBackButton()
        fun showCancelButton()
        fun showPersonalNote()
        fun hidePersonalNote()
        fun hideAddNote()
        fun showAddNote()
        fun showPersonalNoteEditor()
        fun setPersonalNote(personalNote: String?)
        fun hidePersonalNoteEditor()
        fun hideWorkoutNote()
        fun setWorkoutNote(personalNote: String?)
        fun showWorkoutNote()
        fun hideWorkoutNoteEdit()
        fun showWorkoutNoteEditor()
        fun showExternalSource(imageResourceId: Int, nameResourceId: Int)
        fun hideFab()
        fun setEquipmentItems(equipmentItems: List<ActivityDetailEquipmentItem>)
        /**
         * setPosition receives the presenter's identifier, or -1 when heart rate is not external.
         */
        fun navigateToEditor(type: ActivityEditorPresenter.InputFieldType, setPosition: Int, editableData: ActivityEditableData)
        fun showInstructionsMenu()
        fun hideInstructionsMenu()
        fun showProOnlyLabel()
        fun hideProOnlyLabel()
        fun showActivityVideo(activityInfo: ActivityInfo)
        fun showCardioData(editableData: ActivityEditableData)
        fun showStrengthData(editableData: ActivityEditableData)
        fun showMuscleGroups(activityDefinition: ActivityDefinition)
        fun showBecomeProMessage()
        fun openProEditor()
        fun updateActionButton()
    }
}
