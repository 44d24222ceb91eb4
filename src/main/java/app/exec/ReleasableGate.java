/*
 * One-shot gate over an atomic flag: the first tryAcquire that sets the flag releases the owner,
 * and later calls only return false. Mode 0 releases a SharedResource through Resources; mode 1
 * counts down a scope-mode StateHolder.
 */
package app.exec;

import atomics.AtomicFlag;

import coroutines.Builders;
import coroutines.Scope;

import locks.Resources;
import locks.SharedResource;

import pipeline.SuspendBlock;

import atomics.AtomicFU;

public final class ReleasableGate {
    public final AtomicFlag gate;
    public final Object owner;
    public final int mode;

    public ReleasableGate(SharedResource owner) {
        this.mode = 0;
        // getClass throws on a null owner; the StateHolder constructor makes no such check.
        owner.getClass();
        this.owner = owner;
        this.gate = AtomicFU.newFlag(false);
    }

    public ReleasableGate(StateHolder stateHolder) {
        this.mode = 1;
        this.owner = stateHolder;
        this.gate = AtomicFU.newFlag(false);
    }

    /**
     * Tries to set the gate; when this call sets it, the owner is released.
     * Returns whether this call set the gate.
     */
    public final boolean tryAcquire() {
        switch (mode) {
            case 0:
                if (gate.trySet()) {
                    Resources.release((SharedResource) owner);
                    return true;
                }
                return false;
            case 1:
            default:
                if (gate.trySet()) {
                    StateHolder stateHolder = (StateHolder) owner;
                    synchronized (stateHolder.lock) {
                        // Here the holder's version serves as a count; when it reaches 0 and the
                        // holder is not closed, a fresh SuspendBlock job is launched in its scope
                        // and stored as its job. All of this runs under the holder's lock, so
                        // close cannot run in between.
                        int i = --stateHolder.version;
                        if (i == 0 && !stateHolder.dispatching) {
                            stateHolder.listenerSet = Builders.launch((Scope) stateHolder.value, null, new SuspendBlock(stateHolder, null, 10), 3);
                        }
                    }
                    return true;
                }
                return false;
        }
    }

    /**
     * Whether the gate is set.
     */
    public final boolean isReady() {
        switch (mode) {
            case 0:
                return gate.get();
            case 1:
            default:
                return gate.get();
        }
    }
}
