/*
 * Loads a user profile, then fetches the first page of that user's social updates and combines
 * both into a Result. A failure to fetch updates gives an empty list rather than an error.
 */
package velrato.android.virtuagym.presentation.screen.profile.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateUserApiRequestGet
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.common.extensions.singleIoMain
import javax.inject.Inject
import rx.Single
import rx.functions.Func1

class UserProfileRetrieveInteractor @Inject constructor() {

    /**
     * Inner class, so each instance holds a reference to the interactor that created it.
     */
    inner class Result(val profile: UserProfile, val socialUpdates: List<SocialUpdate>)

    @Inject
    lateinit var requester: UserProfileRequester
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var socialUpdateRequester: SocialUpdateRequester

    companion object {}

    /**
     * A null profile ends the Single with an error that names the id; otherwise page 1 of updates
     * is fetched and wrapped by MergeIntoResult.
     */
    fun retrieveProfile(userId: Int): Single<Result> =
        requester.retrieveUserProfile(userId).flatMap { profile: UserProfile? ->
            profile?.let { retrieveSocialUpdates(it, 1).map(MergeIntoResult(it)) }
                ?: Single.error<Result>(Throwable("Unable to find profile for given user id $userId"))
        }.singleIoMain()

    /**
     * Requests 30 updates per page of the given number, with the current user's id alongside the
     * profile's; it returns an empty list when the profile is null or the request fails.
     */
    fun retrieveSocialUpdates(profile: UserProfile?, page: Int): Single<List<SocialUpdate>> {
        val emptyResult = Single.just<List<SocialUpdate>>(ArrayList())
        return profile?.let {
            val userId = profile.userId
            val parameter = SocialUpdateUserApiRequestGet(
                userId,
                userDetails.prefsUserId,
                SocialUpdateRequester.ContentType.YOU,
                page,
                30
            )
            socialUpdateRequester
                .getSocialUpdates(parameter)
                .singleIoMain()
                .onErrorResumeNext(emptyResult)
        } ?: emptyResult
    }

    /**
     * Pairs the fixed profile with each emitted update list to build a Result.
     */
    inner class MergeIntoResult(val userProfile: UserProfile) : Func1<List<SocialUpdate>, Result> {
        override fun call(socialUpdates: List<SocialUpdate>) =
            Result(userProfile, socialUpdates)
    }
}
