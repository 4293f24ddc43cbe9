/*
 * Holds the state and collaborators for the coach home screen's bottom navigation: the injected
 * tab and billing interactors, the attached view, the current navigation items and the selected
 * item id. The nested View interface lists what the presenter can ask of the screen, from showing
 * progress or errors to selecting tabs and closing.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.view

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachIabInteractor
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import javax.inject.Inject

class CoachHomeNavigationPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var tabsInteractor: CoachHomeScreenTabsInteractor
    @Inject lateinit var coachIabInteractor: CoachIabInteractor

    /**
     * Must be assigned before it is first read, because reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Starts with an empty list and a selected id of -1, and keeps those values until they are
     * set.
     */
    var navigationItems: List<BottomNavigationItem> = listOf()
    var selectedItemId: Long = -1

    interface View {
        fun showProgress()
        fun showError()
        fun refreshNavigation()
        fun setNavigationItems(navigationItems: List<BottomNavigationItem>)
        fun showTabs()
        fun showPurchaseDialog()
        fun clearNavigation()
        fun selectTab(position: Int)
        fun isNavigationVisible(): Boolean
        fun isInForeground(): Boolean
        fun closeScreen()
    }

}
