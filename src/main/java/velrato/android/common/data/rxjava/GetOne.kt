/*
 * Rx mapping from a list to its first element, or null for an empty list.
 */
package velrato.android.common.data.rxjava

import rx.functions.Func1

class GetOne<T> : Func1<List<T>, T?> {

    override fun call(list: List<T>): T? = list.firstOrNull()
}
