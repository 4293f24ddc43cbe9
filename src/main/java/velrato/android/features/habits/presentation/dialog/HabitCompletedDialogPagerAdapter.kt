package velrato.android.features.habits.presentation.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/***
 * Responsible for making the HabitCompletedDialog's pager work, by setting up each page.
 * Constructed with a list of HabitCompletedDialogModels, so it knows which and how many pages to support.
 *
 * @param fm The fragment manager. This will manage its pages.
 * @param pages The pages this adapter will represent, that will be shown later on.
 */
class HabitCompletedDialogPagerAdapter (fm: FragmentManager?, private val pages: List<HabitCompletedDialogModel>) : FragmentStatePagerAdapter(fm!!) {

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, rather
     * than keep fragments for old data.
     */
    override fun getItemPosition(`object`: Any): Int {
        // Always recreate the pages when the data set changes
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * The position must stay within 0 until getCount(). The pager only asks in that range, and any
     * other index throws from the list.
     */
    override fun getItem(posistion: Int): Fragment {
        // Determine the page Item and map it to the corresponding Fragment
        return HabitCompletedDialogPageFragment.newInstance(pages[posistion])
    }
}
