package velrato.android.common.extensions

internal class ExtensionsUtilsForEachClosure2 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (p1 as Number).toFloat()
        // Always throws after the cast, so this never returns a value.
        throw NullPointerException()
    }
}
