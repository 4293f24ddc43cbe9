/*
 * Wraps a package name; appId returns that same name.
 */
package velrato.android.common.data

class AppPackage(val packageName: String) {

    val appId: String
        get() = packageName
}
