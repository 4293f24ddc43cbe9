/*
 * One page of plans with its result count, exposed through both the BaseApiGetResponseV0 and
 * GetResponseWithListResult interfaces by the same two properties.
 */
package velrato.android.activity_core.domain.api.elralor.response

import velrato.android.activity_core.domain.api.elralor.jsonmodel.ElraLorJsonModel
import velrato.android.networking.api.response.BaseApiGetResponseV0
import velrato.android.networking.api.response.GetResponseWithListResult

class ElraLorGetResponse(override var result: List<ElraLorJsonModel>, override var result_count: Int) :
    BaseApiGetResponseV0<ElraLorJsonModel>, GetResponseWithListResult<ElraLorJsonModel>
