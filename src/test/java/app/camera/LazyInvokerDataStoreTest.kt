/*
 * Drives the kind-numbered LazyInvoker and SuspendBlock dispatchers through preference-store work,
 * and checks the rules CameraCompatHolder uses to replace one state with another. The run helper
 * builds a SuspendBlock from a kind, an optional first argument and a second argument, then blocks
 * until its suspend invoke on the receiver returns. The first test covers the store file location,
 * removing a key from shared preferences, filling a MutableStore, deciding whether migration is
 * due, and removing keys. It also checks version-ordered state updates. The second test covers a
 * frozen store, an empty set that is not ALL, comparison with a foreign entry type, and states
 * that refuse or reject later updates.
 */
package app.camera

import android.content.SharedPreferences
import app.bridge.SuspendBlock
import app.prefs.StoreSpec
import camerax.pigeon.CameraCompatHolder
import java.io.File
import kotlinx.coroutines.runBlocking
import migration.KeySets
import ordering.PreferenceValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ordering.PreferenceEntry
import prefs.SharedPrefsEditor
import storage.DataState
import storage.FinalState
import storage.ReadFailedState
import storage.UnexpectedState
import store.MutableStore
import store.StoreKey

@RunWith(RobolectricTestRunner::class)
class LazyInvokerDataStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * runBlocking lets the suspend invoke finish before the caller's assertion reads the result,
     * and first defaults to null because most kinds here take no first argument.
     */
    private fun run(kind: Int, second: Any?, receiver: Any?, first: Any? = null) =
        runBlocking { SuspendBlock(kind, first, second).invoke(receiver) }

    @Test
    fun storesPreferencesAndUpdatesStateByVersion() {
        // The path is filesDir/datastore plus the store name and the .preferences_pb suffix, so
        // settings becomes settings.preferences_pb.
        assertEquals(File(context.filesDir, "datastore/settings.preferences_pb"),
            LazyInvoker(8, context, StoreSpec("settings")).invoke())

        val shared = LazyInvoker(7, context, "legacy").invoke() as SharedPreferences
        shared.edit().putString("a", "1").putString("b", "2").commit()
        // Both keys are committed first, so reading the legacy file again proves that the kind-18
        // removal of a reached disk and left only b.
        assertEquals(true, run(18, "a", null, SharedPrefsEditor(shared)))
        assertEquals(mapOf("b" to "2"), context.getSharedPreferences("legacy", 0).all)

        val store = MutableStore()
        // Kind 5 hands the receiver store to the lambda, which writes k=1 and j=2 straight into
        // its entries.
        run(5, { s: MutableStore -> s.entries[StoreKey("k")] = 1; s.entries[StoreKey("j")] = 2 }, store)
        // Migration is due only when a requested key is missing, or when all keys are asked for.
        assertEquals(listOf(false, true, true), listOf(setOf("k"), setOf("k", "q"), KeySets.ALL).map { run(11, it, store) })
        // Kind 99 with a key list removes only those keys, so j=2 survives; with null, as two
        // lines below, it empties the entries.
        run(99, listOf("k"), store)
        assertEquals(mapOf(StoreKey("j") to 2), store.entries)
        run(99, null, store)
        assertEquals(emptyMap<StoreKey, Any?>(), store.entries)
        // Kind 10 answers true when the receiver holds 1 and false when it holds 3, against the
        // argument's 2.
        assertEquals(listOf(true, false), listOf(1, 3).map { run(10, PreferenceValue(2), PreferenceValue(it)) })

        // A DataState replaces the held one only with a higher version: y at 3 replaces x at 1,
        // and z at 2 is ignored, so the very same object stays.
        val state = CameraCompatHolder(6)
        state.updateState(DataState("x", 1))
        state.updateState(DataState("y", 3))
        val newest = state.getState()
        state.updateState(DataState("z", 2))
        assertSame(newest, state.getState())
        // After a FinalState, even a DataState with the higher version 9 leaves the final state in
        // place.
        val closed = FinalState(IllegalStateException(), 4)
        state.updateState(closed)
        state.updateState(DataState("w", 9))
        assertSame(closed, state.getState())
    }

    @Test
    fun refusesClearAfterHandOffAndKeepsStatesByRule() {
        // A frozen store refuses to be cleared and throws IllegalStateException instead of
        // emptying its entries.
        val store = MutableStore().apply { entries[StoreKey("k")] = 1; frozen = true }
        assertThrows(IllegalStateException::class.java) { run(99, null, store) }
        // Only the ALL instance means all keys: an equal empty set asks for nothing.
        assertEquals(false, run(11, HashSet<String>(), store))
        // An equal value (2 against 2) answers true, and an entry that is not a PreferenceValue
        // answers false.
        assertEquals(listOf(true, false), listOf(PreferenceValue(2), object : PreferenceEntry {}).map { run(10, PreferenceValue(2), it) })

        val state = CameraCompatHolder(6)
        // A ReadFailedState at version 5 is still replaced by a DataState at version 1.
        state.updateState(ReadFailedState(IllegalStateException(), 5))
        state.updateState(DataState("x", 1))
        val data = state.getState()
        assertEquals("x", (data as DataState).value)
        // An equal version (1 against 1) does not replace the data, so the first object stays.
        state.updateState(DataState("y", 1))
        assertSame(data, state.getState())
        // After an UnexpectedState, a later DataState update throws instead of being ignored.
        state.updateState(UnexpectedState(2))
        assertThrows(IllegalStateException::class.java) { state.updateState(DataState("z", 3)) }
    }
}
