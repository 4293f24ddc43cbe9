/*
 * Keeps map items in an Algorithm guarded by a read-write lock and draws them through
 * DefaultClusterRenderer. Adding and clearing take the write lock; clustering takes the read lock
 * and renders after releasing it. As the map's camera idle listener, it reclusters at the current
 * zoom after each camera move, and marker clicks are handed to the renderer.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.view.DefaultClusterRenderer
import java.util.concurrent.locks.ReentrantReadWriteLock

/** Keeps the items of a map and draws them clustered by zoom level whenever the camera settles. */
open class ClusterManager<T : ClusterItem>(context: Context, private val map: GoogleMap) :
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    interface OnClusterClickListener<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }

    interface OnClusterItemClickListener<T : ClusterItem> {
        fun onClusterItemClick(item: T, marker: Marker): Boolean
    }

    val algorithm = Algorithm<T>()
    val algorithmLock = ReentrantReadWriteLock()
    val renderer = DefaultClusterRenderer<T>(context, map)

    /**
     * Adds without redrawing; the new items appear only after cluster runs, for example on the
     * next camera idle.
     */
    fun addItems(items: Collection<T>) {
        algorithmLock.writeLock().lock()
        try {
            algorithm.addItems(items)
        } finally {
            algorithmLock.writeLock().unlock()
        }
    }

    fun clear() {
        algorithmLock.writeLock().lock()
        try {
            algorithm.items.clear()
        } finally {
            algorithmLock.writeLock().unlock()
        }
        // Rendering an empty list removes every drawn marker; it runs after the write lock is
        // released.
        renderer.render(emptyList())
    }

    fun cluster() {
        algorithmLock.readLock().lock()
        val clusters = try {
            algorithm.getClusters(map.cameraPosition.zoom)
        } finally {
            algorithmLock.readLock().unlock()
        }
        // Runs after the read lock is released, so marker work does not hold up writers.
        renderer.render(clusters)
    }

    /**
     * A subclass overriding this must still call cluster or super, or markers stop following zoom
     * changes.
     */
    open fun onCameraChange(cameraPosition: CameraPosition) {
        cluster()
    }

    override fun onCameraIdle() {
        onCameraChange(map.cameraPosition)
    }

    override fun onMarkerClick(marker: Marker): Boolean = renderer.onMarkerClick(marker)
}
