package velrato.android.virtuagym.presentation.screen.club.finder.view.clustering

import kotlin.math.floor
import kotlin.math.pow

/**
 * Groups items on a grid of about GRID_SIZE screen pixels per cell; a cell with fewer than
 * MIN_CLUSTER_SIZE items keeps them as single items.
 */
class Algorithm<T : ClusterItem> {

    val items: MutableList<T> = ArrayList()

    fun addItems(newItems: Collection<T>) {
        items.addAll(newItems)
    }

    fun removeItem(index: Int) {
        items.removeAt(index)
    }

    fun getClusters(zoom: Float): List<Cluster<T>> {
        val cellDegrees = 360.0 / 2.0.pow(zoom.toDouble()) * GRID_SIZE / 256.0
        return items.groupBy { Pair(floor(it.position.latitude / cellDegrees), floor(it.position.longitude / cellDegrees)) }
            .values.flatMap { cell -> if (cell.size < MIN_CLUSTER_SIZE) cell.map { Cluster(listOf(it)) } else listOf(Cluster(cell)) }
    }

    companion object {
        const val GRID_SIZE = 100
        const val MIN_CLUSTER_SIZE = 4
    }
}
