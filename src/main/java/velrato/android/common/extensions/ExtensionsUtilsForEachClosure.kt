/*
 * Casts its argument to Number and returns it as a Float.
 */
package velrato.android.common.extensions

internal class ExtensionsUtilsForEachClosure : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = (value as Number).toFloat() + 0.0f
}
