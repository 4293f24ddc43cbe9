/*
 * Builds and binds the row for a group of linked activities: a header with action-mode controls
 * above a nested list of the group's activities. onCreateViewHolder inflates the linked-item
 * layout and pairs the holder with a selector built from the shared selection listener. On bind,
 * the group's action mode and skipUpdate flag are first copied to every child item. Unless updates
 * are skipped, the header controls are then set for the mode and the nested list is refilled. The
 * nested adapter is built on the first non-skipped bind and reused afterwards.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.ActivityDiaryDayDorteNorListeners
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolderBuilder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityDiaryDayItemAnimator
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_training_details_linked_list_item.view.*

class TrainingDetailsDorteNorDelegateAdapter(
    val viewHolderBuilder: TrainingDetailsActivityItemViewHolderBuilder,
    val listeners: ActivityDiaryDayDorteNorListeners<ActivityDiaryDayItem, DorteNorDiaryDayListItem>
) : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_training_details_linked_list_item)
        return TrainingDetailsDorteNorItemViewHolder(
            view, viewHolderBuilder, listeners, CanSelectDorteNorItemViewHolder<ActivityDiaryDayItem, DorteNorDiaryDayListItem>(
                view, listeners.selectionListener
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // The casts assume this delegate is registered only for DorteNorDiaryDayListItem;
        // any other item type throws ClassCastException.
        val vh = holder as TrainingDetailsDorteNorItemViewHolder
        item as DorteNorDiaryDayListItem
        // vh.item is reassigned on every bind, and the nested-list callbacks below read vh.item
        // only when they fire, so they report the group currently bound to this holder.
        vh.item = item
        // Children get the group's flags before the skipUpdate check, so they stay in step even on
        // binds that leave the views untouched.
        item.items.forEach {
            it.updateActionMode(item.actionMode)
            it.skipUpdate = item.skipUpdate
        }

        // While updates are skipped the views keep their current state
        if (!item.skipUpdate) {

            // Turns off animated CHANGING layout changes, so the visibility switches below snap
            // into place; onActionModeEntered and onActionModeExited turn them on for their own
            // animation.
            vh.disableContainerTransitions()
            vh.selector.bind(item)
            // Any non-DEFAULT mode shows the action views. DEFAULT hides all four, so a recycled
            // holder drops controls left over from an earlier mode.
            if (vh.item.actionMode != ActivityDiaryDayItem.ActionMode.DEFAULT) {
                vh.updateActionModeViews()
                vh.itemView.action_container.setVisible()
            } else {
                vh.itemView.action_container.setGone()
                vh.itemView.linked_activities_checkbox.setGone()
                vh.itemView.linked_activities_drag_handler.setGone()
                vh.itemView.linked_activities_action_mode_overlay.setGone()
            }

            // The adapter is built once per holder, so the layout manager, animator and spacing
            // decoration are not added again on later binds, which only replace the item list.
            if (vh.itemView.list.adapter == null) {
                vh.itemView.list.apply {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = ActivityDiaryDayItemAnimator()
                    vh.adapter = TrainingDetailsAdapter(
                        TrainingDetailsActivityItemViewHolderBuilder(object : TrainingDetailsActivityItemViewHolderBuilder.OnLongClickedListener {
                            override fun onItemLongClicked(item: ActivityDiaryDayItem) {
                                // A long press on any child is reported as a long press on the
                                // whole group.
                                listeners.longClickListener.onDorteNorLongClicked(vh.item)
                            }
                        }, object : TrainingDetailsActivityItemViewHolderBuilder.OnThumbnailClickedListener {
                            override fun onThumbnailClicked(item: ActivityDiaryDayItem) {
                                // Thumbnail clicks report both the group and the tapped child.
                                listeners.thumbnailClickListener.onLinkedActivityThumbnailClicked(vh.item, item)
                            }
                        }, null, viewHolderBuilder.options).apply {
                            setOnItemClickedListener(object : ActivityListItemViewHolderBuilder.OnItemClickedListener {
                                override fun onItemClicked(item: ActivityListItem) {
                                    item as ActivityDiaryDayItem
                                    // indexOf compares by equality and gives the first match, or
                                    // -1 when the clicked item is not in the group's list.
                                    listeners.itemClickListener.onLinkedActivityClicked(vh.item, vh.item.items.indexOf(item))
                                }
                            })
                        }, listeners,
                        null
                    )

                    // The decoration receives the negated content_spacing dimension, e.g. 16 px
                    // becomes -16.
                    addItemDecoration(
                        VerticalSpaceItemDecoration(
                            -resources.getDimensionPixelSize(R.dimen.content_spacing)
                        )
                    )
                    adapter = vh.adapter
                }


            }
            // A copy is handed to the adapter, so later changes to items only show after
            // the next bind.
            vh.adapter.setItems(item.items.toList())
        }
    }
}
