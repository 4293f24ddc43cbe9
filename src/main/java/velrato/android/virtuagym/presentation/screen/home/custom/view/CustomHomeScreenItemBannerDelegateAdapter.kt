package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenBannerItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CustomHomeScreenItemBannerDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_chs_banner))

    // The banner is a ClubBannerItemFragment placed into the holder's container, as a child of the
    // club tab's fragment: HomeActivity's pager reads the activity's own fragments as its pages. The
    // transaction runs once the row is in the list, and not for a row that was recycled meanwhile.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as CustomHomeScreenBannerItem
        if (holder.itemView.id == View.NO_ID || holder.itemView.id == R.id.chs_banner_container) {
            holder.itemView.id = View.generateViewId()
        }
        val fragment = ClubBannerItemFragment()
        fragment.arguments = bundleOf("extra_item_json" to Gson().toJson(item.bannerItem))
        holder.itemView.post {
            if (holder.itemView.isAttachedToWindow && holder.itemView.parent != null) {
                FragmentManager.findFragment<Fragment>(holder.itemView).childFragmentManager.beginTransaction()
                    .replace(holder.itemView.id, fragment).commitNowAllowingStateLoss()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var activity: AppCompatActivity

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
