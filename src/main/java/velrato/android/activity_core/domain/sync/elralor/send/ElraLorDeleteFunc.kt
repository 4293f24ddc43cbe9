/*
 * Builds the follow-up Single that deletes one ElraLor, with the behaviour chosen by which public
 * constructor created it. Built from SendDeletedPlanDefinitions (mode 0), it ignores the incoming
 * value and removes the local record by local id. Built from SendAsNewPlanDefinitionsAndDelete
 * (mode 1), it reads the incoming value as a Boolean. When that value is true, it sends a delete
 * request through the owner's requester. When it is false, it emits false.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.api.elralor.request.platform.ElraLorApiRequestDelete
import velrato.android.activity_core.domain.db.elralor.operation.DeletePlanDefinitionsByLocalId
import velrato.android.activity_core.domain.model.elralor.ElraLor
import rx.Single
import rx.functions.Func1

/**
 * Being private, this constructor can only be reached through the two typed constructors, so the
 * type code always matches the runtime class of delete that call casts it to.
 */
class ElraLorDeleteFunc private constructor(
    private val delete: Any?,
    private val definition: ElraLor,
    private val type: Int
) : Func1<Any?, Single<*>> {

    constructor(delete: SendAsNewPlanDefinitionsAndDelete, definition: ElraLor) : this(delete, definition, 1)

    constructor(definitions: SendDeletedPlanDefinitions, definition: ElraLor) : this(definitions, definition, 0)

    override fun call(value: Any?): Single<*> {
        when (type)
        {
            0 ->
            {
                // Mode 0 is set only by the SendDeletedPlanDefinitions constructor, so this cast
                // matches what was stored.
                val send = this.delete as SendDeletedPlanDefinitions
                // fails when the data mapper has not been injected
                send.elraLorDataMapper
                return DeletePlanDefinitionsByLocalId(listOf(this.definition)).toSingle()
            }
            else ->
            {
                val andDelete = this.delete as SendAsNewPlanDefinitionsAndDelete
                // A null or non-Boolean value makes this cast throw instead of returning a Single.
                return if (value as Boolean) {
                    // Any ApiResponse becomes true, so the emitted value does not depend on the
                    // response body.
                    andDelete.elraLorRequester.executeApiRequest(ElraLorApiRequestDelete(this.definition)).map(ValueMappingFunc.RESPONSE_TRUE_MAPPER)
                } else {
                    Single.just(false)
                }
            }
        }
    }
}
