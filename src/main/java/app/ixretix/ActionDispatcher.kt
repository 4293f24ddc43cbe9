/*
 * Routes values emitted by Rx streams to the screen or presenter that subscribed them: search
 * queries, user picks, workout choices, coach profiles, history clicks and nutrition load errors.
 * Each public secondary constructor pairs one target type with a fixed integer code. call()
 * switches on that code, casts target and the emitted item to the types the branch expects, and
 * runs that branch's handler. The primary constructor is private, so code and target can only be
 * paired through those constructors. The item type still depends on what the subscribed stream
 * emits. Handlers write presenter state (query, coachProfile, products, isExpanded) and then drive
 * the presenter's view directly.
 */
package app.ixretix

import android.content.Intent

import com.google.gson.Gson

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.presenter.SearchGroupsPresenter
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter.SearchUsersPresenter
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.view.SearchUsersActivity
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.presentation.widget.card.achievement.presenter.AchievementCardPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateCoachClientCardPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.presenter.WorkoutsLibraryCardPresenter
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.presenter.CoachContactInfoPresenter
import velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter.CoachProductsCardPresenter
import velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter.CoachProductsLoadDataComparator
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.presenter.CoachSkillsCardPresenter
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardItem
import velrato.android.virtuagym.presentation.widget.card.history.presenter.HistoryCardPresenter
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Calendar
import java.util.Collections

import rx.functions.Action1

/**
 * Shared [Action1] callback; [handlerType] selects which handler runs against [target].
 */
class ActionDispatcher private constructor(@JvmField val handlerType: Int, @JvmField val target: Any) : Action1<Any?> {

    /**
     * Most branches cast item with a plain "as", so a null or wrongly typed item throws. Branch 6
     * ignores item entirely. The final branch tests the type with "is", so any other value, null
     * included, goes to the error state.
     */
    override fun call(item: Any?) {
        when (handlerType) {
            0 ->  {
                val presenter = target as SearchGroupsPresenter
                // The new query is stored before pagination is reset and page 1 is requested, so
                // each emitted query restarts the results from the first page.
                presenter.query = item as String
                presenter.view.resetPagination()
                presenter.loadPage(1)
            }
            1 ->  {
                val presenter = target as SearchUsersPresenter
                // This is the same sequence as branch 0, applied to user search.
                presenter.query = item as String
                presenter.view.resetPagination()
                presenter.loadPage(1)
            }
            2 ->  {
                val activity: SearchUsersActivity = target as SearchUsersActivity
                val userListItem: UserListItem = item as UserListItem
                // This reads the launching intent, defaulting to false when the extra is absent.
                // When true, the picked item is serialized to JSON with Gson and returned under
                // "extra_social_search_item" with result code 601, and the activity finishes.
                // Otherwise the user's profile opens and the activity stays.
                if (activity.intent.getBooleanExtra("extra_return_user_as_result", false)) {
                    val json = Gson().toJson(userListItem)
                    val intent = Intent()
                    intent.putExtra("extra_social_search_item", json)
                    activity.setResult(601, intent)
                    activity.finish()
                } else {
                    val navigator: Navigator = activity.navigator
                    navigator.openUserProfile(userListItem.id)
                }
            }
            3 ->  {
                val presenter = target as UserListPresenter<*>
                val userListItem: UserListItem = item as UserListItem
                presenter.navigator.openUserProfile(userListItem.id)
            }
            4 ->  {
                val presenter = target as WorkoutDetailPresenter
                val elraLor: ElraLor = item as ElraLor
                // The !! throws NullPointerException when the chosen workout has no local id,
                // before any navigation happens.
                val localId: Long = elraLor.localId!!
                val planDate: Timestamp = presenter.view.startDate
                // The current screen is finished first; workout detail is then opened, then the
                // editor. Both get the same local id and the plan date read from the view's start
                // date. The editor also receives the custom-plan message resource.
                presenter.navigator.finishActivityWithoutAnimation()
                presenter.navigator.openWorkoutDetail(localId, planDate)
                presenter.navigator.openWorkoutEditor(localId, planDate, messageResId = R.string.workout_available_custom_plan)
            }
            5 ->  {
                (target as AchievementCardPresenter).onAchievementItemClicked(item as Achievement)
            }
            6 ->  {
                (target as ActivateCoachClientCardPresenter).onClientActivated()
            }
            7 ->  {
                val presenter = target as WorkoutsLibraryCardPresenter
                val model = item as WorkoutPreviewListItem
                // The plan date is the current moment from Timestamp.now(), not a date taken from
                // the view.
                presenter.navigator.openWorkoutDetail(model.elraLorLocalId, Timestamp.now())
            }
            8 ->  {
                val presenter = target as CoachContactInfoPresenter
                presenter.coachProfile = item as CoachProfile
                // The profile was already cast with "as CoachProfile" above, so item is smart-cast
                // here and isVisible can be read directly. An invisible profile only hides the
                // card.
                if (item.isVisible) {
                    presenter.view.showCard()
                    presenter.view.setCardTitle(presenter.resourceRetriever.getString(R.string.contact))
                    // Entries are appended in fixed order (phone, email, website), each only when
                    // its show flag is set. A profile with all three flags false still shows the
                    // card, with an empty contact list.
                    val navigationCardItems = ArrayList<NavigationCardItem>()
                    if (presenter.coachProfile!!.showPhone) {
                        navigationCardItems.add(
                                NavigationCardItem(
                                        R.drawable.ic_phone,
                                        R.string.phone,
                                        type = "type_phone"
                                ))
                    }
                    if (presenter.coachProfile!!.showEmail) {
                        navigationCardItems.add(
                                NavigationCardItem(
                                        R.drawable.ic_chat,
                                        R.string.email,
                                        type = "type_email"
                                ))
                    }
                    if (presenter.coachProfile!!.showWebsite) {
                        navigationCardItems.add(
                                NavigationCardItem(
                                        R.drawable.ic_globe,
                                        R.string.website,
                                        type = "type_website"
                                ))
                    }
                    presenter.view.setContactItems(navigationCardItems)
                } else {
                    presenter.view.hideCard()
                }
            }
            9 ->  {
                val presenter = target as CoachProductsCardPresenter
                presenter.coachProfile = item as CoachProfile
                // products!! below throws if the profile's product list is null.
                presenter.products = presenter.coachProfile!!.products
                // Sorting is skipped for 0 or 1 products, where order cannot change.
                // Collections.sort reorders the list in place using
                // CoachProductsLoadDataComparator.
                if(presenter.products!!.size > 1) {
                    Collections.sort(presenter.products!!, CoachProductsLoadDataComparator())
                }
                // An empty product list hides the card and skips every view call below.
                if (presenter.products!!.size > 0) {
                    presenter.view.showCard()
                    presenter.view.setCardTitle(presenter.resourceRetriever.getString(R.string.product_and_pricing))
                    presenter.view.setProducts(presenter.products!!)
                    // The threshold is strictly greater than 5. Seven products take this branch: a
                    // "show more" action, a clickable card, isExpanded set to true, and a height
                    // animation to getCollapsedHeight(). Exactly five products take the else
                    // branch.
                    if(presenter.products!!.size > 5) {
                        presenter.view.setTopActionTitleAndListener(presenter.resourceRetriever.getString(R.string.show_more))
                        presenter.view.setCardClickablity(true)
                        presenter.isExpanded = true
                        presenter.view.animateListHeight(presenter.getCollapsedHeight(), 0)
                    } else {
                        presenter.view.hideTopActionTitle()
                        presenter.view.setCardClickablity(false)
                        presenter.isExpanded = false
                        // The list height fits every product. For example, 3 products with a
                        // productItemHeight of 48 give 3 × 48 = 144, converted to Int and animated
                        // with the second argument 0.
                        val initialHeight: Int = (presenter.view.productItemHeight * presenter.products!!.size).toInt()
                        presenter.view.animateListHeight(initialHeight, 0)
                    }
                } else {
                    presenter.view.hideCard()
                }
            }
            10 ->  {
                val presenter = target as CoachSkillsCardPresenter
                presenter.coachProfile = item as CoachProfile
                val skills = presenter.coachProfile!!.skills
                // The profile's skills list is passed to the view unchanged; an empty list hides
                // the card instead.
                if (!skills.isEmpty()) {
                    presenter.view.showCard()
                    presenter.view.setSkills(skills)
                } else {
                    presenter.view.hideCard()
                }
            }
            11 ->  {
                val presenter = target as HistoryCardPresenter
                var day: Timestamp = (item as HistoryCardItem).timestamp
                // With the four-weeks view selected the clicked day is shifted back one period (four
                // weeks) before the diary opens.
                if (presenter.isFourWeeksSelected()) {
                    // For example, a click on March 29 opens the diary for March 1.
                    day = day.plusDays(-28)
                }
                presenter.navigator.openDiaryForDay(day)
            }
            else ->  {
                val presenter = target as NutritionHistoryCardPresenter
                // Any handlerType not matched above lands here, so this branch assumes target is a
                // NutritionHistoryCardPresenter and item is the load error; another target throws
                // ClassCastException. Only an HttpError with status code 420 gets placeholders, all
                // other errors show the error state.
                if(item is HttpError && item.response.statusCode == 420) {
                    val view = presenter.view
                    // Placeholder entries for the last seven days
                    val items = ArrayList<NutritionHistoryItemJsonModel>()
                    // The calendar starts at the current time in the device's default time zone.
                    // Each loop step records that moment's date and then moves back one day.
                    val calendar = Calendar.getInstance()

                    // The range 0..6 yields seven entries, ordered newest first: today, yesterday,
                    // and so on back six days. Only date is set on each entry; all other fields
                    // keep their defaults.
                    for (i in 0..6) {
                        val dayItem = NutritionHistoryItemJsonModel()
                        val date = Timestamp.fromMillis(calendar.timeInMillis)
                        // Each date is formatted with the hyphenated year-month-day pattern from
                        // DateFormatter.
                        dayItem.date = presenter.dateFormatter.formatDate(DateFormatter.DateFormat._1970_01_01_HYPHENATED, date)
                        items.add(dayItem)
                        calendar.add(Calendar.DAY_OF_YEAR, -1)
                    }

                    // The seven placeholder rows are handed to the view first, and the placeholder
                    // state is shown after them.
                    view.showItems(items, false)
                    presenter.view.showPlaceholder()
                } else {
                    // The loader is hidden before the error state is shown.
                    presenter.view.hideLoader()
                    presenter.view.showDataError()
                }
            }
        }
    }

    /**
     * Each constructor fixes the code that call() switches on. Codes 0 through 11 must stay
     * aligned with the when branches of the same number; adding a target means adding both a
     * constructor and a branch.
     */
    constructor(presenter: SearchGroupsPresenter) : this(0, presenter)

    constructor(presenter: SearchUsersPresenter) : this(1, presenter)

    constructor(activity: SearchUsersActivity) : this(2, activity)

    constructor(presenter: UserListPresenter<*>) : this(3, presenter)

    constructor(presenter: WorkoutDetailPresenter) : this(4, presenter)

    constructor(presenter: AchievementCardPresenter) : this(5, presenter)

    constructor(presenter: ActivateCoachClientCardPresenter) : this(6, presenter)

    constructor(presenter: WorkoutsLibraryCardPresenter) : this(7, presenter)

    constructor(presenter: CoachContactInfoPresenter) : this(8, presenter)

    constructor(presenter: CoachProductsCardPresenter) : this(9, presenter)

    constructor(presenter: CoachSkillsCardPresenter) : this(10, presenter)

    constructor(presenter: HistoryCardPresenter) : this(11, presenter)

    /**
     * Code 12 has no branch of its own and reaches call() through else, which is also where any
     * other code would land.
     */
    constructor(presenter: NutritionHistoryCardPresenter) : this(12, presenter)
}
