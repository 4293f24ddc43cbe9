/*
 * Keeps the current items and the collection. setupViews injects dependencies, onContentReady
 * builds the list and its adapter from the items held so far, and later showItems or addItems push
 * new lists to that adapter, so items set before the content is ready are shown once it is. Row
 * clicks go from onWorkoutClick through onItemClicked and openWorkout to the listener, and a
 * subclass can override any step.
 */
package velrato.android.features.vod.presentation.widget.videocollection.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutAdapter
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutViewHolder
import velrato.android.features.vod.presentation.widget.videocollection.model.VideoOnDemandCollectionItem
import velrato.android.features.vod.presentation.widget.videocollection.presenter.VideoWorkoutCollectionPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A titled, horizontally scrolling row of video workouts with a "show all" action; scrolling to
 * its end asks the listener for the next page of the collection.
 */
open class VideoWorkoutCollectionWidget : ContentBaseWidget, VideoWorkoutViewHolder.Listener {

    interface Listener {
        fun onWorkoutSelected(item: VideoWorkoutListItem)
        fun onNextPageRequested(item: VideoOnDemandCollectionItem, page: Int, pageSize: Int)
        fun onShowAllSelected()
    }

    @Inject lateinit var presenter: VideoWorkoutCollectionPresenter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures

    open lateinit var videoDataType: VideoWorkoutContentType

    /**
     * Null until set; every callback is skipped while it is null.
     */
    var listener: Listener? = null
    /**
     * Everything shown so far; its size is passed as the offset of the next page.
     */
    var items: List<VideoWorkoutListItem> = emptyList()
    /**
     * Null until onContentReady, so showItems before that only stores the items.
     */
    var adapter: VideoWorkoutAdapter? = null
    /**
     * Without a collection, reaching the end of the list requests nothing.
     */
    private var collection: VideoOnDemandCollectionItem? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setupViews() {
        (CommonInjector.getComponent(VideoWorkoutViewComponent::class, this) as VideoWorkoutViewComponent)
            .injectVideoWorkoutCollectionWidget(this)
    }

    override fun isEnabledForContent(): Boolean = true

    override fun onContentShown() {}

    override fun onContentReady() {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter starts with the items already held, so items given earlier are not lost.
        adapter = VideoWorkoutAdapter(VideoWorkoutAdapter.Size.COMPACT, this).also { it.submitList(items) }
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on a rightward scroll (dx > 0) after which the list cannot scroll further
                // right, that is, on reaching its end.
                if (dx > 0 && !recyclerView.canScrollHorizontally(1)) {
                    // Passes the number of items held as page; e.g. after one page of 10 it passes
                    // 10 and 10.
                    collection?.let { listener?.onNextPageRequested(it, items.size, PAGE_SIZE) }
                }
            }
        })
        setContentView(list)
        // The show-all action goes through notifyShowAllClicked, so a subclass can change what it
        // does.
        setTopActionRes(R.string.show_all, View.OnClickListener { notifyShowAllClicked() })
    }

    fun setWidgetTitle(title: String) {
        setTitle(title)
    }

    fun setCollection(collection: VideoOnDemandCollectionItem) {
        this.collection = collection
    }

    fun addItems(items: List<VideoWorkoutListItem>) {
        // Appends to the held items and resubmits the whole list; e.g. 10 held and 10 new give 20.
        showItems(this.items + items)
    }

    open fun showItems(items: List<VideoWorkoutListItem>) {
        this.items = items
        // The adapter receives the whole new list; before onContentReady only the field is set.
        adapter?.submitList(items)
    }

    open fun hide() = setGone()

    open fun notifyShowAllClicked() {
        listener?.onShowAllSelected()
    }

    open fun onItemClicked(item: VideoWorkoutListItem) {
        openWorkout(item)
    }

    open fun openWorkout(item: VideoWorkoutListItem) {
        listener?.onWorkoutSelected(item)
    }

    override fun onWorkoutClick(listItem: VideoWorkoutListItem) {
        onItemClicked(listItem)
    }

    companion object {
        /**
         * Sent as the size of every next-page request.
         */
        private const val PAGE_SIZE = 10
    }
}
