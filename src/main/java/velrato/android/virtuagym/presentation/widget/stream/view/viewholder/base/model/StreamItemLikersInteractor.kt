/*
 * Builds the likers text for a stream post. fetchLikers picks the message or social update
 * requester and loads the likers off the main thread. It then puts the active user first and hands
 * the list to MappingFunc, which receives this interactor and yields the string. getDisplayName
 * lets the active user appear with the localized "you" text instead of their own name.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.message.requester.MessageRequester
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers
import javax.inject.Inject

class StreamItemLikersInteractor @Inject constructor() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var socialUpdateRequester: SocialUpdateRequester

    @Inject
    lateinit var messageRequester: MessageRequester

    fun getDisplayName(userCompact: UserCompact): String {
        // Both ids are compared as Long, so ids held in different numeric types still match.
        if (userCompact.userId.toLong() == userDetails.activeUserId.toLong()) {
            return resourceRetriever.getString(R.string.social_you)
        } else {
            return userCompact.displayName
        }
    }

    inner class SortUserFirst : Func1<List<UserCompact>, List<UserCompact>> {

        /**
         * Only the first entry with the active user's id moves to the front, and the rest keep
         * their order, so [A, Me, B] becomes [Me, A, B]. A list without the user comes back
         * unchanged as a new copy.
         */
        override fun call(userCompacts: List<UserCompact>): List<UserCompact> {
            val list: MutableList<UserCompact> = userCompacts.toMutableList()
            val user = list.firstOrNull { it.userId.toLong() == userDetails.activeUserId.toLong() }
            user?.let {
                list.remove(it)
                list.add(0, it)
            }
            return list
        }
    }

    fun fetchLikers(streamItem: StreamItem): Single<String> {
        val socialUpdate = streamItem.socialUpdate

        val likers: Single<List<UserCompact>>
        if (socialUpdate.isMessage) {
            // Only the first page, of up to 200 likers, is requested.
            likers = messageRequester.getLikers(socialUpdate.remoteId, 1, 200)
        } else {
            likers = socialUpdateRequester.getLikers(socialUpdate.remoteId, 1, 200)
        }

        return likers
            .onErrorResumeNext(ScalarSynchronousSingle.create(ArrayList<UserCompact>()) as Single<List<UserCompact>>)
        .map(SortUserFirst())
            .map { MappingFunc(this).call(it) as String }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

}
