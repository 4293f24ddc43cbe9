package velrato.android.common.presentation.progress.detail.model.graph

import velrato.android.common.presentation.widget.picker.Increment

/**
 * The graph points of a body metric, one per day, and the step of its values.
 */
class GraphDayEntries {

    val dayEntries: MutableList<GraphEntry> = mutableListOf()

    var range: Increment = Increment.createDefault()

    fun addEntry(entry: GraphEntry) {
        dayEntries.add(entry)
    }

    fun isEmpty(): Boolean = dayEntries.isEmpty()
}
