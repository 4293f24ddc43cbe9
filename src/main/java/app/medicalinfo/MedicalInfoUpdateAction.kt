/*
 * Stores an optional extra-info record fetched for the medical screen on the presenter and passes
 * its text to the view. It also passes a flag saying whether the matching chip list had items.
 * Index 0 updates the disease record, and any other index updates the injury record.
 */
package app.medicalinfo

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import rx.functions.Action1

class MedicalInfoUpdateAction(private val presenter: MedicalInfoPresenter, private val hasItems: Boolean, private val index: Int) : Action1<Any?> {
    override fun call(response: Any?) {
        when(index) {
            0 -> {
                // A null response leaves the field null, and the view then gets a null value with
                // the flag.
                presenter.diseaseMedicalInfo = response as MedicalInfo?
                presenter.view.showDisease(presenter.diseaseMedicalInfo?.value, hasItems)
            }
            else -> {
                presenter.injuryMedicalInfo = response as MedicalInfo?
                presenter.view.showInjury(presenter.injuryMedicalInfo?.value, hasItems)
            }
        }
    }

}
