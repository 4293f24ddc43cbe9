/*
 * An Rx Func1 that, depending on caseIndex, either supplies the stored club id list or narrows a
 * list of ClubSwitcherItem to the clubs whose id is in that list.
 */
package velrato.android.ui.activity.domain.model.activity

import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import rx.functions.Func1

// caseIndex 0 and 1 return the given list, any other value filters the passed items by it
class ClubSwitcherItemFilterFunc(private val userClubIds: List<Any?>, private val caseIndex: Int) : Func1<Any?, Any?> {

    override fun call(value: Any?): Any? {
        return when (caseIndex) {
            0 -> userClubIds
            1 -> userClubIds
            else -> {
                // Throws unless value is a List whose elements are all ClubSwitcherItem.
                val clubSwitcherItems = value as List<*>
                val filteredClubSwitcherItems = ArrayList<ClubSwitcherItem>()
                for (clubSwitcherItem in clubSwitcherItems) {
                    // contains uses equals, so ids must be of the same type as the ones in
                    // userClubIds; with ids [2, 5] and items 1, 2, 5, items 2 and 5 are kept in
                    // input order, and an empty id list keeps nothing.
                    if (userClubIds.contains((clubSwitcherItem as ClubSwitcherItem).id)) {
                        filteredClubSwitcherItems.add(clubSwitcherItem)
                    }
                }

                filteredClubSwitcherItems
            }
        }
    }
}
