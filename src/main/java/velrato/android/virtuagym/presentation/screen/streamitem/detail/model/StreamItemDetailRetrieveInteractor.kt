/*
 * Loads what the stream item detail screen shows: one social update plus its comments, merged into
 * list rows. A caller may first hand over a preloaded stream item. loadDetail reads it while
 * building its chains, both to choose the request path and to skip fetching the update when the
 * update has no positive message id. Otherwise the update is fetched as a message, through its
 * message detail, or by remote id, then stored locally and zipped with the comments request.
 * loadStreamItem reads the update from the local database instead.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.injection.CommonInjector
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.data.rxjava.GetOne
import velrato.android.common.domain.api.comment.request.MessageCommentsApiRequestGet
import velrato.android.common.domain.api.comment.request.SocialUpdateCommentsApiRequestGet
import velrato.android.common.domain.api.comment.requester.CommentRequester
import velrato.android.common.domain.api.message.request.MessageDetailApiRequestGet
import velrato.android.common.domain.api.message.requester.MessageRequester
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateApiRequestGet
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.db.socialupdate.SocialUpdateRepository
import velrato.android.common.domain.model.comment.Comment
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.db.socialupdate.SocialUpdateDataMapper
import velrato.android.virtuagym.domain.db.socialupdate.operation.ReplaceSocialUpdates
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import rx.Single
import rx.functions.Func1
import rx.functions.Func2
import javax.inject.Inject

class StreamItemDetailRetrieveInteractor @Inject
constructor() {

    @Inject
    lateinit var socialUpdateRepository: SocialUpdateRepository

    @Inject
    lateinit var socialUpdateDataMapper: SocialUpdateDataMapper

    @Inject
    lateinit var socialUpdateRequester: SocialUpdateRequester

    @Inject
    lateinit var messageRequester: MessageRequester

    @Inject
    lateinit var commentRequester: CommentRequester

    @Inject
    lateinit var blockUserInteractor: BlockUserInteractor

    // Preloaded item; loadDetail, hasComments and StreamItemDetailFunc kind 0 all read it, so it
    // must be set before those run.
    var streamItem: StreamItem? = null

    // True only when the preloaded item, its social update and its message id are all non-null and
    // the id is above 0; a message id of 0 or no preloaded item gives false.
    val hasComments: Boolean
        get() = streamItem?.socialUpdate?.messageId?.let {
            it > 0
        } ?: false

    // Every row built here, from the database, the network or the preloaded item, gets the same
    // fixed flags.
    fun toStreamItem(socialUpdate: SocialUpdate): StreamItem {
        return StreamItem(socialUpdate, false, true, true, true)
    }

    fun preloadStreamItem(streamItem: StreamItem?) {
        this.streamItem = streamItem
    }

    /** The stored social update with this remote id (else the preloaded one) as a list of stream items. */
    fun loadStreamItem(remoteId: Int): Single<Any> = Single.fromCallable<Any> {
        // The remote id is bound as a query argument. The first mapped row wins, and the preloaded
        // update is the fallback; if both are null, StreamItemDetailFunc kind 1 emits an empty
        // list instead of a one-item list.
        val cursor = CommonInjector.applicationComponent.getDatabase().rawQuery("SELECT * FROM socialupdate WHERE update_id = ?", arrayOf(remoteId.toString()))
        MapCursorToEntitiesFunction(socialUpdateRepository.socialUpdateMapper).call(cursor).firstOrNull() ?: streamItem?.socialUpdate
    }.map(StreamItemDetailFunc(this, 1)).singleIoMain()

    inner class Result(val listItems: List<ListItem>, val socialUpdate: SocialUpdate)

    /**
     * Loads the social update of a stream item together with its comments.
     * A failed comments request results in an empty comment list.
     */
    fun loadDetail(
            streamItemType: StreamItem.Type,
            streamItemRemoteId: Int): Single<Result> {

        var socialUpdateSingle = Single.just<SocialUpdate>(null)

        if (streamItemType == StreamItem.Type.MESSAGE) {
            // The unchecked cast is needed because messageToResult does not produce a Single typed
            // as SocialUpdate.
            socialUpdateSingle = messageRequester.getByRemoteId(streamItemRemoteId).map(ActivityDataListSelector.messageToResult) as Single<SocialUpdate>
        } else if (streamItemType == StreamItem.Type.SOCIAL_UPDATE && hasComments) {
            // The !! casts rely on hasComments, which guarantees the preloaded item and a positive
            // message id here. The message detail is reduced to a string, and StreamItemDetailFunc
            // kind 0 stores that string as the preloaded update's errorMessage when it differs
            // from the update's message, then emits the preloaded update.
            socialUpdateSingle = messageRequester.executeApiRequest(MessageDetailApiRequestGet(streamItem!!.socialUpdate.messageId!!))
                    .map(ActivityResultMapper.ERROR_MESSAGE)
                    .map(StreamItemDetailFunc(this, 0)) as Single<SocialUpdate>

        } else if (streamItemType == StreamItem.Type.SOCIAL_UPDATE) {
            socialUpdateSingle = socialUpdateRequester.executeApiRequest(SocialUpdateApiRequestGet(streamItemRemoteId))
                    .map(ParseApiResponseToJsonModels(socialUpdateRequester.socialUpdateDetailApiResponseParser))
                    .map(MapJsonModelsToEntities(socialUpdateRequester.socialUpdateMapper))
                    .map(GetOne())
        }


        // Store the loaded social update locally; a known stream item without a message id is used as it is.
        socialUpdateSingle = socialUpdateSingle.flatMap(UpdateSocialUpdateLocally())
        // Replacing the chain means neither the update request built above nor the local store is
        // part of the returned Single; only comments are requested.
        if (streamItem != null && !hasComments) {
            socialUpdateSingle = Single.just<SocialUpdate>(streamItem!!.socialUpdate)
        }
        val commentsSingle: Single<List<Comment>>

        // Any comments error becomes an empty list, so a failed comments request never fails the
        // zip, while an error on the update side still fails the whole result.
        commentsSingle = when(streamItemType) {
            StreamItem.Type.MESSAGE -> commentRequester.getAll(MessageCommentsApiRequestGet(streamItemRemoteId.toLong()))
            StreamItem.Type.SOCIAL_UPDATE -> commentRequester.getAll(SocialUpdateCommentsApiRequestGet(streamItemRemoteId.toLong()))
        }.onErrorResumeNext(Single.just<List<Comment>>(ArrayList()))

        return Single.zip(socialUpdateSingle, commentsSingle, MergeIntoResult()).singleIoMain()
    }

    // The local replace result is discarded: ApiResponseErrorFunc kind 0 always emits the given
    // update, and the cast restores the SocialUpdate type lost through that Any-typed function. An
    // error from the replace still propagates.
    inner class UpdateSocialUpdateLocally : Func1<SocialUpdate, Single<SocialUpdate>> {
        override fun call(socialUpdate: SocialUpdate): Single<SocialUpdate> {
            val socialUpdates = listOf(socialUpdate)
            return ReplaceSocialUpdates(socialUpdates).toSingle().map(ApiResponseErrorFunc<Any>(socialUpdate)) as Single<SocialUpdate>
        }
    }


    // Rows come out in a fixed order: the update's row at index 0, then the comments in the order
    // received.
    inner class MergeIntoResult : Func2<SocialUpdate, List<Comment>, Result> {
        override fun call(socialUpdate: SocialUpdate, comments: List<Comment>): Result {
            val items = ArrayList<ListItem>()
            // Add social updates at index 0
            items.add(toStreamItem(socialUpdate))

            // With comments disabled, only the update row is returned and commentCount keeps its
            // value. With comments enabled, it is overwritten by the fetched size; after a failed
            // comments request that is 0.
            if (socialUpdate.commentsEnabled) {
                socialUpdate.commentCount = comments.size

                // Destructuring is positional over Comment's components, so the second component
                // is skipped and reordering Comment's properties would silently mismatch these
                // fields.
                for ((remoteId, _, text, userId, userName, userImageId, numberOfLikes, userLiked, timestamp, postedByEmployee) in comments) {

                    // The blocked state is queried once per comment while the rows are built.
                    val blockedByUser = blockUserInteractor.isBlocked(userId.toInt())
                    // A null image id becomes an empty string, and the user id and timestamp are
                    // converted with toInt.
                    items.add(StreamItemDetailCommentItem(
                            remoteId,
                            text,
                            userId.toInt(),
                            userName,
                            userImageId ?: "",
                            numberOfLikes,
                            userLiked,
                            timestamp.toInt(),
                            postedByEmployee,
                            blockedByUser))
                }
            }

            // The Result holds the same update instance, including any commentCount change made
            // above.
            return Result(items, socialUpdate)
        }
    }
}
