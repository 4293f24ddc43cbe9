package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.image.loader.ImageLoader
import javax.inject.Inject

class DiaryDaySingleActivitiesDelegateAdapter {

    class ViewHolder(view: View) : DiaryDayViewHolder(view) {
        @Inject lateinit var primaryColor: PrimaryColor
        @Inject lateinit var imageLoader: ImageLoader
    }
}
