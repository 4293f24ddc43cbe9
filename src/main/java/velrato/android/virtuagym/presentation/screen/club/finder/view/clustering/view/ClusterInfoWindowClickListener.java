/*
 * Routes a map info-window click to the cluster renderer, passing the marker along. Type 0 is
 * treated as a cluster marker, and any other type as a single item marker.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class ClusterInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    public final int type;
    public final DefaultClusterRenderer renderer;

    public ClusterInfoWindowClickListener(DefaultClusterRenderer defaultClusterRenderer, int type) {
        this.type = type;
        this.renderer = defaultClusterRenderer;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
    public final void onInfoWindowClick(Marker marker) {
        // Only 0 is tested, so 1 and any other value, including negatives, go to the item handler.
        if (this.type == 0) {
            this.renderer.onClusterInfoWindowClick(marker);
        } else {
            this.renderer.onClusterItemInfoWindowClick(marker);
        }
    }
}
