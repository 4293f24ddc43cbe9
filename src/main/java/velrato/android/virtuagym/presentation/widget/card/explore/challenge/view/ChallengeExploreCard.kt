/*
 * Explore card that lists challenges horizontally. onContentReady builds the layout and an adapter
 * over the items field, onContentShown asks the presenter to load, and showChallenges swaps the
 * field and redraws. Item taps use the presenter's navigator.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.challenge.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.card.CardClickListener
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.presenter.ChallengeExploreCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Explore card listing running challenges; a tap opens the challenge, "show all" the challenge overview.
 */
class ChallengeExploreCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), ChallengeExploreCardPresenter.View {

    @Inject lateinit var presenter: ChallengeExploreCardPresenter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures

    private var items: List<ChallengeItem> = emptyList()

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Shown only for clubs with challenges, and then only for users who have a coach client or no
     * coaching features at all. A user with coaching features but no coach client does not get
     * this card.
     */
    override fun isEnabledForContent() = clubFeatures.hasChallenges() && (userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures())

    override fun onContentReady() {
        setContentView(View.inflate(context, R.layout.widget_explore_events, null))
        setTitle(R.string.challenges)
        setTopActionRes(R.string.show_all, CardClickListener(this))
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Reads the items field on every call, so replacing the field in showChallenges
                // and notifying the adapter is enough to update the list.
                override fun getItemCount() = items.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_event_explore_item)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val challenge = items[position].challenge
                    holder.itemView.findViewById<TextView>(R.id.event_name).text = challenge.name
                    // The challenge is taken at bind time, so each recycled row opens the
                    // challenge it currently shows.
                    holder.itemView.setOnClickListener { presenter.navigator.openChallengeDetail(challenge) }
                }
            }
        }
        // Set last in setup, so the loadData call in onContentShown then delivers its results to
        // this card.
        presenter.view = this
    }

    override fun onContentShown() = presenter.loadData()

    override fun showChallenges(items: List<ChallengeItem>) {
        this.items = items
        findViewById<RecyclerView>(R.id.list).adapter?.notifyDataSetChanged()
        // With no challenges, the list is hidden and the empty_state text is shown; otherwise the
        // reverse happens, so exactly one of the two is visible after each update.
        if (items.isEmpty()) {
            findViewById<RecyclerView>(R.id.list).setGone()
            findViewById<TextView>(R.id.empty_state).setVisible()
        } else {
            findViewById<TextView>(R.id.empty_state).setGone()
            findViewById<RecyclerView>(R.id.list).setVisible()
        }
    }
}
