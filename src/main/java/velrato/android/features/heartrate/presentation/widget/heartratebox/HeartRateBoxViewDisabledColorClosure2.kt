/*
 * Resolves a neutral grey colour through the heart rate box's resolveColor each time it is
 * invoked.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import velrato.android.virtuagym.pro.lasalle45.R

internal class HeartRateBoxViewDisabledColorClosure2(private val view: HeartRateBoxView) : () -> Int {
    override fun invoke(): Int = view.resolveColor(R.color.grey_neutral_300)
}
