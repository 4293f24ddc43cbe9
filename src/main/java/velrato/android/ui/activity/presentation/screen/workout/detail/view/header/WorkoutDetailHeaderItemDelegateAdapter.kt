/*
 * Binds the workout header row as a pager with two tabs, Details and Muscles, each backed by its
 * own fragment built from the header item. Work is done only when a different item arrives, so
 * rebinding the same header keeps the existing adapter and fragments. The holder's activity and
 * resourceRetriever must be set before binding, or binding throws.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.header

import android.view.ViewGroup
import androidx.camera.core.impl.ActionRunnable
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.tab.Tab
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            parent.inflate(R.layout.view_holder_workout_detail_header_touch)
        return WorkoutDetailHeaderItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val typedViewHolder: WorkoutDetailHeaderItemViewHolder =
            holder as WorkoutDetailHeaderItemViewHolder
        val typedItem: WorkoutDetailHeaderItem = item as WorkoutDetailHeaderItem
        // Uses equals, so an equal but distinct item also skips the rebuild.
        if (typedViewHolder.boundItem != typedItem) {
            val activity = typedViewHolder.activity
                ?: throw UninitializedPropertyAccessException("""activity""")
            // Each time the item changes, a new adapter on the activity's fragment manager
            // replaces any earlier one.
            typedViewHolder.tabAdapter = TabPagerAdapter(
                activity.supportFragmentManager
            )
            val tabs = ArrayList<Tab>()

            val fragment = WorkoutDetailHeaderDetailFragment()
            fragment.headerItem = typedItem
            // The details fragment throws in onViewCreated when given a header item but no
            // builder, so it gets one that shows the duration and the QR code.
            fragment.builder = WorkoutDetailHeaderItemViewHolder.DetailHeaderBuilder(true, true)

            val fragmentMusclesGroups = WorkoutDetailHeaderMuscleFragment()
            val muscleGroupItems = typedItem.muscleGroupItems
            fragmentMusclesGroups.muscleGroupItems = muscleGroupItems
            val resources = typedViewHolder.resourceRetriever
                ?: throw UninitializedPropertyAccessException("""resourceRetriever""")
            val title = resources.getString(R.string.details)
            tabs.add(Tab(title, fragment))
            val musclesGroupsTabTitle = resources.getString(R.string.muscles)
            tabs.add(Tab(musclesGroupsTabTitle, fragmentMusclesGroups))
            // The safe call is needed because tabAdapter is a mutable property that Kotlin cannot
            // smart-cast, even right after assignment.
            typedViewHolder.tabAdapter?.setTabs(tabs)
            // The runnable is queued on the item view, so it runs after this bind returns instead
            // of during it.
            typedViewHolder.itemView.post(ActionRunnable(typedViewHolder))
            // boundItem is recorded last, so if anything above throws, the next bind tries again.
            typedViewHolder.boundItem = typedItem
        }
    }
}
