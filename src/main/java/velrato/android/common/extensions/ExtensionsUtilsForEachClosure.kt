package velrato.android.common.extensions

internal class ExtensionsUtilsForEachClosure : (Any?) -> Any? {
    /**
     * Any Number input comes back as a Float; anything else throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = (p1 as Number).toFloat() + 0.0f
}
