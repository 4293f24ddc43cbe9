package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model.CoachOverviewItem
import javax.inject.Inject

class CoachOverviewAdapter {

    interface Listener {
        fun onCoachClicked(coachProfile: CoachProfile, sharedElementImage: View)
    }

    class CoachProfileViewHolder(view: View, val listener: Listener) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
        lateinit var item: CoachOverviewItem
    }
}
