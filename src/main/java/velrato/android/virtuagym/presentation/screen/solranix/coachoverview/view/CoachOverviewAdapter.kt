package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model.CoachOverviewItem
import javax.inject.Inject

class CoachOverviewAdapter(private val onCoachClicked: (CoachProfile, View) -> Unit) : RecyclerView.Adapter<CoachOverviewAdapter.CoachProfileViewHolder>() {

    var items = listOf<CoachOverviewItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CoachProfileViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: CoachProfileViewHolder, position: Int) {
        val profile = items[position].coachProfile
        (holder.itemView as TextView).text = listOfNotNull(profile.firstName, profile.lastName).joinToString(" ")
        holder.itemView.setOnClickListener { onCoachClicked(profile, holder.itemView) }
    }

    override fun getItemCount() = items.size

    class CoachProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var imageLoader: ImageLoader

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
