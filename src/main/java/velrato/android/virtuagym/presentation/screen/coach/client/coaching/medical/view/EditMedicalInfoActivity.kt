package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import rx.Single
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Edits the selected client's injuries, chronic diseases and emergency contact.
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
        presenter.view = this
        presenter.loadMedicalInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_save) {
            return super.onOptionsItemSelected(item)
        }
        showProgress()
        val saves = listOf(
            presenter.saveMedicalInfo(MedicalInfoType.INJURY, field(R.id.injuries).text.toString(), presenter.injuryMedicalInfo),
            presenter.saveMedicalInfo(MedicalInfoType.DISEASE, field(R.id.chronic_diseases).text.toString(), presenter.diseaseMedicalInfo),
            presenter.saveMedicalInfo(MedicalInfoType.EMERGENCY_CONTACT_NAME, field(R.id.emergency_contact_name).text.toString(), presenter.emergencyContactNameInfo),
            presenter.saveMedicalInfo(MedicalInfoType.EMERGENCY_PHONE_NUMBER, field(R.id.emergency_contact_phone).text.toString(), presenter.emergencyContactPhoneInfo)
        )
        presenter.subscriptions.add(Single.zip(saves) { it.size }.singleIoMain().subscribe({ finish() }, { hideProgress() }))
        return true
    }

    override fun showInjuries(injuries: String) = field(R.id.injuries).setText(injuries)

    override fun clearInjuries() = field(R.id.injuries).setText("")

    override fun showInjury(injury: String?, showObstruction: Boolean) {
        if (!injury.isNullOrEmpty()) field(R.id.injuries).setText(injury)
    }

    override fun showChronicDisease(disease: String) = field(R.id.chronic_diseases).setText(disease)

    override fun clearMedicalInfo() {
        listOf(R.id.injuries, R.id.chronic_diseases, R.id.emergency_contact_name, R.id.emergency_contact_phone).forEach { field(it).setText("") }
    }

    override fun showDisease(disease: String?, showObstruction: Boolean) {
        if (!disease.isNullOrEmpty()) field(R.id.chronic_diseases).setText(disease)
    }

    override fun setEmergencyContact(nameOrPlaceHolder: String) = field(R.id.emergency_contact_name).setText(nameOrPlaceHolder)

    override fun setEmergencyContactPhone(number: String) = field(R.id.emergency_contact_phone).setText(number)

    override fun showLoading() = Unit

    override fun showProgress() {
        findViewById<android.view.View>(R.id.loader).visibility = android.view.View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<android.view.View>(R.id.loader).visibility = android.view.View.GONE
    }

    override fun showEmptyState() = Unit

    override fun hideEmptyState() = Unit
}
