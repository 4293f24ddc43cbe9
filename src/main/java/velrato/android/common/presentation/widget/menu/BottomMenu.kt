/*
 * A bottom bar that builds one item view per visible entry of an assigned Menu and reports taps to
 * a listener. Callers must set menu and listener before calling show() or populateItems(), since
 * both are lateinit. show() rebuilds the items, then makes the bar visible, so the items reflect
 * the menu's state at that moment.
 */
package velrato.android.common.presentation.widget.menu

import android.content.Context
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.getNavigationBarHeight
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import velrato.android.virtuagym.pro.lasalle45.R

class BottomMenu(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    interface OnMenuItemClickedListener {
        fun onMenuItemClicked(menuItem: MenuItem)
    }

    lateinit var listener: OnMenuItemClickedListener
    lateinit var menu: Menu

    fun populateItems() {
        val menuItems: MutableList<MenuItem> = ArrayList()
        for (index in 0 until menu.size()) {
            menuItems.add(menu.getItem(index))
        }

        // Clearing first makes repeated calls replace the item views rather than append to them.
        findViewById<LinearLayout>(R.id.menu_item_container).removeAllViews()
        // The weightSum matches the number of item views added below. For example, 4 visible items
        // out of 5 gives 4.0.
        val numberOfItems = menuItems.filter { it.isVisible }.count()
        findViewById<LinearLayout>(R.id.menu_item_container).weightSum = numberOfItems.toFloat()
        menuItems.filter { it.isVisible }.forEach { menuItem ->
            val view = this.inflate(R.layout.widget_bottom_menu_item, false)

            if (menuItem.isEnabled) {
                view.findViewById<LinearLayout>(R.id.item_clickable).setOnClickListener {
                    listener.onMenuItemClicked(menuItem)
                }
            } else {
                // A disabled item consumes every touch, so nothing beneath it reacts and the
                // listener is never called. It is also drawn at half opacity.
                view.findViewById<LinearLayout>(R.id.item_clickable).setOnTouchListener({ _, _ -> true })
                view.alpha = .5f
            }
            view.findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(menuItem.icon)
            view.findViewById<TextView>(R.id.label).text = menuItem.title
            view.setPadding(0, 0, 0, context.getNavigationBarHeight())

            findViewById<LinearLayout>(R.id.menu_item_container).addView(view)
        }
    }

    fun show() {
        populateItems()
        visibility = VISIBLE
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.menu_title).text = title
    }

}
