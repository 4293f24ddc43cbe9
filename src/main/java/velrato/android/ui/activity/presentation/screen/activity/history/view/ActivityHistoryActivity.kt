/*
 * Shows the history of one activity definition as a horizontal graph and a vertical list whose
 * entries run in opposite orders: graph position g and list position l refer to the same entry
 * when g = itemCount - 1 - l. The presenter is attached in onCreate and fills the screen through
 * the View callbacks showDefinition, showList and showGraph, which create the adapters. While the
 * screen is resumed, clicks from either list arrive through ActivityHistoryBus and go to
 * scrollToSelectedItem, which scrolls both lists and moves the selection in both adapters. A
 * ParallelScrollListener on each list keeps the other list in step while the user drags, and a
 * popup dropdown picks a filter that sets the graph adapter's graphType.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.history.presenter.ActivityHistoryPresenter
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphAdapter
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphAdapterCardio
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphAdapterStrength
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItem
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListAdapter
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListAdapterCardio
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListAdapterStrength
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItem
import velrato.android.virtuagym.pro.lasalle45.R
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ActivityHistoryActivity : BaseActivity(), ActivityHistoryPresenter.View {

    /**
     * Backed by the lazy intent extra below, so it returns -1 when the extra was not passed.
     */
    override fun getActivityDefinitionId(): Long = activityDefinitionRemoteId

    @Inject
    lateinit var presenter: ActivityHistoryPresenter

    @Inject
    lateinit var activityHistoryBus: ActivityHistoryBus

    /**
     * Created in showDefinition and only shown from the dropdown's click handler that is set up
     * there.
     */
    lateinit var popupMenu: PopupMenu

    /**
     * Assigned in showGraph and replaced with a new adapter on each call; scrollToSelectedItem,
     * the scroll listener and selectOption all read it, so they must not run before showGraph.
     */
    lateinit var graphAdapter: ActivityHistoryGraphAdapter
    /**
     * Assigned in showList with a new adapter on each call; its selectedPosition is the list-side
     * selection that scrollToSelectedItem compares clicks against.
     */
    lateinit var listAdapter: ActivityHistoryListAdapter
    /**
     * Holds the two bus subscriptions made in onResume; onPause empties it so clicks are only
     * handled while the screen is in front.
     */
    val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Local id of the activity to preselect; -1 when the extra is missing, and showList and
     * showGraph match it against their items.
     */
    private val activityLocalId: Long by lazy {
        intent.getLongExtra(EXTRA_ACTIVITY_LOCAL_ID, -1)
    }

    /**
     * Read once on first access; -1 when the extra is missing.
     */
    private val activityDefinitionRemoteId: Long by lazy {
        intent.getLongExtra(EXTRA_ACTIVITY_DEFINITION_REMOTE_ID, -1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_history)

        // Injection must happen before presenter or activityHistoryBus is used, because both are
        // lateinit and throw if read unset.
        InjectorActivityUI
            .activityComponent(this)
            .injectActivityHistoryActivity(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        val screenContainer = findViewById<LinearLayout>(R.id.screen_container)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screenContainer)

        findViewById<BrandAwareToolbar>(R.id.toolbar).setVisible()
        setSupportActionBar(findViewById(R.id.toolbar))
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
        supportActionBar?.title = resources.getString(R.string.history)

        findViewById<BrandAwareToolbar>(R.id.toolbar).setStatusBarPadding()

        val listView = findViewById<RecyclerView>(R.id.activity_history_vertical_list)
        listView.bindElevationOnScroll(findViewById(R.id.top_part))
        listView.setOnApplyWindowInsetsListener(ViewInsetsListener.paddingListener)

        // Attached last, after the layout, toolbar and list view are set up, so the View callbacks
        // it leads to find this layout's views.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // CompositeSubscription.clear unsubscribes and removes the subscriptions but keeps the
        // composite usable, which lets onResume add new ones each time.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        presenter.analyticsInteractor.logScreen(AnalyticsScreen.ACTIVITY_HISTORY)

        // Graph clicks carry both positions already, so they are passed through unchanged.
        val graphItemClicks = activityHistoryBus.subscribe(ActivityHistoryBus.graphItemClicks) { (graphPosition, listPosition) ->
            scrollToSelectedItem(graphPosition = graphPosition, listPosition = listPosition)
        }
        // List clicks only carry the list position; the graph position is its mirror, e.g. with 10
        // graph items list position 2 maps to graph position 7.
        val listItemClicks = activityHistoryBus.subscribe(ActivityHistoryBus.listItemClicks) { (listPosition) ->
            val graphPosition = graphAdapter.itemCount - 1 - listPosition
            scrollToSelectedItem(graphPosition = graphPosition, listPosition = listPosition)
        }
        // Kept so onPause can drop them; without this, each resume would add another live handler.
        subscriptions.add(graphItemClicks)
        subscriptions.add(listItemClicks)
    }

    /**
     * Needs both adapters to exist, so clicks must not arrive before showList and showGraph have
     * run. The list selection is changed later by a posted runnable, after the smooth scroll has
     * had time to run, while the graph selection below is changed at once.
     */
    fun scrollToSelectedItem(graphPosition: Int, listPosition: Int) {

        // Read before anything changes, so the three branches below compare the click with the
        // previous selection.
        val lastSelectedPosition = listAdapter.selectedPosition
        // Selected 3 and clicked 4 gives 1 and the short 150 ms delay; clicking 7 gives 4 and 500
        // ms. With nothing selected (-1), clicking list position 0 also gives 1.
        val differenceBetweenPositions = listPosition - lastSelectedPosition

        // Delay for the follow-up work on the list after the smooth scroll.
        val extraDelay = if (differenceBetweenPositions == 1) 150L else 500L

        // Update the selected position.
        if (lastSelectedPosition == -1) {
            // Nothing is selected. Just select this one.
            with (findViewById<RecyclerView>(R.id.activity_history_horizontal_list)) {
                // Scrolls the graph to the same entry as the list.
                smoothScrollToPosition(graphPosition)
            }
            with(findViewById<RecyclerView>(R.id.activity_history_vertical_list)) {
                smoothScrollToPosition(listPosition)
                // Posted on the list view so it runs extraDelay ms later, after the smooth scroll
                // has begun.
                postDelayed(SelectListItemRunnable(this@ActivityHistoryActivity, listPosition, 0), extraDelay)
            }

        } else if (lastSelectedPosition == listPosition) {
            // If the same item is clicked -> deselect.
            with (findViewById<RecyclerView>(R.id.activity_history_horizontal_list)) {
                smoothScrollToPosition(graphPosition)
            }
            with(findViewById<RecyclerView>(R.id.activity_history_vertical_list)) {
                smoothScrollToPosition(listPosition)
                // The list's selectedPosition is left as it is here; only the posted runnable runs
                // afterwards.
                postDelayed(AdapterUpdateRunnable(this@ActivityHistoryActivity, 0), extraDelay)
            }

        } else {
            // Another item is clicked -> first deselect, then select.
            listAdapter.selectedPosition = -1
            // selectedPosition was set to -1 just above, before the scroll, and the posted
            // runnable follows after extraDelay.
            with (findViewById<RecyclerView>(R.id.activity_history_horizontal_list)) {
                smoothScrollToPosition(graphPosition)
            }
            with(findViewById<RecyclerView>(R.id.activity_history_vertical_list)) {
                smoothScrollToPosition(listPosition)
                // Same runnable as the nothing-selected branch, but with 1 instead of 0 as its
                // last argument.
                postDelayed(SelectListItemRunnable(this@ActivityHistoryActivity, listPosition, 1), extraDelay)
            }
        }

        // Update the graph.
        when (graphAdapter.selectedPosition) {
            -1 -> {
                // Nothing has been selected yet, just select the item.
                graphAdapter.selectedPosition = graphPosition
                // Rebinding only the clicked item is enough, as no other item was selected before.
                graphAdapter.notifyItemChanged(graphPosition)
            }
            graphPosition -> {
                // The same item has been clicked. Deselect.
                graphAdapter.selectedPosition = -1
                // Rebinding the clicked item clears its highlight now that selectedPosition is -1.
                graphAdapter.notifyItemChanged(graphPosition)
            }
            else -> {
                // Another item has been clicked.
                val previouslySelectedPosition = graphAdapter.selectedPosition
                graphAdapter.selectedPosition = graphPosition
                // The old item must be rebound too, or it would keep showing as selected.
                graphAdapter.notifyItemChanged(previouslySelectedPosition)
                graphAdapter.notifyItemChanged(graphPosition)
            }
        }
    }

    /**
     * showList and showGraph each add their own instance, so scrollingRecyclerView and
     * lastReportedPosition belong to one list only.
     */
    private inner class ParallelScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Set only when a drag starts and cleared at idle, so scrolls started in code, such as
         * smoothScrollToPosition from the other list, are not echoed back and cannot loop between
         * the lists.
         */
        private var scrollingRecyclerView: RecyclerView? = null
        /**
         * Last position passed on to the other list; it stops a new smoothScrollToPosition call on
         * every onScrolled event while the visible item is unchanged.
         */
        private var lastReportedPosition = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> scrollingRecyclerView = recyclerView
                // A fling after a drag passes through SCROLL_STATE_SETTLING, which leaves the
                // field set, so the other list keeps following until the scroll stops.
                RecyclerView.SCROLL_STATE_IDLE -> scrollingRecyclerView = null
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // True only for the graph and only while the user is dragging or flinging it.
            val isHorizontalList = recyclerView == findViewById<RecyclerView>(R.id.activity_history_horizontal_list) && scrollingRecyclerView == findViewById<RecyclerView>(R.id.activity_history_horizontal_list)
            val isVerticalList = recyclerView == findViewById<RecyclerView>(R.id.activity_history_vertical_list) && scrollingRecyclerView == findViewById<RecyclerView>(R.id.activity_history_vertical_list)
            when {
                isHorizontalList -> {
                    val layoutManager = findViewById<RecyclerView>(R.id.activity_history_horizontal_list).layoutManager as LinearLayoutManager
                    // Swiping further past the start of the graph scrolls the list to its end.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && dx < -30) {
                        // The list's last item is the graph's first entry, so a fast swipe left
                        // (more than 30 px in one event) at the start of the graph takes the list
                        // to the same entry.
                        findViewById<RecyclerView>(R.id.activity_history_vertical_list).smoothScrollToPosition(listAdapter.itemCount - 1)
                        return
                    }
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastReportedPosition != lastVisiblePosition) {
                        lastReportedPosition = lastVisiblePosition
                        // Mirrors the last fully visible graph item, e.g. with 10 list items graph
                        // position 7 maps to list position 2.
                        val listPosition = listAdapter.itemCount - 1 - (lastVisiblePosition)
                        findViewById<RecyclerView>(R.id.activity_history_vertical_list).smoothScrollToPosition(listPosition)
                    }
                }
                isVerticalList -> {
                    val layoutManager = findViewById<RecyclerView>(R.id.activity_history_vertical_list).layoutManager as LinearLayoutManager
                    // Scrolling further past the end of the list scrolls the graph to its start.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == listAdapter.itemCount - 1 && dy > 30) {
                        // The list's last item mirrors graph position 0, so a fast scroll of more
                        // than 30 px at the list's end takes the graph to its start.
                        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).smoothScrollToPosition(0)
                        return
                    }
                    val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (lastReportedPosition != firstVisiblePosition) {
                        lastReportedPosition = firstVisiblePosition
                        // Mirrors the first fully visible list item, e.g. with 10 graph items list
                        // position 2 maps to graph position 7.
                        val graphPosition = graphAdapter.itemCount - 1 - (firstVisiblePosition)
                        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).smoothScrollToPosition(graphPosition)
                    }
                }
            }
        }
    }

    override fun showDefinition(definition: ActivityDefinition) {
        // Both lateinit locals are assigned in each branch that reaches the popup code below; the
        // else branch returns first.
        lateinit var statsOptions: Array<String>
        lateinit var listener: SpinnerOnItemSelectedListener
        when (definition.type) {
            Type.STRENGTH -> {
                if (definition.hasWeight) {
                    statsOptions = resources.getStringArray(R.array.activity_statistics_strength_uses_weights_filters)
                    listener = SpinnerOnItemSelectedListenerStrengthUsesWeights()
                } else {
                    statsOptions = resources.getStringArray(R.array.activity_statistics_strength_filters)
                    listener = SpinnerOnItemSelectedListenerStrength()
                }
            }
            Type.CARDIO -> {
                if (definition.hasDistance) {
                    statsOptions = resources.getStringArray(R.array.activity_statistics_cardio_has_distance_filters)
                    listener = SpinnerOnItemSelectedListenerCardioHasDistance()
                } else {
                    statsOptions = resources.getStringArray(R.array.activity_statistics_cardio_filters)
                    listener = SpinnerOnItemSelectedListenerCardio()
                }
            }
            else -> {
                return
            }
        }

        // The menu is anchored to the dropdown view, so it opens next to it.
        popupMenu = PopupMenu(this, findViewById<LinearLayout>(R.id.dropdown))
        popupMenu.setOnMenuItemClickListener(DropdownItemClickListener(this, listener))

        // Items are added in array order, so menu index i holds the title of filter option i.
        for (i in statsOptions.indices) {
            popupMenu.menu.add(statsOptions[i])
        }

        // Applies the first filter at once; this reads graphAdapter, so showGraph must have run
        // before this callback.
        listener.selectOption(0)
        // Shows the title of menu item 0, which matches the filter selectOption(0) just applied.
        findViewById<BrandAwareTextView>(R.id.dropdown_value).text = popupMenu.menu.getItem(0).title
        findViewById<LinearLayout>(R.id.dropdown).setOnClickWithDefaultDelay {
            popupMenu.show()
        }
        // The dropdown is made visible only after its menu, listener and label are set up.
        findViewById<LinearLayout>(R.id.dropdown).setVisible()
    }

    override fun showList(
        definition: ActivityDefinition,
        items: List<ActivityHistoryListItem>
    ) {
        // A new adapter is made on each call, so any selection held in the previous adapter is
        // dropped.
        listAdapter = when (definition.type) {
            Type.STRENGTH -> {
                ActivityHistoryListAdapterStrength()
            }
            Type.CARDIO -> {
                ActivityHistoryListAdapterCardio()
            }
        }

        // Another listener instance is added each time showList runs.
        findViewById<RecyclerView>(R.id.activity_history_vertical_list).addOnScrollListener(ParallelScrollListener())
        findViewById<RecyclerView>(R.id.activity_history_vertical_list).layoutManager = ParallelLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_history_vertical_list).adapter = listAdapter

        // indexOfFirst gives -1 when no item has the local id from the intent, and -1 is the
        // adapters' value for no selection.
        val selectedPosition = items.indexOfFirst { activityHistoryListItem ->
            activityHistoryListItem.activity.activityLocalId == activityLocalId
        }
        listAdapter.selectedPosition = selectedPosition
        // The selection is set before the items and both are shown by the full rebind that
        // follows.
        listAdapter.items = items
        listAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.activity_history_vertical_list).scrollToPosition(selectedPosition)
    }

    override fun showGraph(
        definition: ActivityDefinition,
        items: List<ActivityHistoryGraphItem>
    ) {
        // Like showList, this makes a new adapter on each call.
        graphAdapter = when (definition.type) {
            Type.STRENGTH -> ActivityHistoryGraphAdapterStrength()
            Type.CARDIO -> ActivityHistoryGraphAdapterCardio()
        }

        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).addOnScrollListener(ParallelScrollListener())
        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).layoutManager = ParallelLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).adapter = graphAdapter

        // Same matching as showList but against the graph's own items; -1 means no entry is
        // selected.
        val selectedPosition = items.indexOfFirst { historyGraphItem ->
            historyGraphItem.item.activityLocalId == activityLocalId
        }

        graphAdapter.selectedPosition = selectedPosition
        graphAdapter.items = items
        graphAdapter.notifyDataSetChanged()

        // Without a selection, show the end of the graph.
        val scrollPosition = when (selectedPosition) {
            -1 -> items.size - 1
            else -> selectedPosition
        }
        // Jumps without animation, unlike the smooth scrolls used for clicks.
        findViewById<RecyclerView>(R.id.activity_history_horizontal_list).scrollToPosition(scrollPosition)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing uses these slide animations.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    // region Data filters
    abstract inner class SpinnerOnItemSelectedListener {

        // Maps the chosen filter option to a graph type of the graph adapter.
        abstract fun applyFilter(position: Int)

        /**
         * Turns on animation in the graph adapter, sets graphType through applyFilter and rebinds
         * the whole graph, then posts AdapterUpdateRunnable with 1 on the graph view so it runs
         * after the current work on the main thread.
         */
        fun selectOption(position: Int) {
            graphAdapter.setAnimate(true)
            applyFilter(position)
            graphAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.activity_history_horizontal_list).post(AdapterUpdateRunnable(this@ActivityHistoryActivity, 1))
        }
    }

    private inner class SpinnerOnItemSelectedListenerCardio : SpinnerOnItemSelectedListener() {

        /**
         * Named option index used in the when below.
         */
        private val firstOption = 1

        override fun applyFilter(position: Int) {
            // Only two options map to distinct types: position 0 sets graphType 0 and position 1
            // sets 2; any other position falls back to 0.
            graphAdapter.graphType = when (position) {
                0 -> 0
                firstOption -> 2
                else -> 0
            }
        }
    }

    private inner class SpinnerOnItemSelectedListenerCardioHasDistance : SpinnerOnItemSelectedListener() {

        private val firstOption = 1
        private val secondOption = 2
        private val thirdOption = 3


        override fun applyFilter(position: Int) {
            // Positions 0 to 3 set graphType 0, 2, 1 and 3 in that order, so list order and
            // graphType differ; other positions fall back to 0.
            graphAdapter.graphType = when (position) {
                0 -> 0
                firstOption -> 2
                secondOption -> 1
                thirdOption -> 3
                else -> 0
            }
        }
    }

    private inner class SpinnerOnItemSelectedListenerStrength : SpinnerOnItemSelectedListener() {

        private val firstOption = 1
        private val secondOption = 2
        private val thirdOption = 3

        override fun applyFilter(position: Int) {
            // Positions 0 to 3 set graphType 0, 2, 3 and 5; other positions fall back to 0.
            graphAdapter.graphType = when (position) {
                0 -> 0
                firstOption -> 2
                secondOption -> 3
                thirdOption -> 5
                else -> 0
            }
        }
    }

    private inner class SpinnerOnItemSelectedListenerStrengthUsesWeights : SpinnerOnItemSelectedListener() {

        private val firstOption = 1
        private val secondOption = 2
        private val thirdOption = 3
        private val fourthOption = 4
        private val fifthOption = 5
        private val sixthOption = 6

        override fun applyFilter(position: Int) {
            // Position 0 sets graphType 6, and positions 1 to 6 set graphType one lower (1 gives
            // 0, 6 gives 5); other positions fall back to 6, the same as the first option.
            graphAdapter.graphType = when (position) {
                0 -> 6
                firstOption -> 0
                secondOption -> 1
                thirdOption -> 2
                fourthOption -> 3
                fifthOption -> 4
                sixthOption -> 5
                else -> 6
            }
        }
    }

    // endregion

    companion object {
        /**
         * Intent extra keys for the two ids read lazily above; both default to -1 when absent.
         */
        private val EXTRA_ACTIVITY_LOCAL_ID = "extra_activity_local_id"
        private val EXTRA_ACTIVITY_DEFINITION_REMOTE_ID = "extra_activity_definition_remote_id"
    }
}
