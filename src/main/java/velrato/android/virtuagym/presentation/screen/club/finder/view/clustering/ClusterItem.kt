package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import com.google.android.gms.maps.model.LatLng

/** Something drawn on the map at one position, alone or inside a cluster. */
interface ClusterItem {
    val position: LatLng
}
