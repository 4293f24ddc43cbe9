/*
 * Maps each remaining cursor row to an entity with the given mapper and always closes the cursor.
 */
package velrato.android.common.data.db

import android.database.Cursor
import velrato.android.common.data.Mapper
import rx.functions.Func1

class MapCursorToEntitiesFunction<Entity>(val mapper: Mapper.CursorMapper<Entity>) : Func1<Cursor, List<Entity>> {

    override fun call(cursor: Cursor): List<Entity> {
        val entities = ArrayList<Entity>(cursor.count)
        // use closes the cursor even when the mapper throws; rows are read from the cursor's
        // current position onward.
        cursor.use {
            while (it.moveToNext()) entities.add(mapper.fromCursor(it))
        }
        return entities
    }
}
