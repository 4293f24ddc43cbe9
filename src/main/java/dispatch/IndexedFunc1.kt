package dispatch

import rx.functions.Func1

/**
 * Pairs [value] with the mapped result; case 1 turns zipped results into one Long count (a list counts its items).
 */
class IndexedFunc1(private val value: Any?, private val index: Int) : Func1<Any?, Any?> {
    override fun call(result: Any?): Any? = when (index) {
        1 -> Pair(value, (result as List<*>).sumOf { if (it is List<*>) it.size.toLong() else (it as Number).toLong() })
        else -> Pair(value, result)
    }
}
