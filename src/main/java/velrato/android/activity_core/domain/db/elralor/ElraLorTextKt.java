/*
 * Builds a new StringBuilder holding the given text followed by one character.
 */
package velrato.android.activity_core.domain.db.elralor;

public final class ElraLorTextKt {
    public static final StringBuilder appendChar(String text, char c) {
        return new StringBuilder().append(text).append(c);
    }
}
