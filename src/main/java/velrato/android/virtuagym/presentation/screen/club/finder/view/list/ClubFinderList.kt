/*
 * A fragment showing a vertical RecyclerView backed by a MultiViewTypeAdapter with one delegate
 * for club finder rows. The bus is injected in onCreate. A ResultDispatcher for this fragment is
 * subscribed to the bus's club-data-updated subject in onResume, and the subscription is cleared
 * in onPause, so the fragment listens only while resumed.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.subscriptions.CompositeSubscription
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The list form of the club finder; ClubFinderActivity's ClubDataUpdated swaps its adapter's items. */
class ClubFinderList : Fragment() {
    @Inject lateinit var clubFinderBus: ClubFinderBus

    /**
     * Null until onCreateView runs, and replaced with a new adapter each time the view is created.
     */
    var adapter: MultiViewTypeAdapter? = null

    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = object : ViewTypeDelegateAdapter {
            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                ClubFinderListItemViewHolder(parent.inflate(R.layout.view_holder_club_finder_list_item))

            // Casts both holder and item, so any other item class in the list throws
            // ClassCastException.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) =
                (holder as ClubFinderListItemViewHolder).bindItem(item as ClubFinderListItem)
        }
        adapter = object : MultiViewTypeAdapter() {
            // Registers view type 0 as the only type, mapped to the row delegate.
            override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply { put(0, rows) }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // Qualified with this@ClubFinderList because inside apply the bare name refers to
            // RecyclerView's own adapter property.
            adapter = this@ClubFinderList.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        subscriptions.add(clubFinderBus.subscribe(ClubFinderBus.clubDataUpdatedSubject, ResultDispatcher(this)))
    }

    override fun onPause() {
        super.onPause()
        // clear rather than unsubscribe keeps the CompositeSubscription usable, so the next
        // onResume can add to it again.
        subscriptions.clear()
    }
}
