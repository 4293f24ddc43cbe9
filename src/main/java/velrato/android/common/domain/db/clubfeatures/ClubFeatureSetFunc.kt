/*
 * Serves as an RxJava mapping function whose mode is picked by kind. Kind 0 stores a set of
 * feature names in the preferences. Any other kind turns a cursor into the set of column names
 * whose value on the first row is above zero.
 */
package velrato.android.common.domain.db.clubfeatures

import android.database.Cursor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.CursorHelper
import rx.functions.Func1
import java.util.LinkedHashSet

/**
 * Func for handling set of strings of the cached club features.
 */
class ClubFeatureSetFunc(val mapper: ClubFeatureDataMapper, val kind: Int) :
    Func1<Any, Any> {
    override fun call(o: Any): Any {
        when (kind) {
            0 -> {
                val clubFlags = o as Set<String>
                VelratoAppBase.prefs.putStringSet("club_features_enabled_by_any_club", clubFlags)
                // Returns Unit so that this mode still gives a non-null result for Func1.
                return Unit
            }
            else -> {
                val clubFeaturesCursor = o as Cursor
                // Only the first row is read, and each of its columns gives one feature key with
                // its count.
                clubFeaturesCursor.moveToFirst()
                val clubFeatures = LinkedHashSet<String>()
                for (index in 0..clubFeaturesCursor.columnCount - 1) {
                    val clubFeatureKey = clubFeaturesCursor.getColumnName(index)
                    val enabledCount = CursorHelper.getInt(
                        clubFeaturesCursor,
                        clubFeatureKey
                    )
                    // Example: a column holding 2 is enabled and a column holding 0 is not.
                    // LinkedHashSet keeps the column order and drops repeated names.
                    val isEnabled = enabledCount > 0
                    if (isEnabled) {
                        clubFeatures.add(clubFeatureKey)
                    }
                }
                // Closes the cursor it was given, so the caller must not use it after this call.
                clubFeaturesCursor.close()
                return clubFeatures
            }
        }
    }
}
