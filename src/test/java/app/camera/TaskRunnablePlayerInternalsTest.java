/*
 * Runs TaskRunnable with three task codes against player internals. Code 27 with a
 * NetworkListenerEntry passes a network type from its supplier to the BandwidthMeter behind a
 * weakly held listener. Code 28 runs a PlaybackLoader's callback, and code 29 lowers a
 * PlaybackQueue's pending count by one. The first test checks how the meter resets and what sample
 * it reports to listeners. The second checks a cleared weak reference, and two type changes that
 * leave the meter showing type 1, a zero estimate and no country.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bandwidth.BandwidthListener;
import app.bandwidth.BandwidthMeter;
import app.media.NetworkListenerEntry;
import app.playback.PlaybackLoader;
import app.playback.PlaybackQueue;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnablePlayerInternalsTest
{
	@Test
	public void networkChangeResetsBandwidthMeterAndLoaderQueueTasksRun()
	{
		Context context = RuntimeEnvironment.getApplication();
		// The country is set in lower case so that the DE seen later shows it is upper-cased.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
		// The map gives the starting bitrate estimate per network type, here 700000 for type 5.
		BandwidthMeter meter = new BandwidthMeter(context, false, Map.of(5, 700_000L));
		meter.setStreamCount(1);
		// A sample of 2500 ms and 4000 bytes is still open when the type changes, and it is
		// reported to listeners.
		meter.setSampleStartTimeMs(SystemClock.elapsedRealtime() - 2500);
		meter.setSampleBytesTransferred(4000);
		meter.setTotalBytesTransferred(9000);
		meter.getSlidingPercentile().getSamples().add("old");
		List<List<Number>> samples = new ArrayList<>();
		meter.getSampleListeners().add((ms, bytes, bitrate) -> { samples.add(List.of(ms, bytes, bitrate)); return null; });
		new TaskRunnable(new NetworkListenerEntry(new WeakReference<>(new BandwidthListener(meter)), () -> 5), 27).run();
		// After type 5 arrives, the meter holds DE and the 700000 estimate, with sample bytes,
		// total bytes and percentile samples all back to zero.
		assertEquals(List.of(5, "DE", 700_000L, 0L, 0L, 0), List.of(meter.getNetworkType(), meter.getCountryCode(), meter.getBitrateEstimate(),
			meter.getSampleBytesTransferred(), meter.getTotalBytesTransferred(), meter.getSlidingPercentile().getSamples().size()));
		// The reported sample carries the elapsed 2500 ms, its 4000 bytes and the new 700000
		// estimate.
		assertEquals(List.of(List.of(2500, 4000L, 700_000L)), samples);

		int[] ready = new int[1];
		new TaskRunnable(new PlaybackLoader(() -> ready[0]++), 28).run();
		assertEquals(1, ready[0]);
		PlaybackQueue queue = new PlaybackQueue();
		queue.setPendingCount(2);
		new TaskRunnable(queue, 29).run();
		assertEquals(1, queue.getPendingCount());
	}

	@Test
	public void collectedListenerOfflineTypeAndNoResetLeaveTheMeterAlone()
	{
		// With the reference already cleared, the type supplier is never called; if it were, its
		// AssertionError would fail the test.
		new TaskRunnable(new NetworkListenerEntry(new WeakReference<>(null), () -> { throw new AssertionError(); }), 27).run();
		BandwidthListener kept = new BandwidthListener(new BandwidthMeter(null, false, Map.of()));
		// After type 1 and then type 5, the meter still shows type 1, a zero estimate and a null
		// country.
		new TaskRunnable(new NetworkListenerEntry(new WeakReference<>(kept), () -> 1), 27).run();
		new TaskRunnable(new NetworkListenerEntry(new WeakReference<>(kept), () -> 5), 27).run();
		assertEquals(Arrays.asList(1, 0L, null), Arrays.asList(kept.getMeter().getNetworkType(), kept.getMeter().getBitrateEstimate(), kept.getMeter().getCountryCode()));
	}
}
