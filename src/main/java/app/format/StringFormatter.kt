/*
 * Formats the first length entries of args under the given locale. A length beyond args.size pads
 * the copy with nulls, and a null result throws with message.
 */
package app.format

import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

@Suppress("SpreadOperator")
fun format(args: Array<Any?>, length: Int, locale: Locale, format: String, message: String): String {
    val argSplice = Arrays.copyOf(args, length)
    val formatted = String.format(locale, format, *argSplice)
    Intrinsics.checkNotNullExpressionValue(formatted, message)
    return formatted
}
