/*
 * Holder for one workout history row. It injects its helpers when created. bind writes the plan
 * name, date range and progress count, loads the thumbnail, and sets a long-click listener that
 * hands the item to the callback given at construction.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.color.ColorFilterFactory
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutHistoryItemViewHolder(itemView: View, private val onLongClicked: (WorkoutHistoryItem) -> Unit) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var colorFilterFactory: ColorFilterFactory

    @Inject
    lateinit var navigator: Navigator

    init {
        Injector.viewComponent(itemView).inject(this)
    }

    fun bind(item: WorkoutHistoryItem) {
        // The date format follows the device's date settings and is read from the context on each
        // bind.
        val dateFormat = DateFormat.getDateFormat(itemView.context)
        itemView.findViewById<TextView>(R.id.name).text = item.planName
        // Both dates use that format, joined as "start - end".
        itemView.findViewById<TextView>(R.id.dates).text =
            "${dateFormat.format(item.startDate.toDate())} - ${dateFormat.format(item.endDate.toDate())}"
        // Done over total, so 3 done of 10 activities shows "3/10".
        itemView.findViewById<TextView>(R.id.progress).text = "${item.doneActivities}/${item.totalActivities}"
        // The thumbnail is loaded with the WORKOUT_THUMB_800_380 quality path.
        imageLoader.loadThumbnail(item.thumbnail, ImageQualityPath.WORKOUT_THUMB_800_380).intoView(itemView.findViewById<ImageView>(R.id.image))
        // Replaced on every bind so a recycled row reports its current item; returning true
        // consumes the long press.
        itemView.setOnLongClickListener {
            onLongClicked(item)
            true
        }
    }
}
