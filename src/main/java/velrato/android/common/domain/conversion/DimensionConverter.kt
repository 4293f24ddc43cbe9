/*
 * Injectable wrapper that converts dp to whole pixels using its Context.
 */
package velrato.android.common.domain.conversion

import android.content.Context
import velrato.android.common.extensions.dpToPxInt
import javax.inject.Inject

class DimensionConverter @Inject constructor(private val context: Context) {

    fun dpToPx(dp: Float): Int = dp.dpToPxInt(context)
}
