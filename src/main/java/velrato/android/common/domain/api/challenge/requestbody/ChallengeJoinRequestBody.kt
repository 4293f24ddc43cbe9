/*
 * Body of the join PUT, in which join is sent as an Int.
 */
package velrato.android.common.domain.api.challenge.requestbody

class ChallengeJoinRequestBody(val join: Int)
