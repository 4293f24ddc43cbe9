/*
 * Shows a form where a coach edits their professional profile, and acts as the view half of
 * ProfessionalProfileEditorPresenter. On creation it injects its dependencies, attaches the
 * presenter, and fills the fields. The data comes from a CoachProfile passed as JSON in the
 * intent, or from the presenter's user details when there is none. The presenter reads field text
 * back through the getters and reports problems through the show…Error methods. Products live in
 * two places: presenter.products and the views in my_products_container. These two are kept in the
 * same order, so a list index and a child index point to the same product.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter.LengthFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.transition.TransitionManager

import com.brightcove.player.mediacontroller.buttons.FocusChangeDispatcher
import com.google.gson.Gson
import com.squareup.picasso.Callback

import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.ui.activity.presentation.widget.dialog.activity.ActivityImageLoaders
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter.ProfessionalProfileEditorPresenter
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter.ProfessionalProfileEditorPresenterOnActivityResultClosure
import velrato.android.virtuagym.presentation.widget.coachproduct.CoachProductItemView
import velrato.android.virtuagym.presentation.widget.dialog.solranix.AddEditProductDialog
import velrato.android.virtuagym.pro.lasalle45.R

import java.text.DateFormat
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_professional_profile_editor.*

import coach.profileeditor.ProfessionalProfileEditorClickListener

class ProfessionalProfileEditorActivity : BaseActivity(), ProfessionalProfileEditorPresenter.View {

    /**
     * Reads the EXTRA_COACH_PROFILE string and parses it with Gson into a new CoachProfile on
     * every call. It returns null when the extra is missing, and onCreate uses that null to choose
     * the new-profile branch.
     */
    override fun getCoachProfile(): CoachProfile? {
        val coachProfileJson = intent.getStringExtra(EXTRA_COACH_PROFILE)
        return if (coachProfileJson != null) {
            Gson().fromJson(coachProfileJson, CoachProfile::class.java)
        } else {
            null
        }
    }

    /**
     * Supplied by Injector in onCreate. Every presenter call in this class needs that injection to
     * have run first.
     */
    @Inject
    lateinit var presenter: ProfessionalProfileEditorPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    /**
     * Set only by showProgress, so it stays uninitialized until the first progress dialog is
     * shown; hideProgress checks for this.
     */
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any synthetic view property such as toolbar or first_name is touched,
        // because those look the views up in this layout.
        setContentView(R.layout.activity_professional_profile_editor)

        // Injection has to come before keyboardHelper, presenter and the other @Inject fields are
        // used below.
        Injector.activityComponent(this).inject(this)

        keyboardHelper.attachToActivity(this)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        supportActionBar?.title = getString(R.string.professional_profile)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        coach_profile_content_holder.applyStartInsets()

        val nameFilterType = InputFilterType.NO_EMOJI

        // Each field gets a character filter plus a maximum length. Names allow 50 characters,
        // profession 40, bio 3000, email 60, phone 42 and link 100. Phone has only the length
        // limit, and email uses the EMAIL filter type instead of NO_EMOJI.
        first_name.filters = arrayOf(CustomInputFilter(nameFilterType), LengthFilter(50))
        last_name.filters = arrayOf(CustomInputFilter(nameFilterType), LengthFilter(50))
        profession.filters = arrayOf(CustomInputFilter(nameFilterType), LengthFilter(40))
        bio.filters = arrayOf(CustomInputFilter(nameFilterType), LengthFilter(3000))
        email.filters = arrayOf(CustomInputFilter(InputFilterType.EMAIL), LengthFilter(60))
        phone_number.filters = arrayOf(LengthFilter(42))
        link.filters = arrayOf(CustomInputFilter(nameFilterType), LengthFilter(100))

        // The spinner items are the CoachSkill enum constant names. Because of this, showSkills
        // can select them by passing the same names.
        CoachSkill.values().mapTo(skillNames) { it.name }
        skills_spinner.setItems(skillNames)
        skills_spinner.setListener(
            ProfessionalProfileEditorActivityInitSkillsSpinnerClosure2(this)
        )
        skills_spinner.setEmptyText(resources.getString(R.string.none))

        profile_picture.setOnClickListener(
            ProfessionalProfileEditorClickListener(
                this,
                0
            )
        )
        // Stops the soft keyboard from opening when the birthday field gains focus. Input for this
        // field goes through the click and focus listeners set on the next lines instead.
        birthday.showSoftInputOnFocus = false
        birthday.setOnClickListener(
            ProfessionalProfileEditorClickListener(
                this,
                1
            )
        )
        birthday.onFocusChangeListener = FocusChangeDispatcher(this)

        add_product_holder.setOnClickListener(
            ProfessionalProfileEditorClickListener(
                this,
                2
            )
        )

        // The view must be assigned before the presenter.view calls below, which all go back into
        // this activity.
        presenter.view = this
        val coachProfile = getCoachProfile()
        presenter.coachProfile = coachProfile
        if (coachProfile != null) {
            coachProfile.let { coachProfile ->
                presenter.profileImagePath = coachProfile.image
                presenter.view.setProfileImage(presenter.profileImagePath)
                presenter.view.showFirstName(coachProfile.firstName.orEmpty())
                presenter.view.showLastName(coachProfile.lastName.orEmpty())
                // The birthday comes from the presenter's user details in both branches, not from
                // the coach profile. It is set only when getBirthday returns a value.
                val birthday = presenter.userDetails.getBirthday()
                birthday?.let { presenter.setBirthday(it.toCalendar()) }
                presenter.view.showProfession(coachProfile.title.orEmpty())
                presenter.view.showBio(coachProfile.description)

                // An empty skills list clears the spinner selection instead of selecting nothing
                // by name. This way the spinner shows its "none" empty text.
                presenter.skills = coachProfile.skills
                if (presenter.skills.isNotEmpty()) {
                    presenter.view.showSkills(presenter.skills.map { it.name })
                } else {
                    presenter.view.clearSkillSelection()
                }
                // The list is copied into a mutable list so that adding and removing products
                // later does not touch coachProfile.products. Each product then gets a view in the
                // same order as the list.
                presenter.products = coachProfile.products.toMutableList()
                presenter.products.forEach {
                    presenter.view.addProduct(it)
                }
                presenter.view.showEmail(coachProfile.email)
                presenter.view.showPhoneNumber(coachProfile.phoneNumber)
                presenter.view.showWebsite(coachProfile.website)
            }
        } else {
            // With no profile passed in, the avatar and names come from the user details.
            // Profession, bio, contact fields and products stay empty.
            presenter.profileImagePath =
                presenter.userDetails.avatarUrl
            presenter.view.setProfileImage(presenter.profileImagePath)
            presenter.view.showFirstName(presenter.userDetails.firstName)
            presenter.view.showLastName(presenter.userDetails.lastName)
            val birthday = presenter.userDetails.getBirthday()
            birthday?.let { presenter.setBirthday(it.toCalendar()) }
            presenter.view.clearSkillSelection()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Save hands control to the presenter and consumes the event; other items fall through
            // to the base class.
            R.id.menu_save -> {
                presenter.saveProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.COACH_PROFILE_EDITOR)
    }

    /**
     * The presenter's subscriptions are cleared on every pause, and onResume here does not create
     * them again.
     */
    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit animation with a slide toward the bottom. It is called right
        // after super.finish so it applies to this closing.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
    }

    override fun showImageProgress() {
        // Clears the old picture so only the loader shows while a new image is on its way.
        profile_picture.setImageDrawable(null)
        picture_loader.setVisibility(View.VISIBLE)
    }

    override fun hideImageProgress() {
        picture_loader.setVisibility(View.GONE)
    }

    override fun setProfileImage(imagePath: String?) {
        // A null path leaves the current image and loader state unchanged. Otherwise the loader is
        // hidden whether the load succeeds or fails, with ic_gender_neutral passed as the drawable
        // for the thumbnail request.
        if (imagePath != null) {
            val imageRequestCreator = ActivityImageLoaders.createThumbnailLoader(
                imageLoader,
                imagePath,
                ImageQualityPath.PROFILE_PICTURE_THUMB_220_220,
                R.drawable.ic_gender_neutral
            )
            imageRequestCreator.requestCreator.into(
                profile_picture,
                object : Callback {
                    override fun onSuccess() {
                        picture_loader.setVisibility(View.GONE)
                    }

                    override fun onError() {
                        picture_loader.setVisibility(View.GONE)
                    }
                })
        }
    }

    override fun getFirstName(): String = first_name.text.toString()
    override fun getLastName(): String = last_name.text.toString()
    /**
     * Uses the device's locale date format, so the birthday text the presenter writes and reads
     * follows system settings.
     */
    override fun getDateFormat(): DateFormat = android.text.format.DateFormat.getDateFormat(applicationContext)
    override fun getProfession(): String = profession.text.toString()
    override fun getBio(): String = bio.text.toString()
    override fun getPhoneNumber(): String = phone_number.text.toString()
    override fun getEmail(): String = email.text.toString()
    override fun getWebsite(): String = link.text.toString()

    override fun showFirstNameError() {
        first_name.error = getString(R.string.field_mandatory)
    }

    override fun showLastNameError() {
        last_name.error = getString(R.string.field_mandatory)
    }

    override fun showBirthdayError() {
        birthday.error = getString(R.string.field_mandatory)
    }

    override fun clearSkillSelection() {
        // An empty list deselects every skill.
        skills_spinner.setSelection(mutableListOf<String>())
    }

    override fun showProfessionError() {
        profession.error = getString(R.string.field_mandatory)
    }

    override fun showBioError() {
        bio.error = getString(R.string.field_mandatory)
    }

    override fun showEmailError() {
        email.error = getString(R.string.email_invalid)
    }

    override fun showError(message: String) {
        MessageDialog(this, null, message).show()
    }

    override fun focusProfession() {
        profession.requestFocus()
    }

    /**
     * Hides the soft keyboard from the currently focused view.
     */
    override fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
    }

    override fun showProgress(message: String) {
        // Each call makes a new non-cancelable dialog tinted with the accent color and overwrites
        // the field. If this is called twice before hideProgress, only the later dialog is
        // dismissed.
        loadingDialog = LoadingDialog(this, message).apply {
            accentColor = this@ProfessionalProfileEditorActivity.accentColor.getColor()
            setCancelable(false)
            show()
        }
    }

    override fun showDatePicker(calendar: Calendar, now: Timestamp) {
        val dialog = dialogFactory.createDatePickerDialog()
        // Cancel only cancels the dialog. OK sends the chosen date to presenter.setBirthday, moves
        // focus to the profession field, and then dismisses.
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                val datePickerDialog = dialog as DatePickerDialog
                val selectedCalendar = datePickerDialog.getSelectedCalendar()
                presenter.setBirthday(selectedCalendar)
                presenter.view.focusProfession()

                datePickerDialog.dismiss()
            }
        }

        dialog.setDate(calendar)
        // Stops dates after now from being chosen. For example, a birthday picked on the current
        // day is allowed, but the next day is not.
        dialog.maxDate = now
        dialog.forceSpinner = true
        dialog.textColor = accentColor.getColor()
        dialog.show()
    }

    override fun hideProgress() {
        // Guards against a call to hideProgress before showProgress has ever set the dialog.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
    }

    override fun setResultIntent(intent: Intent) {
        // Only records RESULT_OK and the intent for the caller; the activity stays open.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun showBirthday(dateString: String) {
        birthday.setText(dateString)
    }

    override fun showLastName(name: String) {
        last_name.setText(name)
    }

    override fun showFirstName(firstName: String) {
        first_name.setText(firstName)
    }

    override fun showProfession(language: String) {
        profession.setText(language)
    }

    override fun showBio(countryCode: String?) {
        bio.setText(countryCode)
    }

    override fun showEmail(phone: String?) {
        email.setText(phone)
    }

    override fun showPhoneNumber(phoneNumber: String?) {
        phone_number.setText(phoneNumber)
    }

    override fun showWebsite(website: String?) {
        link.setText(website)
    }

    override fun showSkills(skills: List<String>) {
        skills_spinner.setSelection(skills)
    }

    /**
     * Filled once in onCreate from CoachSkill; the same list is handed to skills_spinner as its
     * items.
     */
    val skillNames = mutableListOf<String>()

    override fun showImagePickDialog() {
        val options = ArrayList(resources.getStringArray(R.array.image_pick_options).toList())
        // Option labels come from the image_pick_options resource. Taps go to a
        // FeedbackDialogClickListener bound to this activity.
        dialogFactory.createOptionsDialog(options, FeedbackDialogClickListener(this), null).show()
    }

    override fun addProduct(product: CoachProfileProduct) {
        val listener = object : CoachProductItemView.Listener {
            // Update flag
            override fun onCardClicked(product: CoachProfileProduct) {
                // With the flag cleared, onProductSaved in showProductDialog refreshes the
                // existing views instead of appending the product a second time.
                presenter.profileDirty = false
                presenter.view.showProductDialog(product)
            }

            override fun onCloseClicked(product: CoachProfileProduct) {
                // Index of the first equal product, or the first position when none matches
                val index = presenter.products.indexOfFirst { product == it }.coerceAtLeast(0)

                // Removes from the list and the container at the same index, which relies on both
                // sharing order. For example, with products [A, B, C], closing B gives index 1,
                // which removes list entry 1 and child view 1.
                presenter.products.removeAt(index)

                presenter.view.removeProductView(index)
            }
        }

        // Inserts the view just before the last child. For example, with two product views plus
        // the trailing child (childCount 3), the new view goes to index 2 and the trailing child
        // moves to index 3. Products therefore appear in the order they were added, matching
        // presenter.products.
        val v = CoachProductItemView(this, product, listener)
        // Keeps the last child at the end of the container
        val position = my_products_container.childCount - 1
        my_products_container.addView(v, position)
    }

    override fun refreshProducts() {
        // Skips the last child, which is not a product view
        for (index in 0 until my_products_container.childCount - 1) {
            (my_products_container.getChildAt(index) as CoachProductItemView).bindProduct()
        }
    }

    override fun removeProductView(index: Int) {
        val parentView = product_holder
        // Captures the layout of product_holder before the removal. The endTransitions call below
        // ends that pending transition on the same root right after the view is removed.
        TransitionManager.beginDelayedTransition(parentView)

        my_products_container.removeViewAt(index)

        TransitionManager.endTransitions(parentView)
    }

    /**
     * Opens the dialog to add or edit the given product.
     */
    override fun showProductDialog(product: CoachProfileProduct) {
        val listener = object : AddEditProductDialog.Listener {
            override fun onProductSaved(product: CoachProfileProduct) {
                // A dirty profile means the dialog produced a new product, which is added to both
                // the list and the container. Otherwise the product was edited in place and only a
                // rebind is needed.
                if (presenter.profileDirty) {
                    presenter.products.add(product)
                    presenter.view.addProduct(product)
                } else {
                    presenter.view.refreshProducts()
                }
            }
        }
        // The dialog is set up with the product and listener before it is added, so both are
        // present when the fragment starts.
        val fragment = AddEditProductDialog().also { it.product = product; it.listener = listener }

        supportFragmentManager.beginTransaction().run {
            disallowAddToBackStack()
            add(fragment, "Product")
            // The dialog is not added to the back stack, and the commit goes through even if the
            // activity state was already saved.
            commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results that the presenter's image picker recognizes as its own are passed on, with
        // a closure around the presenter. Every other request code is left to the base class call
        // above.
        if (presenter.imagePickerController.isImagePickerRequest(requestCode)) {
            presenter.imagePickerController.handleActivityResult(
                requestCode, resultCode, data,
                ProfessionalProfileEditorPresenterOnActivityResultClosure(presenter)
            )
        }
    }

    companion object {
        /**
         * The intent extra key read by getCoachProfile; its value must be a CoachProfile
         * serialized as JSON.
         */
        const val EXTRA_COACH_PROFILE = "extra_coach_profile"
    }
}
