package velrato.android.virtuagym.domain.extensions

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip

/** Adds one chip with [text]. */
fun FlexboxLayout.addChip(text: String) {
    addView(Chip(context).apply { this.text = text })
}

/** Adds one chip per comma-separated entry of [text] to the holder's chips. */
fun addChips(holder: FlexboxLayout, text: String) {
    text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { holder.addChip(it) }
}

object ExtensionsUtils {
    /** Adds a service of the club as a chip to the services grid. */
    fun addServiceView(grid: FlexboxLayout, name: String) = grid.addChip(name)
}
