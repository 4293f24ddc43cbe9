/*
 * Holds the join value that GroupApiClient.joinGroup sends as its PUT body.
 */
package velrato.android.common.domain.api.group.requestbody

class GroupJoinRequestBody(val join: Int)
