/*
 * When run, applies a prepared list of items to the diary screen's adapter, with the mode choosing
 * how. Mode 0 puts them at the front of the bottom items, mode 1 replaces all items, and any other
 * mode inserts them just before the last bottom item. Each insert is followed by a range
 * notification covering only the new rows, so the rest of the list is not redrawn.
 */
package app.diary

import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter

class DiaryUpdateRunnable(
    val activity: DiaryActivity,
    val items: List<ListItem>,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val adapter: DiaryAdapter = activity.adapter
                adapter.bottomItems.addAll(0, items)
                adapter.notifyItemRangeInserted(0, items.size)
            }
            1 -> {
                val adapter: MultiViewTypeAdapter = activity.adapter
                adapter.setItems(items)
            }
            else -> {
                val adapter: DiaryAdapter = activity.adapter
                val bottomItems = adapter.bottomItems
                // Inserting at size - 1 keeps the current last item at the end: with 5 items the
                // new ones start at index 4. An empty list gives -1, so at least one item must
                // already be there.
                val newIndex = bottomItems.size - 1
                bottomItems.addAll(newIndex, items)
                adapter.notifyItemRangeInserted(newIndex, items.size)
            }
        }
    }
}
