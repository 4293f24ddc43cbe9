/*
 * Edit screen for a client's medical info that acts as the medical info presenter's view. onCreate
 * loads the stored card into the fields, and the save menu item writes the four editable values
 * through saveMedicalInfo. The saves are zipped, so the screen closes only after all of them
 * succeed; a failure hides the loader, logs the error and shows a toast. Injury and disease values
 * are appended to comma-separated text views, and the chip methods do nothing here.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import rx.Single
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Edits the selected client's medical info: the extra info on injuries and chronic diseases and the emergency
 * contact. The injuries and chronic diseases themselves (the server's values) are shown and kept as they are.
 */
class EditMedicalInfoActivity : BaseActivity(), MedicalInfoPresenter.View {

    @Inject
    lateinit var presenter: MedicalInfoPresenter

    private fun field(id: Int) = findViewById<EditText>(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_medical_info)
        Injector.activityComponent(this).inject(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        // The view is assigned before loading so that the presenter's callbacks have a target.
        presenter.view = this
        presenter.loadMedicalCard()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_save) {
            return super.onOptionsItemSelected(item)
        }
        showLoading()
        // Each save pairs a field's current text with the record the presenter holds for that
        // type.
        val saves = listOf(
            presenter.saveMedicalInfo(MedicalInfoType.INJURY_EXTRA_INFO, field(R.id.injuries).text.toString(), presenter.injuryMedicalInfo),
            presenter.saveMedicalInfo(MedicalInfoType.DISEASE_EXTRA_INFO, field(R.id.chronic_diseases).text.toString(), presenter.diseaseMedicalInfo),
            presenter.saveMedicalInfo(MedicalInfoType.EMERGENCY_CONTACT_NAME, field(R.id.emergency_contact_name).text.toString(), presenter.emergencyContactNameInfo),
            presenter.saveMedicalInfo(MedicalInfoType.EMERGENCY_PHONE_NUMBER, field(R.id.emergency_contact_phone).text.toString(), presenter.emergencyContactPhoneInfo)
        )
        // zip subscribes to all four saves and emits once every one has succeeded; the count is
        // ignored. On error the loader is hidden and the screen stays open, so the input is kept.
        presenter.subscriptions.add(Single.zip(saves) { it.size }.singleIoMain().subscribe({ finish() }, { error ->
            loader.visibility = android.view.View.GONE
            Logger.error(error)
            android.widget.Toast.makeText(this, R.string.general_save_error, android.widget.Toast.LENGTH_LONG).show()
        }))
        return true
    }

    private val loader get() = findViewById<android.view.View>(R.id.loader)

    /**
     * Joins with a comma when the view already has text; "Knee" followed by "Back" reads "Knee,
     * Back".
     */
    private fun addValue(id: Int, value: String) = findViewById<TextView>(id).run { text = if (text.isEmpty()) value else "$text, $value" }

    override fun showInjuries(injuries: String) = addValue(R.id.injury_values, injuries)

    /**
     * Empties the list so that later values are appended to a blank view.
     */
    override fun clearInjuries() = findViewById<TextView>(R.id.injury_values).setText("")

    override fun showInjury(injury: String?, showObstruction: Boolean) {
        // A null or empty injury leaves the field's current text as it is.
        if (!injury.isNullOrEmpty()) field(R.id.injuries).setText(injury)
    }

    override fun showChronicDisease(disease: String) = addValue(R.id.disease_values, disease)

    /** No emergency contact name is stored. */
    override fun clearMedicalInfo() = field(R.id.emergency_contact_name).setText("")

    override fun showDisease(disease: String?, showObstruction: Boolean) {
        if (!disease.isNullOrEmpty()) field(R.id.chronic_diseases).setText(disease)
    }

    override fun setEmergencyContact(nameOrPlaceHolder: String) = field(R.id.emergency_contact_name).setText(nameOrPlaceHolder)

    override fun setEmergencyContactPhone(number: String) = field(R.id.emergency_contact_phone).setText(number)

    override fun showLoading() {
        loader.visibility = android.view.View.VISIBLE
    }

    /** Neither an emergency contact name nor a phone number is stored: the fields stay empty. */
    override fun showNoEmergencyContact() = Unit

    override fun clearInjuryChips() = Unit

    override fun showNoEmergencyPhone() = Unit

    override fun clearChronicDiseaseChips() = Unit
}
