/*
 * Renders a user profile header into a passive View and runs the follow, like and message actions
 * started from it. bindItem stores the item and pushes every text, count and button state to the
 * view. It must run after view is set, and it runs again after each change to the item.
 * toggleFollow and toggleLike send requests through the injected interactors on RxJava, add them
 * to one CompositeSubscription, and route results to UserProfileHeaderAction, which mutates the
 * shared item and rebinds it. Errors end in handleError.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.presenter

import android.content.Intent
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.common.extensions.singleIoMain

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.userprofile.request.UserProfileFollowApiRequestPut
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileFollowInteractor
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileLikeInteractor
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_FOLLOW_ERROR
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_FOLLOW_SUCCESS
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_LIKE_SUCCESS
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_UNFOLLOW_ERROR
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_UNFOLLOW_SUCCESS
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_UNLIKE_ERROR
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderAction.Companion.ACTIONID_UNLIKE_SUCCESS
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class UserProfileHeaderItemPresenter @Inject constructor() {

    /**
     * Set by bindItem. Every toggle and action reads it, so they need at least one bind first.
     */
    lateinit var item: UserProfileHeaderItem
    lateinit var view: View

    @Inject
    lateinit var userProfileBus: UserProfileBus

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var followInteractor: UserProfileFollowInteractor

    @Inject
    lateinit var likeInteractor: UserProfileLikeInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * Holds the follow and like request subscriptions this presenter starts.
     */
    val subscriptions = CompositeSubscription()

    interface View {

        fun setName(name: String)
        fun setLocation(location: String)
        fun hideLocation()
        fun setNumberOfFollowers(followers: Long)
        fun setNumberOfFollowings(followings: Long)
        fun setNumberOfLikes(likes: Long)
        fun showFollowCounts()
        fun hideFollowCounts()
        fun hideCounts()
        fun showFollowButton()
        fun showUnfollowButton()
        fun setFollowButtonText(@StringRes id: Int)
        fun enableFollow()
        fun disableFollow()
        fun setLikeButtonText(text: String)
        fun showLikeButton()
        fun showLikedState()
        fun showUnlikedState()
        fun hideLikeButton()
        fun hideMessageButton()
        fun showOwnActions()
        fun showEditButton()
        fun setAvatar(avatarUrl: String, @DrawableRes fallbackResource: Int)
        fun setImage(@DrawableRes id: Int)
        fun setImage(bitmap: Bitmap)
        fun showError(errorMessage: String)
    }

    /**
     * Idempotent for a given item state, so callers rebind after each mutation instead of updating
     * single view parts.
     */
    fun bindItem(item: UserProfileHeaderItem) {
        this.item = item

        // A blocked user always gets the neutral drawable instead of their avatar, and a null
        // avatar URL becomes an empty string.
        if (!item.userIsBlocked) {
            view.setAvatar(item.userProfile.avatarUrl ?: "", R.drawable.ic_gender_neutral)
        } else {
            view.setImage(R.drawable.ic_gender_neutral)
        }
        view.setName(item.userProfile.displayName)

        val userProfile = item.userProfile

        // Builds "city, country" for public, unblocked profiles. With city "Lyon" and code "FR",
        // an English default locale gives "Lyon, France". With only a code, it gives "France".
        // When both are empty, an empty string is still passed to setLocation rather than hiding
        // the row.
        if (!userProfile.isPrivate && !item.userIsBlocked) {
            val location = StringBuilder()
            if (!TextUtils.isEmpty(userProfile.city)) {
                location.append(userProfile.city)
            }

            if (!TextUtils.isEmpty(userProfile.countryCode)) {
                // The country name comes from the device's default locale, so its language follows
                // the system setting.
                val country = Locale("", userProfile.countryCode).displayCountry
                if (!TextUtils.isEmpty(country)) {
                    // The separator is only added when a city precedes the country.
                    if (!TextUtils.isEmpty(userProfile.city)) {
                        location.append(", ")
                    }
                    location.append(country)
                }
            }

            view.setLocation(location.toString())
        } else {
            view.hideLocation()
        }

        // Counts only show on the local user's own profile and only without the club feature. They
        // are read from shared preferences and default to 0 when never stored.
        if (item.userProfile.userId == userDetails.localUserId && !clubFeatures.hasClubFeature()) {
            view.setNumberOfFollowers(VelratoAppBase.prefs.sharedPreferences.getLong("profile.nr_followers", 0L))
            view.setNumberOfFollowings(VelratoAppBase.prefs.sharedPreferences.getLong("profile.nr_following", 0L))
            view.setNumberOfLikes(VelratoAppBase.prefs.sharedPreferences.getLong("profile.nr_likes", 0L))
            view.showFollowCounts()
        } else {
            view.hideFollowCounts()
        }

        val followButtonText = if (userProfile.isFollowed) R.string.social_user_profile_unfollow else R.string.social_user_profile_follow
        view.setFollowButtonText(followButtonText)

        if (userProfile.isFollowed) {
            view.showUnfollowButton()
        } else {
            view.showFollowButton()
        }

        // Following is only enabled for a profile that is neither private nor blocked, though the
        // button and its text are still set above.
        if (!userProfile.isPrivate && !item.userIsBlocked) {
            view.enableFollow()
        } else {
            view.disableFollow()
        }

        // A liked profile uses the formatted amount string. Otherwise the text is the count, a
        // space, then the plain likes string, e.g. 12 gives "12 " followed by that string.
        val likeText: String
        if (userProfile.isLiked) {
            likeText = resourceRetriever.getFormattedString(R.string.social_user_profile_likes_amount, userProfile.likes)
        } else {
            likeText = "${item.userProfile.likes} ${resourceRetriever.getString(R.string.social_user_profile_likes)}"
        }
        view.setLikeButtonText(likeText)

        if (userProfile.isLiked) {
            view.showLikedState()
        } else {
            view.showUnlikedState()
        }

        // Only privacy controls the like button, so a blocked but public profile still shows it.
        if (!userProfile.isPrivate) {
            view.showLikeButton()
        } else {
            view.hideLikeButton()
        }

        // The edit button shows on the local user's own profile only, while the own-actions
        // cover the local user and any private or blocked profile.
        if (item.userProfile.userId == userDetails.localUserId) {
            view.showEditButton()
        }
        if (item.userProfile.userId == userDetails.localUserId || userProfile.isPrivate || item.userIsBlocked) {
            view.showOwnActions()
        }
    }

    /** The message button opens the post editor for this user's stream. */
    fun onPostEditorClicked() {
        // Passes the type, the user id and the name as extras, which the started screen reads
        // under these keys.
        val intent = Intent(navigator.activity, CytaLixActivity::class.java)
            .putExtra("extra_type", CytaLixActivity.Type.ANOTHER_USER)
            .putExtra("extra_id", item.userProfile.userId)
            .putExtra("extra_name", item.userProfile.name)
        navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
    }

    /**
     * HTTP errors show their response body to the user, while any other throwable is only logged
     * and nothing appears on screen.
     */
    fun handleError(e: Throwable) {
        if (e is HttpError) {
            view.showError(e.getResponseBody())
        } else {
            Logger.logException(e)
        }
    }

    /**
     * Unlike toggleLike, this does not change the item up front. isFollowed only flips in the
     * success action, and errors reach handleError through the action's else branch.
     */
    fun toggleFollow() {
        val profile = item.userProfile
        if (profile.isFollowed) {
            // Sends false to stop following this profile's user, together with the stored user id
            // from the preferences.
            subscriptions.add(
                    (followInteractor.userProfileRequester.executeApiRequest(UserProfileFollowApiRequestPut(profile.userId.toLong(), false, userDetails.prefsUserId))).singleIoMain().subscribe(UserProfileHeaderAction(this, ACTIONID_UNFOLLOW_SUCCESS), rx.functions.Action1<Throwable> { UserProfileHeaderAction(this, ACTIONID_UNFOLLOW_ERROR).call(it) }))
        } else {
            // Sends true to start following.
            subscriptions.add(
                    (followInteractor.userProfileRequester.executeApiRequest(UserProfileFollowApiRequestPut(profile.userId.toLong(), true, userDetails.prefsUserId))).singleIoMain().subscribe(UserProfileHeaderAction(this, ACTIONID_FOLLOW_SUCCESS), rx.functions.Action1<Throwable> { UserProfileHeaderAction(this, ACTIONID_FOLLOW_ERROR).call(it) }))
        }
    }

    /**
     * Both branches change isLiked and the count first and rebind, so the view reacts before the
     * request finishes.
     */
    fun toggleLike() {
        val profile = item.userProfile
        if (profile.isLiked) {
            // Update the item optimistically
            profile.isLiked = false
            profile.likes--
            bindItem(item)

            // A failed unlike goes to handleError through UNLIKE_ERROR, and success only rebinds.
            subscriptions.add(likeInteractor.unlike(item).subscribe(
                    UserProfileHeaderAction(this, ACTIONID_UNLIKE_SUCCESS), rx.functions.Action1<Throwable> { UserProfileHeaderAction(this, ACTIONID_UNLIKE_ERROR).call(it) }))
        } else {
            // Update the item optimistically
            profile.isLiked = true
            profile.likes++
            bindItem(item)

            // A failed like reverts the optimistic increment and the liked state, and the error
            // goes to handleError.
            subscriptions.add(likeInteractor.like(item).subscribe(UserProfileHeaderAction(this, ACTIONID_LIKE_SUCCESS), rx.functions.Action1<Throwable> {
                // Undoes the optimistic step, e.g. 4 likes went to 5 on tap and return to 4 here,
                // before the error is shown.
                profile.isLiked = false
                profile.likes--
                bindItem(item)
                handleError(it)
            }))
        }
    }
}
