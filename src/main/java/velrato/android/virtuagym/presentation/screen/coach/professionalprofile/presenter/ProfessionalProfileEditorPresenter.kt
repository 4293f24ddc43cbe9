/*
 * Backs the coach profile editor screen: it reads field values from its View, checks them, and
 * sends a CoachProfile to the server in a presenterScope coroutine. The view must be assigned
 * before any method runs. Birthday, image path, skills and products are kept as presenter state
 * between user actions and copied into the profile at save time. ImagePathHandler and the
 * picked-image listener write profileImagePath and add to subscriptions from outside the class.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter

import android.content.Intent
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.validation.EmailValidator
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.model.CoachProfileRemoteInteractor
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException
import rx.subscriptions.CompositeSubscription

/**
 * Dependencies are field-injected, so none may be used before injection has run; as an
 * ActivityStarter it lets the image picker start activities through the view.
 */
class ProfessionalProfileEditorPresenter @Inject constructor() : ScreenPresenter(), ImagePickerController.ActivityStarter {
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var imagePickerController: ImagePickerController
    @Inject lateinit var bitmapResizer: BitmapResizer
    @Inject lateinit var userProfileImageInteractor: UserProfileImageInteractor
    @Inject lateinit var coachProfileRemoteInteractor: CoachProfileRemoteInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var firebaseAnalyticsInteractor : FirebaseAnalyticsInteractor

    /**
     * The screen supplies the raw field text and shows whatever errors the presenter asks for; the
     * presenter keeps no copy of the text fields.
     */
    interface View {
        fun getCoachProfile(): CoachProfile?

        fun getFirstName(): String
        fun getLastName(): String
        fun getEmail(): String
        fun getWebsite(): String
        fun getProfession(): String
        fun getBio(): String
        fun getPhoneNumber(): String

        fun getDateFormat(): DateFormat
        fun showFirstNameError()
        fun showLastNameError()
        fun showBirthdayError()
        fun showProfessionError()
        fun showBioError()
        fun showEmailError()

        fun hideKeyboard()

        fun setProfileImage(profileImagePath: String?)
        fun showImageProgress()
        fun hideImageProgress()
        fun showBirthday(formattedBirthday: String)

        fun showLastName(name: String)
        fun showSkills(titles: List<String>)
        fun refreshProducts()
        fun focusProfession()
        fun clearSkillSelection()

        fun removeProductView(index: Int)
        fun addProduct(product: CoachProfileProduct)
        fun showProductDialog(product: CoachProfileProduct)
        fun showImagePickDialog()

        fun showProgress(message: String)
        fun hideProgress()
        fun showError(message: String)
        fun setResultIntent(result: Intent)
        fun finish()
        fun startActivityForResult(intent: Intent?, requestCode: Int)
        fun showDatePicker(defaultDate: Calendar, maxDate: Timestamp)
        fun showProfession(profession: String)
        fun showFirstName(firstName: String)
        fun showWebsite(website: String?)
        fun showBio(bio: String?)
        fun showEmail(email: String?)
        fun showPhoneNumber(phoneNumber: String?)
    }

    lateinit var view: View

    /**
     * Supplies userId, id and countryCode when saving; on an edit both userId and id must be set
     * here, or the !! casts throw inside saveProfile before any request is made.
     */
    var coachProfile: CoachProfile? = null
    var profileDirty = false
    /**
     * Set by ImagePathHandler after a successful upload; it is sent with the profile and shown
     * again when a later upload fails.
     */
    var profileImagePath: String? = null
    /**
     * Exposed to Java as a plain field with no getter or setter.
     */
    @JvmField
    var birthday: Calendar? = null
    /**
     * Both lists go into the saved CoachProfile as they are, with no checks here.
     */
    var skills: List<CoachSkill> = arrayListOf()
    var products: MutableList<CoachProfileProduct> = arrayListOf()

    /**
     * Holds the image upload subscriptions added by the picked-image listener.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Opens the date picker with no future dates allowed. When no birthday has been picked yet, it
     * opens on 1 January 1980.
     */
    fun showBirthdayPicker() {
        // The default is built from the current time, so the 1980 default keeps today's time of
        // day; only year, month and day are overwritten.
        val maxBirthday = Timestamp.Factory.now()
        var defaultDate: Calendar? = maxBirthday.toCalendar()
        if (birthday != null) {
            // The stored birthday instance itself is handed to the picker, not a copy.
            defaultDate = birthday
        } else {
            defaultDate?.set(1980, Calendar.JANUARY, 1)
        }

        view.showDatePicker(defaultDate!!, Timestamp.Factory.now())
    }

    /**
     * Every check runs first: for example, an empty last name and no birthday call
     * showLastNameError and showBirthdayError, and nothing is sent. A request starts only when all
     * six checks pass and the network is up.
     */
    fun saveProfile() {
        view.hideKeyboard()

        val firstNameValid = view.getFirstName().isNotEmpty()
        val lastNameValid = view.getLastName().isNotEmpty()
        val birthdayValid = birthday != null
        // The profession needs at least two characters; its error is the one showProfessionError sets.
        val countryValid = view.getProfession().length >= 2
        // The bio only has to be non-empty.
        val titleValid = view.getBio().length >= 1
        // An empty email is accepted; any other text must pass EmailValidator.
        val emailValid = view.getEmail().isEmpty() || EmailValidator.isValid(view.getEmail())

        val allValid = listOf(
                firstNameValid,
                lastNameValid,
                birthdayValid,
                countryValid,
                titleValid,
                emailValid
        )
        // Every failed check shows its own error, not just the first one.
        if (allValid.contains(false)) {
            if (!firstNameValid) {
                view.showFirstNameError()
            }

            if (!lastNameValid) {
                view.showLastNameError()
            }

            if (!birthdayValid) {
                view.showBirthdayError()
            }

            if (!countryValid) {
                view.showProfessionError()
            }

            if (!titleValid) {
                view.showBioError()
            }

            if (!emailValid) {
                view.showEmailError()
            }
        } else {
            // When offline, only an error is shown: no progress appears and userDetails is left
            // unchanged.
            if (networkDetector.isConnected()) {
                view.showProgress(resourceRetriever.getString(R.string.social_sending_profile))

                // The name and birthdate are written to userDetails before the request, so they
                // stay changed even if the save then fails.
                userDetails.setName(view.getFirstName(), view.getLastName())
                birthday?.let { userDetails.setBirthdate(it) }

                // An existing coach profile is updated, otherwise a new one is uploaded
                val isEdit = view.getCoachProfile() != null
                // A new profile takes the local user id and id 0.
                val profile = CoachProfile(
                        if (isEdit) coachProfile?.userId!! else userDetails.localUserId.toLong(),
                        if (isEdit) coachProfile?.id!! else 0,
                        view.getFirstName(),
                        view.getLastName(),
                        // The editor has no country field: the profile keeps its own.
                        coachProfile?.countryCode,
                        profileImagePath,
                        userDetails.genderFromPrefs,
                        view.getProfession(),
                        view.getBio(),
                        view.getEmail(),
                        view.getWebsite(),
                        skills,
                        products)

                if (isEdit) {
                    presenterScope.launch {
                        try {
                            val response = coachProfileRemoteInteractor.updateCoachProfile(profile)
                            // A non-successful response becomes an HttpException, so it takes the
                            // same catch path as a network failure.
                            if (!response.isSuccessful) throw HttpException(response)
                            val intent = Intent()
                            // The edited profile is passed back to the calling screen under
                            // extra_coach_profile, and this is set before finish.
                            intent.putExtra("extra_coach_profile", profile)
                            view.setResultIntent(intent)
                            onSaveFinished()
                        } catch (e: Throwable) {
                            onSaveError()
                        }
                    }
                } else {
                    presenterScope.launch {
                        try {
                            val response = coachProfileRemoteInteractor.uploadCoachProfile(profile)
                            if (!response.isSuccessful) throw HttpException(response)
                            // A new profile gets no result intent; the editor finishes, and the
                            // coach detail screen opens with the profile just sent.
                            onSaveFinished()
                            navigator.openCoachDetail(profile, false, null, arrayListOf())
                        } catch (e: Throwable) {
                            onSaveError()
                        }
                    }
                }
            } else {
                view.showError(resourceRetriever.getString(R.string.error_action_requires_network))
            }
        }

    }

    /**
     * The editor stays open with its entries, so the user can try saving again.
     */
    private fun onSaveError() {
        view.hideProgress()
        view.showError(resourceRetriever.getString(R.string.general_save_error))
    }

    /**
     * Reached only after a successful request; it closes the editor.
     */
    private fun onSaveFinished() {
        view.hideProgress()
        view.finish()
    }

    /**
     * Stores the picked date, which saveProfile needs for its birthday check, and shows it in the
     * view's own DateFormat.
     */
    fun setBirthday(date: Calendar) {
        birthday = date
        val formattedDate = view.getDateFormat().format(birthday?.time)
        view.showBirthday(formattedDate)
    }

    /**
     * Forwards the image picker's activity launch to the view.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        view.startActivityForResult(intent, requestCode)
    }

    companion object
}
