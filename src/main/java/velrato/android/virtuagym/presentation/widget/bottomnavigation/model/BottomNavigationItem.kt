package velrato.android.virtuagym.presentation.widget.bottomnavigation.model

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem

/**
 * The class provided below attaches a fragment of your choosing to a bottom navigation item and then
 * abstractly calls certain required functions on it when the item is bound. Namely, these functions
 * are setActionbarTitle() and refreshView(); through them, you can update data inside the fragment in tandem
 * with the actionbar data without doubling up on repeated logic.
 *
 * Note: The fragment that is attached MUST implement BottomNavItemView
 */
class BottomNavigationItem(
        navigationView: BottomNavigationItem.BottomNavItemView?,
        bottomNavTitle: String?,
        drawable: Drawable?,
        var actionbarTitle: String,
        val inAnimation: Int,
        val outAnimation: Int
) : AHBottomNavigationItem(bottomNavTitle, drawable) {
    val navItemView: BottomNavItemView? = navigationView
    /**
     * The cast throws a ClassCastException when the view is not a Fragment; a null view gives a
     * null fragment.
     */
    val fragment: Fragment? = navigationView as Fragment? // If your view is not a fragment, then don't use this data model.

    fun bindView() {
        // The in-animation is set before the title and refresh, so the view already has it when it
        // redraws.
        navItemView?.setInAnimation(inAnimation)
        navItemView?.setActionbarTitle(actionbarTitle)
        navItemView?.refreshView()
    }

    /**
     * Implemented by the fragment attached to an item; bindView only calls setInAnimation,
     * setActionbarTitle and refreshView.
     */
    interface BottomNavItemView {
        fun setInAnimation(animationResourceId: Int)
        fun setOutAnimation(animationResourceId: Int)
        fun setActionbarTitle(title: String)
        fun refreshView()
        fun onHidden()
        fun onLoadData()
    }
}
