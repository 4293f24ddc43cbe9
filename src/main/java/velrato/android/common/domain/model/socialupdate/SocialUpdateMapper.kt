/*
 * Converts stream items between socialupdate rows, the API's SocialUpdateJsonModel and
 * ContentValues. fromCursor and toContentValues use the same thirty-one columns, one per
 * constructor parameter, so a key renamed in one must be renamed in the other. map builds items
 * from the API, setting order to 0 and deriving the message flag from message_id. mapList applies
 * map to a whole response.
 */
package velrato.android.common.domain.model.socialupdate

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getBoolean
import velrato.android.common.data.db.CursorHelper.Companion.getInt
import velrato.android.common.data.db.CursorHelper.Companion.getInteger
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getNullableLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.domain.api.socialupdate.jsonmodel.SocialUpdateJsonModel
import javax.inject.Inject

/** Maps stream items to and from the socialupdate table (columns of SocialUpdateTable). */
class SocialUpdateMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<SocialUpdate>, Mapper.ContentValuesMapper<SocialUpdate>,
    Mapper.JsonModelMapper<SocialUpdateJsonModel, SocialUpdate> {

    /**
     * The constructor is called by position, so the column reads must stay in SocialUpdate's
     * parameter order. update_id fills remoteId, update_order fills order and derived_from_message
     * fills isMessage. Nullable longs and ints go through getNullableLong and getInteger, and null
     * avatar, display name or message columns become "" because those fields are non-null.
     */
    override fun fromCursor(cursor: Cursor) = SocialUpdate(
        getInt(cursor, "stream_type"), getLong(cursor, "update_id"), getString(cursor, "user_avatar") ?: "",
        getLong(cursor, "user_id"), getString(cursor, "user_displayname") ?: "", getInt(cursor, "nr_comments"),
        getInt(cursor, "nr_likes"), getBoolean(cursor, "user_liked"), getLong(cursor, "timestamp"),
        getString(cursor, "message") ?: "", getNullableLong(cursor, "message_id"), getInt(cursor, "update_order"),
        getBoolean(cursor, "comments_allowed"), getString(cursor, "image"), getString(cursor, "activity_previews"),
        getString(cursor, "detail_title"), getString(cursor, "detail_subtitle"), getString(cursor, "detail_text"),
        getString(cursor, "detail_image"), getString(cursor, "app_link"), getString(cursor, "highlighted_msg_text"),
        getString(cursor, "highlighted_msg_app_link"), getString(cursor, "comment"), getNullableLong(cursor, "comment_user_id"),
        getString(cursor, "comment_user_avatar"), getString(cursor, "comment_user_displayname"),
        getNullableLong(cursor, "comment_timestamp"), getBoolean(cursor, "derived_from_message"),
        getInteger(cursor, "image_width"), getInteger(cursor, "image_height"), getBoolean(cursor, "posted_by_employee")
    )

    /**
     * Writes every column that fromCursor reads, and the keys must match that method letter for
     * letter. Nullable fields such as messageId, commentUserId or imageWidth are put as NULL when
     * absent.
     */
    override fun toContentValues(entity: SocialUpdate) = ContentValues().apply {
        put("stream_type", entity.streamType); put("update_id", entity.remoteId); put("user_avatar", entity.userAvatar)
        put("user_id", entity.userId); put("user_displayname", entity.userDisplayName); put("nr_comments", entity.commentCount)
        put("nr_likes", entity.likeCount); put("user_liked", entity.isLiked); put("timestamp", entity.timestamp)
        // update_order stores the item's order as given; items built by map carry 0 here.
        put("message", entity.message); put("message_id", entity.messageId); put("update_order", entity.order)
        put("comments_allowed", entity.commentsEnabled); put("image", entity.image); put("activity_previews", entity.activityPreviews)
        put("detail_title", entity.detailTitle); put("detail_subtitle", entity.detailSubtitle); put("detail_text", entity.detailText)
        put("detail_image", entity.detailImage); put("app_link", entity.appLink); put("highlighted_msg_text", entity.highlightedMessageText)
        put("highlighted_msg_app_link", entity.highlightedMessageAppLink); put("comment", entity.comment)
        put("comment_user_id", entity.commentUserId); put("comment_user_avatar", entity.commentUserAvatar)
        put("comment_user_displayname", entity.commentUserDisplayName); put("comment_timestamp", entity.commentTimestamp)
        // isMessage is stored as derived_from_message, the column that fromCursor reads it back
        // from.
        put("derived_from_message", entity.isMessage); put("image_width", entity.imageWidth); put("image_height", entity.imageHeight)
        put("posted_by_employee", entity.isPostedByEmployee)
    }

    /** A stream item from the API; the 0/1 flags become booleans. */
    override fun map(jsonModel: SocialUpdateJsonModel) = with(jsonModel) {
        // order is fixed at 0 here, and isMessage is true exactly when message_id is not null: a
        // message_id of 42 gives true, a missing one false. A missing avatar, display name or
        // message becomes "", and each 0/1 flag is true only for 1.
        SocialUpdate(
            stream_type, update_id, user_avatar ?: "", user_id, user_displayname ?: "", nr_comments, nr_likes, user_liked == 1, timestamp,
            message ?: "", message_id, 0, comments_allowed == 1, image, activity_previews, detail_title, detail_subtitle, detail_text,
            detail_image, app_link, highlighted_msg_text, highlighted_msg_app_link, comment, comment_user_id, comment_user_avatar,
            comment_user_displayname, comment_timestamp, message_id != null, image_width, image_height, posted_by_employee == 1
        )
    }

    /**
     * Maps each model in order with map, so every item in the result has order 0.
     */
    override fun mapList(list: List<SocialUpdateJsonModel>) = list.map { map(it) }
}
