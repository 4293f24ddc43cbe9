/*
 * Base type for a color whose value is read on demand.
 */
package velrato.android.common.domain.branding

abstract class Color {

    abstract fun currentColor(): Int
}
