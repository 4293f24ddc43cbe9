package velrato.android.virtuagym.domain.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/** The fragment a FragmentStateAdapter shows at [position] (tagged "f" + item id), if attached. */
fun ViewPager2.getFragmentAt(fragmentManager: FragmentManager, position: Int): Fragment? =
        fragmentManager.findFragmentByTag("f" + (adapter?.getItemId(position) ?: position.toLong()))

/** The fragment of the page now shown, if attached. */
fun ViewPager2.getCurrentFragment(fragmentManager: FragmentManager): Fragment? = getFragmentAt(fragmentManager, currentItem)
