/*
 * Keeps its own list of tabs: setTabs replaces it and addFragment appends to it, and both notify
 * the pager so the count, pages and titles follow the list.
 */
package velrato.android.common.presentation.widget.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages a fixed list of tabs, each a fragment with its title.
 */
class TabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabs = mutableListOf<Tab>()

    val tabFragments: List<Fragment>
        get() = tabs.map { it.fragment }

    fun setTabs(tabs: List<Tab>) {
        // Copies the given tabs, so later changes to the caller's list do not reach the pager.
        this.tabs.clear()
        this.tabs.addAll(tabs)
        notifyDataSetChanged()
    }

    fun addFragment(title: String, fragment: Fragment) {
        tabs.add(Tab(title, fragment))
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    /**
     * Positions index the list directly, so they must be below getCount.
     */
    override fun getItem(position: Int): Fragment = tabs[position].fragment

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
