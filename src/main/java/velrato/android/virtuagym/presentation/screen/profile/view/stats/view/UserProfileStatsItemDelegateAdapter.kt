/*
 * Builds and fills the profile stats row of a recycler list. A holder is inflated from the stats
 * layout. On each bind, the wrapped profile's four totals are packed into an
 * ActivityStatisticsTotalItem and handed to the statistics view inside that layout.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.stats.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.profile.view.stats.model.UserProfileStatsItem
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalItem
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalView
import velrato.android.virtuagym.pro.lasalle45.R

class UserProfileStatsItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.view_holder_user_profile_stats))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts throw if this adapter is bound to a holder or item of another type, so it
        // must serve only UserProfileStatsItem's view type.
        val viewHolder = holder as ViewHolder
        val profile = (item as UserProfileStatsItem).profile
        val activityStatisticsTotalItem = ActivityStatisticsTotalItem(profile.totalActivities, profile.totalDuration, profile.totalCalories, profile.totalDistance)
        // The view is looked up on every bind rather than cached in the holder.
        val activityStatisticsTotalView = viewHolder.itemView.findViewById<ActivityStatisticsTotalView>(R.id.activity_statistics_total)
        activityStatisticsTotalView.setData(activityStatisticsTotalItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
