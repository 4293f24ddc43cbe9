/*
 * A header view that shows the item's name in a single TextView; its image loader is injected at
 * construction, except in the layout editor preview.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

class ClubNameHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @Inject lateinit var imageLoader: ImageLoader

    init {
        if (!isInEditMode) Injector.viewComponent(this).inject(this)
    }

    fun setData(item: ClubContactItem) {
        // Removes the previous text view, so repeated calls leave one child.
        removeAllViews()
        addView(TextView(context).apply { text = item.name })
    }
}
