/*
 * A LoganSquare mapper built on the Jackson streaming API that converts
 * NutritionHistoryItemJsonModel to and from snake_case JSON keys. parse walks one JSON object
 * token by token and hands each key and value to parseField. parseField sets the matching property
 * and ignores unknown keys. serialize writes the four percentages as numbers, and writes date only
 * when it is non-null.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

// LoganSquare looks this mapper up by its class name
class `NutritionHistoryItemJsonModel$$JsonObjectMapper` : JsonMapper<NutritionHistoryItemJsonModel>() {

    override fun parse(parser: JsonParser): NutritionHistoryItemJsonModel? {
        var instance: NutritionHistoryItemJsonModel? = null
        // A fresh parser has no current token yet, so the parser is advanced once; a parser that
        // is already positioned mid-stream is used as is.
        if (parser.getCurrentToken() == null) {
            parser.nextToken()
        }
        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
            instance = NutritionHistoryItemJsonModel()
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                val fieldName = parser.getCurrentName()
                // Moves from the key to its value before parseField reads it.
                parser.nextToken()
                parseField(instance, fieldName, parser)
                // Consumes any nested object or array value, such as one under an unknown key, so
                // the loop resumes at the next key; on scalar values it does nothing.
                parser.skipChildren()
            }
        } else {
            // Input that is not an object is skipped whole, and null is returned.
            parser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: NutritionHistoryItemJsonModel, fieldName: String, jsonParser: JsonParser) {
        if ("calories_perc" == fieldName) {
            // getValueAsInt returns 0 when the value can't be converted to an int.
            instance.caloriesPercent = jsonParser.getValueAsInt()
        } else if ("carbs_perc" == fieldName) {
            instance.carbsPercent = jsonParser.getValueAsInt()
        } else if ("date" == fieldName) {
            // A null or non-scalar date leaves the model's existing value unchanged.
            jsonParser.getValueAsString(null)?.let { instance.date = it }
        } else if ("fats_perc" == fieldName) {
            instance.fatsPercent = jsonParser.getValueAsInt()
        } else if ("proteins_perc" == fieldName) {
            instance.proteinsPercent = jsonParser.getValueAsInt()
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, into an object the caller has
     * already opened.
     */
    override fun serialize(`object`: NutritionHistoryItemJsonModel, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lCaloriesPercent = `object`.caloriesPercent
        jsonGenerator.writeFieldName("calories_perc")
        jsonGenerator.writeNumber(lCaloriesPercent)

        val lCarbsPercent = `object`.carbsPercent
        jsonGenerator.writeFieldName("carbs_perc")
        jsonGenerator.writeNumber(lCarbsPercent)

        val lDate = `object`.date
        if (lDate != null) {
            jsonGenerator.writeStringField("date", lDate)
        }
        val lFatsPercent = `object`.fatsPercent
        jsonGenerator.writeFieldName("fats_perc")
        jsonGenerator.writeNumber(lFatsPercent)

        val lProteinsPercent = `object`.proteinsPercent
        jsonGenerator.writeFieldName("proteins_perc")
        jsonGenerator.writeNumber(lProteinsPercent)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
