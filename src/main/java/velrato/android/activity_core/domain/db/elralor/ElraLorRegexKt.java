package velrato.android.activity_core.domain.db.elralor;

import java.util.List;

import kotlin.text.Regex;

public final class ElraLorRegexKt {
    /**
     * Splits the input around the pattern rather than collecting matches; a limit of 0 means no
     * limit.
     */
    public static final List findMatches(String pattern, String input, int limit) {
        return new Regex(pattern).split(input, limit);
    }
}
