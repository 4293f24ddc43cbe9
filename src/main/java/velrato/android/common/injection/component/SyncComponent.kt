/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package velrato.android.common.injection.component

interface SyncComponent
