/*
 * The plan instance GET answer: the list of instances under result.
 */
package velrato.android.activity_core.domain.api.planinstance.response

class PlanInstanceGetResponse(val result: List<PlanInstanceJsonModel>)
