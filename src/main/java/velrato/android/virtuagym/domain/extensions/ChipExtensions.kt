package velrato.android.virtuagym.domain.extensions

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip

/** Adds one chip with [text]. */
fun FlexboxLayout.addChip(text: String) {
    addView(Chip(context).apply { this.text = text })
}

/** Replaces the holder's chips with one chip per comma-separated entry of [text]. */
fun addChips(holder: FlexboxLayout, text: String) {
    holder.removeAllViews()
    text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { holder.addChip(it) }
}

object ExtensionsUtils {
    /** Adds a service of the club as a chip to the services grid. */
    fun addServiceView(grid: FlexboxLayout, name: String) = grid.addChip(name)
}
