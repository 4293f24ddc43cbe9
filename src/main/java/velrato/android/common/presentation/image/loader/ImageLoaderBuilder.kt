package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import androidx.annotation.DimenRes
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

class ImageLoaderBuilder
constructor(var requestCreator: RequestCreator) {

    fun centerCrop(): ImageLoaderBuilder {
        // fit() defers the request until the target is measured, which gives centerCrop its size.
        requestCreator = requestCreator.fit().centerCrop()
        return this
    }

    fun error(resourceId: Int): ImageLoaderBuilder {
        requestCreator = requestCreator.error(resourceId)
        return this
    }

    fun centerInside(): ImageLoaderBuilder {
        // centerInside needs a target size; images are fitted within 1000 x 1000 pixels.
        requestCreator.resize(1000, 1000)
        requestCreator = requestCreator.centerInside()
        return this
    }

    fun intoView(view: ImageView) {
        // No callback is passed, so load success or failure is not reported.
        requestCreator.into(view, null)
    }

    fun intoTarget(target: Target) {
        requestCreator.into(target)
    }

    fun resizeToDimens(@DimenRes widthDimensionId: Int, @DimenRes heightDimensionId: Int): ImageLoaderBuilder {
        // Picasso converts the dimension resources to pixel sizes with its own context's resources.
        requestCreator = requestCreator.resizeDimen(widthDimensionId, heightDimensionId)
        return this
    }
}
