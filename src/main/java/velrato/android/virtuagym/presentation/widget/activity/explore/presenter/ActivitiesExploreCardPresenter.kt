/*
 * Supplies the explore card's view with activity items, loaded through
 * ActivitiesExploreItemInteractor in the presenter's coroutine scope. loadData reloads only when
 * no load has finished yet or when Timestamp.isBeforeNow reports the stored load time as past.
 * After a load it keeps the items, records the time and pushes the items to the view, so view must
 * be set first.
 */
package velrato.android.virtuagym.presentation.widget.activity.explore.presenter

import velrato.android.activity_core.domain.db.activity.operation.isBeforeNow
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.activity.explore.model.ActivitiesExploreItemInteractor
import kotlinx.coroutines.launch
import javax.inject.Inject

class ActivitiesExploreCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showActivityItems(activityItems: List<ActivityListItem>)
    }
    lateinit var view: View

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var activitiesExploreItemInteractor: ActivitiesExploreItemInteractor

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    var lastLoadTimestamp: Timestamp? = null
    lateinit var activityItems: List<ActivityListItem>

    fun loadData() {
        // The property is copied to a local so the null check holds as a smart cast for the call
        // below.
        val lastLoadTimestamp = lastLoadTimestamp
        if (lastLoadTimestamp == null || Timestamp.isBeforeNow(lastLoadTimestamp)) {
            presenterScope.launch {
                // activityItems stays uninitialized until this first load completes.
                activityItems = activitiesExploreItemInteractor.getActivities()
                // The class qualifier is needed because the local of the same name shadows the
                // property here.
                this@ActivitiesExploreCardPresenter.lastLoadTimestamp = Timestamp.now()
                view.showActivityItems(activityItems)
            }
        }
    }

    companion object
}
