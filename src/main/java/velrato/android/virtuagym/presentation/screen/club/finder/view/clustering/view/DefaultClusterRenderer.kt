/*
 * Each render removes every earlier marker and refills the marker-id-to-cluster map, so lookups
 * only know markers from the last render. Clicks look up the clicked marker's id there. A cluster
 * with more than one item goes to the cluster listener, and a single item goes to the item
 * listener with its marker.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.view

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.Cluster
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterManager
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Draws one marker per cluster (titled with its size) or single item, and hands marker clicks to the
 * listeners. The selected item keeps the selected icon when the markers are drawn again.
 */
class DefaultClusterRenderer<T : ClusterItem>(context: Context, private val map: GoogleMap) {

    /**
     * Keyed by marker id; emptied and refilled on every render.
     */
    private val clusters = HashMap<String, Cluster<T>>()
    private val markers = ArrayList<Marker>()
    private var clusterClickListener: ClusterManager.OnClusterClickListener<T>? = null
    private var clusterItemClickListener: ClusterManager.OnClusterItemClickListener<T>? = null
    /**
     * Kept as a position, not a marker, because every render creates new markers; a single-item
     * cluster at exactly this position gets the selected icon.
     */
    private var selectedPosition: com.google.android.gms.maps.model.LatLng? = null

    fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>) {
        clusterClickListener = listener
    }

    fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>) {
        clusterItemClickListener = listener
    }

    fun setSelectedMarker(marker: Marker) {
        selectedPosition = marker.position
    }

    fun render(newClusters: List<Cluster<T>>) {
        markers.forEach { it.remove() }
        markers.clear()
        clusters.clear()
        for (cluster in newClusters) {
            val options = MarkerOptions().position(cluster.position)
            // Example: a grid cell holding five items yields one azure marker titled 5.
            if (cluster.items.size > 1) {
                options.title(cluster.items.size.toString()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            } else {
                // A one-item cluster's position is the mean of one position, so it equals that
                // item's own LatLng.
                val selected = cluster.position == selectedPosition
                options.icon(BitmapDescriptorFactory.fromResource(if (selected) R.drawable.club_marker_selected else R.drawable.club_marker_default))
            }
            // If addMarker returns null the cluster is skipped, so it is neither tracked nor
            // clickable.
            val marker = map.addMarker(options) ?: continue
            markers.add(marker)
            clusters[marker.id] = cluster
        }
    }

    fun onMarkerClick(marker: Marker): Boolean {
        // Unknown ids return false, leaving the click to the map's default handling.
        val cluster = clusters[marker.id] ?: return false
        return if (cluster.items.size > 1) {
            // With no listener set, the click is reported as not handled.
            clusterClickListener?.onClusterClick(cluster) ?: false
        } else {
            clusterItemClickListener?.onClusterItemClick(cluster.items[0], marker) ?: false
        }
    }

    fun onClusterInfoWindowClick(marker: Marker) {
        clusters[marker.id]?.let { clusterClickListener?.onClusterClick(it) }
    }

    fun onClusterItemInfoWindowClick(marker: Marker) {
        clusters[marker.id]?.let { clusterItemClickListener?.onClusterItemClick(it.items[0], marker) }
    }
}
