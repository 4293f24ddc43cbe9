/*
 * Checks three values against null in order and names the parameter in the exception raised for
 * the first one that is null.
 */
package app.util.check

import kotlin.jvm.internal.Intrinsics

fun checkNotNullParameters(
    value1: String?, parameterName1: String,
    value2: String?, parameterName2: String,
    value3: String?, parameterName3: String
) {
    Intrinsics.checkNotNullParameter(value1, parameterName1)
    Intrinsics.checkNotNullParameter(value2, parameterName2)
    Intrinsics.checkNotNullParameter(value3, parameterName3)
}
