/*
 * Outside the layout editor, injects the view and sets the text colour once to the current primary
 * colour; in the editor the colour field stays unset.
 */
package velrato.android.common.presentation.widget.subheader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Sub header text in the club's primary colour.
 */
class BrandAwareSubHeaderView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareSubHeaderView(this)
            // Later colour changes do not recolour the text.
            setTextColor(primaryColor.currentColor())
        }
    }
}
