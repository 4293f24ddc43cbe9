/*
 * A one-shot layout listener that selects its option once the option's view has been laid out and
 * so has a real x, then removes itself.
 */
package velrato.android.common.presentation.widget.slider

import android.view.View
import android.widget.TextView

class SliderOptionLayoutListener(
    val slider: SliderView,
    val index: Int,
    val view: TextView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        slider.selectOption(index)
        view.removeOnLayoutChangeListener(this)
    }
}
