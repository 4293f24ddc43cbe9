/*
 * Outside the layout editor, injects the layout and colours it once from the current primary
 * colour; in the editor both fields stay unset and no colours are set.
 */
package velrato.android.common.presentation.widget.tab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Tab layout whose indicator and selected tab text take the club's primary colour.
 */
class BrandAwareTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var resourceRetriever: ResourceRetriever

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareTabLayout(this)
            setSelectedTabIndicatorColor(primaryColor.currentColor())
            // Unselected tab text uses the fg_text_tertiary colour, and selected tab text uses the
            // primary colour.
            setTabTextColors(resourceRetriever.getColor(R.color.fg_text_tertiary), primaryColor.currentColor())
        }
    }
}
