package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import velrato.android.ui.activity.presentation.screen.activity.history.model.ActivityHistoryItem

// One bar of the history graph; the subclass tells the value of each graph type.
abstract class ActivityHistoryGraphItem(val item: ActivityHistoryItem) {

    class Entry(val id: Long, val datePrefix: Lazy<String>, val dateSuffix: Lazy<String>)

    val entry = Entry(item.activityLocalId, lazy { item.dateDay }, lazy { item.dateMonth })

    abstract fun getFormattedValue(index: Int): String

    abstract fun getValue(index: Int): Float
}
