package velrato.android.common.domain.sync.movetolibrary

abstract class SyncableObject {
    var isDirty: Boolean = false
}
