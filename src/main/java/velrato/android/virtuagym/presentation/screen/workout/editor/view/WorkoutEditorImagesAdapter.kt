/*
 * Shows workout images in a RecyclerView list, with each row either a thumbnail or, when the item
 * has no thumbnail, an add button. Rows are diffed by EventDiffWorkoutImageCallback and created at
 * a width that is a fraction of the parent. Binding stores the item on the holder, then sets the
 * border, image and button visibility from it. Clicks go to the ClickListener, and remote
 * thumbnails load through the injected ImageLoader, whose callbacks hide the row's loader.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_workout_editor_image_item_layout.view.*
import javax.inject.Inject

class WorkoutEditorImagesAdapter(clickListener: ClickListener) :
    ListAdapter<WorkoutEditorImageItem, RecyclerView.ViewHolder>(EventDiffWorkoutImageCallback()) {

    /**
     * The click lambdas read this property when a click happens, not when the row is bound, so
     * replacing it redirects clicks on rows already on screen.
     */
    var clickListener = clickListener
    /**
     * Only onCreateViewHolder reads this, so a change affects only holders created afterwards;
     * with 0.4 and a parent 1000 px wide, each row is 400 px.
     */
    var itemWidthFraction = 0.4f

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as WorkoutImageViewHolder

        holder.item = getItem(position)

        with(holder.itemView) {
            selection_border.setBackgroundColor(holder.accentColor.getColor())

            if (holder.item.isSelected) {
                selection_border.setVisible()
            } else {
                selection_border.setInvisible()
            }

            if (holder.item.hasAnyThumbnail) {
                workout_image.visibility = View.VISIBLE

                // A remote thumbnail is used before a local bitmap, and the loader stays visible
                // until the image loader's callback hides it.
                if (holder.item.hasRemoteThumbnail) {
                    bindImage(holder, this)
                } else {
                    workout_image.setImageBitmap(holder.item.localThumbnail)
                    // A local bitmap shows at once, so the loader is hidden right away.
                    loader.setGone()
                }
            }

            // An item with no thumbnail of either kind becomes an add button, and its image is
            // made invisible rather than gone.
            if (holder.item.hasAnyThumbnail) {
                add_button_holder.setGone()
            } else {
                add_button_holder.setVisible()
                add_button_holder.setBackgroundColor(holder.accentColor.getColor())
                loader.setGone()
                workout_image.setInvisible()
            }

            // Listeners are set again on every bind because holders are recycled, and holder.item
            // is read at click time, so a click reports the item bound last.
            workout_image.setOnClickListener { clickListener.onImageClicked(holder.item) }
            add_button.setOnClickListener { clickListener.onAddClicked() }
        }
    }

    interface ClickListener {
        fun onImageClicked(addItem: WorkoutEditorImageItem)
        fun onAddClicked()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_workout_editor_image_item_layout)

        // set the width to be a little less than half of the parent
        val width = parent.measuredWidth * itemWidthFraction
        view.layoutParams.width = width.toInt()

        return WorkoutImageViewHolder(view)
    }

    inner class WorkoutImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject
        lateinit var imageLoader: ImageLoader

        @Inject
        lateinit var accentColor: AccentColor

        lateinit var item: WorkoutEditorImageItem

        init {
            // Injection runs in the constructor, so imageLoader and accentColor are set before the
            // first onBindViewHolder uses them.
            Injector.viewComponent(view).inject(this)
        }
    }

    private fun bindImage(holder: WorkoutImageViewHolder, itemView: View) {
        holder.imageLoader.loadThumbnail(holder.item.thumbnail, ImageQualityPath.IMAGE_1280_720).centerCrop().requestCreator.into(itemView.workout_image, object : Callback {
            override fun onSuccess() {
                itemView.loader.visibility = View.GONE
            }

            // This callback hides the loader too, so a failed load leaves no spinner.
            override fun onError() {
                itemView.loader.visibility = View.GONE
            }
        })
    }
}
