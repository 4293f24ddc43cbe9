/*
 * Holds a report's type, the reported item's id as a string, and the reason.
 */
package velrato.android.common.domain.api.report.requestbody

class ReportRequestBody(val type: String, val id: String, val reason: String)
