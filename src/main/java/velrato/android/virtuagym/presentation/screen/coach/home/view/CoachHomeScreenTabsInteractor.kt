/*
 * Holds state for the coach home bottom navigation. The injected activity doubles as the context.
 * The item list and the four nullable tab references start empty or null, and nothing here fills
 * them.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.view

import android.app.Activity
import android.content.Context
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import javax.inject.Inject

class CoachHomeScreenTabsInteractor @Inject constructor() {

    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var clubFeatures: ClubFeatures

    val context: Context
        get() = activity

    val items: MutableList<BottomNavigationItem> = mutableListOf()

    var clientListNavItem: BottomNavigationItem? = null
    var scheduleNavItem: BottomNavigationItem? = null
    var libraryNavItem: BottomNavigationItem? = null
    var accountNavItem: BottomNavigationItem? = null
}
