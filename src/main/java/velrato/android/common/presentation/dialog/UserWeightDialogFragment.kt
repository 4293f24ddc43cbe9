/*
 * Shows an alert dialog for picking the user's weight on either a kilogram or a pound
 * IncrementPicker, with a neutral button that switches the unit. onCreateDialog inflates the
 * layout and injects dependencies, then seeds a kg weight and a pound weight from UserDetails,
 * converting the stored weight when it is in KG. After the dialog is shown, it gives both pickers
 * the same range and step and styles the buttons. It then calls setupNeutralButton, then
 * updatePickers, which fills both pickers and reveals the one for currentWeightUnit. getKgValue
 * and getLbsValue read the pickers back, and button clicks go to UserWeightClickListener along
 * with this fragment.
 */
package velrato.android.common.presentation.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import user.dialog.UserWeightClickListener

class UserWeightDialogFragment : DialogFragment() {

    /**
     * All three are set by injectUserWeightDialogFragment in onCreateDialog and cannot be read
     * before it runs.
     */
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var weightConverter: WeightConverter

    /**
     * Selects which picker updatePickers shows and which unit the neutral button offers; it is
     * taken from the stored weight's unit.
     */
    lateinit var currentWeightUnit: WeightUnit

    // Stores the weight in various conversions; it reflects the state of the pickers.
    lateinit var currentWeightInKg: Weight
    /**
     * Both weights are held together, so each picker gets a value whichever one is visible.
     */
    lateinit var currentWeightInLbs: Weight

    var listener: Listener? = null

    lateinit var dialogView: View
    lateinit var alertDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = View.inflate(activity, R.layout.dialog_user_weight, null)

        // Must follow inflation because the component comes from dialogView, and must come before
        // the reads of userDetails below.
        CommonInjector.getViewComponent(dialogView).injectUserWeightDialogFragment(this)

        currentWeightInKg = userDetails.weightInKg
        // When the stored weight is in KG, a pound copy is built from it with kgToLbs and the
        // local user id; a stored weight in any other unit is used as it is.
        currentWeightInLbs = userDetails.storedWeight.let {
            if (it.unit == WeightUnit.KG) UserWeight(
                userDetails.localUserId.toLong(),
                userDetails.weightConverter.kgToLbs(it.value),
                WeightUnit.LBS
            ) else
                it
        }

        currentWeightUnit = userDetails.storedWeight.unit

        val builder = AlertDialog.Builder(activity)

        with(builder) {
            setView(dialogView)
            setPositiveButton(R.string.dialog_button_ok, null)
            setNegativeButton(R.string.cancel, null)
            // The builder label is the current unit's name; setupNeutralButton overwrites it with
            // the other unit.
            setNeutralButton(currentWeightUnit.nameResId, null)
            setTitle(R.string.weight)
        }

        alertDialog = builder.create()

        alertDialog.window?.setGravity(Gravity.CENTER)
        // Shown before the getButton calls below, which return null for an AlertDialog that has
        // not been shown yet.
        alertDialog.show()

        with(dialogView.findViewById<IncrementPicker>(R.id.kg_picker)) {
            // Both pickers get range, step and label, even though only one will be visible, so a
            // unit switch finds each of them already set up.
            setupPicker(this, WeightUnit.KG.nameResId)
        }

        with(dialogView.findViewById<IncrementPicker>(R.id.lbs_picker)) {
            setupPicker(this, WeightUnit.LBS.nameResId)
        }

        with(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            setText(R.string.dialog_button_ok)
            setTextColor(accentColor.getColor())
            // A listener on the button itself replaces the dialog's default handler, so a click
            // does not dismiss it automatically; the 0 here differs from the 1 given to the
            // neutral button.
            setOnClickListener(UserWeightClickListener(this@UserWeightDialogFragment, 0))
        }

        with(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)) {
            setText(R.string.cancel)
            setTextColor(accentColor.getColor())
        }

        setupNeutralButton()
        // Runs after setupPicker, so values are written into pickers that already have their
        // bounds and formatter.
        updatePickers()

        return alertDialog
    }

    fun getKgValue(): Float {
        return dialogView.findViewById<IncrementPicker>(R.id.kg_picker).getInputValue()
    }

    fun getLbsValue(): Float {
        return dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).getInputValue()
    }

    fun setupPicker(picker: IncrementPicker, unitStringId: Int) {
        // The kg and lbs pickers get the same bounds, 20 to 799.
        picker.minValue = (2 * 10)
        picker.maxValue = 799

        // The same default Increment is used for stepping and for the formatter, so the shown
        // label matches the step.
        picker.setIncrement(Increment.createDefault())
        picker.setFormatter(UnitIncrementFormatter(getString(unitStringId), Increment.createDefault()))
    }

    /**
     * Update pickers with value from models
     */
    fun updatePickers() {
        val kgPicker = dialogView.findViewById<IncrementPicker>(R.id.kg_picker)
        // Each picker gets its stored value before one of them is hidden, so both hold a value
        // whichever unit is shown.
        kgPicker.setValue(currentWeightInKg.value)

        val lbPicker = dialogView.findViewById<IncrementPicker>(R.id.lbs_picker)
        lbPicker.setValue(currentWeightInLbs.value)

        if (currentWeightUnit == WeightUnit.KG) {
            // set visibility to visible for KG picker and gone LBS picker
            dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).setGone()
            dialogView.findViewById<IncrementPicker>(R.id.kg_picker).setVisible()

            dialogView.findViewById<IncrementPicker>(R.id.kg_picker).refresh()
        } else {
            // set visibility to visible for LBS picker and gone KG picker
            dialogView.findViewById<IncrementPicker>(R.id.kg_picker).setGone()
            dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).setVisible()

            dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).refresh()
        }
    }

    /**
     * Sets text and listener on the neutral button. The text shows the weight unit to switch to.
     */
    fun setupNeutralButton() {
        // Neutral button text changes between KG and LB.
        val neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        var unit = WeightUnit.KG
        // The button offers the unit not in use: if the current unit is KG it shows LBS, and for
        // any other unit it shows KG.
        if (currentWeightUnit == unit) {
            // swap the unit
            unit = WeightUnit.LBS
        }

        neutralButton.setText(unit.nameResId)
        neutralButton.setTextColor(accentColor.getColor())

        // Set click listener for the neutral button
        neutralButton.setOnClickListener(UserWeightClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    interface Listener {
    }
}
