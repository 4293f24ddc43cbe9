/*
 * Runs the setup statements through the database helper, then returns a new builder holding prefix
 * followed directly by suffix.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import velrato.android.virtuagym.domain.db.FitnessDatabase;

public final class DatabaseRunner {
    public static StringBuilder runAndJoin(FitnessDatabase database, SQLiteDatabase db, String setupQueries, String prefix, String suffix) {
        database.executeSafely(db, setupQueries);
        StringBuilder builder = new StringBuilder().append(prefix);
        return builder.append(suffix);
    }
}
