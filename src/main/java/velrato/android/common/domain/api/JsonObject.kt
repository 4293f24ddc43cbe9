/*
 * Each put helper skips null and returns this for chaining, so optional fields are simply absent
 * from the body.
 */
package velrato.android.common.domain.api

import velrato.android.common.data.unit.Timestamp
import org.json.JSONObject

/**
 * Request body that leaves out null values.
 */
open class JsonObject : JSONObject() {

    fun putString(name: String, value: String?): JsonObject = apply { if (value != null) put(name, value) }

    /**
     * The number is narrowed, so 3.9 is written as 3.
     */
    fun putInt(name: String, value: Number?): JsonObject = apply { if (value != null) put(name, value.toInt()) }

    fun putLong(name: String, value: Number?): JsonObject = apply { if (value != null) put(name, value.toLong()) }

    /**
     * Written as whole epoch seconds: 1500999 ms becomes 1500.
     */
    fun putTimestamp(name: String, value: Timestamp?): JsonObject = apply { if (value != null) put(name, value.seconds) }
}
