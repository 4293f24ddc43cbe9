/*
 * Declares injection entry points for a video-workout view holder and a collection widget, but
 * neither method assigns anything: each consists of throw null, which raises a
 * NullPointerException on every call.
 */
package velrato.android.features.vod.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutViewHolder;
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget;

@DaggerGenerated
public final class DaggerVideoWorkoutViewComponent implements VideoWorkoutViewComponent {

    public static final class Builder {
    }

    @Override // velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
    public void injectVideoWorkoutViewHolder(VideoWorkoutViewHolder videoWorkoutViewHolder) {
        throw null;
    }

    @Override // velrato.android.features.vod.injection.component.VideoWorkoutViewComponent
    public void injectVideoWorkoutCollectionWidget(VideoWorkoutCollectionWidget videoWorkoutCollectionWidget) {
        throw null;
    }
}
