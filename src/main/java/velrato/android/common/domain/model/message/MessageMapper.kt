/*
 * Turns API message models into Message objects, one per model and in list order; liked counts as
 * true only when it equals 1.
 */
package velrato.android.common.domain.model.message

import velrato.android.common.domain.api.message.jsonmodel.MessageJsonModel
import javax.inject.Inject

class MessageMapper @Inject constructor() {

    fun fromJsonModels(jsonModels: List<MessageJsonModel>) = jsonModels.map {
        Message(it.message_id, it.user_id, it.group_id, it.target_id, it.message, it.image, it.timestamp, it.nr_likes, it.nr_comments, it.liked == 1)
    }
}
