package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import com.google.android.gms.maps.model.LatLng

/** Items close to each other at the current zoom, drawn as one marker at their mean position. */
class Cluster<T : ClusterItem>(val items: List<T>) {
    val position: LatLng
        get() = LatLng(items.map { it.position.latitude }.average(), items.map { it.position.longitude }.average())
}
