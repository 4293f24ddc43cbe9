/*
 * Floating action button that opens and closes an overlay list of navigation items and tints
 * itself with the brand accent color. attachToParent must run before showNavigationList or
 * hideNavigationList, because it creates the shared NavigationFabItemHolder that both methods fill
 * and animate. Opening adds a title and one NavigationItemView per item, scales the list in from
 * the bottom-right, turns the plus icon 135 degrees and animates the tint. Closing reverses each
 * step and empties the list once its scale-down ends.
 */
package velrato.android.virtuagym.presentation.widget.navigationfab

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.util.DisplayMetrics
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class BrandAwareNavigationFab(
    context: Context,
    attr: AttributeSet,
) : FloatingActionButton(context, attr) {
    init {
        // Injection runs only outside the layout editor preview.
        if (!isInEditMode) {
            Injector.viewComponent(this).inject(this)
        }
    }

    /**
     * Brand color used for the first-draw tint and as one end of animateAccentColor.
     */
    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Overlay created by attachToParent. showNavigationList and hideNavigationList read this
     * lateinit field directly, so they throw until it has been set.
     */
    private lateinit var navigationFabItemHolder: NavigationFabItemHolder

    /**
     * Set after the first draw so that later draws leave the tint alone and the values from
     * animateAccentColor stay.
     */
    private var brandTintApplied = false

    /**
     * The ripple and icon are set again on every draw, the tint only on the first. This relies on
     * accentColor having been injected.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Set brand-aware background and accent color
        if (!brandTintApplied) {
            backgroundTintList = ColorStateList.valueOf(accentColor.getColor())
            brandTintApplied = true
        }
        rippleColor = ColorConverter.withAlpha(Color.WHITE, 25)
        val imageResource =
            AppCompatResources.getDrawable(context, R.drawable.ic_plus_rounded)!!.mutate().apply {
                tint(Color.WHITE)
            }
        setImageDrawable(imageResource)
    }

    fun animateAccentColor(
        applyColor: Boolean,
    ) {
        // Black and the accent color are the two ends of a 200 ms ARGB interpolation. applyColor
        // decides only which end is passed first.
        val color = if (applyColor) accentColor.getColor() else Color.BLACK
        val start = if (applyColor) Color.BLACK else accentColor.getColor()
        val colorAnimation =
            ValueAnimator.ofObject(
                ArgbEvaluator(),
                color,
                start
            )
        colorAnimation.duration = 200

        // Each frame writes the interpolated color straight into the background tint.
        colorAnimation.addUpdateListener { animator ->
            backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
        }
        colorAnimation.start()
    }

    fun hideNavigationList() {
        navigationFabItemHolder.run {
            // The holder stops catching taps at once, so touches reach the screen beneath while
            // the list is still shrinking.
            findViewById<ConstraintLayout>(R.id.holder).isClickable = false
            // Cancels a show animation that may still be running before the scale-down starts.
            findViewById<LinearLayout>(R.id.navigation_list).clearAnimation()

            val scaleAnimation =
                createScaleAnimation(
                    1f,
                    0f,
                    NavigationFabItemHolder.ANIMATION_DURATION
                )

            scaleAnimation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    // The overlay fades and the items are removed only once the list has fully
                    // shrunk. showNavigationList adds a fresh title and items each time, so
                    // clearing here keeps them from piling up.
                    override fun onAnimationEnd(animation: Animation?) {
                        findViewById<View>(R.id.overlay_view).fadeOut()
                        findViewById<LinearLayout>(R.id.navigation_list).removeAllViews()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                }
            )
            scaleAnimation.interpolator = AccelerateInterpolator(NavigationFabItemHolder.INTERPOLATOR_FACTOR)

            findViewById<LinearLayout>(R.id.navigation_list).startAnimation(scaleAnimation)
        }
        // Clears the current rotation, then spins the icon back from 135 to 0 degrees.
        clearAnimation()
        rotateIcon(FAB_ROTATION_OPEN_LIST, 0f)

        animateAccentColor(false)
    }

    fun rotateIcon(
        fromDegrees: Float,
        toDegrees: Float,
    ) {
        val rotateAnimation = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = AccelerateInterpolator(1.5f)
        rotateAnimation.duration = 200L
        // fillAfter keeps the final angle after the 200 ms animation ends, so an opened FAB stays
        // rotated.
        rotateAnimation.fillAfter = true
        animation = rotateAnimation
    }

    fun attachToParent(
        parentView: ViewGroup,
        extraBottomSpacing: Int,
    ) {
        // Runs only on the first call. Later calls keep the existing holder and ignore both
        // arguments.
        if (!::navigationFabItemHolder.isInitialized) {
            navigationFabItemHolder =
                NavigationFabItemHolder(context, extraBottomSpacing).also {
                    // The holder fills the parent and goes in before the parent's last child. Then
                    // the holder and this FAB are brought to the front in that order, so the FAB
                    // is drawn above the overlay.
                    parentView.addView(
                        it,
                        parentView.childCount - 1,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                    it.bringToFront()
                    it.elevation = resources.getDimension(R.dimen.toolbar_elevation)
                    this.bringToFront()
                }
        }
    }

    fun showNavigationList(
        items: List<NavigationItem>,
        listener: NavigationFabItemHolder.Listener,
    ) {
        navigationFabItemHolder.run {
            // The holder's dismiss tap reports to this same listener.
            this.listener = listener
            findViewById<View>(R.id.overlay_view).fadeIn()
            findViewById<ConstraintLayout>(R.id.holder).isClickable = true

            findViewById<LinearLayout>(R.id.navigation_list).addView(NavigationTitleView(context))
            val numItems = items.size
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
            )
            val screenHeight = displayMetrics.heightPixels

            // Height left per item is the screen height minus the navigation bar, the holder's
            // bottom margin, the list's top margin and one keyline1 gap per item, divided by the
            // item count, so items must not be empty. Example: a 2000 px screen, 100 px bar, 300
            // px margin, 200 px top margin, 16 px keyline and 4 items give (2000 - 600 - 64) / 4 =
            // 334.
            val minimumSpacePerItem =
                (screenHeight -
                    (
                        (context.getNavigationBarHeight() + bottomMargin)
                            + resources.getDimensionPixelSize(R.dimen.navigation_list_margin_top)
                    ) -
                        resources.getDimensionPixelSize(R.dimen.keyline1) * numItems) /
                    numItems
            // The per-item share is capped at navigation_item_max_height, so when there are few
            // items each one keeps that maximum height.
            val itemHeight =
                minOf(minimumSpacePerItem, resources.getDimensionPixelSize(R.dimen.navigation_item_max_height))

            items.forEachIndexed { index, item ->
                val navigationListItemView = NavigationItemView(context, item, listener)
                navigationListItemView.setViewHeight(itemHeight)
                // Only the last item gets the bottom-rounded background and a keyline1 bottom
                // padding, which closes off the card stack.
                if (index + 1 == items.size) {
                    navigationListItemView.findViewById<View>(R.id.card).apply {
                        background = ContextCompat.getDrawable(navigationListItemView.context, R.drawable.rounded_corners_bottom)
                        navigationListItemView.setPadding(
                            navigationListItemView.findViewById<View>(R.id.card).paddingLeft,
                            navigationListItemView.findViewById<View>(R.id.card).paddingTop,
                            navigationListItemView.findViewById<View>(R.id.card).paddingRight,
                            navigationListItemView.resources.getDimensionPixelSize(R.dimen.keyline1)
                        )
                    }
                }
                findViewById<LinearLayout>(R.id.navigation_list).addView(navigationListItemView)
            }

            findViewById<LinearLayout>(R.id.navigation_list).clearAnimation()
            // The scale-in lasts ANIMATION_DURATION plus ANIMATION_OFFSET, which is 450 ms,
            // against 300 ms for the scale-down in hideNavigationList.
            val scaleAnimation =
                createScaleAnimation(
                    0f,
                    1f,
                    NavigationFabItemHolder.ANIMATION_DURATION + NavigationFabItemHolder.ANIMATION_OFFSET
                )
            val animationSet = AnimationSet(true).apply {
                addAnimation(scaleAnimation)
                interpolator =
                    DecelerateInterpolator(NavigationFabItemHolder.INTERPOLATOR_FACTOR)
            }

            findViewById<LinearLayout>(R.id.navigation_list).startAnimation(animationSet)
        }
        clearAnimation()
        // Turns the plus icon 135 degrees while the list opens.
        rotateIcon(0f, FAB_ROTATION_OPEN_LIST)

        animateAccentColor(true)
    }

    companion object {
        // Used as a 135 degrees (amount of degrees for FAB animation)
        private const val FAB_ROTATION_OPEN_LIST = 135f
    }
}
