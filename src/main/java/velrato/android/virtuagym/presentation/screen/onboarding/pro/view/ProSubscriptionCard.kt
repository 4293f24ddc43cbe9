/*
 * A card layout that holds the injected accent colour. @JvmOverloads gives it constructors for
 * both code and XML inflation.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.pro.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import velrato.android.common.domain.branding.AccentColor
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

class ProSubscriptionCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    @Inject lateinit var accentColor: AccentColor

    init {
        // Skipped in the layout editor preview, where accentColor stays unset.
        if (!isInEditMode) Injector.viewComponent(this).inject(this)
    }
}
