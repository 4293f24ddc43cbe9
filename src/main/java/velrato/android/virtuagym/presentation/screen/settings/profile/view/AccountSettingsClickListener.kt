/*
 * Routes a tap on an account-settings row to the matching editor, chosen by the clickType integer
 * given at construction. Several branches open a dialog preselected with the user's current value
 * and attach a listener. That listener writes the result back through the activity's presenter,
 * user details or the shared preferences on VelratoAppBase, then refreshes the row subtitles.
 * Birthday and height also call presenter.onProfileChanged. Unit changes instead show a loading
 * dialog, set a changed flag and call saveUserDetails. The weight row does not open a dialog: it
 * records a completion-check field and navigates away.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.view

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.dialog.gender.GenderDialog
import velrato.android.common.presentation.widget.dialog.height.UserHeightDialog
import velrato.android.common.presentation.widget.dialog.physicalcondition.PhysicalCondition
import velrato.android.common.presentation.widget.dialog.physicalcondition.PhysicalConditionDialog
import velrato.android.common.presentation.widget.dialog.unit.DistanceUnitDialog
import velrato.android.common.presentation.widget.dialog.unit.WeightUnitDialog
import velrato.android.common.presentation.widget.userProfile.EditUsernameDialog
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Click listener for the account settings rows; [clickType] selects which setting is edited.
 */
class AccountSettingsClickListener(val activity: AccountSettingsActivity, val clickType: Int) :
    View.OnClickListener {
    /**
     * Each branch builds its own listener that captures activity. Most listeners read
     * activity.presenter inside the callback, so the presenter is fetched when the user confirms,
     * not when the row is tapped.
     */
    override fun onClick(view: View) {
        // Values 0 to 6 each pick one setting. Every other value, not only 7, falls through to the
        // weight unit editor in the else branch.
        when (clickType) {
            // Username
            2 -> {
                activity.editUsernameDialog.show(activity.supportFragmentManager, "editUsername")
                // The confirm callback only refreshes the subtitles, so the row shows the edited
                // username.
                activity.editUsernameDialog.listener = object : EditUsernameDialog.Listener {
                    override fun onConfirmed() {
                        activity.updateSubtitles()
                    }
                }
            }
            // Gender
            0 -> {
                // The gender stored in preferences is passed in so the dialog opens on it. The
                // user's choice is handed to the closure object given as the third argument.
                val gender: Gender = activity.userDetails.genderFromPrefs
                GenderDialog(activity, gender, AccountSettingsActivityInitGenderClickDialogClosure1x1(activity)).show()
            }
            // Birthday
            3 -> {
                val listener = object : OkCancelDialog.Listener {
                    override fun onOkClicked(dialog: Dialog?) {
                        val presenter = activity.presenter
                        // The cast expects the OK callback to receive the date picker built below.
                        // Its calendar time is copied into a Date so it can be formatted.
                        val calendar = (dialog as DatePickerDialog).getSelectedCalendar()
                        val date = Date()
                        date.time = calendar.timeInMillis
                        // The English locale keeps the digits and pattern fixed: the result is a
                        // two-digit day, a two-digit month and a four-digit year joined by dashes.
                        val birthday = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date)
                        presenter.view.setBirthdaySubtitle(birthday)
                        // The birthday is saved as that formatted string, and the last-modified
                        // time is stamped right after it.
                        VelratoAppBase.prefs.putString("profile.birthdate", birthday)
                        VelratoAppBase.prefs.putLong("profile.lastmodified", System.currentTimeMillis())
                        presenter.view.updateSubtitles()
                        // The presenter is notified only after the preferences and subtitles are
                        // updated, so anything it reads from preferences already holds the new
                        // birthday.
                        presenter.onProfileChanged()
                        dialog.dismiss()
                    }

                    override fun onCancelClicked(dialog: Dialog?) {
                        // The safe call means a null dialog is ignored instead of throwing.
                        dialog?.cancel()
                    }
                }

                val datePickerDialog = DatePickerDialog(activity).apply {
                    setDate(Calendar.getInstance())
                    this.listener = listener
                    // The stored birthday is applied after the current date, so it is the later
                    // value the picker receives.
                    setDate(VelratoAppBase.prefs.birthdayCalendar)
                    // Capping the picker at the current timestamp keeps future dates from being
                    // chosen.
                    maxDate = Timestamp.now()
                    textColor = activity.accentColor.currentColor()
                    forceSpinner = true
                }
                datePickerDialog.show()
            }
            // Height
            4 -> {
                val listener = object : OkCancelDialog.Listener {
                    override fun onOkClicked(dialog: Dialog?) {
                        val presenter = activity.presenter
                        val heightDialog = dialog as UserHeightDialog
                        // All three fields are read up front, but only the ones for the active
                        // unit system are checked below.
                        val feet = heightDialog.findViewById<EditText>(R.id.height_feet).text.toString()
                        val inches = heightDialog.findViewById<EditText>(R.id.height_inch).text.toString()
                        val centimeters = heightDialog.findViewById<EditText>(R.id.height_cm).text.toString()
                        val emptyError = heightDialog.context.getString(R.string.please_enter_height)
                        val tooSmallError = heightDialog.context.getString(R.string.input_error_amount_too_small)
                        val tooLargeError = heightDialog.context.getString(R.string.input_error_amount_too_large)
                        // isMetric decides which fields are validated. Any dialog that is not
                        // metric is treated as feet and inches.
                        val unit = if (heightDialog.isMetric) HeightUnit.CM else HeightUnit.INCH
                        // Each check below may clear this flag. The errors are shown on the
                        // fields, and the dialog stays open while the flag is false.
                        var isValid = true
                        if (unit == HeightUnit.CM) {
                            if (TextUtils.isEmpty(centimeters)) {
                                heightDialog.findViewById<EditText>(R.id.height_cm).error = emptyError
                                isValid = false
                            } else {
                                // The range check uses the dialog's own heightInCm, not the raw
                                // text. Both 30 and 250 pass, while 29.9 or 250.1 fail.
                                val heightInCm = heightDialog.heightInCm
                                if (heightInCm < 30f) {
                                    heightDialog.findViewById<EditText>(R.id.height_cm).error = tooSmallError
                                    isValid = false
                                }
                                if (heightInCm > 250f) {
                                    heightDialog.findViewById<EditText>(R.id.height_cm).error = tooLargeError
                                    isValid = false
                                }
                            }
                        } else if (unit == HeightUnit.INCH) {
                            // Feet are checked before inches, so if both fields are empty only the
                            // feet field shows an error.
                            if (feet.isEmpty()) {
                                heightDialog.findViewById<EditText>(R.id.height_feet).error = emptyError
                                isValid = false
                            } else if (inches.isEmpty()) {
                                heightDialog.findViewById<EditText>(R.id.height_inch).error = emptyError
                                isValid = false
                            } else {
                                var inchValue = 0f
                                var feetValue = 0f
                                // If the feet text does not parse as an integer (for example 5.5),
                                // both values stay 0 and the feet field then fails the under-4
                                // check. If only the inch text does not parse, inches stay 0 and
                                // pass.
                                try {
                                    feetValue = feet.toInt().toFloat()
                                    inchValue = inches.toInt().toFloat()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                                // Feet must lie between 4 and 7 and inches must be at most 11: 5
                                // ft 11 in passes, while 8 ft or 12 in fails. The feet checks run
                                // independently of the inch check, so each bad field gets its own
                                // error.
                                if (feetValue < 4f) {
                                    heightDialog.findViewById<EditText>(R.id.height_feet).error = tooSmallError
                                    isValid = false
                                }
                                if (feetValue > 7f) {
                                    heightDialog.findViewById<EditText>(R.id.height_feet).error = tooLargeError
                                    isValid = false
                                }
                                if (inchValue > 11f) {
                                    heightDialog.findViewById<EditText>(R.id.height_inch).error = tooLargeError
                                    isValid = false
                                }
                            }
                        }
                        // Only valid input is stored, through heightWithUnit using the dialog's
                        // height. Then the subtitles refresh and the presenter is notified, and
                        // the dialog is dismissed last.
                        if (isValid) {
                            val height = heightDialog.height
                            presenter.userDetails.heightWithUnit = height
                            presenter.view.updateSubtitles()
                            presenter.onProfileChanged()
                            heightDialog.dismiss()
                        }
                    }

                    override fun onCancelClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                }

                UserHeightDialog(activity).apply { this.listener = listener }.show()
            }
            // Weight
            5 -> {
                // Weight is added to the completion-check fields and the updated set is written
                // back before the weight progress screen opens.
                val fields = VelratoAppBase.prefs.getFieldsForCompletionCheck()
                fields.add("weight")
                VelratoAppBase.prefs.setFieldsForCompletionCheck(fields)
                activity.navigator.navigateToProgressDetail("weight")
            }
            // Physical condition
            6 -> {
                val listener = object : PhysicalConditionDialog.Listener {
                    override fun onConditionSelected(physicalCondition: PhysicalCondition) {
                        val presenter = activity.presenter
                        val userDetails = presenter.userDetails
                        // The condition is stored by its technicalName. The last-modified stamp
                        // goes through userDetails rather than a direct preference write.
                        VelratoAppBase.prefs.putString("profile.physical_condition", physicalCondition.technicalName)
                        userDetails.updateLastModified()
                        presenter.view.updateSubtitles()
                    }
                }

                PhysicalConditionDialog(activity, activity.userDetails.physicalCondition, listener).show()
            }
            // Distance unit
            1 -> {
                val listener = object : DistanceUnitDialog.DistanceSelectedListener {
                    override fun onDistanceUnitSelected(distanceUnit: DistanceUnit) {
                        val presenter = activity.presenter
                        // Picking the unit that is already active does nothing. Otherwise the new
                        // unit is set, a loading dialog is shown and the changed flag is raised
                        // before the save starts.
                        if (distanceUnit != presenter.userDetails.distanceUnit) {
                            presenter.userDetails.setDistanceUnit(distanceUnit)
                            presenter.view.showLoadingDialog()
                            presenter.distanceUnitChanged = true
                            presenter.saveUserDetails()
                        }
                    }
                }

                // The dialog opens on the current distance unit taken from the activity's user
                // details.
                DistanceUnitDialog(activity, activity.userDetails.distanceUnit, listener).show()
            }
            // Weight unit
            else -> {
                val listener = object : WeightUnitDialog.WeightSelectedListener {
                    override fun onWeightUnitSelected(weightUnit: WeightUnit) {
                        val presenter = activity.presenter
                        val storedWeight = presenter.userDetails.storedWeight
                        // The choice is compared with the stored weight's own unit, not with the
                        // preferred unit the dialog opened on.
                        if (weightUnit != storedWeight.unit) {
                            // Choosing LBS converts the stored amount with toLbs, and choosing KG
                            // converts it with toKg. Any other unit keeps the stored weight as it
                            // is. The result is what setWeight receives.
                            val convertedWeight = when (weightUnit) {
                                WeightUnit.LBS -> presenter.weightConverter.toLbs(storedWeight)
                                WeightUnit.KG -> presenter.weightConverter.toKg(storedWeight)
                                else -> storedWeight
                            }
                            presenter.userDetails.setWeight(convertedWeight)
                            presenter.view.showLoadingDialog()
                            // As with distance, the flag is set after the loading dialog is shown
                            // and before saveUserDetails is called.
                            presenter.weightUnitChanged = true
                            presenter.saveUserDetails()
                        }
                    }
                }

                WeightUnitDialog(activity, activity.userDetails.preferredWeightUnit, listener).show()
            }
        }
    }
}
