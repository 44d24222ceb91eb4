/*
 * Tests the thread and concurrency helpers: scheduled pools and named thread factories, a
 * main-thread executor, a one-shot gate, an observable state holder, a coroutine bridge that
 * blocks with a timeout, suspend blocks that can be cancelled, a pruning queue, and a camera
 * pipeline node that drains events in batches. Observations go into the shared seen list in the
 * order they happen, so each assertion checks both what ran and when; the list is cleared between
 * stages. The action and block helpers wrap plain lambdas into the function types the constructors
 * take.
 */
package app.exec

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import androidx.lifecycle.o0_2
import app.bridge.SuspendBlock
import app.camera.CameraPipelineNode
import app.camera.TaskRunnable
import coroutines.ExecutorDispatcher
import coroutines.Scope
import functions.OneArgAction
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import observable.ErrorValue
import observable.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pipeline.BatchConsumer
import pipeline.FrameEvent
import queue.PruningProcessingQueue
import sessioncore.EventSource

@RunWith(RobolectricTestRunner::class)
class ThreadPoolsConcurrencyTest {
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private val seen = ArrayList<Any?>()

    /**
     * Wraps a lambda in an anonymous object that implements the zero-argument function type.
     */
    private fun action(body: () -> Any?) = object : () -> Any? { override fun invoke() = body() }

    /**
     * Builds a OneArgAction whose invoke ignores the coroutine scope it gets and just runs the
     * body.
     */
    private fun block(body: suspend () -> Any?) = object : OneArgAction { override suspend fun invoke(p1: CoroutineScope) = body() }

    @Test
    fun poolsExecutorsStateHolderGateAndBlockingBridge() {
        // The pool has two threads built by a factory with the name cam and the priority at index
        // 8 of the table. The submitted task reads both back, and the priority is expected to be
        // -6.
        val pool = ThreadPools.createScheduledExecutor(PoolThreadFactory("cam", ThreadPools.PRIORITIES[8]), 2)
        assertEquals("cam" to -6, pool.submit<Pair<String, Int>> { Thread.currentThread().name to Process.getThreadPriority(0) }.get())
        // Each new thread gets the prefix plus a two-digit counter that starts at 01.
        val named = ThreadPools.createNamedThreadFactory(Executors.defaultThreadFactory(), "io-")
        assertEquals(listOf("io-01", "io-02"), listOf(named.newThread {}.name, named.newThread {}.name))

        // The task is posted to the main looper, so it records true only when the looper is idled
        // on the next line.
        MainThreadExecutor().execute { seen.add(Looper.myLooper() == Looper.getMainLooper()) }
        shadowOf(Looper.getMainLooper()).idle()
        // The runnable sees thread priority 10 while it runs, so 10 is recorded.
        DispatchTask(10, Runnable { seen.add(Process.getThreadPriority(0)) }).run()
        // The release callback runs during the first tryAcquire, before the list is built, which
        // is why released comes before the list in seen. The second acquire fails, and the gate
        // then reports ready.
        val gate = ReleasableGate { seen.add("released") }
        seen.add(listOf(gate.tryAcquire(), gate.tryAcquire(), gate.isReady))
        assertEquals(listOf(true, 10, "released", listOf(true, false, true)), seen)

        val state = StateHolder("a")
        val observer = object : Observer {
            override fun onNewData(value: Any?) { seen.add(value) }
            override fun onError(error: Throwable) { seen.add(error.message) }
        }
        seen.clear()
        // With a direct executor, the observer gets the current value a as soon as it registers.
        state.addObserver({ it.run() }, observer)
        state.setValue("b")
        // An ErrorValue goes to onError instead of onNewData. After the observer is removed, c is
        // not delivered, but fetchData still returns it.
        state.setValue(ErrorValue(IllegalStateException("broken")))
        state.removeObserver(observer)
        state.setValue("c")
        assertEquals(listOf("a", "b", "broken"), seen)
        assertEquals("c", state.fetchData().get())

        val io = Executors.newSingleThreadExecutor()
        // Both scopes are unconfined and work runs on the single io executor. The handler factory
        // builds a main-looper handler, which the bridge's handler is checked against below.
        val bridge = CoroutineBridge(Scope(Dispatchers.Unconfined), Scope(Dispatchers.Unconfined), io, ExecutorDispatcher(io), null, null, null, null,
            action { Handler(Looper.getMainLooper()) }, object : () -> Any? { override fun invoke() = io })
        // The block result comes back within the 1000 ms limit. A block that waits 5 seconds
        // against a 50 ms limit gives null instead.
        assertEquals(42, bridge.runBlockingOrNull(1000, block { 42 }))
        assertNull(bridge.runBlockingOrNull(50, block { delay(5000) }))
        assertEquals(Looper.getMainLooper(), bridge.handler.looper)
        // Case 7 shuts down every executor in the list; both report terminated right after the
        // run.
        TaskRunnable(arrayListOf<ExecutorService>(pool, io), 7).run()
        assertTrue(pool.isTerminated && io.isTerminated)
    }

    @Test
    fun interruptibleCallPruningQueueAndBatchingNode() = runBlocking {
        // Case 8 runs the wrapped action and returns its result.
        assertEquals("done", SuspendBlock(8, null, o0_2(action { "done" }, 3)).invoke(this))
        val started = CountDownLatch(1)
        // The latch makes sure the blocking action has started before the cancel, so await fails
        // with CancellationException while the action is still sleeping.
        val call = async(Dispatchers.IO) { SuspendBlock(8, null, o0_2(action { started.countDown(); Thread.sleep(10000) }, 3)).invoke(this) }
        started.await()
        call.cancel()
        assertTrue(runCatching { call.await() }.exceptionOrNull() is CancellationException)

        val channel = Channel<Any?>(Channel.UNLIMITED)
        channel.trySend("b")
        channel.trySend("c")
        // The consumer gets the first item followed by what the channel already holds, in order,
        // and clears the list it is handed.
        SuspendBlock(6, null, PruningProcessingQueue(channel) { seen.addAll(it); it.clear() }).invoke("a")
        assertEquals(listOf("a", "b", "c"), seen)

        // Queued events go on in batches; a consumer failure hands the leftovers to the source.
        val batches = ArrayList<List<Any?>>()
        val events = List(4) { FrameEvent() }
        seen.clear()
        // The source receives the events still queued after a failure, and the consumer throws on
        // its second batch.
        val node = CameraPipelineNode(object : EventSource { override fun invoke(p1: Any?) = seen.addAll(p1 as List<*>) },
            BatchConsumer { if (batches.size == 1) throw IllegalStateException("stop"); batches.add(ArrayList(it)); it.clear() })
        assertTrue(node.offer(events[0]) && node.offer(events[1]))
        // The unconfined launch runs the loop until it first suspends, so the first two events are
        // delivered as one batch before launch returns. Offering event 2 wakes the loop, the
        // consumer throws stop, event 2 goes to the source, and the node then refuses further
        // offers.
        val loop = launch(Dispatchers.Unconfined) { seen.add(runCatching { CameraPipelineNode.runBatchLoop(node) }.exceptionOrNull()?.message) }
        assertEquals(listOf(events.subList(0, 2)), batches)
        assertTrue(node.offer(events[2]))
        loop.join()
        assertFalse(node.offer(events[3]))
        assertEquals(listOf(events[2], "stop"), seen)
    }

    @Test
    fun rejectsEmptyPoolAndDeadHandlerAndSkipsUnchangedValues() {
        // Zero threads is rejected with a message that includes the count.
        val bad = assertThrows(IllegalArgumentException::class.java) { ThreadPools.createScheduledExecutor(PoolThreadFactory("x", 0), 0) }
        assertEquals("Threads (0) must be > 0", bad.message)
        // Once the thread's looper has quit, execute throws RejectedExecutionException instead of
        // dropping the task.
        val looper = HandlerThread("dead").apply { start() }.looper
        looper.quit()
        assertThrows(RejectedExecutionException::class.java) { MainThreadExecutor(Handler(looper)).execute {} }

        val state = StateHolder("a")
        state.addObserver({ it.run() }, object : Observer {
            override fun onNewData(value: Any?) { seen.add(value) }
            override fun onError(error: Throwable) { seen.add(error) }
        })
        // Setting the value it already holds delivers nothing, so a appears only once, from
        // registration. The error reaches the observer as the Throwable itself, and fetchData
        // fails with that error as its cause.
        state.setValue("a")
        val error = IllegalStateException()
        state.setValue(ErrorValue(error))
        assertEquals(listOf("a", error), seen)
        assertSame(error, runCatching { state.fetchData().get() }.exceptionOrNull()?.cause)
    }
}
