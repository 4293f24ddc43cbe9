package velrato.android.common.domain.api.socialupdate.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

/** A stream item as the API sends it; the names are those of the socialupdate table's columns. */
class SocialUpdateJsonModel(
    val stream_type: Int = 0,
    val update_id: Long = 0,
    val user_avatar: String? = null,
    val user_id: Long = 0,
    val user_displayname: String? = null,
    val nr_comments: Int = 0,
    val nr_likes: Int = 0,
    val user_liked: Int = 0,
    val timestamp: Long = 0,
    val message: String? = null,
    val message_id: Long? = null,
    val comments_allowed: Int = 1,
    val image: String? = null,
    val activity_previews: String? = null,
    val detail_title: String? = null,
    val detail_subtitle: String? = null,
    val detail_text: String? = null,
    val detail_image: String? = null,
    val app_link: String? = null,
    val highlighted_msg_text: String? = null,
    val highlighted_msg_app_link: String? = null,
    val comment: String? = null,
    val comment_user_id: Long? = null,
    val comment_user_avatar: String? = null,
    val comment_user_displayname: String? = null,
    val comment_timestamp: Long? = null,
    val image_width: Int? = null,
    val image_height: Int? = null,
    val posted_by_employee: Int = 0
) : JsonModel
