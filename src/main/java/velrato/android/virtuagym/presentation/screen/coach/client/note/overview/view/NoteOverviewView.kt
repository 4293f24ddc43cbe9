/*
 * Screen contract the notes presenter drives: loading, count, empty state, list visibility, items
 * and the tab tip.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem

interface NoteOverviewView {
    fun showTabTip()
    fun hideLoading()
    fun setNoteCount(count: Int)
    fun showEmptyView()
    fun showEmptyMessage()
    fun hideEmptyView()
    fun showNotesList()
    fun setNotes(notes: List<NoteOverViewNoteItem>)
}
