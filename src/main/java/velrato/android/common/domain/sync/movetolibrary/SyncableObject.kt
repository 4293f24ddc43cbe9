package velrato.android.common.domain.sync.movetolibrary

abstract class SyncableObject {
    // Its own JVM setter name, so a subclass's own `dirty` property (TrainingSession) does not clash.
    @set:JvmName("setIsDirty")
    var isDirty: Boolean = false
}
