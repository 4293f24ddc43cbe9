package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `QrCodeContentBodymetricJsonModel$$JsonObjectMapper` : JsonMapper<QrCodeContentBodymetricJsonModel>() {

    override fun parse(parser: JsonParser): QrCodeContentBodymetricJsonModel? {
        val instance = QrCodeContentBodymetricJsonModel()
        if (parser.h() == null) {
            parser.L()
        }
        if (parser.h() != JsonToken.START_OBJECT) {
            parser.N()
            return null
        }
        while (parser.L() !== JsonToken.END_OBJECT) {
            val fieldName = parser.g()
            parser.L()
            parseField(instance, fieldName, parser)
            parser.N()
        }
        return instance
    }

    override fun parseField(
        instance: QrCodeContentBodymetricJsonModel,
        fieldName: String?,
        parser: JsonParser
    ) {
        when {
            "typ" == fieldName -> instance.type = parser.I(null)
            "val" == fieldName -> instance.value = parser.x().toFloat()
            "val_u" == fieldName -> instance.valueUnit = parser.I(null)
        }
    }

    override fun serialize(
        instance: QrCodeContentBodymetricJsonModel,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            generator.q()
        }
        val type = instance.type
        // This check is always true for the non-null type, so "typ" is always written.
        if (type != null) {
            generator.t("typ", type)
        }
        val value = instance.value
        // "val" is always written, even when it holds the default of 0.
        generator.f("val")
        generator.i(value)
        val valueUnit = instance.valueUnit
        if (valueUnit != null) {
            generator.t("val_u", valueUnit)
        }
        if (writeStartAndEnd) {
            generator.e()
        }
    }
}
