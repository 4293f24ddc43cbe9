/*
 * Dialog for entering a duration in seconds through hour, minute and second pickers, plus an
 * optional hundredths picker, exchanged as a Float. setValue splits the seconds into a Duration,
 * which setupContentViews loads into the pickers. getValue reads the pickers back through
 * readDuration and recombines them into fractional seconds. showHundredths and the value must be
 * set before the views are set up.
 */
package velrato.android.common.presentation.widget.dialog.duration

import android.content.Context
import velrato.android.common.extensions.setGone
import android.view.View
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.picker.duration.HourPicker
import velrato.android.common.presentation.widget.picker.duration.HundredthOfSecondPicker
import velrato.android.common.presentation.widget.picker.duration.MinutePicker
import velrato.android.common.presentation.widget.picker.duration.SecondPicker
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.roundToInt

class DurationPickerDialog(context: Context) : OkCancelDialog(context), ValueFloatDialog {
    var showHundredths = true
    var duration: Duration = Duration.ZERO

    override fun setValue(value: Float) {
        // Values above 24 hours (86400 seconds), or zero or below, reset to zero. Example: 3725.5
        // gives 3725/3600 = 1 hour, 125/60 = 2 minutes, 3725%60 = 5 seconds and 50 hundredths.
        duration = if (value > 24 * 60 * 60 || value <= 0) {
            Duration.ZERO
        } else {
            val totalSecond = value.toInt()
            val hour = totalSecond / (60 * 60)
            val minute = totalSecond % (60 * 60) / 60
            val second = totalSecond % 60
            // Rounding can give 100 when the fraction is close to one, for example .999; that
            // value is not carried into the seconds.
            val hundredths = ((value % 1) * 100f).roundToInt()
            Duration(hour, minute, second, hundredths)
        }
    }

    override fun getValue(): Float {
        val duration = readDuration()
        // Example: if getTotalSeconds returns 3725 and hundredths is 50, the result is (372500 +
        // 50) / 100 = 3725.5.
        return (duration.getTotalSeconds() * 100 + duration.hundredths).toFloat() / 100f
    }

    override fun getContentLayoutId(): Int {
        return R.layout.duration_picker_dialog
    }

    override fun setupContentViews() {
        findViewById<HourPicker>(R.id.hour_picker).value = duration.hours
        findViewById<MinutePicker>(R.id.minute_picker).setValue(duration.minutes)
        findViewById<SecondPicker>(R.id.second_picker).setValue(duration.seconds)
        if (showHundredths) {
            findViewById<HundredthOfSecondPicker>(R.id.hundredth_second_picker).setValue(duration.hundredths)
            findViewById<HundredthOfSecondPicker>(R.id.hundredth_second_picker).visibility = View.VISIBLE
        } else {
            // The hidden picker is zeroed, so readDuration adds no hundredths when they are not
            // shown.
            findViewById<HundredthOfSecondPicker>(R.id.hundredth_second_picker).setValue(0)
            findViewById<HundredthOfSecondPicker>(R.id.hundredth_second_picker).setGone()
        }
    }

    /**
     * Overwrites the duration field with the pickers' current readings, each rounded to an Int.
     * This needs the content views to exist.
     */
    fun readDuration(): Duration {
        duration = Duration(findViewById<HourPicker>(R.id.hour_picker).getInputValue().roundToInt(),
                findViewById<MinutePicker>(R.id.minute_picker).getInputValue().roundToInt(),
                findViewById<SecondPicker>(R.id.second_picker).getInputValue().roundToInt(),
                findViewById<HundredthOfSecondPicker>(R.id.hundredth_second_picker).getInputValue().roundToInt())
        return duration
    }
}
