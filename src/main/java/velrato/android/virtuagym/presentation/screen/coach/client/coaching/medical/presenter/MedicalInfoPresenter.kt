/*
 * Presents a client's medical information: injuries, chronic diseases and an emergency contact,
 * read from the model's repository by MedicalInfoType. loadMedicalInfo keeps the first record of
 * each type in presenter fields. loadMedicalCard hands the same three query results to
 * MedicalInfoPresenterAction, which gets this presenter and a distinct code for each.
 * saveMedicalInfo turns the edited text into a replace, a delete or nothing, and returns the
 * unsubscribed Single to the caller. All query subscriptions are collected in one
 * CompositeSubscription, and view must be set before either load method runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter

import velrato.android.common.VelratoAppBase
import android.text.TextUtils
import app.medicalinfo.MedicalInfoPresenterAction
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.common.extensions.singleIoMain
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory
import velrato.android.coaching.domain.model.medicalinfo.ChronicDisease
import velrato.android.coaching.domain.model.medicalinfo.Injury
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model.MedicalInfoModel
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class MedicalInfoPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: MedicalInfoModel
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var factory: MedicalInfoFactory
    @Inject
    lateinit var externalActionHandler: ExternalActionHandler
    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException;
     * both load methods and their callbacks use it.
     */
    lateinit var view: View

    var injuryMedicalInfo: MedicalInfo? = null
    var diseaseMedicalInfo: MedicalInfo? = null

    var injuries: List<Injury>? = null
    var chronicDiseases: List<ChronicDisease>? = null

    var emergencyContactName: String? = null
    var emergencyContactPhone: String? = null
    var emergencyContactNameInfo: MedicalInfo? = null
    var emergencyContactPhoneInfo: MedicalInfo? = null
    var pendingEmergencyContact: String? = null
    var pendingEmergencyContactPhone: String? = null

    /**
     * Unsubscribing this composite cancels every query still pending from the load methods at
     * once.
     */
    val subscriptions = CompositeSubscription()

    /**
     * The three queries are independent, and nothing orders their callbacks. Only the disease
     * query sets its own schedulers (a new thread, results on the main thread). The other two emit
     * on whatever thread queryEntities uses.
     */
    fun loadMedicalInfo() {
        view.showLoading()
        view.clearMedicalInfo()

        val injuryRepository = model.medicalInfoRepository
        subscriptions.add(injuryRepository.queryEntities(injuryRepository.queryByType(MedicalInfoType.INJURY).build())
                .subscribe({ medicalItems: List<MedicalInfo> ->
                    injuryMedicalInfo = medicalItems.firstOrNull()
                }, OnErrorLogException()))

        val diseaseRepository = model.medicalInfoRepository
        subscriptions.add(diseaseRepository.queryEntities(diseaseRepository.queryByType(MedicalInfoType.DISEASE).build())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ medicalItems: List<MedicalInfo> ->
                    diseaseMedicalInfo = medicalItems.firstOrNull()
                }, OnErrorLogException()))

        val emergencyContactRepository = model.medicalInfoRepository
        // limit(1) asks for one row at most, so firstOrNull below yields either that row or null
        // when no contact is stored.
        val query: SqlQueryBuilder.SqlQuery = emergencyContactRepository.queryByType(
                MedicalInfoType.EMERGENCY_CONTACT_NAME).apply { limit(1) }.build()
        subscriptions.add(emergencyContactRepository.queryEntities(query)
                .map { medicalItems: List<MedicalInfo> -> medicalItems.firstOrNull() }
                .subscribe({ entity: MedicalInfo? ->
                    if (entity != null) {
                        emergencyContactNameInfo = entity
                        emergencyContactName = entity.value
                    } else {
                        // With no stored contact, any name already held in emergencyContactName is
                        // moved to pendingEmergencyContact before being cleared. For example, a
                        // name entered earlier survives as pending while the field becomes null.
                        pendingEmergencyContact = emergencyContactName
                        emergencyContactName = null
                    }
                }, OnErrorLogException()))
    }

    /**
     * The card's values (and the editor's): the injuries and chronic diseases, each with its extra info, and the
     * emergency contact, handed to the view by MedicalInfoPresenterAction.
     */
    fun loadMedicalCard() {
        val repository = model.medicalInfoRepository
        // The injury, disease and contact results each go to their own MedicalInfoPresenterAction,
        // with singleIoMain set for threading.
        subscriptions.add(repository.queryEntities(repository.queryByType(MedicalInfoType.INJURY).build())
                .singleIoMain().subscribe(MedicalInfoPresenterAction(this, 3), OnErrorLogException()))
        subscriptions.add(repository.queryEntities(repository.queryByType(MedicalInfoType.DISEASE).build())
                .singleIoMain().subscribe(MedicalInfoPresenterAction(this, 0), OnErrorLogException()))
        subscriptions.add(repository.queryEntities(repository.queryByType(MedicalInfoType.EMERGENCY_CONTACT_NAME).limit(1).build())
                .map(ActivityResultMapper.FIRST_MEDICAL_INFO).singleIoMain().subscribe(MedicalInfoPresenterAction(this, 2), OnErrorLogException()))
    }

    /**
     * Picks one of four cases. Text with an existing record updates that record's value in place
     * and replaces it. Text with no record creates a new one. Null or empty text with a record
     * deletes it. Null or empty text without a record emits 0. A blank string such as " " is not
     * empty for TextUtils, so it is saved.
     */
    fun saveMedicalInfo(medicalType: MedicalInfoType, medicaInfo: String?,
                        medicalInfoRecord: MedicalInfo?): Single<Int> {
        val item: Single<Int>
        if (!TextUtils.isEmpty(medicaInfo)) {
            val info: MedicalInfo =
                    if (medicalInfoRecord != null) {
                        // The !! cannot fail here, since TextUtils.isEmpty returned false and so
                        // medicaInfo is non-null. The caller's object itself is changed.
                        medicalInfoRecord.value = medicaInfo!!
                        medicalInfoRecord
                    } else {
                        // A new record is created only when text is present and no record exists
                        // yet; it belongs to the primary club, as the intake's records do.
                        factory.create(medicalType, medicaInfo!!, VelratoAppBase.prefs.primaryClubId)
                    }
            item = model.dataMapper.replace(info)
        } else {
            if (medicalInfoRecord != null) {
                item = model.dataMapper.delete(medicalInfoRecord)
            } else {
                // Nothing is written, so the Single reports 0 right away without touching the
                // database.
                item = ScalarSynchronousSingle.create(0)
            }
        }
        return item
    }

    /**
     * Implemented by the screen. loadMedicalInfo calls showLoading and then clearMedicalInfo
     * before it starts its queries.
     */
    interface View {

        fun showInjuries(injuries: String)

        fun clearInjuries()

        fun showInjury(injury: String?, showObstruction: Boolean)

        fun showChronicDisease(disease: String)

        fun clearMedicalInfo()

        fun showDisease(disease: String?, showObstruction: Boolean)

        fun setEmergencyContact(nameOrPlaceHolder: String)

        fun setEmergencyContactPhone(number: String)

        fun finish()

        fun showLoading()

        fun clearInjuryChips()

        fun showNoEmergencyContact()

        fun showNoEmergencyPhone()

        fun clearChronicDiseaseChips()
    }
}
