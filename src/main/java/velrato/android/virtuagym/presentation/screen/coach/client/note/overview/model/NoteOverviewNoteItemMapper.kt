/*
 * Injectable type with no members; constructing it does nothing.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import javax.inject.Inject

class NoteOverviewNoteItemMapper @Inject constructor()
