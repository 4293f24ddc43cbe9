/*
 * Builds the Single that follows one send attempt for an ElraLor. Mode 0 treats the value as the
 * success flag, and mode 1 treats it as the failure. After success, the local ElraLor is updated
 * and the incoming flag is passed on. After failure, the record is updated only for a
 * not-found-or-rejected HttpError, and every failure path emits false.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.api.errorhandling.HttpError
import rx.Single
import rx.functions.Func1

class ElraLorSendFunc(
    private val definitions: SendAsNewPlanDefinitions,
    private val definition: ElraLor,
    private val type: Int
) : Func1<Any, Single<Boolean>> {

    override fun call(value: Any): Single<Boolean> {
        return when (type) {
            // value is the success flag of the send
            0 -> definitions.elraLorDataMapper.updateElraLor(definition).map(ValueMappingFunc<Int, Boolean> { value as Boolean })
            else -> {
                // Any type other than 0 expects a Throwable here, and the cast throws otherwise.
                val error = value as Throwable
                if (error is HttpError && error.isNotFoundOrRejected()) {
                    definitions.elraLorDataMapper.updateElraLor(definition).map(ValueMappingFunc.FALSE_MAPPER)
                } else {
                    // Other errors leave the local record untouched.
                    Single.just(false)
                }
            }
        }
    }
}
