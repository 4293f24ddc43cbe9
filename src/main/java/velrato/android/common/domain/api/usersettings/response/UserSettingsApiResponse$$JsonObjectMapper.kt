/*
 * Reads and writes the JSON for a user-settings API response, using Jackson streaming calls
 * through LoganSquare mappers. The "result" key goes to a UserSettingsJsonModel mapper that all
 * instances share. Every other key goes to the mapper for BaseApiResponse<UserSettingsJsonModel>,
 * so the base fields are filled without this class naming them. Parsing walks one object key by
 * key. Serializing writes result first and then lets the parent add its fields inside the same
 * object.
 */
package velrato.android.common.domain.api.usersettings.response

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.ParameterizedType
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.common.domain.api.usersettings.jsonmodel.UserSettingsJsonModel

class `UserSettingsApiResponse$$JsonObjectMapper` : JsonMapper<UserSettingsApiResponse>() {
    /**
     * The ParameterizedType keeps the base class's generic result type when the parent mapper is
     * looked up. This mapper handles every field other than result.
     */
    private val parentObjectMapper: JsonMapper<BaseApiResponse<UserSettingsJsonModel>> =
        LoganSquare.mapperFor(object : ParameterizedType<BaseApiResponse<UserSettingsJsonModel>>() {})

    override fun parse(jsonParser: JsonParser): UserSettingsApiResponse? {
        val userSettingsApiResponse = UserSettingsApiResponse()
        // A fresh parser has no current token yet. Advancing once puts it on the first token, so
        // the start-object check works both for a new parser and for one an enclosing mapper has
        // already positioned.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any value other than an object, such as null or an array, is skipped and gives null
        // rather than a half-filled response.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            // Moves from the key to its value, because parseField expects the parser to sit on the
            // value.
            jsonParser.nextToken()
            parseField(userSettingsApiResponse, fieldName, jsonParser)
            // If a field parser left the parser on an unread object or array start, skipChildren
            // jumps to its matching end. On a scalar or an end token it does nothing, so the
            // loop's next token is the following key or END_OBJECT.
            jsonParser.skipChildren()
        }
        return userSettingsApiResponse
    }

    override fun parseField(userSettingsApiResponse: UserSettingsApiResponse, fieldName: String?, jsonParser: JsonParser) {
        if ("result" == fieldName) {
            userSettingsApiResponse.result = userSettingsJsonModelMapper.parse(jsonParser)
        } else {
            parentObjectMapper.parseField(userSettingsApiResponse, fieldName, jsonParser)
        }
    }

    override fun serialize(userSettingsApiResponse: UserSettingsApiResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null result is left out of the output entirely, not written as JSON null.
        if (userSettingsApiResponse.result != null) {
            jsonGenerator.writeFieldName("result")
            userSettingsJsonModelMapper.serialize(userSettingsApiResponse.result, jsonGenerator, true)
        }
        // Passing false stops the parent from opening or closing its own object, so its fields
        // join the object this call opened.
        parentObjectMapper.serialize(userSettingsApiResponse, jsonGenerator, false)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        /**
         * Looked up once and shared by every instance of this mapper.
         */
        private val userSettingsJsonModelMapper: JsonMapper<UserSettingsJsonModel> =
            LoganSquare.mapperFor(UserSettingsJsonModel::class.java)
    }
}
