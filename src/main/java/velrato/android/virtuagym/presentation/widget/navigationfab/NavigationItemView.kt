/*
 * One tappable navigation entry: an icon and title taken from a NavigationItem and tinted with the
 * accent color. Taps on its card go to the listener along with that item.
 */
package velrato.android.virtuagym.presentation.widget.navigationfab

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.branding.AccentColor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class NavigationItemView(
    context: Context,
    item: NavigationItem,
    listener: NavigationFabItemHolder.Listener,
) : ConstraintLayout(context) {
    lateinit var item: NavigationItem
    var listener = listener

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    init {
        this.item = item
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.navigation_item_view, this, true)
        // Injection must come before the accentColor reads below.
        Injector.viewComponent(this).inject(this)
        if (this::item.isInitialized) {
            findViewById<ImageView>(R.id.navigation_icon).setImageResource(this.item.iconId)
            // SRC_ATOP paints the accent color over the icon's opaque pixels and keeps its shape.
            findViewById<ImageView>(R.id.navigation_icon).setColorFilter(
                accentColor.getColor(),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<TextView>(R.id.navigation_title).setTextColor(accentColor.getColor())
            // A layout pass is requested after the icon has been set, once the posted task runs
            // from the view's message queue.
            findViewById<ImageView>(R.id.navigation_icon)?.post { requestLayout() }
        }
        if (this::item.isInitialized) {
            findViewById<TextView>(R.id.navigation_title).setText(this.item.titleId)
        }
        // this.listener is read at tap time, so reassigning listener changes who receives later
        // taps.
        findViewById<View>(R.id.card).setOnClickListener { this.listener.onNavigationItemSelected(this.item) }
    }

    fun setViewHeight(itemHeight: Int) {
        // Sets the card's height in pixels. BrandAwareNavigationFab passes its capped per-item
        // share.
        findViewById<View>(R.id.card).layoutParams = (findViewById<View>(R.id.card).layoutParams as ConstraintLayout.LayoutParams).apply {
            height = itemHeight
        }
    }
}
