/*
 * Dialog that shows either a calendar-style or a spinner-style DatePicker and reports OK and
 * cancel to an optional listener, passing itself as the dialog. The chosen date starts as today
 * and lives in the year, month and dayOfMonth fields until onCreate applies it. maxDate, textColor
 * and forceSpinner must also be set before the dialog is first created.
 */
package velrato.android.common.presentation.widget.dialog.date

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import androidx.appcompat.view.ContextThemeWrapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar

// Platforms below M get the Holo light dialog theme.
class DatePickerDialog(context: Context) : Dialog(
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog) else context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only in onCreate, so getSelectedCalendar throws if called before the dialog has
     * been created.
     */
    private lateinit var datePicker : DatePicker

    private var year : Int = 0
    private var month : Int = 0
    private var dayOfMonth : Int = 0

    var listener : OkCancelDialog.Listener? = null
    var maxDate : Timestamp? = null
    var textColor : Int = 0
    var forceSpinner : Boolean = false

    init {
        val calendar = Calendar.getInstance()
        setDate(calendar)
    }

    /**
     * Starts from the current time, so the hour, minute and second fields stay those of now; only
     * the date fields come from the picker.
     */
    fun getSelectedCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, datePicker.year)
        calendar.set(Calendar.MONTH, datePicker.month)
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.dayOfMonth)
        return calendar
    }

    /**
     * Only stores the values; once onCreate has run, a later call no longer changes the visible
     * picker.
     */
    fun setDate(calendar : Calendar) {
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_picker)

        // The layout holds both pickers, and exactly one is shown. The spinner is used when forced
        // or below M, and the calendar otherwise.
        if (forceSpinner || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById<DatePicker>(R.id.date_picker_calendar).visibility = View.GONE
            findViewById<DatePicker>(R.id.date_picker_spinner).visibility = View.VISIBLE
            datePicker = findViewById(R.id.date_picker_spinner)
        } else {
            findViewById<DatePicker>(R.id.date_picker_calendar).visibility = View.VISIBLE
            findViewById<DatePicker>(R.id.date_picker_spinner).visibility = View.GONE
            datePicker = findViewById(R.id.date_picker_calendar)
        }

        findViewById<Button>(R.id.button_ok).setOnClickListener { listener?.onOkClicked(this) }
        findViewById<Button>(R.id.button_cancel).setOnClickListener { listener?.onCancelClicked(this) }

        // A maxDate of zero or less is ignored, leaving the picker's own upper limit.
        if (maxDate != null && maxDate!!.millis > 0) {
            datePicker.maxDate = maxDate!!.millis
        }

        findViewById<Button>(R.id.button_ok).setTextColor(textColor)
        findViewById<Button>(R.id.button_cancel).setTextColor(textColor)

        // No change listener is set, because the date is read only on demand through
        // getSelectedCalendar.
        datePicker.init(year, month, dayOfMonth, null)
    }
}
