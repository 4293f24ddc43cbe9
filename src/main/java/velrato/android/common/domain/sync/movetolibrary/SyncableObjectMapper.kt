/*
 * A marker interface with no members, typed by the SyncableObject subtype.
 */
package velrato.android.common.domain.sync.movetolibrary

interface SyncableObjectMapper<Syncable : SyncableObject>
