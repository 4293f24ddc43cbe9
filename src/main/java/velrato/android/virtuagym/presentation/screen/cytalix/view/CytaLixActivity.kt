/*
 * Runs the screen for writing a social post made of text and an optional image, aimed at the own
 * user, another user or a group. In onCreate, dependencies are injected, the launch intent is read
 * (extras for target type, id and name, or a shared text or image), and the presenter is set up
 * with this activity as its view. Spinner choices either toggle the image picker or open a user or
 * group search, and search results return through onActivityResult to retarget the presenter. The
 * send menu item shows progress, then uploads the picked bitmap before posting or posts straight
 * away. The shared state is pickedBitmap, targetOptions with its adapter, and progressDialog, and
 * several of these must be set before others are used.
 */
package velrato.android.virtuagym.presentation.screen.cytalix.view

import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.cytalix.presenter.CytaLixPresenter
import velrato.android.virtuagym.presentation.screen.cytalix.presenter.ImageUploadCallback
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import javax.inject.Inject

/**
 * Acts as the presenter's view and as the image picker's starter and listener, so picker results
 * arrive back here through onImagePicked and onImagePickFailed.
 */
class CytaLixActivity : FitnessBaseActivity(), CytaLixPresenter.View, ImagePickerController.ActivityStarter, ImagePickerController.Listener {
    @Inject lateinit var imagePickerController: ImagePickerController

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var presenter: CytaLixPresenter

    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    /**
     * Created only in showTargetSpinner, so refreshTargetSpinner (called from showPreview and
     * showGroupPreview) throws UninitializedPropertyAccessException if it runs before the spinner
     * has been shown.
     */
    lateinit var adapter: ArrayAdapter<String>

    /**
     * Assigned only by showProgress, which is why hideProgress and onOptionsItemSelected check
     * isInitialized before touching it.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Becomes true only when onCreate sees a logged-in ACTION_SEND with a MIME type, and is
     * exposed to the presenter as isNewMessage.
     */
    private var hasSharedIntent = false

    /**
     * Holds the image attached to the post: showImagePreview sets it, resetImagePreview and
     * removeImage clear it, and the send action reads it through imageBitmap.
     */
    private var pickedBitmap: Bitmap? = null

    /**
     * Backs the spinner adapter; showTargetSpinner replaces it with the post_to_options array, and
     * the preview methods insert the chosen target name at index 0.
     */
    private var targetOptions: MutableList<String> = mutableListOf()

    enum class Type {
        OWN_USER, ANOTHER_USER, GROUP
    }

    /**
     * Falls back to an empty string when the launch intent has no extra_name.
     */
    override val hint: String get() {
        return intent.getStringExtra("extra_name") ?: ""
    }

    override val messageText: String get() {
        return findViewById<EditText>(R.id.post).text.toString()
    }

    override val selectedTypeIndex: Int get() {
        return findViewById<Spinner>(R.id.to_spinner).selectedItemPosition
    }

    /**
     * A missing extra_type yields null, so the run block supplies OWN_USER.
     */
    override val type: CytaLixActivity.Type get() {
        return intent.getSerializableExtra("extra_type") as Type? ?: run {
           Type.OWN_USER
        }
    }

    /**
     * Defaults to 0 when extra_id is absent, which onCreate treats as posting to the own user.
     */
    override val targetId: Int get() {
        return intent.getIntExtra("extra_id", 0)
    }

    override val isNewMessage: Boolean get() {
        return hasSharedIntent
    }

    override val imageBitmap: Bitmap? get() {
        return pickedBitmap
    }

    override fun openCamera() {
        imagePickerController.openCamera(this)
    }

    /**
     * hideProgress can be reached (for example from the upload error path) before any dialog
     * exists, so the dismiss is guarded.
     */
    override fun hideProgress() {
        if (::progressDialog.isInitialized) {
            progressDialog.dismiss()
        }
    }

    override fun openGallery() {
        imagePickerController.openGallery(this)
    }

    override fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.post).windowToken, 0)
    }

    override fun showSendErrorMessage(message: String?) {
        Snackbar
            .make(
                findViewById(R.id.post),
                "${resources.getString(R.string.social_sending_post_error)} Error: $message",
                Snackbar.LENGTH_LONG
            ).show()
    }

    /**
     * Only sets the result; finishing the activity is left to whoever calls this.
     */
    override fun returnResult(entityType: Type, entityId: Int) {
        val returnIntent = Intent().apply {
            putExtra("result_extra_entity_type", entityType)
            putExtra("result_extra_entity_id", entityId)
        }
        setResult(Activity.RESULT_OK, returnIntent)
    }

    /**
     * Request code 8 carries search results: result code 601 parses the extra as a user item and
     * 602 as a group item, while a null intent resets the spinner to position 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Result of the user or group search.
            8 -> {
                if (intent != null) {
                    when (resultCode) {
                        601 -> {
                            val item = Gson().fromJson(
                                intent.getStringExtra("extra_social_search_item"),
                                UserListItem::class.java
                            )

                            // Retargets the presenter at the picked user, using the username as
                            // the message, before asking it to show post info.
                            presenter.let {
                                it.type = Type.ANOTHER_USER
                                it.targetId = item.id
                                it.message = item.username
                                it.showPostInfo()
                            }
                        }
                        602 -> {
                            val item = Gson().fromJson(
                                intent.getStringExtra("extra_social_search_item"),
                                SearchGroupsItem::class.java
                            )

                            // Retargets the presenter at the picked group; groupId is converted
                            // with toInt() because targetId is an Int.
                            presenter.let {
                                it.type = Type.GROUP
                                it.targetId = item.groupId.toInt()
                                it.message = item.name
                                it.showMessageText()
                            }
                        }
                    }
                } else {
                    findViewById<Spinner>(R.id.to_spinner).setSelection(0)
                }
            }

            else -> {
                // Any other request code is handled only if the picker recognises it, and the
                // picker area is then kept visible.
                if (imagePickerController.isImagePickerRequest(requestCode)) {
                    imagePickerController.handleActivityResult(requestCode, resultCode, intent, this)
                    presenter.view.showImagePicker()
                }
            }
        }
    }

    /**
     * Builds a new indeterminate dialog each time, replacing the reference that hideProgress and
     * the send guard check.
     */
    override fun showProgress() {
        progressDialog = ProgressDialog.show(
            this,
            resources.getString(R.string.please_wait),
            resources.getString(R.string.social_sending_post),
            true
        )
    }

    /**
     * Keeps only one inserted name at a time: for example [A, B, C, D] becomes [Sam, A, B, C, D]
     * after showPreview("Sam"), and removeAt(1) drops A, leaving four entries with Sam selected at
     * position 0.
     */
    fun refreshTargetSpinner() {
        if (targetOptions.size > 4) {
            targetOptions.removeAt(1)
        }
        adapter.notifyDataSetChanged()
        findViewById<Spinner>(R.id.to_spinner).setSelection(0)
    }

    /**
     * Used for group targets in onCreate, in place of the spinner.
     */
    override fun showTargetName(targetName: String) {
        findViewById<View>(R.id.to_text_view).setVisible()
        (findViewById<View>(R.id.to_text_view) as TextView).text = targetName
    }

    override fun showPreview(userName: String) {
        targetOptions.apply {
            add(0, userName)
        }

        refreshTargetSpinner()
    }

    override fun showGroupPreview(groupname: String) {
        targetOptions.apply {
            add(0, groupname)
        }

        refreshTargetSpinner()
    }

    override fun showUploadError() {
        Snackbar.make(
            findViewById(R.id.post),
            R.string.upload_image_error,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun showImagePicker() {
        findViewById<View>(R.id.image_pick_holder).setVisible()
    }

    /**
     * Does the same as removeImage; this one is wired to the close button in onCreate.
     */
    override fun resetImagePreview() {
        findViewById<View>(R.id.image_holder).setGone()
        pickedBitmap = null
    }

    /**
     * Storing the bitmap here is what makes the send action upload it.
     */
    override fun showImagePreview(bitmap: Bitmap) {
        findViewById<View>(R.id.image_holder).setVisible()
        findViewById<ImageView>(R.id.post_image).setImageBitmap(bitmap)
        pickedBitmap = bitmap
    }

    override fun onImagePicked(bitmap: Bitmap) = showImagePreview(bitmap)

    override fun onImagePickFailed() = showUploadError()

    override fun removeImage() {
        findViewById<View>(R.id.image_holder).setGone()
        pickedBitmap = null
    }

    @Suppress("OVERRIDE_DEPRECATION")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_compose_post)

        Injector.activityComponent(this).inject(this)

        // Set the keyboard helper.
        keyboardHelper.attachToActivity(this@CytaLixActivity)

        // Set up toolbar.
        val toolbar = findViewById<BrandAwareToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        supportActionBar!!.setTitle(R.string.social_post_title)

        toolbar.setStatusBarPadding()
        findViewById<androidx.core.widget.NestedScrollView>(R.id.scroll_view).syncScrollWith(findViewById(R.id.toolbar))

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        // Loads the signed-in user's avatar as a center-cropped thumbnail next to their username.
        val builder = imageLoader.loadThumbnail(userDetails.avatarUrl, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64)
        builder.centerCrop()
        builder.intoView(findViewById<RoundedImageView>(androidx.mediarouter.R.id.image))
        findViewById<TextView>(R.id.username).text = userDetails.username
        val intent = intent
        val action = intent.action
        val type = intent.type
        @Suppress("KotlinConstantConditions")
        if (VelratoAppBase.prefs.isLoggedIn() && Intent.ACTION_SEND == action && type != null) {
            hasSharedIntent = true
            if ("text/plain" == type) {
                val sharedText = intent.getStringExtra("android.intent.extra.TEXT")
                if (sharedText?.isNotEmpty() == true) {
                    findViewById<EditText>(R.id.post).setText(sharedText)
                }
            } else if (type.startsWith("image/")) {
                val shareImageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                if (shareImageUri != null) {
                    try {
                        showImagePreview(
                            MediaStore.Images.Media.getBitmap(
                                contentResolver,
                                shareImageUri
                            )
                        )
                    } catch (e: IOException) {
                        showUploadError()
                    }
                }
            }
        }

        findViewById<Button>(R.id.camera_button).setOnClickListener {
            openCamera()
        }
        findViewById<Button>(R.id.gallery_button).setOnClickListener {
            openGallery()
        }
        findViewById<ImageView>(R.id.close_image).setOnClickListener {
            resetImagePreview()
        }

        // The view is assigned first because every later call goes through it.view; target id,
        // type and name come from the intent, and a non-positive id or OWN_USER switches to the
        // active user. For example, GROUP with id 0 becomes OWN_USER.
        presenter.let {
            it.view = this
            it.targetId = targetId
            it.type = it.view.type
            it.message = it.view.hint

            if (it.targetId <= 0 || it.type == Type.OWN_USER) {
                it.type = Type.OWN_USER
                it.targetId = it.userDetails.activeUserId
                it.message = it.userDetails.username
            }

            // A group target shows a fixed name and the picker instead of the spinner;
            // ANOTHER_USER also calls showPostInfo, and OWN_USER needs no further step.
            if (it.type == Type.GROUP) {
                it.view.showTargetName(it.message)
                it.view.showImagePicker()
            } else {
                it.view.showTargetSpinner()
                when (it.type) {
                    Type.GROUP -> it.showMessageText()
                    Type.ANOTHER_USER -> it.showPostInfo()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Inflates the menu straight into the toolbar instead of the passed menu, and returns true so
     * it is displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val toolbar = findViewById<BrandAwareToolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.menu_compose)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // done is true when no dialog exists yet or the current one is closed, which blocks a
        // second send while one is in progress.
        val done = !::progressDialog.isInitialized || !progressDialog.isShowing

        if (item.itemId == R.id.send && done) {
            val text = findViewById<EditText>(R.id.post).text
            // Empty text consumes the click without sending, even when an image is attached.
            if (text.isNullOrEmpty()) {
                return true
            }

            presenter.let {
                it.firebaseAnalyticsInteractor.logAction(AnalyticsEvent.ACTION_COMMUNITY_POST)
                it.view.showProgress()

                val bitmap = it.view.imageBitmap
                if (bitmap != null) {
                    try {
                        // Success is handled by ImageUploadCallback(it, 0) and asynchronous errors
                        // by ImageUploadCallback(it, 1); only a synchronous throw reaches the
                        // catch, which logs it, reports the error and closes the dialog.
                        it.imageUploadRequester.uploadImage(bitmap)
                            .subscribe(
                                ImageUploadCallback(it, 0),
                                { error -> ImageUploadCallback(it, 1).call(error) }
                            )
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        it.view.showUploadError()
                        it.view.hideProgress()
                    }
                } else {
                    // With no image, the message is posted directly.
                    it.postMessage()
                }

                // The progress dialog opens before the request starts, and keyboard hiding runs
                // right after it, whether the upload call threw or not.
                it.view.hideKeyboard()
            }

            // The send item is always consumed, even while a send is still in progress.
            return true
        }

        // Delegate handling of other events to the default.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tied to the activity lifecycle, so coroutines launched on it are cancelled when the activity
     * is destroyed.
     */
    override val coroutineScope: CoroutineScope get() {
        return lifecycleScope
    }

    override fun onResume() {
        super.onResume()

        // Logs the screen view on every resume, not only the first.
        presenter.let {
            it.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.COMPOSE_POST)
        }
    }

    companion object {}

    override fun hideImagePicker() {
        findViewById<View>(R.id.image_pick_holder).setGone()
    }

    /**
     * With restricted posting the spinner is still shown and filled but disabled. Each call
     * rebuilds targetOptions from resources, dropping any inserted name, and installs a new
     * adapter.
     */
    override fun showTargetSpinner() {
        findViewById<View>(R.id.to_spinner).setVisible()

        if (userDetails.hasRestrictedPosting()) {
            findViewById<Spinner>(R.id.to_spinner).isEnabled = false
        }

        targetOptions = resources.getStringArray(R.array.post_to_options)
            .toMutableList()

        adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, targetOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.to_spinner).adapter = adapter
        findViewById<Spinner>(R.id.to_spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                presenter.let {
                    // When the presenter targets others, index 0 holds the target name, so the
                    // fixed options shift by one. Not targeting others: 0 shows the picker, 1
                    // opens user search, 2 opens group search. Targeting others: 0 shows the
                    // picker only for GROUP and hides it otherwise, 1 shows the picker, 2 opens
                    // user search, 3 opens group search.
                    if (position == 0 && it.isTargetingOthers) {
                        when (it.type) {
                            Type.GROUP -> it.view.showImagePicker()
                            else -> it.view.hideImagePicker()
                        }
                    } else if (position == 0 && !it.isTargetingOthers ||
                        position == 1 && it.isTargetingOthers) {
                        it.view.showImagePicker()
                    } else if (position == 1 && !it.isTargetingOthers ||
                        position == 2 && it.isTargetingOthers) {
                        it.navigator.openUserSearch(true)
                    } else if (position == 2 && !it.isTargetingOthers ||
                        position == 3 && it.isTargetingOthers) {
                        it.navigator.openGroupSearch(true, true)
                    }
                }
            }

            // Nothing needs to happen when the selection clears.
            override fun onNothingSelected(parent: AdapterView<*>) {
                // Nothing.
            }
        }
    }
}
