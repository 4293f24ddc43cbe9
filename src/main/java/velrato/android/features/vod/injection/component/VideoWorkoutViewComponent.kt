/*
 * Declares a view-scoped Dagger component that fills the injected members of a video workout view
 * holder and a collection widget.
 */
package velrato.android.features.vod.injection.component

import dagger.Component
import velrato.android.common.injection.scope.ViewScope
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutViewHolder
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget

@Component
@ViewScope
internal interface VideoWorkoutViewComponent {

    /**
     * Each call sets the passed object's injected members, so it must run before they are first
     * used.
     */
    fun injectVideoWorkoutViewHolder(holder: VideoWorkoutViewHolder)
    fun injectVideoWorkoutCollectionWidget(widget: VideoWorkoutCollectionWidget)
}
