/*
 * Binds the header row at the top of the workout detail list: level, a duration summary, calories,
 * and a two-tab pager holding the details and muscle fragments. The bind picks the duration text
 * from the repeat count and the day count. It rebuilds the tab pager only when the holder gets a
 * different item than it last bound. It also shows or hides the calories cell based on the day
 * count. The holder keeps the injected activity and primary color, the current TabPagerAdapter and
 * the last bound item, so that rebinding the same item skips recreating the fragments.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view.header

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.tab.Tab
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.labeledimage.LabeledImageView
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class WorkoutDetailHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    companion object {
        const val defaultValue = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_workout_detail_header)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val viewHolder = (holder as ViewHolder)
        val headerItem = item as WorkoutDetailHeaderItem

        val difficulty = headerItem.difficulty
        viewHolder.itemView.findViewById<LabeledImageView>(R.id.level).setValue(difficulty.titleResId)

        val elraLor = headerItem.elraLor
        val numberOfWeeks = elraLor.repeat
        // The text is chosen in order. With a repeat count above one it shows weeks, e.g. repeat 3
        // gives the weeks plural with 3. Otherwise, with more than one day name it shows the day
        // count, e.g. four names gives the days plural with 4. Otherwise it shows a single minute
        // value.
        val duration = if (numberOfWeeks > 1) {
            viewHolder.itemView.resources.getQuantityString(
                R.plurals.workoutdetails_repeat_weeks,
                numberOfWeeks,
                numberOfWeeks
            )
        } else {
            if (elraLor.dayNames.size > 1) {
                val numberOfDays = headerItem.elraLor.dayNames.size
                viewHolder.itemView.resources.getQuantityString(R.plurals.day_plural, numberOfDays, numberOfDays)
            } else {
                // The minute value is built from elraLorId read as seconds and rounded with
                // setRoundedMinutes(15, 5).
                val durationValue = Duration(headerItem.elraLorId, TimeUnit.SECONDS).also {
                    it.setRoundedMinutes(15, 5)
                }
                viewHolder.itemView.resources.getString(
                    R.string.duration_minute_shortest, durationValue.getTotalMinutes()
                )
            }
        }

        viewHolder.itemView.findViewById<LabeledImageView>(R.id.duration).setValue(duration)

        // The check uses the equality of WorkoutDetailHeaderItem. When it matches, the existing
        // tab adapter and fragments are kept rather than rebuilt.
        if (viewHolder.boundItem != headerItem) {
            // The adapter uses the activity's support fragment manager, so the activity hosts the
            // tab fragments.
            viewHolder.tabAdapter = TabPagerAdapter(viewHolder.activity.supportFragmentManager)

            // Each fragment gets its data through a property set here, before it is attached; its
            // onViewCreated then reads that property.
            val detailTab = WorkoutDetailHeaderDetailFragment().apply {
                this.headerItem = headerItem
            }
            val muscleTab = WorkoutDetailHeaderMuscleFragment().apply {
                this.muscleGroups = headerItem.muscleGroupItems
            }

            val tabs = ArrayList<Tab>()
            tabs.add(Tab(viewHolder.itemView.resources.getString(R.string.details), detailTab))
            tabs.add(Tab(viewHolder.itemView.resources.getString(R.string.muscles), muscleTab))
            viewHolder.tabAdapter.setTabs(tabs)

            // The pager and tab wiring is posted to the item view's queue instead of running
            // inline. The lambda reads tabAdapter when it runs, so it uses whichever adapter the
            // holder holds at that time.
            viewHolder.itemView.post {
                val viewPager = viewHolder.itemView.findViewById<ViewPager>(R.id.view_pager)
                viewPager.adapter = viewHolder.tabAdapter
                val tabLayout = viewHolder.itemView.findViewById<TabLayout>(R.id.tabs)
                tabLayout.setupWithViewPager(viewPager)
                // The indicator takes the primary color's current value at the moment the posted
                // block runs.
                tabLayout.setSelectedTabIndicatorColor(viewHolder.primaryColor.currentColor())
            }

            // Recording the item here lets later binds of an equal item skip the whole block
            // above.
            viewHolder.boundItem = headerItem
        }

        // With more than one day, the calories cell is hidden and the row's weight sum is set to
        // 2, so the two remaining cells share the width.
        if (headerItem.elraLor.dayNames.size > 1) {
            viewHolder.itemView.findViewById<LabeledImageView>(R.id.calories).setGone()
            // The other branch restores visibility and weight sum, so a recycled holder shows the
            // calories cell again on later binds.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.workout_information_holder).weightSum = 2.0f
        } else {
            viewHolder.itemView.findViewById<LabeledImageView>(R.id.calories).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<LinearLayout>(R.id.workout_information_holder).weightSum =
                viewHolder.defaultWeightSum
            viewHolder.itemView.findViewById<LabeledImageView>(R.id.calories).setValue(headerItem.calories.toString())
        }
    }

    inner class ViewHolder(header: View) : RecyclerView.ViewHolder(header) {

        @Inject
        lateinit var primaryColor: PrimaryColor

        /**
         * Assigned on each bind of a new item; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var tabAdapter: TabPagerAdapter

        @Inject
        lateinit var activity: AppCompatActivity

        /**
         * The item whose tabs were last built; null until the first bind.
         */
        var boundItem: WorkoutDetailHeaderItem? = null

        /**
         * Weight sum of the information row as inflated, before any bind changes it.
         */
        val defaultWeightSum: Float =
            header.findViewById<LinearLayout>(R.id.workout_information_holder).weightSum

        /**
         * Property initializers and init blocks run in declaration order, so defaultWeightSum is
         * already read from the inflated layout when injection fills primaryColor and activity.
         */
        init {
            Injector.viewComponent(header).inject(this)
        }
    }
}
