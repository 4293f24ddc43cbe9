/*
 * Collects the values passed to call into a list, in argument order.
 */
package velrato.android.common.data

import rx.functions.FuncN

class ListToSingleFunc(private val sources: List<Any>) : FuncN<List<Any?>> {

    override fun call(vararg args: Any?): List<Any?> = args.toList()
}
