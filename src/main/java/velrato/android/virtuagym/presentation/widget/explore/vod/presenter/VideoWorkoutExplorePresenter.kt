/*
 * Decides when the video explore widget fetches its items, and whether it then shows or hides
 * them. The View supplies the content type and receives either the list or a hide call. loadData
 * launches a coroutine on the inherited scope, asks VideoWorkoutExploreInteractor for items of
 * that type, and stores the result with the load time. The view must be assigned before loadData
 * runs, because the coroutine reads the lateinit view.
 */
package velrato.android.virtuagym.presentation.widget.explore.vod.presenter

import velrato.android.activity_core.domain.db.activity.operation.isBeforeNow
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.explore.vod.model.VideoWorkoutExploreInteractor
import kotlinx.coroutines.launch
import javax.inject.Inject

class VideoWorkoutExplorePresenter @Inject constructor() : Presenter() {
    interface View {
        val videoDataType: VideoWorkoutContentType
        fun showItems(items: List<VideoWorkoutListItem>)
        fun hide()
    }

    @Inject
    lateinit var exploreInteractor: VideoWorkoutExploreInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    lateinit var view: View

    /**
     * Null until the first load finishes, so the first loadData call always fetches.
     */
    private var lastLoadTimestamp: Timestamp? = null
    private var videoItems: List<VideoWorkoutListItem> = listOf()

    fun loadData() {
        // Only load when nothing was loaded yet or the last load is outdated; otherwise the cached items are kept.
        val timestamp = lastLoadTimestamp
        if (timestamp == null || Timestamp.isBeforeNow(timestamp)) {
            scope.launch {
                // The result replaces the previous list as a whole.
                videoItems = exploreInteractor.getVideoItems(view.videoDataType)
                lastLoadTimestamp = Timestamp.now()

                // An empty result hides the widget rather than showing an empty row.
                if (videoItems.isNotEmpty()) {
                    view.showItems(videoItems)
                } else {
                    view.hide()
                }
            }
        }
    }
}
