/*
 * Holds a value in one of two modes that share the same fields. In value mode, value is an
 * AtomicReference, listeners maps each Observer to its ListenerEntry, and listenerSet holds those
 * entries for setValue, fetchData and the observer methods. In scope mode, value is a coroutine
 * Scope, listenerSet holds a launched job and dispatching marks the holder closed, for close and
 * ReleasableGate. Each method casts fields for one mode and must only be called on a holder of
 * that mode.
 */
package app.exec;

import app.camera.LazyInvoker;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import coroutines.Builders;
import coroutines.Cancellable;
import coroutines.CancellableTask;
import coroutines.Scope;

import futures.FailedFuture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import observable.ErrorValue;
import observable.ListenerEntry;
import observable.Observable;
import observable.Observer;

import pipeline.CloseBlock;
import pipeline.SuspendBlock;

/**
 * Observable value holder. Listeners are notified on their own executors; at most one
 * thread iterates the listeners at a time, and a value set during such a pass causes
 * another pass so that the newest value is delivered.
 */
public final class StateHolder implements Observable {
    public final Object value;
    public final Object listeners;
    public final Object lock;
    /**
     * Registered {@link ListenerEntry} instances, or the launched job in the scope-based mode.
     */
    public Object listenerSet;
    /**
     * Set while listeners are being iterated; in the scope-based mode, set once closed.
     */
    public boolean dispatching;
    /**
     * Increased each time a new state value is set.
     */
    public int version;

    public StateHolder(Object initialValue) {
        this.lock = new Object();
        this.version = 0;
        this.dispatching = false;
        this.listeners = new HashMap();
        this.listenerSet = new CopyOnWriteArraySet();
        this.value = new AtomicReference(initialValue);
    }

    /**
     * Scope mode: the first job is launched while the lock is held, so close or a ReleasableGate
     * cannot see listenerSet before it is stored.
     */
    public StateHolder(Scope scope, LazyInvoker invoker) {
        scope.getClass();
        this.value = scope;
        this.listeners = invoker;
        this.lock = new Object();
        synchronized (this.lock) {
            this.listenerSet = Builders.launch(scope, null, new SuspendBlock(this, null, 10), 3);
        }
    }

    @Override
    public void addObserver(Executor executor, Observer listener) {
        ListenerEntry listenerEntry;
        synchronized (this.lock) {
            // Re-adding an observer first drops its old entry, so each observer has at most one.
            removeListener(listener);
            listenerEntry = new ListenerEntry((AtomicReference) this.value, executor, listener);
            ((HashMap) this.listeners).put(listener, listenerEntry);
            ((CopyOnWriteArraySet) this.listenerSet).add(listenerEntry);
        }
        // The first notification runs after the lock is released, so the listener's executor is
        // reached without holding the lock.
        listenerEntry.notifyVersion(0);
    }

    /**
     * A stored ErrorValue becomes a failed future carrying its error; any other value, null
     * included, becomes an already-completed future.
     */
    @Override
    public ListenableFuture fetchData() {
        Object current = ((AtomicReference) this.value).get();
        if (current instanceof ErrorValue) {
            Throwable cause = ((ErrorValue) current).error;
            return new FailedFuture(cause, 1);
        }
        return Futures.immediateFuture(current);
    }

    @Override
    public void removeObserver(Observer listener) {
        synchronized (this.lock) {
            removeListener(listener);
        }
    }

    /**
     * Callers must hold the lock. The observer's entry has its active flag cleared and leaves the
     * set; an unknown observer is ignored.
     */
    public void removeListener(Observer listener) {
        ListenerEntry listenerEntry = (ListenerEntry) ((HashMap) this.listeners).remove(listener);
        if (listenerEntry != null) {
            listenerEntry.active.set(false);
            ((CopyOnWriteArraySet) this.listenerSet).remove(listenerEntry);
        }
    }

    public void setValue(Object newValue) {
        int v;
        Iterator it;
        synchronized (this.lock) {
            // getAndSet stores the value even when it equals the old one, but an equal value
            // raises no version and notifies nobody.
            if (Objects.equals(((AtomicReference) this.value).getAndSet(newValue), newValue)) {
                return;
            }
            int nextVersion = this.version + 1;
            this.version = nextVersion;
            // If another thread is already notifying, only the version is raised, and that thread
            // handles the change when its pass ends.
            if (this.dispatching) {
                return;
            }
            this.dispatching = true;
            it = ((CopyOnWriteArraySet) this.listenerSet).iterator();
            v = nextVersion;
        }
        // Notifies outside the lock over a snapshot iterator. Example: thread A sets a value
        // (version 1) and starts notifying; B sets another (version 2) and returns at once; A
        // finishes, sees 2 differ from 1, makes a fresh pass with 2, then finds no change and
        // clears dispatching.
        while (true) {
            if (it.hasNext()) {
                ((ListenerEntry) it.next()).notifyVersion(v);
            } else {
                synchronized (this.lock) {
                    int v3 = this.version;
                    if (v3 != v) {
                        it = ((CopyOnWriteArraySet) this.listenerSet).iterator();
                        v = v3;
                    } else {
                        this.dispatching = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Scope mode only. Under the lock the holder is marked closed, so a second close returns at
     * once, and the running job is cancelled and cleared; the CloseBlock job is launched after the
     * lock is released.
     */
    public void close() {
        synchronized (this.lock) {
            if (this.dispatching) {
                return;
            }
            this.dispatching = true;
            Cancellable job = (CancellableTask) this.listenerSet;
            if (job != null) {
                job.cancel(null);
            }
            this.listenerSet = null;
        }
        Builders.launch((Scope) this.value, null, new CloseBlock(this, null, 2), 3);
    }

    /**
     * Sets every field exactly as given, with no job launched and no collections created.
     */
    public StateHolder(CharSequence value, CharSequence listeners, CharSequence lock, String listenerSet, boolean dispatching, int version) {
        this.value = value;
        this.listeners = listeners;
        this.lock = lock;
        this.listenerSet = listenerSet;
        this.dispatching = dispatching;
        this.version = version;
    }
}
