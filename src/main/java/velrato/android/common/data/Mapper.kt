/*
 * Declares converters between entities and cursors, content values, JSON models and request
 * bodies, and gives subclasses helpers that turn lists into comma-joined strings and back.
 */
package velrato.android.common.data

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import velrato.android.common.data.api.jsonModel.InvalidJsonModelException
import velrato.android.common.data.api.jsonModel.JsonModel

abstract class Mapper {

    interface CursorMapper<Entity> {
        fun fromCursor(cursor: Cursor): Entity
    }

    interface JsonRequestBodyMapper<JsonRequestBodyType, Entity> {
        fun toRequestBody(entity: Entity): JsonRequestBodyType
    }

    interface ContentValuesMapper<Entity> {
        fun toContentValues(entity: Entity): ContentValues
    }

    interface JsonModelMapper<JsonModelType: JsonModel, Entity> {
        @Throws(InvalidJsonModelException::class)
        fun map(jsonModel: JsonModelType): Entity
        fun mapList(list: List<JsonModelType>): List<Entity>
    }

    /**
     * This function looks for commas (,) and splits the string into a List when it finds one.
     */
    fun splitToList(stringToSplit: String?): List<String>? {
        // Null and "" both give null rather than an empty list.
        if (stringToSplit == null || stringToSplit.isEmpty()) {
            return null
        }

        try {
            val result = ArrayList<String>()
            var tempString = ""
            var i = 0
            // The loop reads one character at a time with no trimming, so "a, b" gives "a" and "
            // b".
            while (i < stringToSplit.length) {
                val character = stringToSplit[i].toString()

                if (character == ",") {
                    result.add(tempString)
                    tempString = ""
                } else {
                    tempString += character
                }
                i++
            }
            // Add the last string
            result.add(tempString)
            // The last piece is always added, so "a,b," gives [a, b, ""] and "," gives two empty
            // strings.
            return result.toList()
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Null or empty gives null, like splitToList. Otherwise each element's toString is joined with
     * commas and no spaces, so [1, 2] gives "1,2".
     */
    fun joinToString(strings: List<Any>?): String? {
        if (strings == null || strings.isEmpty()) {
            return null
        }
        return TextUtils.join(",", strings)
    }
}
