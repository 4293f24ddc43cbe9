/*
 * Creates the table of stored videos: one row per video, unique by remote id, with the difficulty
 * kept as an id and the category, equipment and instructor links as text columns.
 */
package velrato.android.features.vod.domain.db

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class VideoOnDemandVideoTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        // The delete operation uses the same table name as a literal, so both must change
        // together.
        DatabaseUtils.TableBuilder(database, "video_on_demand_video")
            .columnWithConstraints("remote_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.UNIQUE)
            .column("name", DatabaseUtils.TYPE.TEXT)
            .column("description", DatabaseUtils.TYPE.TEXT)
            .column("duration", DatabaseUtils.TYPE.INTEGER)
            .column("calories", DatabaseUtils.TYPE.INTEGER)
            .column("thumb_url", DatabaseUtils.TYPE.TEXT)
            .column("search_field", DatabaseUtils.TYPE.TEXT)
            .column("difficulty_id", DatabaseUtils.TYPE.INTEGER)
            .column("category_ids", DatabaseUtils.TYPE.TEXT)
            .column("equipment_ids", DatabaseUtils.TYPE.TEXT)
            .column("instructor_ids", DatabaseUtils.TYPE.TEXT)
            .create()
    }

    /**
     * Every upgrade leaves the table as it is.
     */
    override fun onUpgrade(database: SQLiteDatabase, version: Int) = Unit
}
