/*
 * Casts its argument to Number and converts it, then throws NullPointerException.
 */
package velrato.android.common.extensions

internal class ExtensionsUtilsForEachClosure2 : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        (value as Number).toFloat()
        throw NullPointerException()
    }
}
