@file:JvmName("FormatHelper")

package velrato.android.activity_core.domain.db.activity

import java.util.Arrays

// Formats with the first [count] entries of [args]; [description] does not appear in the result.
fun format(args: Array<Any?>, count: Int, format: String, description: String): String {
    // If count is larger than args.size, copyOf pads the array with nulls. The format string may
    // use at most count arguments.
    return java.lang.String.format(format, *Arrays.copyOf(args, count))
}
