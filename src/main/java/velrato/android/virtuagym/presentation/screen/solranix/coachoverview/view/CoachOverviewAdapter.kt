/*
 * Shows coaches in a RecyclerView, each row with the coach's full name and picture.
 * onCreateViewHolder wraps the constructor lambda in a Listener that every holder carries, so
 * holders never reference the adapter. onBindViewHolder stores the bound CoachOverviewItem on the
 * holder, fills the views and sets a MultiViewClickListener built from that holder on the row.
 * Each holder injects its own ImageLoader when it is created, before any bind uses it.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model.CoachOverviewItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachOverviewAdapter(private val onCoachClicked: (CoachProfile, View) -> Unit) : RecyclerView.Adapter<CoachOverviewAdapter.CoachProfileViewHolder>() {

    /** A tapped coach, with the picture view the profile screen's transition starts from. */
    interface Listener {
        fun onCoachClicked(coachProfile: CoachProfile, view: View)
    }

    /**
     * Rows are shown in this order; assigning a new list does not notify the adapter, so the
     * caller must trigger a refresh or the view keeps showing the old rows.
     */
    var items = listOf<CoachOverviewItem>()

    /**
     * Each holder gets its own Listener object, which only forwards to the lambda passed to the
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CoachProfileViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_coach_overview_item, parent, false),
        object : Listener {
            override fun onCoachClicked(coachProfile: CoachProfile, view: View) = this@CoachOverviewAdapter.onCoachClicked(coachProfile, view)
        })

    override fun onBindViewHolder(holder: CoachProfileViewHolder, position: Int) {
        // item is lateinit on the holder, so it is set here first; reading it before the first
        // bind would throw.
        holder.item = items[position]
        val profile = holder.item.coachProfile
        // Null name parts are dropped before joining: firstName "Ana" with lastName null gives
        // "Ana", not "Ana null".
        holder.itemView.findViewById<TextView>(R.id.coach_name).text = listOfNotNull(profile.firstName, profile.lastName).joinToString(" ")
        holder.imageLoader.load(profile.image).intoView(holder.itemView.findViewById<ImageView>(R.id.coach_picture))
        // A new listener is set on every bind and replaces the one from the holder's previous
        // position.
        holder.itemView.setOnClickListener(MultiViewClickListener(holder))
    }

    override fun getItemCount() = items.size

    class CoachProfileViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by the injection in init, so it is ready before onBindViewHolder loads the picture.
         */
        @Inject lateinit var imageLoader: ImageLoader

        lateinit var item: CoachOverviewItem

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
