package velrato.android.common.data.api.response

/**
 * Body of an API reply; [getResults] gives its json models as a list.
 */
abstract class BaseApiResponse<JsonModelType> {
    abstract fun getResults(): List<JsonModelType>
}
