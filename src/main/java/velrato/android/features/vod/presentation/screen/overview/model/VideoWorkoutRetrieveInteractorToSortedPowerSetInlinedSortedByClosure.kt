package velrato.android.features.vod.presentation.screen.overview.model

/**
 * Orders sets by the number formed when their elements are joined together without a separator.
 */
class VideoWorkoutRetrieveInteractorToSortedPowerSetInlinedSortedByClosure<T>() : Comparator<Set<*>> {
    /**
     * Joined digits are parsed as Long, so a set like {1, 23} compares as 123; an empty set or
     * non-digit element makes toLong throw NumberFormatException.
     */
    override fun compare(left: Set<*>, right: Set<*>) =
        compareValues(left.joinToString("").toLong(), right.joinToString("").toLong())
}
