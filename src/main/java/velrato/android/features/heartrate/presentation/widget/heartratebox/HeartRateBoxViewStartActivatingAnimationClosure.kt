/*
 * Suspends in a loop that animates the heart rate value text. It re-reads the box's isActivating
 * flag and the text's visibility on every pass, so it ends by itself once either one changes.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Cycles the value text through dashes while the box is activating and the value is visible.
internal class HeartRateBoxViewStartActivatingAnimationClosure(private val view: HeartRateBoxView) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.findViewById<AppCompatTextView>(R.id.heart_rate_text_value).text = ""

        while (view.isActivating && view.findViewById<AppCompatTextView>(R.id.heart_rate_text_value).visibility == View.VISIBLE) {
            view.findViewById<AppCompatTextView>(R.id.heart_rate_text_value).apply {
                // The text steps through "", "-", "--" and back to "", so one full cycle takes
                // three 250 ms ticks, or 750 ms.
                if (text.length >= 2) {
                    text = ""
                } else {
                    text = "$text-"
                }
            }
            delay(250L)
        }
    }
}
