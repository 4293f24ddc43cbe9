/*
 * Base for operators that wrap an upstream flow and leave the actual collection to collectFrom in
 * subclasses. Collection first tries to avoid a channel when capacity is OPTIONAL_CHANNEL. If the
 * added context changes nothing, it collects directly. If the dispatcher stays the same, it
 * switches context without dispatching. Otherwise it falls back to ChannelFlow's channel-based
 * collection, where produce runs collectFrom with a SendingCollector that sends into the producer
 * scope.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

internal abstract class ChannelFlowOperator<S, T> (
    @JvmField public val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path -- start directly in current context
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val context = coroutineContext
            val newContext = context + this.context
            if (newContext == context) {
                collectFrom(collector)
                return
            }

            // same dispatcher -- switch context without dispatching
            if (newContext[ContinuationInterceptor] == context[ContinuationInterceptor]) {
                // SendingCollector and NopCollector are used as they are; any other collector is
                // wrapped so its emissions run back in the caller's original context.
                val safeCollector = if (collector is SendingCollector || collector is NopCollector)
                    collector else UndispatchedContextCollector(collector, context)
                withContextUndispatched(newContext, safeCollector, threadContextElements(newContext)) {
                    collectFrom(it)
                }
                return
            }
        }

        super.collect(collector)
    }

    public abstract suspend fun collectFrom(collector: FlowCollector<T>)

    override suspend fun produce(scope: ProducerScope<T>) = collectFrom(SendingCollector(scope))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
