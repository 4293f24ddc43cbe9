/*
 * A FrameLayout that adds only a field for an ActivityMetadataPresenter, to be filled by
 * dependency injection.
 */
package velrato.android.ui.activity.presentation.widget.activity.metadata

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import javax.inject.Inject

class ActivityMetadataView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @Inject
    lateinit var presenter: ActivityMetadataPresenter
}
