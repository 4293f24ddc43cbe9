/*
 * Full-screen overlay that hosts the navigation list and places it above the navigation bar and
 * beside the FAB. BrandAwareNavigationFab drives it through its listener, bottom margin and
 * scale-animation helper. Taps on its holder area report dismissal to the listener, but only while
 * the FAB has made the holder clickable.
 */
package velrato.android.virtuagym.presentation.widget.navigationfab

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class NavigationFabItemHolder(
    context: Context,
    private var extraBottomSpacing: Int,
) : ConstraintLayout(context) {
    /**
     * Set by showNavigationList. Until then a tap finds a null listener and does nothing.
     */
    var listener: Listener? = null

    // Bottom margin of the navigation list, so it stays above the navigation bar and the FAB
    var bottomMargin: Int = DEFAULT_VALUE

    init {
        Injector.viewComponent(this).inject(this)

        View.inflate(context, R.layout.widget_navigation_cards_holder, this)
        // Half the FAB size is added to both margins. Example: a 48 px navigation bar, 56 px extra
        // spacing and a 56 px FAB give a bottom margin of 48 + 56 + 28 = 132 px.
        val marginFab = resources.getDimensionPixelSize(R.dimen.fab_size_normal) / 2
        bottomMargin = context.getNavigationBarHeight() + extraBottomSpacing + marginFab
        val rightMargin = resources.getDimensionPixelSize(R.dimen.keyline1) + marginFab

        findViewById<LinearLayout>(R.id.navigation_list).layoutParams =
            (findViewById<LinearLayout>(R.id.navigation_list).layoutParams as LayoutParams).apply {
                this.bottomMargin = this@NavigationFabItemHolder.bottomMargin
                this.rightMargin = rightMargin
            }

        // Starts non-clickable. BrandAwareNavigationFab turns this on as the list opens and off as
        // it closes.
        findViewById<ConstraintLayout>(R.id.holder).setOnClickListener { listener?.onDismissed() }
        findViewById<ConstraintLayout>(R.id.holder).isClickable = false
    }

    @Inject
    lateinit var userDetails: UserDetails

    fun createScaleAnimation(
        fromScaleAndScaleTo: Float,
        toScale: Float,
        durationMillis: Long,
    ): ScaleAnimation {
        // The same factor is used on both axes, with the pivot at the bottom-right corner
        // (relative 1.0, 1.0), so the list grows from and shrinks toward the FAB side.
        val scaleAnimation =
            ScaleAnimation(
                fromScaleAndScaleTo,
                toScale,
                fromScaleAndScaleTo,
                toScale,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            )
        scaleAnimation.duration = durationMillis
        return scaleAnimation
    }

    interface Listener {
        fun onNavigationItemSelected(item: NavigationItem)
        fun onDismissed()
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val ANIMATION_DURATION = 300L
        const val ANIMATION_OFFSET = 150L
        const val INTERPOLATOR_FACTOR = 4.5f
    }
}
