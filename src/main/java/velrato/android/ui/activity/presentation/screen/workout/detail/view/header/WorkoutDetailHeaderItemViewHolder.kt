/*
 * Holds the workout header row. On construction it gets the activity, resource retriever and
 * accent color injected from the view's component.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.header

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import javax.inject.Inject

// The workout header row: a pager with the details and muscles tabs.
class WorkoutDetailHeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Which parts the details tab shows.
    class DetailHeaderBuilder(val showDuration: Boolean, val showQrCode: Boolean)

    @Inject
    @JvmField
    var activity: AppCompatActivity? = null

    @Inject
    @JvmField
    var resourceRetriever: ResourceRetriever? = null

    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Neither this nor boundItem is assigned here; both stay null until code outside this class
     * sets them.
     */
    var tabAdapter: TabPagerAdapter? = null

    var boundItem: WorkoutDetailHeaderItem? = null

    init {
        InjectorActivityUI.viewComponent(itemView).injectWorkoutDetailHeaderItemViewHolder(this)
    }
}
