/*
 * Binds a DiaryExternalActivitiesItem into the shared workout card layout. The picture is the
 * first thumbnail, with a fallback drawable. The title is the external activity name and the
 * subtitle is a pluralised activity count. Extras are hidden by done state, and a tap goes to the
 * adapter listener. The holder's image loader is injected when it is created.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryExternalActivitiesItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The activities of a day that came from another app or device: their names and count on the diary card; a tap opens them. */
class DiaryDayExternalActivitiesDelegateAdapter(private val listener: DiaryAdapter.Listener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_diary_workout_item))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryExternalActivitiesItem
        val card = holder.itemView.findViewById<CardView>(R.id.card)
        holder.applyKeyline(card, item.isFullGrid)
        // firstOrNull hands null to the loader when thumbs is empty. workout_fallback_image covers
        // a failed load.
        holder.imageLoader.load(item.thumbs.firstOrNull()).error(R.drawable.workout_fallback_image).intoView(holder.itemView.findViewById(R.id.background_picture))
        holder.itemView.findViewById<TextView>(R.id.title).text = item.externalActivityName
        // The count is passed both as the plural quantity and as the format argument. For example,
        // 1 picks the singular form, while 3 picks the plural form with "3" in the text.
        holder.itemView.findViewById<TextView>(R.id.subtitle).text =
            holder.itemView.resources.getQuantityString(R.plurals.number_activities, item.amountOfExternalActivities, item.amountOfExternalActivities)
        holder.hideExtras(item.isDone())
        // Replaced on each bind so a recycled card reports its current item.
        card.setOnClickWithDefaultDelay { listener.onItemClicked(item) }
    }

    class ViewHolder(view: View) : DiaryDayViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader

        init {
            // Fills imageLoader once per holder, before any bind.
            Injector.viewComponent(view).inject(this)
        }
    }
}
