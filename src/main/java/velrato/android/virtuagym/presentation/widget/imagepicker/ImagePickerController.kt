/*
 * Starts the camera or the gallery and turns the result into a bitmap for a listener. The caller
 * starts activities through ActivityStarter; in its own result callback it checks
 * isImagePickerRequest and then passes the result to handleActivityResult. The camera writes into
 * one fixed file in the cache directory, which is decoded afterwards, while a gallery pick is
 * decoded from the returned content URI. The camera intent is only started from inside the CAMERA
 * permission request's callback.
 */
package velrato.android.virtuagym.presentation.widget.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import velrato.android.common.presentation.permission.PermissionRequester
import java.io.File
import javax.inject.Inject
import rx.functions.Action1

/**
 * Lets the user take a photo or pick one from the gallery and hands the chosen image back as a bitmap.
 */
class ImagePickerController @Inject constructor() {

    /**
     * Lets an activity or a fragment start the pick, so the result comes back to whichever one
     * started it.
     */
    interface ActivityStarter {
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    interface Listener {
        fun onImagePicked(bitmap: Bitmap)
        fun onImagePickFailed()
    }

    @Inject lateinit var context: Context
    @Inject lateinit var fragmentActivity: FragmentActivity
    @Inject lateinit var permissionRequester: PermissionRequester

    /**
     * Same path every time, so each capture overwrites the previous photo.
     */
    private val photoFile: File
        get() = File(context.cacheDir, "image_picker_photo.jpg")

    fun openCamera(starter: ActivityStarter) {
        // FileProvider needs a provider declared with this authority, the package name plus
        // .fileprovider, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile)
        // EXTRA_OUTPUT makes the camera save the full image into photoFile instead of returning it
        // in the result, and the write grant lets it write to the URI.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        permissionRequester.requestPermission(Manifest.permission.CAMERA, Action1 { starter.startActivityForResult(intent, REQUEST_CAMERA) })
    }

    fun openGallery(starter: ActivityStarter) {
        // The picked image comes back as the data URI of the result intent.
        starter.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_GALLERY)
    }

    /**
     * Codes 40 and 41 belong to this controller, so the host's other requests must use different
     * codes.
     */
    fun isImagePickerRequest(requestCode: Int) = requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: Listener) {
        // Any result other than RESULT_OK, such as a cancel, gives null and so onImagePickFailed.
        val bitmap = if (resultCode != Activity.RESULT_OK) null else when (requestCode) {
            // decodeFile returns null if the file is missing or not an image, which is also
            // reported as a failure.
            REQUEST_CAMERA -> BitmapFactory.decodeFile(photoFile.path)
            // No intent, no URI or a stream that cannot be opened all give null; use closes the
            // stream after decoding.
            REQUEST_GALLERY -> data?.data?.let { uri -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            else -> null
        }
        // Each handled result leads to exactly one listener call.
        if (bitmap != null) listener.onImagePicked(bitmap) else listener.onImagePickFailed()
    }

    companion object {
        const val REQUEST_CAMERA = 40
        const val REQUEST_GALLERY = 41
    }
}
