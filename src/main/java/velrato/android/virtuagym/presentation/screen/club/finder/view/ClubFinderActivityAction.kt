/*
 * Routes club finder screen events to the activity, the shared ClubFinderStateHandler state and
 * the ClubFinderAnimatorHandler singletons. Which branch runs is fixed when an instance is built,
 * and the value passed to call is cast to whatever type that branch expects. For a search result,
 * the code clears the map and list data and geocodes the search text. If a place is found, it runs
 * a state-dependent animation that ends in state 7 and then hands the location on. If nothing is
 * found, it reloads clubs for the region. The back-stack handler is pushed or popped alongside
 * these state changes.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.AnimatorSet
import android.location.Address
import android.location.Geocoder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemClicked
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Action1
import java.io.IOException

/**
 * A caseIndex paired with the wrong event type fails with a ClassCastException only when call
 * runs, not at construction.
 */
class ClubFinderActivityAction(val activity: ClubFinderActivity, val caseIndex: Int) : Action1<Any> {

    override fun call(o: Any) {

        when (caseIndex) {

            // In state 3 the marker is deselected first; every state then runs the same
            // onListStateSearch transition.
            0 -> when {
                ClubFinderStateHandler.getInstance().state == 3 -> {
                    activity.deselectMarker()

                    ClubFinderAnimatorHandler.getInstance().onListStateSearch()
                }
                else -> ClubFinderAnimatorHandler.getInstance().onListStateSearch()
            }

            // Only state 2 pops, and only if an entry was pushed. State 7 is ignored. Every other
            // state pushes, but pushBackStack skips repeats, so a run of such states adds a single
            // entry.
            1 -> when ((o as ClubFinderStateHandler.StateChanged).state) {
                2 -> when {
                    activity.fragmentBackStackHandler!!.isBackStackAdded -> activity.fragmentBackStackHandler!!.popBackStack()
                }
                3 -> {
                    activity.deselectMarker()

                    activity.fragmentBackStackHandler!!.pushBackStack()
                }
                7 -> Unit
                else -> activity.fragmentBackStackHandler!!.pushBackStack()
            }

            2 -> {
                val searchResult = o as ClubFinderSearchDialog.SearchResult
                // The filters are replaced, not merged, so keys left out of the dialog's selection
                // are dropped.
                activity.serviceFilters.clear()
                activity.serviceFilters.addAll(searchResult.selectedServiceKeys)

                // Clearing all map, cluster and list data before geocoding means a failed lookup
                // still starts from an empty screen before refreshClubsInRegion runs.
                activity.googleMap.clear()
                activity.clusterManager!!.clear()
                activity.clubFinderListItems.clear()
                activity.drawnClubMarkers.clear()
                activity.deselectMarker()

                val stringToSearch = searchResult.searchValue

                val geoCoder = Geocoder(activity)

                // At most one match is requested. An IOException is only printed and leaves the
                // list empty, so a failed lookup takes the region-refresh branch below.
                val addressList = ArrayList<Address>()
                try {
                    addressList.addAll(geoCoder.getFromLocationName(stringToSearch, 1))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                when {
                    addressList.isNotEmpty() -> {
                        val addressFound = addressList[0]
                        // Only the first (and only) match's coordinates are used.
                        val addressFoundLocation = LatLng(addressFound.latitude, addressFound.longitude)

                        val animatorHandler = ClubFinderAnimatorHandler.getInstance()
                        val startState = ClubFinderStateHandler.getInstance().state

                        val set = AnimatorSet()

                        // States 1, 2 and 4 animate for 400 ms. State 3 plays no animator and uses
                        // a 10 ms set only so its listeners fire. Every handled state ends with
                        // StateChangeListener(7). Any other state returns here, so no animation
                        // starts and the found location is never passed on.
                        when (startState) {
                            1 -> {
                                set.duration = 400L
                                set.play(animatorHandler.listCoordinatorLayout!!.toBottomAnimator)
                                set.addListener(ClubFinderAnimatorHandlerOnListStateSearchClosure(animatorHandler))
                                set.addListener(animatorHandler.StateChangeListener(7))
                            }
                            2 -> {
                                set.duration = 400L
                                set.play(animatorHandler.listCoordinatorLayout!!.toBottomAnimator)
                                set.addListener(animatorHandler.StateChangeListener(7))
                            }
                            3 -> {
                                set.duration = 10
                                set.addListener(animatorHandler.StateChangeListener(7))
                            }
                            4 -> {
                                set.duration = 400L

                                set.playTogether(animatorHandler.fabContainer!!.toOriginal,
                                        animatorHandler.secondaryFooterContainer!!.slideDownAnimator)
                                set.addListener(animatorHandler.StateChangeListener(7))
                            }
                            else -> return
                        }

                        // Added after the state-specific listeners, this closure receives the
                        // found location for every state from 1 to 4.
                        set.addListener(ClubFinderActivityOnSearchClickedClosure2(activity, addressFoundLocation))

                        set.start()
                    }
                    else -> {

                        // With no address, state 1 scrolls the list back to its first item and
                        // state 4 plays the closing animation. Every state then calls
                        // refreshClubsInRegion.
                        val currentState = ClubFinderStateHandler.getInstance().state

                        when (currentState) {

                            1 -> {
                                val listView = activity.findViewById<RecyclerView>(R.id.club_calvoria_list)
                                listView.scrollToPosition(0)
                            }
                            4 -> {
                                ClubFinderAnimatorHandler.getInstance().playClosingAnimation()
                            }
                        }

                        activity.refreshClubsInRegion()

                    }
                }

            }

            3 -> {

                // Popping before animating detaches the handler's listener first, so this
                // programmatic pop emits nothing on FragmentBackStackHandlerBus.
                activity.fragmentBackStackHandler!!.popBackStack()

                val handler = ClubFinderAnimatorHandler.getInstance()

                val setBack = AnimatorSet()

                setBack.duration = 400L

                setBack.play(handler.listCoordinatorLayout!!.toTopAnimator)
                setBack.play(handler.activity!!.createShiftAnimator())

                setBack.playTogether(handler.footerContainer!!.slideDownAnimator,
                        handler.fabContainer!!.toOriginal)

                setBack.addListener(handler.StateChangeListener(2))

                setBack.start()
            }

            4 -> {

                // Same as the branch above: the pop comes first, and the set ends with
                // StateChangeListener(2).
                activity.fragmentBackStackHandler!!.popBackStack()

                val handler = ClubFinderAnimatorHandler.getInstance()

                val setBack = AnimatorSet()
                setBack.duration = 400L
                setBack.playTogether(handler.listCoordinatorLayout!!.toTopAnimator,
                        handler.activity!!.createShiftAnimator())
                setBack.playTogether(handler.footerContainer!!.slideDownAnimator,
                        handler.fabContainer!!.toOriginal)

                setBack.addListener(handler.StateChangeListener(2))

                setBack.start()

            }

            else -> {

                // Any caseIndex outside 0 to 4 lands here and expects a ClubFinderListItemClicked.
                val item = o as ClubFinderListItemClicked
                val club = item.item.club
                club.club_id

                val clickedCluster = activity.clubDetailItemMapper.mapToClubDetailItem(club)

                // The mapped item has enabled cleared before the navigator receives it.
                clickedCluster.enabled = false

                // open the new activity
                activity.navigator.openClubDetailFromSwitcher(clickedCluster)
            }
        }
    }
}
