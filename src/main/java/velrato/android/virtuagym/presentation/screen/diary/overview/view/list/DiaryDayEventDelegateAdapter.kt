package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class DiaryDayEventDelegateAdapter {

    class ViewHolder(view: View) : DiaryDayViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var resourceRetriever: ResourceRetriever
    }
}
