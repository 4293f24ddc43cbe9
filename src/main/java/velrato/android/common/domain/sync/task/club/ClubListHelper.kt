package velrato.android.common.domain.sync.task.club

object ClubListHelper {

    // Fails on a missing source list and hands out a fresh list for the results
    @JvmStatic
    fun newCheckedList(clubs: List<*>?,
                       definition: String): ArrayList<Any?> {
        if (clubs == null) {
            throw NullPointerException("$definition must not be null")
        }
        // Nothing is copied from the source; the caller fills the returned list.
        return ArrayList()
    }
}
