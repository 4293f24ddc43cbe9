package velrato.android.virtuagym.domain.model.schedule

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ScheduleJsonModel$$JsonObjectMapper` : JsonMapper<ScheduleJsonModel>() {
    override fun parse(parser: JsonParser): ScheduleJsonModel? {
        val instance = ScheduleJsonModel()
        if (parser.h() == null) {
            parser.L()
        }
        // Input that is not an object yields null instead of a partly filled instance.
        if (parser.h() != JsonToken.START_OBJECT) {
            parser.N()
            return null
        }
        // Each loop step moves to the next field name; a missing or empty object leaves every
        // field at its default.
        while (parser.L() != JsonToken.END_OBJECT) {
            val fieldName = parser.g()
            parser.L()
            parseField(instance, fieldName, parser)
            // Skips the children of an object or array value, so an unknown nested field does not
            // end the loop early.
            parser.N()
        }
        return instance
    }

    override fun parseField(instance: ScheduleJsonModel, fieldName: String, jsonParser: JsonParser) {
        if ("deleted" == fieldName) {
            instance.deleted = jsonParser.z()
        } else if ("name" == fieldName) {
            val name = jsonParser.I(null)
            instance.name = name
        } else if ("order" == fieldName) {
            instance.order = jsonParser.z()
        } else if ("schedule_id" == fieldName) {
            instance.scheduleId = jsonParser.C()
        }
    }

    override fun serialize(constraint: ScheduleJsonModel, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.q()
        }
        jsonGenerator.f("deleted")
        jsonGenerator.j(constraint.deleted)
        // The name is written only when it is non-null; the other fields are always written, zeros
        // included.
        if (constraint.name != null) {
            jsonGenerator.t("name", constraint.name)
        }
        jsonGenerator.f("order")
        jsonGenerator.j(constraint.order)
        jsonGenerator.f("schedule_id")
        jsonGenerator.m(constraint.scheduleId)
        if (writeStartAndEnd) {
            jsonGenerator.e()
        }
    }
}
