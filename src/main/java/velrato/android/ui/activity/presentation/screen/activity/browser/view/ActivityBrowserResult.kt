/*
 * Carries the activity browser's outcome back to its caller as a Serializable value. The value
 * holds editable data for one activity or a multi-select Selection, plus an optional analytics
 * event. resolveType checks editableData before selection, so editableData wins when both are set.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import java.io.Serializable

class ActivityBrowserResult(
    val editableData: ActivityEditableData? = null,
    val selection: Selection? = null,
    val actionEvent: AddActionEvent? = null,
) : Serializable {

    /**
     * Builds a single-activity result with its analytics event; selection stays null.
     */
    constructor(editableData: ActivityEditableData, analyticsEvent: AddActionEvent) : this(editableData, null, analyticsEvent)

    fun resolveType(): Type {
        if (editableData != null) {
            // An empty massAssign id list gives SINGLE_ACTIVITY, and any ids give
            // SINGLE_ACTIVITY_MASS_ASSIGN.
            return if (editableData.massAssign.activityIds.isEmpty()) {
                Type.SINGLE_ACTIVITY
            } else {
                Type.SINGLE_ACTIVITY_MASS_ASSIGN
            }
        }
        if (selection != null) {
            return Type.MULTI_SELECT
        }
        // Reached only when both editableData and selection are null, so a default-constructed
        // result fails here.
        throw Exception("Provide either editableData or selectedActivities")
    }

    class Selection(
        val flowConfig: ActivityFlowConfig,
        val activityDefinitionRemoteIds: List<Long>,
    ) :
        Serializable

    class AddActionEvent(
        val event: AnalyticsEvent,
        val payload: AnalyticsParameterBuilder,
    ) :
        Serializable

    enum class Type {
        SINGLE_ACTIVITY,
        MULTI_SELECT,
        SINGLE_ACTIVITY_MASS_ASSIGN,
    }
}
