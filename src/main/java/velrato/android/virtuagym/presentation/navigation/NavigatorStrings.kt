/*
 * Lets callers resolve a string resource through the navigator's activity.
 */
package velrato.android.virtuagym.presentation.navigation

fun Navigator.getNavigatorString(stringRes: Int): String {
    return activity.getString(stringRes)
}
