/*
 * Adapts an RxJava Func1 so each emitted value is cast to ApiResponse and handed to the configured
 * parser, whose output is returned.
 */
package velrato.android.common.data.json

import velrato.android.common.data.api.jsonModel.JsonModel
import velrato.android.common.data.api.response.ApiResponse
import rx.functions.Func1

@Deprecated("use holder pattern based on JsonModel")
class ParseApiResponseToJsonModels<JsonModelType : JsonModel>(var parser: ApiResponseParser<*, JsonModelType>) : Func1<Any?, Any> {

    override fun call(apiRespnse: Any?): Any {
        // A null or non-ApiResponse value throws here.
        val response = apiRespnse as ApiResponse
        return parser.parse(response)
    }
}
