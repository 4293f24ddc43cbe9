/*
 * Maps each value in an Rx chain to the interactor's next call, chosen by the fixed id: ids 0 and
 * 2 fetch the client, and any other id saves it.
 */
package app.coaching.client

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.virtuagym.presentation.screen.coach.client.pro.model.CoachClientUpdateProInteractor
import rx.functions.Func1

class CoachClientProMapper(
    private val id: Int,
    private val model: CoachClientUpdateProInteractor,
    private val client: CoachClient,
) : Func1<Any, Any?> {
    override fun call(value: Any): Any? {
        when (id) {
            // The cast only checks the type and its result is unused, so a non-Boolean value
            // throws ClassCastException.
            0, 2 -> value as Boolean
            else -> {
                value as CoachClient
                return model.saveClient(client)
            }
        }
        return model.fetchClient(client)
    }

}
