package com.brightcove.player.mediacontroller.buttons

import android.view.View
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity

/**
 * Routes one focus callback to one of several screens; the constructor overload used fixes both
 * the target and the case index, so the two always agree.
 */
class FocusChangeDispatcher : View.OnFocusChangeListener {

    /** Dispatches to [ActivityEditorActivity]. */
    constructor(activity: ActivityEditorActivity) {
        this.target = activity
        this.caseIndex = 1
    }

    /** Dispatches to [CmaCustomRegistrationActivity]. */
    constructor(activity: CmaCustomRegistrationActivity) {
        this.target = activity
        this.caseIndex = 2
    }

    /** Dispatches to [ClientBasicInfoFragment]. */
    constructor(fragment: ClientBasicInfoFragment) {
        this.target = fragment
        this.caseIndex = 3
    }

    /** Dispatches to [ClubMemberCreditDetailActivity]. */
    constructor(activity: ClubMemberCreditDetailActivity) {
        this.target = activity
        this.caseIndex = 4
    }

    /** Dispatches to [ProfessionalProfileEditorActivity]. */
    constructor(activity: ProfessionalProfileEditorActivity) {
        this.target = activity
        this.caseIndex = 5
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Any index other than 1 to 4 falls to the profile editor branch, so a new target needs
        // its own case before the else or it will be cast wrongly.
        when (caseIndex) {
            1 -> {
                with(target as ActivityEditorActivity) {
                    if (hasFocus) {
                        focusedInputField = ActivityEditorPresenter.InputFieldType.NOTE
                        // Scrolling only runs while the keyboard is shown, so the note field stays
                        // visible above it.
                        if (keyboardHelper.keyboardVisible) scrollToPersonalNote(keyboardHelper.keyboardHeight)
                    }
                }
            }

            2 -> {
                with(target as CmaCustomRegistrationActivity) {
                    if (hasFocus) presenter.onProblemEditTextClicked()
                }
            }

            3 -> {
                with(target as ClientBasicInfoFragment) {
                    if (hasFocus) presenter.resetValidation()
                }
            }

            4 -> {
                with(target as ClubMemberCreditDetailActivity) {
                    if (hasFocus) presenter.showDatePicker()
                }
            }

            else -> {
                with(target as ProfessionalProfileEditorActivity) {
                    if (hasFocus) presenter.showBirthdayPicker()
                }
            }
        }
    }

    @JvmField
    val caseIndex: Int

    /**
     * Held as Any and cast back per case; a mismatched index would throw ClassCastException here.
     */
    @JvmField
    val target: Any
}
