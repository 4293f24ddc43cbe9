package velrato.android.common.presentation.widget.picker

import velrato.android.activity_core.domain.db.elralor.findMatches

class Increment(val increment: Float, val format: String) {

    companion object {
        fun of(increment: Float): Increment {
            var decimalDigits = 0

            // Non-whole increments take their precision from the length of the second element
            // findMatches returns; whole ones get "%.0f".
            if (increment % 1.0 != 0.0) {
                val split = findMatches("\\.", increment.toString(), 0).toTypedArray()
                decimalDigits = split[1].length
            }
            return Increment(increment, "%.${decimalDigits}f")
        }

        @JvmStatic
        fun createDefault(): Increment {
            return of(1.0f)
        }

        /** The same step as createDefault(), under the name some callers use. */
        fun defaultIncrement(): Increment = createDefault()

        fun createTenth(): Increment {
            return of(0.1f)
        }

        // Step of the weight pickers: a tenth of a unit.
        fun weightIncrement(): Increment {
            return createTenth()
        }
    }
}
