/*
 * Splits input at each match of pattern into at most limit parts; 0 means no cap.
 */
@file:JvmName("ElraLorRegexKt")

package velrato.android.activity_core.domain.db.elralor

fun findMatches(pattern: String, input: String, limit: Int): List<String> {
    return Regex(pattern).split(input, limit)
}
