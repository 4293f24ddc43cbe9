/*
 * Loads a remote image into the single view of activity_image_zoom.
 */
package velrato.android.virtuagym.presentation.screen.imagezoom

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_image_zoom.*
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Shows the image at extra_image_url full screen; a tap closes it.
 */
class ImageZoomActivity : BaseActivity() {

    @Inject
    lateinit var imageLoader: ImageLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_zoom)
        // setContentView runs first so zoom_image exists, and injection must come before
        // imageLoader is read on the next line.
        Injector.activityComponent(this).inject(this)
        imageLoader.load(intent.getStringExtra("extra_image_url")).intoView(zoom_image)
        zoom_image.setOnClickListener { finish() }
    }
}
