package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import androidx.fragment.app.Fragment
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import javax.inject.Inject

/** The list form of the club finder; ClubFinderActivity's ClubDataUpdated swaps its adapter's items. */
class ClubFinderList : Fragment() {
    @Inject lateinit var clubFinderBus: ClubFinderBus

    var adapter: MultiViewTypeAdapter? = null
}
