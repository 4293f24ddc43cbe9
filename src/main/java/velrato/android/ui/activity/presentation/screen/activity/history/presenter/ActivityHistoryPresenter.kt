/*
 * Loads one activity's history and hands it to an attached view. attachView stores the view, then
 * starts a coroutine in the scope inherited from Presenter. The coroutine asks the retrieve
 * interactor for the items of the view's activity definition id. It then passes that single result
 * to the view three times: graph, then list, then definition. The view must be attached before any
 * other code reads it.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.presenter

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryRetrieveInteractor
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItem
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItem
import javax.inject.Inject
import kotlinx.coroutines.launch

class ActivityHistoryPresenter @Inject constructor() : Presenter() {

    interface View {
        fun getActivityDefinitionId(): Long
        fun showGraph(
            activityDefinition: ActivityDefinition,
            graphItems: List<ActivityHistoryGraphItem>
        )
        fun showList(
            activityDefinition: ActivityDefinition,
            listItems: List<ActivityHistoryListItem>
        )
        fun showDefinition(activityDefinition: ActivityDefinition)
    }

    @Inject
    lateinit var retrieveInteractor: ActivityHistoryRetrieveInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    /**
     * Set only by attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    fun attachView(view: View) {
        this.view = view
        scope.launch {
            // The id is read from the view when the coroutine runs, not when attachView is called.
            retrieveInteractor.getListItems(this@ActivityHistoryPresenter.view.getActivityDefinitionId()).let { result ->
                this@ActivityHistoryPresenter.view.showGraph(result.definition, result.graphItems)
                this@ActivityHistoryPresenter.view.showList(result.definition, result.listItems)
                // The definition is shown last, after the graph and the list have been given the
                // same definition.
                this@ActivityHistoryPresenter.view.showDefinition(result.definition)
            }
        }
    }
}
