/*
 * Presenter for a video workout overview screen. It grants or denies access by content type and
 * club features, and sets up category, equipment, intensity and duration filter options. With no
 * active filter it loads collections; otherwise it loads a paged filtered list. Filter sheets are
 * opened through View, and their callbacks change the shared `filter` and option lists and then
 * call reloadData, which redraws the filter bar and reloads videos in a coroutine on `scope`.
 * attachView must run before anything else, because `view` is lateinit and most methods read
 * `view.config`. Search input is debounced by cancelling the previous pending job.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.data.Language
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem.DurationOption.MinutesRange
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.features.vod.domain.navigation.NavigatorVideoWorkout
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutClubFilterInteractor
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutFilter
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutRetrieveInteractor
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutVodFilterInteractor
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.features.vod.presentation.widget.videocollection.model.VideoOnDemandCollectionItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoWorkoutOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var videoWorkoutInteractor: VideoWorkoutRetrieveInteractor

    @Inject lateinit var videoWorkoutVodFilterInteractor: VideoWorkoutVodFilterInteractor

    @Inject lateinit var videoWorkoutClubFilterInteractor: VideoWorkoutClubFilterInteractor

    @Inject lateinit var proNavigator: IProNavigator

    @Inject lateinit var navigator: NavigatorVideoWorkout

    @Inject lateinit var userDetails: UserDetails

    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Set only by attachView; any method called before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Options the filter sheets show and the analytics code reads; sheet callbacks replace these
     * lists, so selection state lives on the items themselves.
     */
    lateinit var categoryOptions: List<BottomSheetFilterOptionItem>
    lateinit var intensityOptions: List<BottomSheetFilterOptionItem>
    /**
     * Built lazily on the first duration click, so only code that runs after that click may read
     * it.
     */
    lateinit var durationOptions: List<BottomSheetDurationFilterOptionItem>
    /**
     * The pending debounced search reload, kept so the next keystroke can cancel it.
     */
    var searchJob: Job? = null
    var collections = listOf<VideoOnDemandCollectionItem>()
    /**
     * Starts with an empty equipment list and is replaced by setupEquipmentFilter and later by
     * applyEquipmentSetup.
     */
    var equipmentFilterSetup = EquipmentFilterSetup(EquipmentFilterSetup.SelectionType.MULTIPLE, listOf())
    /**
     * Current search and filter criteria; loadVideos reads them to choose between collections and
     * the filtered list.
     */
    var filter = VideoWorkoutFilter()

    /**
     * With exactly one category, that category goes straight into the filter and no button
     * appears; with two or more the button is shown; with none, nothing happens.
     */
    internal suspend fun setupCategoryFilters() {
        categoryOptions = loadCategoryOptions()
        when {
            categoryOptions.size == 1 -> filter.categories = listOf(categoryOptions.first())
            categoryOptions.size >= 2 -> view.showCategoryFilterButton()
        }
    }

    /**
     * Equipment options come from the interactor that matches the content type; the filter button
     * appears only when there are at least two items to choose from.
     */
    internal suspend fun setupEquipmentFilter() {
        val equipment = when (view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> videoWorkoutVodFilterInteractor.getEquipmentFilterOptions()
            VideoWorkoutContentType.CLUB_VIDEO -> videoWorkoutClubFilterInteractor.getEquipmentFilterOptions()
        }
        equipmentFilterSetup = EquipmentFilterSetup(EquipmentFilterSetup.SelectionType.MULTIPLE, equipment)
        if (equipmentFilterSetup.equipmentList.size >= 2) {
            view.showEquipmentFilterButton()
        }
    }

    /**
     * Like equipment, the intensity button is shown only for two or more options; a single option
     * is not applied to the filter the way a single category is.
     */
    internal suspend fun setupIntensityFilter() {
        intensityOptions = when (view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> videoWorkoutVodFilterInteractor.getOptions(VideoWorkoutVodFilterInteractor.Type.INTENSITY)
            VideoWorkoutContentType.CLUB_VIDEO -> videoWorkoutClubFilterInteractor.getIntensityFilterOptions()
        }
        if (intensityOptions.size >= 2) {
            view.showIntensityFilterButton()
        }
    }

    /**
     * Pushes the current filter state into the filter bar; VOD videos are labelled by intensity
     * and club videos by level, using each type's own pair of string resources.
     */
    internal fun renderFilters() {
        view.setSelectedCategories(filter.categories)
        val (allRes, levelRes) = when (view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> R.string.any_intensity to R.string.intensities
            VideoWorkoutContentType.CLUB_VIDEO -> R.string.all_level to R.string.levels
        }
        view.setLevelFilter(allRes, levelRes, filter.intensities)
        view.setEquipmentItems(equipmentFilterSetup.getSelectedItems())
        view.setSelectedDuration(filter.duration)
        view.refreshFilterBar()
    }

    suspend fun loadCategoryOptions() = when (view.config.contentType) {
        VideoWorkoutContentType.VOD_VIDEO -> videoWorkoutVodFilterInteractor.getOptions(VideoWorkoutVodFilterInteractor.Type.CATEGORY)
        VideoWorkoutContentType.CLUB_VIDEO -> videoWorkoutClubFilterInteractor.getCategoryFilterOptions()
    }

    /**
     * Delegates to the retrieve interactor with the screen's content type; shouldReset is passed
     * through unchanged.
     */
    suspend fun fetchVideos(filter: VideoWorkoutFilter, shouldReset: Boolean, pageSize: Int, page: Int): List<VideoWorkoutListItem> = videoWorkoutInteractor.getVideos(
            view.config.contentType, filter, shouldReset, pageSize, page
    )

    /**
     * A null or empty query counts as no criterion, so collections are shown only when query,
     * categories, equipment, intensities and duration are all unset; anything else loads page 1 of
     * the filtered list with DEFAULT_PAGE_SIZE.
     */
    suspend fun loadVideos() {
        if (filter.query.isNullOrEmpty() && filter.categories.isEmpty() && filter.equipmentKeys.isEmpty() && filter.intensities.isEmpty() && filter.duration == null) {
            val collections = withContext(
                    Dispatchers.Default,
                    VideoWorkoutOverviewPresenterGetCollectionsClosure2(this@VideoWorkoutOverviewPresenter)
            )
            // `all` is true for an empty list, so zero collections also gives the empty state, and
            // the filter and search bars are hidden as well.
            if (collections.all { it.items.isEmpty() }) {
                view.showLoader()
                view.hideFilteredList()
                view.hideLoader()
                view.hideFilterBar()
                view.hideSearchBar()
                view.showCollectionsEmpty()
            } else {
                view.hideNoContentView()
                view.hideFilteredList()
                view.showCollectionContent()
                view.showCollections(collections)
                view.hideLoader()
            }
        } else {
            val videos = fetchVideos(filter, true, DEFAULT_PAGE_SIZE, 1)
            if (videos.isNotEmpty()) {
                view.hideNoContentView()
                view.showLoader()
                view.showFilteredList()
                view.setFilteredVideos(videos)
                view.hideLoader()
            } else {
                view.showLoader()
                view.hideFilteredList()
                view.hideLoader()
                view.showNoFilterResults()
            }
        }
    }

    /**
     * The tap event is logged as soon as the sheet opens; the apply event is logged only from the
     * callback, after the filter changes.
     */
    fun onCategoryFilterClicked() {
        view.showCategoryFilterSheet(categoryOptions) { newCategories ->
            resetIfAllSelected(newCategories)
            filter.categories = newCategories.filter { it.isSelected }
            categoryOptions = newCategories
            reloadData()
            trackFilterEvent("category", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("category", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    fun onDurationFilterClicked() {
        // Initialize the filter durations and labels only when needed
        if (!::durationOptions.isInitialized) {
            // The unit label is the plural form for quantity 2, lowercased in the default locale,
            // and is shared by all range labels.
            val plural = videoWorkoutVodFilterInteractor.resourceRetriever.getQuantityString(R.plurals.duration_minutes_only_text, 2).lowercase(Language.getDefaultLocale())
            // Four options with ids 0 to 3: index 0 is "any duration" (null range), then under 20,
            // 20 to 40 and over 40 minutes, built as labels such as "< 20" or "20 - 40" followed
            // by the unit label.
            durationOptions = listOf<MinutesRange?>(
                    null,
                    MinutesRange(null, 20),
                    MinutesRange(20, 40),
                    MinutesRange(40, null)
            ).mapIndexed { i, minutesRange ->
                BottomSheetDurationFilterOptionItem(id = i.toLong(), name = when {
                    minutesRange == null -> videoWorkoutVodFilterInteractor.resourceRetriever.getString(R.string.any_duration)
                    minutesRange.min == null -> "< ${minutesRange.max} $plural"
                    minutesRange.max == null -> "> ${minutesRange.min} $plural"
                    else -> "${minutesRange.min} - ${minutesRange.max} $plural"
                }, durationOption = BottomSheetDurationFilterOptionItem.DurationOption(minutesRange), isSelected = i == 0
                )
            }
        }
        val options = durationOptions
        view.showDurationFilterSheet(options.map { it.option }) { selectedDuration ->
            val selectedIndex = maxOf(0, selectedDuration.indexOfFirst { it.isSelected })
            // Exactly one option keeps a selection afterwards, or none when index 0 is chosen. For
            // example, picking index 2 selects the 20 to 40 item and stores it as filter.duration,
            // and every other item is deselected.
            options.forEachIndexed { index, durationOption ->
                if (selectedIndex == index) {
                    if (selectedIndex == 0) {
                        durationOption.isSelected = false
                        // But do reset the filtering
                        filter.duration = null
                    } else {
                        durationOption.isSelected = true
                        filter.duration = durationOption
                    }
                } else {
                    durationOption.isSelected = false
                }
            }
            reloadData()
            trackFilterEvent(filterName = "duration", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent(filterName = "duration", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    /**
     * Runs its block on Dispatchers.Default before opening the sheet, and logs the tap only after
     * the sheet is shown; the apply side is handled by applyEquipmentSetup.
     */
    fun onEquipmentFilterClicked() {
        scope.launch {
            withContext(
                    Dispatchers.Default,
                    VideoWorkoutOverviewPresenterOnEquipmentFilterClickedClosure1x1(this@VideoWorkoutOverviewPresenter)
            )
            view.showEquipmentFilterSheet(equipmentFilterSetup)
            trackFilterEvent(filterName = "equipment", AnalyticsEvent.ACTION_FILTER_TAP)
        }
    }

    /** Takes the setup chosen in the equipment sheet and reloads the videos with its selection. */
    fun applyEquipmentSetup(setup: EquipmentFilterSetup) {
        equipmentFilterSetup = setup
        // The filter keeps each selected item's `key`, while analytics reports its `id`.
        filter.equipmentKeys = setup.getSelectedItems().map { it.key }
        reloadData()
        trackFilterEvent("equipment", AnalyticsEvent.ACTION_FILTER_APPLY)
    }

    /** "Show all" of a collection filters the list on that collection's category alone. */
    fun onShowAllClicked(item: VideoOnDemandCollectionItem) {
        // Selects only the category whose uniqueId equals the collection id; if none matches, the
        // category filter becomes empty. No analytics event is logged here.
        categoryOptions.forEach { it.isSelected = it.uniqueId == item.id }
        filter.categories = categoryOptions.filter { it.isSelected }
        reloadData()
    }

    fun onVideoClicked(item: VideoWorkoutListItem) {
        // The detail screen receives the video id and type plus the planning, mass-assign and
        // selected-day settings copied from this screen's config.
        view.hideKeyboard()
        navigator.openDetail(VideoWorkoutDetailActivity.Config(
                item.videoId, item.contentType, view.config.planningEnabled, view.config.massAssignEnabled, view.config.selectedDay
        ))
    }

    fun onIntensityFilterClicked() {
        // The sheet title follows the same intensity and level split that renderFilters uses.
        val title = when (view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> R.string.filter_intensity
            VideoWorkoutContentType.CLUB_VIDEO -> R.string.filter_level
        }
        view.showLevelFilterSheet(title, intensityOptions) { newIntensities ->
            resetIfAllSelected(newIntensities)
            filter.intensities = newIntensities.filter { it.isSelected }
            intensityOptions = newIntensities
            reloadData()
            trackFilterEvent("level", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("level", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    /**
     * The position of the matching category is used twice: as the single-category filter for the
     * request, and as the collection number given to setCollectionPage. shouldReset is false here,
     * unlike filtered paging.
     */
    fun onLoadNextCollectionPage(item: VideoOnDemandCollectionItem, page: Int, pageSize: Int) {
        scope.launch {
            val collectionIndex = categoryOptions.indexOfFirst { item.id == it.uniqueId }
            fetchVideos(VideoWorkoutFilter(categories = listOf(categoryOptions[collectionIndex])), false, pageSize, page).let {
                view.setCollectionPage(collectionIndex, it)
            }
        }
    }

    /**
     * Requests the given page with the current filter and DEFAULT_PAGE_SIZE and appends it to the
     * list already shown.
     */
    fun onLoadNextFilteredPage(page: Int) {
        scope.launch {
            view.appendFilteredVideos(fetchVideos(filter, true, DEFAULT_PAGE_SIZE, page))
        }
    }

    /**
     * The query is stored at once, but the reload runs only after 200 ms without another call.
     * Typing three characters within that window cancels two jobs and reloads once.
     */
    fun onSearchQueryChanged(query: String?) {
        filter.query = query
        searchJob?.cancel()
        searchJob = scope.launch {
            delay(SEARCH_DEBOUNCE_MILLISECONDS)
            reloadData()
        }
    }

    /**
     * Access rules: VOD videos need hasVideoOnDemand only for club members, and non-members always
     * get in; club videos always need hasClubVideos. Denied users see the no-access state with the
     * filter and search bars hidden.
     */
    fun attachView(view: View) {
        this.view = view
        val allowAccess = when (view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> if (userDetails.isClubMember()) {
                clubFeatures.hasVideoOnDemand()
            } else {
                true
            }
            VideoWorkoutContentType.CLUB_VIDEO -> clubFeatures.hasClubVideos()
        }
        if (allowAccess) {
            scope.launch(block = VideoWorkoutOverviewPresenterStartInitialLoadClosure(this))
        } else {
            with(view) {
                showLoader()
                hideFilteredList()
                hideLoader()
                hideFilterBar()
                hideSearchBar()
                showNoAccess()
            }
        }
    }

    /**
     * Both steps share one coroutine, so the filter bar is redrawn before the videos for the same
     * filter are loaded.
     */
    fun reloadData() {
        scope.launch {
            renderFilters()
            loadVideos()
        }
    }

    /**
     * The content id is the comma-joined uniqueIds for category and level, the selected duration
     * label (never the "any" entry, id 0), or the selected equipment ids. It is left out when null
     * or empty; for example, applying with no categories selected sends no CONTENT_ID.
     */
    fun trackFilterEvent(filterName: String, event: AnalyticsEvent) {
        val contentType = view.config.contentType.type
        val contentId = when (filterName) {
            "category" -> categoryOptions.filter { it.isSelected }.joinToString(",") { it.uniqueId.toString() }
            "duration" -> durationOptions.find { it.isSelected && it.id != 0L }?.name
            "equipment" -> equipmentFilterSetup.getSelectedItems().joinToString(",") { it.id }
            "level" -> intensityOptions.filter { it.isSelected }.joinToString(",") { it.uniqueId.toString() }
            else ->null
        }
        firebaseAnalyticsInteractor.logActionWithParameters(event, AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.FILTER, "video_workout")
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, filterName)
            addParameter(AnalyticsParameterEvent.CONTENT_TYPE, contentType)
            if (!contentId.isNullOrEmpty()) {
                addParameter(AnalyticsParameterEvent.CONTENT_ID, contentId)
            }
        })
    }

    /**
     * Checks whether all items are selected, and if so, unselects them all.
     */
    fun resetIfAllSelected(options: List<BottomSheetFilterOptionItem>) {
        // For an empty list `all` is true, and the forEach then does nothing.
        if (options.all { it.isSelected }) {
            options.forEach { it.isSelected = false }
        }
    }

    /**
     * Screen contract; `config` supplies the content type and the planning fields that the
     * presenter reads throughout.
     */
    interface View {
        fun hideNoContentView()
        fun showCategoryFilterButton()
        fun showIntensityFilterButton()
        fun showEquipmentFilterButton()
        fun setSelectedCategories(categoryOptions: List<BottomSheetFilterOptionItem>)
        fun setLevelFilter(all: Int, level: Int, items: List<BottomSheetFilterOptionItem>)
        fun setEquipmentItems(equipmentItems: List<FilterEquipmentItem>)
        fun setSelectedDuration(duration: BottomSheetDurationFilterOptionItem?)
        fun setCollectionPage(collectionNumber: Int, items: List<VideoWorkoutListItem>)
        fun refreshFilterBar()
        fun hideLoader()
        fun showCollections(collections: List<VideoOnDemandCollectionItem>)
        fun showDurationFilterSheet(options: List<BottomSheetFilterOptionItem>, onFilterChanged: (List<BottomSheetFilterOptionItem>) -> Unit)
        fun hideFilteredList()
        fun showNoFilterResults()
        fun hideFilterBar()
        fun showCollectionsEmpty()
        fun setFilteredVideos(videos: List<VideoWorkoutListItem>)
        fun showFilteredList()
        fun appendFilteredVideos(videos: List<VideoWorkoutListItem>)
        fun showSearchQuery(query: String)
        fun showCategoryFilterSheet(categories: List<BottomSheetFilterOptionItem>, onFilterChanged: (List<BottomSheetFilterOptionItem>) -> Unit)
        fun showLevelFilterSheet(title: Int, categories: List<BottomSheetFilterOptionItem>, onFilterChanged: (List<BottomSheetFilterOptionItem>) -> Unit)
        fun showCollectionContent()
        fun showLoader()
        fun showEquipmentFilterSheet(setup: EquipmentFilterSetup)
        fun showNoAccess()
        fun hideSearchBar()
        val config: VideoWorkoutOverviewActivity.Config
        fun hideKeyboard()
    }

    companion object {
        /**
         * DEFAULT_PAGE_SIZE is used for filtered pages only; collection pages use the size the
         * caller passes in.
         */
        private const val DEFAULT_PAGE_SIZE = 10
        private const val SEARCH_DEBOUNCE_MILLISECONDS = 200L
    }
}
