package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import rx.functions.Func1

/**
 * Kind 0 puts a loaded message onto the social update of the interactor's stream item,
 * any other kind turns a social update into a list of stream items.
 */
class StreamItemDetailFunc(private val interactor: StreamItemDetailRetrieveInteractor,
                           private val kind: Int) : Func1<Any, Any> {
    override fun call(any: Any?): Any? {
        when (kind) {
            // The loaded message string is compared with the stored text; when they differ, it is
            // kept as the error message and the text itself is left unchanged.
            0 -> {
                val message = any as String
                // Requires the interactor's stream item to be set before this runs.
                val socialUpdate = interactor.streamItem!!.socialUpdate
                if (message != socialUpdate.message) {
                    socialUpdate.errorMessage = message
                }
                return socialUpdate
            }
            else -> {
                // A null input gives an empty list instead of failing.
                val socialUpdate: SocialUpdate? = any as SocialUpdate?
                val streamItems = ArrayList<StreamItem>()
                socialUpdate?.let {
                    streamItems.add(interactor.toStreamItem(it))
                }
                return streamItems
            }
        }
    }
}
