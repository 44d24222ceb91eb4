/*
 * Covers two handler jobs. DispatchRunnable code 1 sets the analytics session timeout and
 * completes a task source. RegistrarHost registers pending measurement triggers on the main
 * looper, retrying with doubling delays. The registrar lambda records each listener so the test
 * can fail or succeed the latest call, then advance the shadow looper to see whether a retry was
 * posted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.render.DispatchRunnable;
import com.google.android.gms.tasks.TaskCompletionSource;
import firebase.AnalyticsPlugin;
import measurement.DiagnosticLog;
import measurement.MeasurementHost;
import measurement.PendingTrigger;
import measurement.RegistrarHost;
import measurement.TriggerStore;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerAnalyticsTest
{
	@Test
	public void setsSessionTimeoutAndRegistersTriggersWithBackOff()
	{
		AnalyticsPlugin plugin = new AnalyticsPlugin();
		TaskCompletionSource<Void> source = new TaskCompletionSource<>();
		// The source is completed only after 600000 ms is stored as the session timeout, so its
		// success follows the stored value.
		new DispatchRunnable(plugin, 600000L, source, 1).run();
		assertEquals(600000L, plugin.getAnalytics().getA().getSessionTimeoutMs());
		assertTrue(source.getTask().isSuccessful());

		TriggerStore store = new TriggerStore();
		MeasurementHost host = new MeasurementHost(new DiagnosticLog("FA"), store, "app");
		List<ResultListener> calls = new ArrayList<>();
		RegistrarHost registrar = new RegistrarHost(host, new Handler(Looper.getMainLooper()), (trigger, listener) -> {
			calls.add(listener);
			return kotlin.Unit.INSTANCE;
		});
		// Trigger 3 with time 111 is queued; once its registration succeeds, the store maps 3 to
		// 111.
		registrar.pendingTriggers().add(new PendingTrigger(3, 111L, "https://example.invalid/t"));
		registrar.registerNext();
		// Failures retry after 1, 2, 4 and 8 s; the next one passes the limit, resets the delay and waits.
		for (int delay = 1; delay <= 8; delay *= 2)
		{
			calls.get(calls.size() - 1).onFailure(new Exception("busy"));
			ShadowLooper.idleMainLooper(delay, TimeUnit.SECONDS);
			// Delays 1, 2, 4 and 8 have 0 to 3 trailing zeros, so the call count grows to 2, 3, 4
			// and then 5.
			assertEquals(Integer.numberOfTrailingZeros(delay) + 2, calls.size());
		}
		// The fifth failure posts nothing even after 60 s and puts retryDelaySeconds back to 1.
		calls.get(4).onFailure(new Exception("busy"));
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(5, calls.size());
		assertEquals(1, registrar.retryDelaySeconds);

		registrar.registerNext();
		// The delay is raised by hand so that the success can be seen to reset it to 1.
		registrar.retryDelaySeconds = 4;
		calls.get(5).onSuccess(null);
		assertEquals(Long.valueOf(111L), store.uriSourcesToTimes().get(3));
		assertEquals(1, registrar.retryDelaySeconds);
	}
}
