/*
 * A contract for an outside connection that gives a name string resource and a connected state.
 * Nested optional interfaces add a last sync time and the body metrics it can track.
 */
package velrato.android.common.domain.devices

import velrato.android.common.data.unit.Timestamp

interface ExternalConnection {

    fun getNameResId(): Int

    fun isConnected(): Boolean

    interface Syncable {
        fun getLastSyncTimestamp(): Timestamp?
    }

    interface BodyMetricsTrackable {
        fun getTrackableBodyMetrics(): Array<String>
    }
}
