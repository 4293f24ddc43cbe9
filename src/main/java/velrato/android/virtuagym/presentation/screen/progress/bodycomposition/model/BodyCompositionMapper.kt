/*
 * Maps body metric type strings to display colours from app resources, used by the list item
 * mapper through inheritance. The injected context must be set before colorForType runs, since
 * reading an unset lateinit property throws.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

open class BodyCompositionMapper @Inject constructor() {

    @Inject lateinit var context: Context

    /**
     * Matching is exact and case-sensitive.
     */
    fun colorForType(type: String): Int =
        when (type) {
            "muscle_perc" ->
                ContextCompat.getColor(context, R.color.muscle)

            "bonemass_percent" ->
                ContextCompat.getColor(context, R.color.bonemass)

            "fat" ->
                ContextCompat.getColor(context, R.color.fat)

            "bodywater" ->
                ContextCompat.getColor(context, R.color.bodywater)

            // Unknown body metric types are drawn in black
            else -> Color.BLACK
        }
}
