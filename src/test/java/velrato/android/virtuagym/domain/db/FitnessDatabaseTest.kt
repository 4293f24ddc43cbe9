/*
 * Builds FitnessDatabase on a plain Application and opens it writable, which runs table creation.
 * It then compares the tables named in sqlite_master with the size of the database's own tables
 * list, and the stored version with DATABASE_VERSION.
 */
package velrato.android.virtuagym.domain.db

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.prefs.VelratoPrefs

/** A fresh install: the app's database creates every table it lists, at the current version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FitnessDatabaseTest {

    @Test
    fun freshInstallCreatesEveryListedTable() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The static prefs are assigned by hand, because the plain Application set in @Config does
        // not start the app.
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE), "key")
        val database = FitnessDatabase(context)
        val db = database.writableDatabase
        // The sequence reads names until the cursor has no next row, where the null ends it. The
        // SQLite and Android bookkeeping tables are removed so only app tables are counted.
        val created = db.rawQuery("select name from sqlite_master where type = 'table'", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }
            .minus(setOf("android_metadata", "sqlite_sequence"))
        // Only the counts are compared, not the table names.
        assertEquals(database.tables.size, created.size)
        assertEquals(FitnessDatabase.DATABASE_VERSION, db.version)
        database.close()
    }
}
