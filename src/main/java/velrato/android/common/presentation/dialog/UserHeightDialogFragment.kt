/*
 * Shows an alert dialog for picking the user's height, either on one centimetre picker or on a
 * feet picker plus an inch picker, with a neutral button that toggles the unit. onCreateDialog
 * inflates the layout and injects dependencies. It then seeds both heights and the unit from
 * UserDetails and shows the dialog before it wires the buttons. setupNeutralButton and
 * updatePickers then label the toggle and fill and reveal the pickers for the current unit.
 * getHeightInInches and getCmPickerValue read the pickers back, and button clicks go to
 * UserHeightClickListener along with this fragment.
 */
package velrato.android.common.presentation.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.widget.picker.height.HeightFeetPicker
import velrato.android.common.presentation.widget.picker.height.HeightInchPicker
import velrato.android.common.presentation.widget.picker.height.HeightMetricPicker
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import user.dialog.UserHeightClickListener

class UserHeightDialogFragment : DialogFragment() {

    /**
     * Set by injectUserHeightDialogFragment in onCreateDialog; reading either one before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var userDetails: UserDetails

    interface Listener {
    }

    // height values in centimeters and inches
    lateinit var currentHeightInCm: Height
    /**
     * Both heights are kept at once, so updatePickers can fill the cm picker and the feet/inch
     * pickers together, whichever unit is visible.
     */
    lateinit var currentHeightInInch: Height
    /**
     * Decides which pickers updatePickers shows and which unit the neutral button offers; it
     * starts as the unit of UserDetails.heightWithUnit.
     */
    lateinit var currentHeightUnit: HeightUnit

    var listener: Listener? = null

    lateinit var dialogView: View
    lateinit var alertDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = View.inflate(activity, R.layout.dialog_user_height, null)

        // Must follow inflation because the component is looked up from dialogView, and must come
        // before the reads of userDetails below.
        CommonInjector.getViewComponent(dialogView).injectUserHeightDialogFragment(this)

        currentHeightInCm = Height(userDetails.heightInCm, HeightUnit.CM)
        currentHeightInInch = Height(userDetails.heightInImperial, HeightUnit.INCH)
        currentHeightUnit = userDetails.heightWithUnit.unit

        val builder = AlertDialog.Builder(activity)

        with(builder) {
            setView(dialogView)
            setPositiveButton(R.string.dialog_button_ok, null)
            setNegativeButton(R.string.cancel, null)
            // The label set here is the current unit's name; setupNeutralButton later overwrites
            // it with the other unit.
            setNeutralButton(currentHeightUnit.nameResId, null)
            setTitle(R.string.height)
        }

        alertDialog = builder.create()

        alertDialog.window?.setGravity(Gravity.CENTER)
        // Shown before the buttons are touched, because AlertDialog.getButton returns null until
        // the dialog has been shown.
        alertDialog.show()

        with(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            setText(R.string.dialog_button_ok)
            setTextColor(accentColor.getColor())
            // Putting the listener on the button itself, not through the builder, replaces the
            // dialog's default handler, so a click does not dismiss it automatically; the 0 here
            // differs from the 1 given to the neutral button.
            setOnClickListener(UserHeightClickListener(this@UserHeightDialogFragment, 0))
        }

        with(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)) {
            setText(R.string.cancel)
            setTextColor(accentColor.getColor())
        }

        setupNeutralButton()
        updatePickers()

        return alertDialog
    }

    /**
     * return the feet value multiplied and added by the inch value
     * @return height in inches
     */
    fun getHeightInInches(): Int {
        val feetPicker = dialogView.findViewById<HeightFeetPicker>(R.id.feet_picker)
        val inchPicker = dialogView.findViewById<HeightInchPicker>(R.id.inch_picker)

        // Example: feet 5 and inch 10 give 5 * 12 + 10 = 70 inches; each picker value is truncated
        // by toInt before the sum.
        return feetPicker.getInputValue().toInt() * 12 + inchPicker.getInputValue().toInt()
    }

    fun getCmPickerValue(): Int {
        return dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).getInputValue().toInt()
    }

    /**
     * Update pickers with value from heights(feet-inch and cm)
     */
    fun updatePickers() {
        val cmPicker = dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker)
        cmPicker.value = currentHeightInCm.value

        val inInch = currentHeightInInch.value
        // Splits total inches into feet and a remainder: 70 inches gives inchPart 10 and feetPart
        // (70 - 10) / 12 = 5.
        val inchPart = inInch % 12
        val feetPart = (inInch - inchPart) / 12

        val feetPicker = dialogView.findViewById<HeightFeetPicker>(R.id.feet_picker)
        feetPicker.value = feetPart

        val inchPicker = dialogView.findViewById<HeightInchPicker>(R.id.inch_picker)
        inchPicker.value = inchPart

        // All three pickers were filled above, so only visibility depends on the unit here.
        if (currentHeightUnit == HeightUnit.CM) {
            // set visibility to visible for cm picker and gone feet-inch pickers
            feetPicker.setGone()
            inchPicker.setGone()
            dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).setVisible()

            dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).refresh()
        } else {
            // set visibility to visible for feet-inch picker and gone cm picker
            dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).setGone()
            feetPicker.setVisible()
            inchPicker.setVisible()

            dialogView.findViewById<HeightFeetPicker>(R.id.feet_picker).refresh()
        }
    }

    /**
     * Sets text and listener on the neutral button. The text shows the height unit to switch to.
     */
    fun setupNeutralButton() {
        val neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        var unit = HeightUnit.CM
        // The button names the unit not in use: if the current unit is CM it shows INCH, and for
        // any other unit it shows CM.
        if (currentHeightUnit == unit) {
            // swap the unit
            unit = HeightUnit.INCH
        }

        neutralButton.setText(unit.nameResId)
        neutralButton.setTextColor(accentColor.getColor())

        // Set click listener for the neutral button
        neutralButton.setOnClickListener(UserHeightClickListener(this, 1))
    }

    companion object {
        val DEFAULT_VALUE = 0
    }
}
