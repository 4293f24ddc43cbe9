/*
 * Exposes a coroutine scope tied to an injected Lifecycle. lifecycle must be injected before scope
 * or presenterScope is first read, and both return one cached instance.
 */
package velrato.android.common.presentation.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import javax.inject.Inject

open class Presenter @Inject constructor() {

    @Inject lateinit var lifecycle: Lifecycle

    val scope: LifecycleCoroutineScope by lazy { lifecycle.coroutineScope }

    val presenterScope: LifecycleCoroutineScope
        get() = scope
}
