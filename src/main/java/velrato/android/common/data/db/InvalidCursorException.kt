/*
 * Unchecked exception that only wraps a given cause.
 */
package velrato.android.common.data.db

class InvalidCursorException(cause: Throwable) : RuntimeException(cause)
