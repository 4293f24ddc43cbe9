package velrato.android.virtuagym.presentation.screen.club.switcher.model

import javax.inject.Inject

/** Reads club switcher rows from the club table with its mapper. */
class ClubSwitcherItemRepository @Inject constructor() {
    @Inject lateinit var mapper: ClubSwitcherItemMapper
}
