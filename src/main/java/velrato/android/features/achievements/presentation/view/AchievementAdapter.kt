/*
 * Binds achievements to grid cells. Each cell shows the achievement's badge and name, and its
 * clicks go to a DispatchingClickListener wrapping the holder. The whole list is swapped through
 * items.
 */
package velrato.android.features.achievements.presentation.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.player.mediacontroller.buttons.DispatchingClickListener
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.presentation.widget.AchievementBadge
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class AchievementAdapter @Inject constructor() : RecyclerView.Adapter<AchievementViewHolder>() {

    var items: List<Achievement> = emptyList()

    init {
        // getItemId returns achId, so each row's stable id is its achievement id, and achIds in
        // the list are expected to be unique.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_achievement_item, null)
        return AchievementViewHolder(view)
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        // This is set first because the badge and name below read the achievement back from the
        // holder, and the click listener is replaced on every bind.
        holder.achievement = items[position]

        holder.itemView.setOnClickListener(DispatchingClickListener(holder))
        holder.itemView.findViewById<AchievementBadge>(R.id.badge).bindAchievement(holder.achievement)
        holder.itemView.findViewById<TextView>(R.id.ach_name).text = holder.achievement.name
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].achId
    }
}
