/*
 * A video collection widget for the explore screen that shows either VOD or club videos, chosen by
 * a layout attribute. setAttributes reads that type, setupViews injects the presenter and
 * registers this widget as its view, and onContentShown asks the presenter to load. The presenter
 * answers through showItems or hide. Clicks on show all and on items log analytics events tagged
 * with the content type before moving on, using the navigator and analytics interactor held by the
 * presenter.
 */
package velrato.android.virtuagym.presentation.widget.explore.vod.view

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.getStyleable
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.explore.vod.presenter.VideoWorkoutExplorePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class VideoWorkoutExploreWidget(
    context: Context,
    attrs: AttributeSet
) : VideoWorkoutCollectionWidget(
    context,
    attrs
), VideoWorkoutExplorePresenter.View {
    @Inject
    lateinit var explorePresenter: VideoWorkoutExplorePresenter
    /**
     * Assigned only in setAttributes, so any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var videoDataType: VideoWorkoutContentType

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
        // Attached at once: the explore tab asks every such widget to load on resume, shown or not.
        explorePresenter.view = this
    }

    override fun onContentReady() {
        super.onContentReady()
        setTitleForContentType(videoDataType)
    }

    /**
     * Runs on every show, but the presenter skips the fetch while its last load is still current,
     * so the widget keeps its last list.
     */
    override fun onContentShown() {
        explorePresenter.loadData()
    }

    override fun isEnabledForContent(): Boolean {
        return when (videoDataType) {
            VideoWorkoutContentType.VOD_VIDEO -> {
                // VOD videos are shown unless the user is a club member while the club lacks
                // VOD videos; users outside a club always see them.
                !(userDetails.isClubMember() && !clubFeatures.hasVodVideos())
            }
            VideoWorkoutContentType.CLUB_VIDEO -> {
                // Club videos depend only on the club feature, whatever the user's membership.
                clubFeatures.hasClubVideos()
            }
        }
    }

    private fun setTitleForContentType(videoDataType: VideoWorkoutContentType) {
        val titleResId = when (videoDataType) {
            VideoWorkoutContentType.CLUB_VIDEO -> {
                // Users with coaching features see the generic video library title for club
                // videos, while all other users and every VOD widget get the type's own title.
                if (userDetails.hasCoachingFeatures()) {
                    R.string.video_library
                } else {
                    videoDataType.titleResId
                }
            }
            VideoWorkoutContentType.VOD_VIDEO -> videoDataType.titleResId
        }

        setTitle(titleResId)
    }

    override fun notifyShowAllClicked() {
        AnalyticsParameterBuilder().apply {
            // explorePresenter.view is this widget, so this is this widget's own videoDataType.
            addParameter(AnalyticsParameterEvent.CONTENT_TYPE, explorePresenter.view.videoDataType.type)
            // Inside apply, this is the parameter builder, so the logged event carries the
            // content-type parameter added just above.
            explorePresenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, this)
        }

        // The overview opens with no search query and the current day selected, and mass
        // assignment is turned on only for users with coaching features.
        explorePresenter.navigator.openVideoWorkoutOverview(
            VideoWorkoutOverviewActivity.Config(
                contentType = explorePresenter.view.videoDataType,
                searchQuery = null,
                selectedDay = Timestamp.now(),
                planningEnabled = true,
                massAssignEnabled = explorePresenter.userDetails.hasCoachingFeatures()
            )
        )

        // The listener is optional; with none set, navigation still happens and only the callback
        // is skipped.
        listener?.onShowAllSelected()
    }

    override fun onItemClicked(item: VideoWorkoutListItem) {
        AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.CONTENT_TYPE, explorePresenter.view.videoDataType.type)

            explorePresenter.analyticsInteractor.logActionWithParameters(
                AnalyticsEvent.ACTION_EXPLORE_ITEM_CLICK,
                this
            )
        }

        // The event is logged before the inherited click handling runs.
        super.onItemClicked(item)
    }

    override fun showItems(items: List<VideoWorkoutListItem>) {
        // Made visible first, because an earlier empty result may have left the widget gone.
        setVisible()
        // The list is kept in the inherited items field as well as passed to the adapter; with a
        // null adapter, only the field is updated.
        this.items = items

        adapter?.submitList(items)
    }

    override fun hide() = setGone()

    override fun setAttributes(attrs: AttributeSet) {
        attrs.getStyleable(context, R.styleable.VideoWorkoutExploreWidget) {
            // videoContentType: vod (0) or club (1).
            val typeEnum = getInt(R.styleable.VideoWorkoutExploreWidget_videoContentType, -1)

            videoDataType = when (typeEnum) {
                0 -> VideoWorkoutContentType.VOD_VIDEO
                1 -> VideoWorkoutContentType.CLUB_VIDEO
                else -> throw Exception("Please assign a correct contentType in layout file.")
            }
        }
    }

    override fun openWorkout(item: VideoWorkoutListItem) {
        // The content type comes from the clicked item, not from this widget's videoDataType.
        explorePresenter.navigator.openVideoWorkoutDetail(
            VideoWorkoutDetailActivity.Config(
                videoId = item.videoId,
                contentType = item.contentType,
                autoPlay = false
            )
        )
    }
}
