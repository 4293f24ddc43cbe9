/*
 * onCreateViewHolder inflates the two buttons and wires them to the listener once per holder.
 * onBindViewHolder only shows or hides the class button, using the injected club features on each
 * bind. The bound item itself is never read.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.button

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// Adds an activity to the day, or a class when the club has a schedule.
class TrainingDetailsButtonDelegateAdapter(val listener: Listener) : ViewTypeDelegateAdapter {

    interface Listener {
        fun onAddActivityClicked()
        fun onAddClassClicked()
    }

    /**
     * Exists to carry the injected ClubFeatures that binding needs.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @Inject
        lateinit var clubFeatures: ClubFeatures

        init {
            InjectorActivityUI.viewComponent(itemView).injectTrainingDetailsButtonViewHolder(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = ViewHolder(parent.inflate(R.layout.view_holder_training_details_buttons))
        holder.itemView.findViewById<View>(R.id.add_activity_button).setOnClickListener { listener.onAddActivityClicked() }
        holder.itemView.findViewById<View>(R.id.add_class_button).setOnClickListener { listener.onAddClassClicked() }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val classButton = holder.itemView.findViewById<View>(R.id.add_class_button)
        // The cast holds as long as this adapter binds only holders it created itself.
        if ((holder as ViewHolder).clubFeatures.hasClasses()) classButton.setVisible() else classButton.setGone()
    }

    companion object {
        /**
         * TrainingDetailsButtonListItem returns this view type, so the buttons row is routed to
         * this adapter.
         */
        const val VIEW_TYPE = 5
    }
}
