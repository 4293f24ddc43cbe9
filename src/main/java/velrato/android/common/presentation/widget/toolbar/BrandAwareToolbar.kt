package velrato.android.common.presentation.widget.toolbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * Toolbar whose menu items take the injected accent color and whose background is kept white
 * outside the layout editor.
 */
class BrandAwareToolbar : Toolbar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // The layout preview has no injector, so injection and styling run only on a real device.
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareToolbar(this)
            // Clearing the title stops the toolbar from showing the activity label by default.
            title = ""
            setBackgroundColor(android.graphics.Color.WHITE)
        }
    }

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var accentColor: AccentColor

    override fun inflateMenu(@MenuRes menuResId: Int) {
        super.inflateMenu(menuResId)

        // Tint the menu icons and color text-only menu items with the accent color.
        menu.let {
            val groupCount = it.size()

            if (groupCount <= 0) {
                return@let
            }

            for (groupIndex in 0 until groupCount) {
                val menuItem = it.getItem(groupIndex)
                val menuIcon = menuItem.icon
                if (menuIcon != null) {
                    // Mutating first keeps the color filter off the drawable state shared with
                    // other users of the same resource.
                    menuIcon.mutate()
                    menuIcon.colorFilter = PorterDuffColorFilter(accentColor.getColor(), PorterDuff.Mode.SRC_IN)
                    menuItem.icon = menuIcon
                }

                if (menuIcon == null && !menuItem.title.isNullOrBlank()) {
                    // If the menu item contains text (instead of an icon), we want to check
                    // if the (hidden) menu view is a text view that we can change the color of.
                    // If not, we wrap the menu item text in a SpannableString so that it is displayed with the correct color
                    val id = menuItem.itemId
                    // Text items have no icon to tint, so the rendered view with the item's id is
                    // looked up and colored directly when it is a TextView.
                    val view = findViewById<View>(id)
                    if (view is TextView) {
                        view.setTextColor(accentColor.getColor())
                    } else {
                        // Span covers the whole title, from 0 to its length, so every character
                        // takes the accent color.
                        val colored = SpannableString(menuItem.title)
                        colored.setSpan(ForegroundColorSpan(accentColor.getColor()), 0, colored.length, 0)
                        menuItem.title = colored
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reapplied on every draw so any background set elsewhere is replaced with white again.
        setBackgroundColor(android.graphics.Color.WHITE)
    }
}
