/*
 * Timer tick lengths in milliseconds: 100 for a tenth of a second and 1000 for one second.
 */
package velrato.android.common.data.timer

enum class Interval(val value: Int) {
    TENTH_OF_A_SECOND(100),
    SECONDS(1000)
}
