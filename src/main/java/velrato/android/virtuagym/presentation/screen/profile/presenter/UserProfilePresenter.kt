/*
 * Builds the profile screen as one list made of three ordered sections: header, stats and
 * messages. updateView flattens them into view.setItems. attachView must come first: it stores the
 * view, seeds the sections in order and requests the profile. applyResult then fills header, stats
 * and messages and sets the block, report and privacy state. loadNextPage and reloadData fetch
 * more data through the retrieve interactor, and every subscription goes into one
 * CompositeSubscription. userProfile exists only after a result with a profile, and only
 * loadNextPage and trackScreen check for it.
 */
package velrato.android.virtuagym.presentation.screen.profile.presenter

import android.content.Intent
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.common.extensions.subscribeOnSuccess

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.domain.reporting.ReportPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem
import velrato.android.virtuagym.presentation.screen.profile.view.stats.model.UserProfileStatsItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItemMessage
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class UserProfilePresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var userProfileBus: UserProfileBus
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var userProfileImageInteractor: UserProfileImageInteractor
    @Inject
    lateinit var bitmapResizer: BitmapResizer
    @Inject
    lateinit var retrieveInteractor: UserProfileRetrieveInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var blockUserInteractor: BlockUserInteractor
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var reportPresenter: ReportPresenter

    /**
     * Assigned only in attachView; any method reaching view before that throws.
     */
    lateinit var view: View
    /**
     * Set only when applyResult gets a non-null profile.
     */
    lateinit var userProfile: UserProfile
    /**
     * Insertion order decides display order; put on an existing key keeps its slot, so the order
     * attachView gives stays fixed.
     */
    private val sections = LinkedHashMap<MapKey, List<ListItem>>()
    /**
     * Every subscription started here is added so they can be cancelled together.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Asks the interactor anew on every read, so a block or unblock elsewhere shows at once; it
     * throws while userProfile is unset.
     */
    val isBlockedUser: Boolean
        get() = blockUserInteractor.isBlocked(userProfile.userId)

    interface View {
        val profileUserId: Int
        fun resetPagination()
        fun setBio(bio: String)
        fun setName(name: String)
        fun setItems(items: List<ListItem>)
        fun setHeaderImage(imageId: String)
        fun showError()
        fun showImagePickOptions()

        fun showPrivateProfile()
        fun showPublicProfile()

        fun openCamera()
        fun openGallery()

        fun showBlockOption()
        fun showUnblockOption()

        fun showReportOption()
    }

    fun loadNextPage(page: Int) {
        // Paging means nothing before the profile is known, so the request is skipped.
        if (!::userProfile.isInitialized) return

        val subscription = retrieveInteractor
                .retrieveSocialUpdates(userProfile, page)
                .subscribe(OnNextPageSuccessful(page), OnErrorLogException())

        subscriptions.add(subscription)
    }

    /**
     * Inner so it can reach addSocialUpdates; each instance holds the page it was created for.
     */
    inner class OnNextPageSuccessful internal constructor(private val page: Int) : Action1<List<SocialUpdate>> {
        override fun call(socialUpdates: List<SocialUpdate>) {
            addSocialUpdates(page, socialUpdates)
        }
    }

    fun applyResult(result: UserProfileRetrieveInteractor.Result) {
        val profile = result.profile
        val socialUpdates = result.socialUpdates
        var firstItem: StreamItemMessage?
        if (profile != null) {
            userProfile = profile

            // Block/unblock and report are offered only on someone else's profile.
            if (userProfile.userId != userDetails.localUserId) {
                if (isBlockedUser) {
                    view.showUnblockOption()
                } else {
                    view.showBlockOption()
                }
                view.showReportOption()
            }

            view.setBio(userProfile.bio.orEmpty())
            view.setName(userProfile.name)

            // Your own profile is never hidden; another user's is hidden when it is private or
            // blocked.
            val profileHidden = !isOwnProfile(userProfile.userId) &&
                    when {
                        userProfile.isPrivate -> true
                        isBlockedUser -> true
                        else -> false
                    }
            when (profileHidden) {
                true -> view.showPrivateProfile()
                false -> view.showPublicProfile()
            }

            sections.put(MapKey.HEADER, listOf(UserProfileHeaderItem(userProfile, isBlockedUser)))

            // Drawing here shows the header before the stats section is settled; a second redraw
            // follows.
            updateView()

            if (hasProfileStateAvailable(userProfile)) {
                sections.put(MapKey.STATS, listOf(UserProfileStatsItem(userProfile)))
            } else {
                // An empty list, rather than no put, clears stats left from an earlier result.
                sections.put(MapKey.STATS, ArrayList())
            }
            updateView()
            trackScreen()
        }

        // The messages section gets one item by priority: a blocked notice; else the updates as
        // page 1; else a private notice; else a no-content notice.
        if (isBlockedUser) {
            val blockedText = resourceRetriever.getString(R.string.user_is_blocked, userProfile.name)
            firstItem = StreamItemMessage(blockedText, R.drawable.ic_no)

            sections.put(MapKey.MESSAGES, listOf(firstItem))
            updateView()
        } else {
            when {
                socialUpdates.isNotEmpty() -> addSocialUpdates(1, socialUpdates)
                profile.isPrivate -> {
                    firstItem = StreamItemMessage(R.string.user_profile_social_updates_private, R.drawable.ic_private_profile)

                    sections.put(MapKey.MESSAGES, listOf(firstItem))
                    updateView()
                }
                else -> {
                    firstItem = StreamItemMessage(R.string.user_profile_socail_updates_no_content, R.drawable.ic_empty_community)

                    sections.put(MapKey.MESSAGES, listOf(firstItem))
                    updateView()
                }
            }
        }
    }

    /**
     * True only when all four counts are non-null and the user is not blocked; for example,
     * followers null gives false and an empty stats section.
     */
    private fun hasProfileStateAvailable(profile: UserProfile): Boolean {
        return !(profile.workoutCount == null || profile.following == null || profile.followers == null || profile.activityCount == null)
                && !isBlockedUser
    }

    fun addSocialUpdates(page: Int, newSocialUpdates: List<SocialUpdate>) {

        // Copied to a MutableList so later pages append to it, also after a read-only blocked or
        // empty-state message; on page 1 a fresh list replaces it, which drops that message.
        var messages: MutableList<ListItem> = sections[MapKey.MESSAGES]?.toMutableList() ?: ArrayList()
        // Any page at or below 1 counts as the first page: earlier items are dropped and the
        // view's pagination restarts.
        if (page <= 1) {
            messages = ArrayList()
            view.resetPagination()
        }

        for (update in newSocialUpdates) {
            // The Int profile id is widened to Long to match the update's id. For profile 42, an
            // update by 42 keeps sharing and one by 7 disables it.
            val disableSharer = update.userId != userProfile.userId.toLong()

            messages.add(StreamItem(update, true, false, disableSharer))
        }

        // Replaces the section in its original slot, so messages stay below header and stats.
        sections.put(MapKey.MESSAGES, messages)

        updateView()
    }

    fun attachView(view: View) {
        this.view = view

        // Seeding all three keys here fixes their order as header, stats, messages for every later
        // put.
        sections[MapKey.HEADER] = ArrayList()
        sections[MapKey.STATS] = ArrayList()
        sections[MapKey.MESSAGES] = ArrayList()

        val retrieveUserProfile = retrieveInteractor
                .retrieveProfile(view.profileUserId)
        // The `!!` throws if the success value is null.
        subscriptions.add(retrieveUserProfile.subscribeOnSuccess() { result -> applyResult(result!!) })
    }

    /**
     * Needs an attached view. The handler's RELOAD_DATA code falls to its else branch, so the
     * result ends in applyResult.
     */
    fun reloadData() {
        val onError = OnErrorLogException()
        val subscription = retrieveInteractor
                .retrieveProfile(view.profileUserId)
                .subscribe(UserProfileActionHandler(this, UserProfileActionHandler.ACTION_RELOAD_DATA), onError)
        subscriptions.add(subscription)
    }

    override fun trackScreen() {
        // No screen is logged until a profile has arrived.
        if (::userProfile.isInitialized) {
            val screen = if (isOwnProfile(userProfile.userId)) {
                AnalyticsScreen.USER_PROFILE_ME
            } else {
                AnalyticsScreen.USER_PROFILE
            }

            analyticsInteractor.logScreen(screen)
        }
    }

    /**
     * Rebuilds the full list on each call, in section order; empty sections add nothing.
     */
    fun updateView() {
        val items = ArrayList<ListItem>()
        for (mapItems in sections.values) {
            items.addAll(mapItems)
        }
        view.setItems(items)
    }

    /** The fab opens the post editor: on the own profile for the own stream, else for this user's stream. */
    fun onPostButtonClicked() {
        if (isOwnProfile(userProfile.userId)) {
            navigator.openCytaLix()
        } else {
            // For another user's profile the editor gets the type, id and name through extras and
            // slides in from the right; userProfile must be set or the property access throws.
            val intent = Intent(navigator.activity, CytaLixActivity::class.java)
                .putExtra("extra_type", CytaLixActivity.Type.ANOTHER_USER)
                .putExtra("extra_id", userProfile.userId)
                .putExtra("extra_name", userProfile.name)
            navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
        }
    }

    fun isOwnProfile(userId: Int): Boolean {
        // A profile counts as your own only when its id equals the signed-in user's local id.
        return userId == userDetails.localUserId
    }

    /**
     * Display order comes from insertion in attachView, not from the order of these constants.
     */
    enum class MapKey constructor(val key: String) {
        HEADER("header"),
        STATS("stats"),
        MESSAGES("messages")
    }
}
