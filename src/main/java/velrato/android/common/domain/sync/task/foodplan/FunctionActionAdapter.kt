/*
 * Adapts a Kotlin (Long) -> Unit to an Action1; a null or non-Long item throws at the cast.
 */
package velrato.android.common.domain.sync.task.foodplan

import rx.functions.Action1

class FunctionActionAdapter : Action1<Any?> {

    private val function: (Long) -> Unit

    constructor(function: (id: Long) -> Unit) {
        this.function = function
    }

    override fun call(o: Any?) {
        function.invoke(o as Long)
    }

}
