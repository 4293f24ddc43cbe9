package androidx.appcompat.graphics.drawable

/**
 * App helper the shrinker moved into this package: linear interpolation for progress animations.
 */
object LinearInterpolation {
    /** The value [fraction] of the way from [from] to [to], counted from [start]. */
    fun interpolate(to: Float, from: Float, fraction: Float, start: Float): Float = (to - from) * fraction + start
}
