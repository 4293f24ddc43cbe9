package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/**
 * Banner rows. No list item of the banner view type is built anywhere in the tree, so the row
 * holds no content yet.
 */
class CustomHomeScreenItemBannerDelegateAdapter : ViewTypeDelegateAdapter {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var activity: AppCompatActivity
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(FrameLayout(parent.context)).also { Injector.viewComponent(parent).inject(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) = Unit
}
