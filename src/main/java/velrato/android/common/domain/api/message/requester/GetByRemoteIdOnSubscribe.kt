/*
 * Turns a coroutine fetch of one message into an RxJava 1 Single. On subscription it blocks the
 * subscribing thread while the message API is called and the JSON result is mapped, then emits the
 * first mapped message.
 */
package velrato.android.common.domain.api.message.requester

import velrato.android.common.domain.model.message.Message
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class GetByRemoteIdOnSubscribe(
    private val requester: MessageRequester,
    private val remoteId: Int
) : Single.OnSubscribe<Message> {

    override fun call(singleSubscriber: SingleSubscriber<in Message>) {
        // Blocks until the message has been fetched and mapped
        val message = runBlocking {
            val response = requester.retrofitApiClient.messageApi.getMessage(remoteId)
            // If the body or its result is null, an empty list is mapped, and first() then throws
            // NoSuchElementException inside call.
            val messages = response.body()?.result
            (requester.messageMapper.fromJsonModels(messages?: emptyList())).first()
        }
        singleSubscriber.onSuccess(message)
    }
}
