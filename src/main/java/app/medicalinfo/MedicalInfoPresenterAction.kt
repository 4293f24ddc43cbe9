/*
 * Handles results of medical-info queries for a presenter, with the constructor index choosing
 * what the response is and how it is shown. Disease and injury lists are shown as chips, and each
 * then starts a one-row query for its extra-info record, which goes to MedicalInfoUpdateAction.
 * The emergency contact name is stored on the presenter before the phone-number query starts. That
 * query's result comes back into this class with index 4. The order matters because the phone
 * branch reads the stored name to choose its message.
 */
package app.medicalinfo

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.model.medicalinfo.ChronicDisease
import velrato.android.coaching.domain.model.medicalinfo.Injury
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import rx.functions.Action1
import java.util.Locale

class MedicalInfoPresenterAction(private val presenter: MedicalInfoPresenter, private val index: Int) : Action1<Any?> {

    override fun call(response: Any?) {

        // Index 0 is the disease list, 1 closes the screen, 2 is the contact name, 3 is the injury
        // list, and any other index is the phone number.
        when (index) {

            // Medical info received for disease
            0 -> {
                val data = response as List<MedicalInfo>
                // Old chips are cleared first, so a repeated result replaces the list rather than
                // adding to it.
                presenter.view.clearChronicDiseaseChips()
                for (disease in data) {
                    // A value that is not an enum constant name makes valueOf throw, and the catch
                    // shows the raw text instead. For example, "asthma" becomes ASTHMA and is
                    // shown by its resource name, while a free-typed entry is shown as written.
                    try {
                        // Predefined diseases match a ChronicDisease constant
                        val diseaseValue = ChronicDisease.valueOf(disease.value.toUpperCase(Locale.ENGLISH))
                        presenter.view.showChronicDisease(presenter.resourceRetriever.getString(diseaseValue.nameResId))
                    } catch (e: Exception) {
                        // Otherwise set the String received itself into the list
                        presenter.view.showChronicDisease(disease.value)
                    }

                }
                // This is taken from the list before the extra-info query, so the later display
                // knows whether any disease chips exist even when no extra-info record is found.
                val hasItems: Boolean = !data.isEmpty()
                val repository: MedicalInfoRepository = presenter.model.medicalInfoRepository
                val builder: SqlQueryBuilder = repository.queryByType(MedicalInfoType.DISEASE_EXTRA_INFO)
                // Only one extra-info record is wanted, so the query is capped at one row.
                builder.limit(1)
                val query = builder.build()
                // MedicalInfoUpdateAction with index 0 stores the result as the presenter's
                // disease record and shows it.
                repository.queryEntities(query)
                        .map(ActivityResultMapper.FIRST_MEDICAL_INFO)
                        .subscribe(MedicalInfoUpdateAction(presenter, hasItems, 0), OnErrorLogException())
            }

            1 -> {
                // The response is ignored here; this result only closes the screen.
                presenter.view.finish()
            }

            // Emergency Contact info received
            2 -> {
                // A null response means no contact name is stored, and that null is kept on the
                // presenter for the phone branch to check.
                val info = response as MedicalInfo?
                presenter.emergencyContactNameInfo = info
                if (info != null) {
                    presenter.view.setEmergencyContact(info.value)
                } else {
                    presenter.view.clearMedicalInfo()
                }

                val repository: MedicalInfoRepository = presenter.model.medicalInfoRepository
                // The phone lookup starts only after the name field is set, so index 4 sees the
                // current name state.
                val builder: SqlQueryBuilder = repository.queryByType(MedicalInfoType.EMERGENCY_PHONE_NUMBER)
                builder.limit(1)
                val query = builder.build()
                repository.queryEntities(query)
                        .map(ActivityResultMapper.FIRST_MEDICAL_INFO)
                        .subscribe(MedicalInfoPresenterAction(presenter, 4), OnErrorLogException())
            }

            // Medical info for injuries received
            3 -> {
                val data = response as List<MedicalInfo>
                // Old injury chips are cleared first, matching the disease branch.
                presenter.view.clearInjuryChips()
                for (injury in data) {
                    try {
                        // Locale.ENGLISH keeps upper-casing free of device-locale rules, so
                        // lowercase "i" still maps to "I" when matching constant names.
                        val injuryValue = Injury.valueOf(injury.value.toUpperCase(Locale.ENGLISH))
                        val injuryName = presenter.resourceRetriever.getString(injuryValue.nameResId)
                        presenter.view.showInjuries(injuryName)
                    } catch (e: Exception) {
                        // Otherwise the injury is shown as free text.
                        presenter.view.showInjuries(injury.value)
                    }

                }
                // Whether any injury chips were shown is captured here and passed with the
                // extra-info result for display.
                val hasItems: Boolean = !data.isEmpty()
                val repository: MedicalInfoRepository = presenter.model.medicalInfoRepository
                val builder: SqlQueryBuilder = repository.queryByType(MedicalInfoType.INJURY_EXTRA_INFO)
                builder.limit(1)
                val query = builder.build()
                // MedicalInfoUpdateAction with index 1 stores this result as the presenter's
                // injury record.
                repository.queryEntities(query)
                        .map(ActivityResultMapper.FIRST_MEDICAL_INFO)
                        .subscribe(MedicalInfoUpdateAction(presenter, hasItems, 1), OnErrorLogException())
            }

            // Emergency Phone number received
            else -> {
                // This branch also runs for any index outside 0 to 3, though this class only
                // creates it with 4.
                val info = response as MedicalInfo?
                presenter.emergencyContactPhoneInfo = info

                // Neither the emergency contact name nor the phone number is known
                if (presenter.emergencyContactNameInfo == null && info == null) {
                    // The no-contact message is shown only when both the contact name and the phone number are
                    // missing.
                    presenter.view.showNoEmergencyContact()
                } else if (info != null) {
                    // When the phone is present it is shown even if the name is missing.
                    presenter.view.setEmergencyContactPhone(info.value)
                } else {
                    // Reached when a name exists but no phone number does.
                    presenter.view.showNoEmergencyPhone()
                }
            }
        }
    }

}
