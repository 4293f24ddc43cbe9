/*
 * A leaderboard row holder whose image loader, navigator and user details come from the view
 * component of its item view during construction.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class ChallengeLeaderboardUserItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails

    init {
        // Runs in init, so all three injected fields are set before any later binding code can
        // read them.
        Injector.viewComponent(itemView).inject(this)
    }
}
