/*
 * Bundles the scopes, executors and dispatchers the camera code runs on, and lazily builds a
 * Handler and a further value from supplied factories. runBlockingOrNull blocks the caller on the
 * IO dispatcher while a time-limited block runs, and turns thread interruption into a null result.
 */
package app.exec;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.o0_2;

import coroutines.Builders;
import coroutines.ExecutorDispatcher;
import coroutines.Scope;

import functions.OneArgAction;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import pipeline.TimeoutBlock;

public final class CoroutineBridge {
    public final Scope mainScope;
    public final Scope ioScope;
    public final Executor ioExecutor;
    public final ExecutorDispatcher ioContext;
    public final Executor mainExecutor;
    public final ExecutorDispatcher mainContext;
    public final Executor computeExecutor;
    public final ExecutorDispatcher computeContext;

    public final Lazy lazyHandler;

    public final Lazy lazyExecutor;

    public CoroutineBridge(Scope mainScope, Scope ioScope, Executor ioExecutor, ExecutorDispatcher ioContext, Executor mainExecutor, ExecutorDispatcher mainContext, Executor computeExecutor, ExecutorDispatcher computeContext, Function0<Object> handlerFactory, Function0<Object> executorFactory) {
        super();

        // getClass throws NullPointerException on null, so a bridge cannot be built without both
        // scopes; the executors and dispatchers are stored without a check.
        mainScope.getClass();
        this.mainScope = mainScope;

        ioScope.getClass();
        this.ioScope = ioScope;

        this.ioExecutor = ioExecutor;
        this.ioContext = ioContext;

        this.mainExecutor = mainExecutor;
        this.mainContext = mainContext;

        this.computeExecutor = computeExecutor;
        this.computeContext = computeContext;

        // Both lazy values are built on the first getValue, not in the constructor.
        this.lazyHandler = LazyKt.lazy(new o0_2(handlerFactory, 3));

        this.lazyExecutor = LazyKt.lazy(new o0_2(executorFactory, 4));
    }

    /**
     * Runs a TimeoutBlock built from this bridge, block and waitMillis on ioContext, and holds the
     * calling thread until it ends; an interruption is logged and gives null instead of an
     * exception.
     */
    public final Object runBlockingOrNull(long waitMillis, OneArgAction block) {
        try {
            // Lets the compiler accept the catch below; the blocking call may be interrupted.
            if (false) {
                throw (InterruptedException) null;
            }
            return Builders.runBlocking(ioContext, new TimeoutBlock(this, block, waitMillis, null));
        } catch (InterruptedException e) {
            Log.i("CXCP", "runBlockingCheckedOrNull cancelled by thread interruption", e);
            return null;
        }
    }

    /**
     * The first call runs handlerFactory through the lazy value, and later calls return that same
     * object cast to Handler.
     */
    public final Handler getHandler() {
        return (Handler) lazyHandler.getValue();
    }
}
