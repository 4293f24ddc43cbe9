package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import androidx.annotation.DimenRes
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

class ImageLoaderBuilder
constructor(var requestCreator: RequestCreator) {

    fun centerCrop(): ImageLoaderBuilder {
        // This field is set directly before centerCrop is applied.
        requestCreator.c = true
        requestCreator = requestCreator.centerCrop()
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
        // Dimension resources are converted to pixel sizes using the Picasso context's resources.
        val width = requestCreator.picasso.context.getResources().getDimensionPixelSize(widthDimensionId)
        val height = requestCreator.picasso.context.getResources().getDimensionPixelSize(heightDimensionId)
        requestCreator = requestCreator.resize(width, height)
        return this
    }
}
