/*
 * Picasso target that puts a loaded bitmap at the start of a view holder's check box; failed and
 * pending loads change nothing.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/** Puts a loaded service icon at the start of the row's check box. */
class BindIconTarget(private val viewHolder: ClubFinderSearchServiceItemViewHolder) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // The holder's check box may be null, and then the bitmap is dropped.
        val checkBox = viewHolder.checkBox ?: return
        checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(BitmapDrawable(checkBox.resources, bitmap), null, null, null)
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {}

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
