/*
 * Puts the box into its active state with no value, then hands over to keepShowingRandomHrValues;
 * the scope argument is not used.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import kotlinx.coroutines.CoroutineScope

internal class HeartRateBoxViewStartTestModeClosure(private val view: HeartRateBoxView) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.showActiveState(null)
        view.keepShowingRandomHrValues()
    }
}
