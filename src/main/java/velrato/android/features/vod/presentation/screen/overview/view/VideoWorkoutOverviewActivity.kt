/*
 * Shows video workouts either as a scrollable stack of collection widgets or as a single filtered,
 * paginated list, and leaves every decision about which to show to the injected presenter. The
 * presenter drives the screen through the View methods here, which toggle loaders, empty states,
 * filter buttons and list contents. User actions flow back the other way: filter button clicks,
 * bottom sheet selections, collection widget events and list scrolling are forwarded to presenter
 * methods. Setup in onCreate must finish before presenter.attachView, because the presenter may
 * call back into views that need to exist and be configured by then.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.hideKeyboard
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter.SelectionType
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.features.vod.injection.component.VideoWorkoutActivityComponent
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.features.vod.presentation.screen.overview.presenter.VideoWorkoutOverviewPresenter
import velrato.android.features.vod.presentation.widget.videocollection.model.VideoOnDemandCollectionItem
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_video_workout_overview.*
import java.io.Serializable
import javax.inject.Inject

class VideoWorkoutOverviewActivity : BaseActivity(), VideoWorkoutOverviewPresenter.View {

    /**
     * Filled by the component injection in onCreate, so it must not be touched before that call.
     */
    @Inject lateinit var presenter: VideoWorkoutOverviewPresenter
    /**
     * Backs filtered_list; setFilteredVideos replaces its items and appendFilteredVideos adds
     * pages after them.
     */
    private lateinit var workoutAdapter: VideoWorkoutAdapter
    /**
     * Created in onCreate and reset whenever a fresh filtered result replaces the list, so paging
     * restarts from the new contents.
     */
    private var paginationHandler: RecyclerViewPaginationHandler? = null
    /**
     * Read lazily from the launching intent's "extra_flow_data" extra; a missing or differently
     * typed extra makes the cast throw on first access.
     */
    override val config: Config by lazy {
        intent.getSerializableExtra("extra_flow_data") as Config
    }
    /**
     * One sheet instance is reused for category, duration and intensity; each showFilterSheet call
     * re-runs setup with new title, selection type, items and listener.
     */
    private var filterOptionFragment: BottomSheetFilterOptionFragment = BottomSheetFilterOptionFragment()
    /**
     * Reused for every equipment sheet; showEquipmentFilterSheet re-runs setup with the latest
     * setup and listener before showing it.
     */
    private var equipmentFilterFragment: FilterEquipmentBottomSheetFragment =
        FilterEquipmentBottomSheetFragment()
    /**
     * Copy of the collections last turned into widgets, compared in showCollections to skip
     * rebuilding identical content.
     */
    private var shownCollections: List<VideoOnDemandCollectionItem>? = null

    companion object

    /**
     * Order matters: layout first so the synthetic view references resolve, then injection so
     * presenter exists, then view setup, and attachView last.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_workout_overview)
        (CommonInjector.getComponent(
            VideoWorkoutActivityComponent::class,
            this
        ) as VideoWorkoutActivityComponent).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(R.string.videos)
        toolbar.setStatusBarPadding()
        // Status bar and navigation bar styling are set before content is shown so the screen does
        // not flash other colors.
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
        search_bar.initialize()
        search_bar.setHint(R.string.search_videos)
        search_bar.setListener(VideoWorkoutOverviewActivityInitSearchBarClosure(this))
        // Duration starts deselected; setSelectedDuration later updates its state and label from
        // the presenter.
        duration_filter_button.deselect()
        duration_filter_button.setOnClickWithDefaultDelay(VideoWorkoutOverviewActivityInitDurationFilterClosure(this))
        filtered_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val padding = resources.getDimension(R.dimen.content_spacing).toInt()
        filtered_list.addItemDecoration(
            VerticalSpaceItemDecoration(padding)
        )
        // The handler watches filtered_list through its LinearLayoutManager; the layout manager
        // must be set just above, or this cast fails.
        paginationHandler = RecyclerViewPaginationHandler(
            filtered_list,
            filtered_list.layoutManager as LinearLayoutManager,
            10
        )
        // Next-page requests from the handler are routed through this closure back to the
        // activity.
        paginationHandler!!.nextPageListener = VideoWorkoutOverviewActivityInitFilteredListClosure(this)
        val listener = RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(
            paginationHandler!!
        )
        // The pagination handler's scroll listener is installed with setOnScrollListener, while
        // the second listener below is added alongside it with addOnScrollListener.
        filtered_list.setOnScrollListener(listener)
        filtered_list.addOnScrollListener(VideoWorkoutOverviewActivityInitFilteredListClosure2(this))
        workoutAdapter = VideoWorkoutAdapter(
            VideoWorkoutAdapter.Size.DEFAULT,
            VideoWorkoutOverviewActivityInitFilteredListClosure3(this)
        )
        filtered_list.setAdapter(workoutAdapter)
        filtered_list.applyStatusInsets()
        // Any scroll of the collection view closes the soft keyboard so the search bar does not
        // keep covering content.
        collection_scroll_view.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                screen_container.hideKeyboard()
            }
        )
        presenter.attachView(this)
    }

    public override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * When the screen started with request code 36 returns RESULT_OK, its result is handed on to
     * this activity's own caller and this screen closes; other results go to the base class.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun showCollectionContent() {
        collection_scroll_view.setVisible()
    }

    /**
     * Hidden with setGone, so the bar takes no layout space.
     */
    public override fun hideFilterBar() {
        filter_bar.setGone()
    }

    public override fun showNoFilterResults() {
        // 48 dp converted to pixels for the current display and used for both width and height of
        // the icon.
        val iconSize: Int = 48.dpToPxInt(this)
        no_content_view.setContentRes(
            R.drawable.ic_no_search_results,
            R.string.no_videos_for_filters_empty_state)
        no_content_view.setImageSize(iconSize, iconSize)
        no_content_view.tintImage()
        no_content_view.setVisibility(View.VISIBLE)
    }

    public override fun hideNoContentView() {
        no_content_view.setGone()
    }

    public override fun hideKeyboard() {
        screen_container.hideKeyboard()
    }

    /**
     * Buttons are reordered so selected filters come first. The first loop moves all four to the
     * end in list order; the second moves only unselected ones to the end again. Example: with
     * duration and equipment selected, the order becomes duration, equipment, category, intensity.
     */
    public override fun refreshFilterBar() {
        filter_button_container.setVisible()
        val filterButtons: List<BrandAwareFilterButton> = listOf<BrandAwareFilterButton>(
            category_filter_button,
            duration_filter_button,
            equipment_filter_button,
            intensity_filter_button
        )
        for (button: BrandAwareFilterButton in filterButtons) {
            filter_button_container.bringChildToFront(button)
        }
        for (button: BrandAwareFilterButton in filterButtons) {
            if (!button.isFilterSelected) {
                filter_button_container.bringChildToFront(button)
            }
        }
        // Scrolls back to the start so the reordered selected filters are visible.
        filter_bar.scrollTo(0, 0)
    }

    /**
     * The collection content is hidden while loading; hideLoader does not bring it back,
     * showCollectionContent does.
     */
    public override fun showLoader() {
        loader.setVisible()
        collection_scroll_view.setGone()
    }

    public override fun hideLoader() {
        loader.setGone()
    }

    /**
     * The exit animation is applied on every finish, including the one from onActivityResult.
     */
    public override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.push_in_from_background_right,
            R.anim.push_out_to_right
        )
    }

    public override fun hideFilteredList() {
        filtered_list.setGone()
    }

    public override fun showFilteredList() {
        filtered_list.setVisible()
    }

    public override fun showNoAccess() {
        // No image is passed, so only the disabled-module message is shown.
        no_content_view.setContentRes(null as Int?, R.string.videos_module_disabled)
        no_content_view.setVisibility(View.VISIBLE)
    }

    public override fun hideSearchBar() {
        search_bar.setGone()
    }

    /*
    * Search query
    */
    public override fun showSearchQuery(searchQuery: String) {
        // Posted so the query is set after work already queued on the view's thread, rather than
        // immediately.
        search_bar.post { search_bar.setQuery(searchQuery) }
    }

    /*
    * Intensity
    */
    public override fun setLevelFilter(
        allLabelResId: Int, labelResId: Int,
        intensities: List<BottomSheetFilterOptionItem>
    ) {
        // Zero items shows the "all" label deselected, one shows that item's name, and more show
        // the count plus a label, for example three items give "3 " followed by the labelResId
        // string.
        when (intensities.size) {
            0 -> {
                intensity_filter_button.deselect()
                intensity_filter_button.setText(allLabelResId)
            }
            1 -> {
                intensity_filter_button.select()
                intensity_filter_button.setText(intensities.single().name)
            }
            else -> {
                intensity_filter_button.select()
                intensity_filter_button.setText((intensities.size.toString()
                    + " ") + resources.getString(labelResId))
            }
        }
    }

    public override fun showIntensityFilterButton() {
        intensity_filter_button.setVisible()
        // The click handler is attached each time this is called and the button is reset to
        // deselected.
        intensity_filter_button.setOnClickWithDefaultDelay() { presenter.onIntensityFilterClicked() }
        intensity_filter_button.deselect()
    }

    /*
    * Equipment
    */
    public override fun showEquipmentFilterButton() {
        equipment_filter_button.setVisible()
        equipment_filter_button.setOnClickWithDefaultDelay() { presenter.onEquipmentFilterClicked() }
        equipment_filter_button.deselect()
    }

    public override fun setEquipmentItems(items: List<FilterEquipmentItem>) {
        // Same zero, one, many rule as the other filters, but many gives the equipment string, ":
        // " and the count, such as that string followed by ": 2".
        when (items.size) {
            0 -> {
                equipment_filter_button.deselect()
                equipment_filter_button.setText(R.string.filter_option_all_equipment)
            }
            1 -> {
                equipment_filter_button.select()
                equipment_filter_button.setText(items.single().name)
            }
            else -> {
                equipment_filter_button.select()
                equipment_filter_button.setText(
                    resources.getString(R.string.equipment) + ": " + items.size
                )
            }
        }
    }

    public override fun showEquipmentFilterSheet(setup: EquipmentFilterSetup) {
        // Applying a setup in the sheet passes it straight to the presenter, which decides how the
        // filter changes.
        var listener = object : FilterEquipmentBottomSheetFragment.Listener {
            override fun onSetupSelected(setup: EquipmentFilterSetup) {
                presenter.applyEquipmentSetup(setup)
            }
        }
        equipmentFilterFragment.setup(setup, listener)
        equipmentFilterFragment.showFragmentWithHaptic(screen_container)
    }

    /**
     * index is the position of the widget among collection_holder's children, which follows the
     * order of the list last passed to showCollections. An index outside the shown widgets gives
     * null from getChildAt and the cast then throws.
     */
    override fun setCollectionPage(index: Int, items: List<VideoWorkoutListItem>) {
        val currentWidget: VideoWorkoutCollectionWidget =
            collection_holder.getChildAt(index) as VideoWorkoutCollectionWidget
        currentWidget.addItems(items)
    }

    public override fun showCollections(collections: List<VideoOnDemandCollectionItem>) {
        // Widgets are rebuilt when the count or the collections differ from those last shown.
        // With an equal list, the existing widgets and their titles and items are kept as they are.
        if (collection_holder.getChildCount() != collections.size || collections != shownCollections) {
            // toList stores a new list, so later changes to the caller's list do not affect the
            // next comparison.
            shownCollections = collections.toList()
            // All old widgets and their listeners are dropped before the new set is added in the
            // same order as collections.
            collection_holder.removeAllViews()
            for (collectionItem: VideoOnDemandCollectionItem in collections) {
                var collectionWidget: VideoWorkoutCollectionWidget =
                    VideoWorkoutCollectionWidget(this)
                collectionWidget.setWidgetTitle(collectionItem.title)
                collectionWidget.setCollection(collectionItem)
                collectionWidget.showItems(collectionItem.items)
                collectionWidget.listener = object :
                    VideoWorkoutCollectionWidget.Listener {
                    override fun onWorkoutSelected(item: VideoWorkoutListItem) {
                        presenter.onVideoClicked(item)
                    }

                    override fun onNextPageRequested(
                        item: VideoOnDemandCollectionItem,
                        page: Int,
                        pageSize: Int
                    ) {
                        presenter.onLoadNextCollectionPage(item, page, pageSize)
                    }

                    override fun onShowAllSelected() {
                        // Captures this loop's collectionItem, so each widget reports its own
                        // collection.
                        presenter.onShowAllClicked(collectionItem)
                    }
                }
                collection_holder.addView(collectionWidget)
            }
        }
    }

    public override fun showCollectionsEmpty() {
        no_content_view.setContentRes(null as Int?, R.string.no_videos_empty_state)
        no_content_view.setVisibility(View.VISIBLE)
    }

    /**
     * A new result restarts paging and replaces every item in the list.
     */
    public override fun setFilteredVideos(items: List<VideoWorkoutListItem>) {
        paginationHandler?.reset()
        workoutAdapter.submitList(items)
        workoutAdapter.notifyDataSetChanged()
    }

    public override fun appendFilteredVideos(items: List<VideoWorkoutListItem>) {
        // The adapter's current items and the new page are copied into a fresh list, so the
        // submitted list is a different instance from the one already shown.
        val currentList: MutableList<VideoWorkoutListItem> = ArrayList()
        currentList.addAll(workoutAdapter.currentList)
        currentList.addAll(items)
        workoutAdapter.submitList(currentList)
    }

    /*
    * Categories
    */
    public override fun setSelectedCategories(categories: List<BottomSheetFilterOptionItem>) {
        // Zero categories gives the deselected "all categories" label, one gives its name, and
        // more give the count followed by the categories string, such as "2 " plus that string.
        when (categories.size) {
            0 -> {
                category_filter_button.deselect()
                category_filter_button.setText(R.string.all_categories)
            }
            1 -> {
                category_filter_button.select()
                category_filter_button.setText(categories.single().name)
            }
            else -> {
                category_filter_button.select()
                category_filter_button.setText((categories.size.toString()
                    + " ") + resources.getString(R.string.categories))
            }
        }
    }

    public override fun showCategoryFilterButton() {
        category_filter_button.setVisible()
        category_filter_button.deselect()
        category_filter_button.setOnClickWithDefaultDelay { presenter.onCategoryFilterClicked() }
    }

    /**
     * Shared by the three filter sheets; they differ only in title, whether one or several options
     * can be picked, and the items.
     */
    private fun showFilterSheet(
        @StringRes titleResId: Int,
        selectionType: SelectionType,
        items: List<BottomSheetFilterOptionItem>,
        listener: (List<BottomSheetFilterOptionItem>) -> Unit
    ) {
        val actualListener: BottomSheetFilterOptionFragment.Listener =
            object : BottomSheetFilterOptionFragment.Listener {
                override fun onFiltersApplied(
                    filters:
                        List<BottomSheetFilterOptionItem>
                ) {
                    // The sheet is dismissed before the caller's listener runs, so the listener
                    // sees the sheet already closed.
                    filterOptionFragment.dismiss()
                    listener(filters)
                }
            }
        filterOptionFragment.setup(
            resources.getString(titleResId),
            selectionType, items, actualListener
        )
        filterOptionFragment.showFragmentWithHaptic(screen_container)
    }

    public override fun showLevelFilterSheet(
        @StringRes titleResId: Int,
        items: List<BottomSheetFilterOptionItem>,
        listener: (List<BottomSheetFilterOptionItem>) -> Unit
    ) {
        showFilterSheet(
            titleResId, SelectionType.MULTIPLE,
            items, listener)
    }

    /**
     * Duration uses SINGLE selection, so at most one option comes back, matching
     * setSelectedDuration's single item.
     */
    public override fun showDurationFilterSheet(
        items: List<BottomSheetFilterOptionItem>,
        listener: (List<BottomSheetFilterOptionItem>) -> Unit
    ) {
        showFilterSheet(
            R.string.filter_duration, SelectionType.SINGLE,
            items, listener)
    }

    public override fun showCategoryFilterSheet(
        items: List<BottomSheetFilterOptionItem>,
        listener: (List<BottomSheetFilterOptionItem>) -> Unit
    ) {
        showFilterSheet(
            R.string.filter_category, SelectionType.MULTIPLE,
            items, listener)
    }

    public override fun setSelectedDuration(durationItem: BottomSheetDurationFilterOptionItem?) {
        // A null item and an item whose durationOption is null both mean no duration filter; in
        // the else branch durationItem is known to be non-null.
        if (durationItem?.durationOption == null) {
            duration_filter_button.deselect()
            duration_filter_button.setText(R.string.any_duration)
        } else {
            duration_filter_button.select()
            duration_filter_button.setText(durationItem.name)
        }
    }
    /**
     * Passed through the intent as a Serializable extra and read back by the config property.
     * selectedDay defaults to the current time when the Config is built, not when it is read.
     */
    class Config (
        val contentType: VideoWorkoutContentType,
        val searchQuery: String?,
        val selectedDay: Timestamp = Timestamp.now(),
        val planningEnabled: Boolean,
        val massAssignEnabled: Boolean = false,
        ) : Serializable
}
