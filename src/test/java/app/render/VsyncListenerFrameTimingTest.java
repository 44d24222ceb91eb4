/*
 * Checks VsyncListener's frame sampling against Robolectric's main looper. start() takes one frame
 * time from the Choreographer, and the listener then takes a new sample about every 500 ms. stop()
 * returns both readings to the unset sentinel and no later sample appears. A change to the default
 * display adds a sample, while a change to another display does not.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VsyncListenerFrameTimingTest
{
	/**
	 * This sentinel is Long.MIN_VALUE + 1. frameTimeNanos holds it before the first sample, and
	 * both readings hold it after stop().
	 */
	private static final long UNSET = -9223372036854775807L;

	@Test
	public void samplesFramesAndReArmsEveryHalfSecondUntilStopped()
	{
		DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
		VsyncListener listener = new VsyncListener(Choreographer.getInstance(), displays);
		assertEquals(UNSET, listener.frameTimeNanos);

		listener.start();
		// 20 ms of looper time is enough for the first frame callback to land.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		long first = listener.frameTimeNanos;
		assertNotEquals(UNSET, first);

		// No new sample until the 500 ms re-arm (DispatchTask 0) fires.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(first, listener.frameTimeNanos);
		// With 100 + 450 ms idled, the 500 ms mark has passed, so the re-armed sample lands with a
		// later frame time.
		ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
		assertTrue(listener.frameTimeNanos > first);

		listener.stop();
		assertEquals(UNSET, listener.frameTimeNanos);
		assertEquals(UNSET, listener.frameDurationNanos);
		// Two seconds spans several re-arm periods. No sample appears, so stop() also removed the
		// pending re-arm.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(UNSET, listener.frameTimeNanos);
	}

	@Test
	public void onlyDefaultDisplayChangesAddASample()
	{
		// The added display gets an id other than the default display's 0.
		int other = ShadowDisplayManager.addDisplay("w400dp-h600dp");
		VsyncListener listener = new VsyncListener(Choreographer.getInstance(), (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE));
		listener.start();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		long first = listener.frameTimeNanos;
		ShadowDisplayManager.changeDisplay(other, "w500dp-h600dp");
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// A change to the non-default display leaves the sample untouched, and only the change to
		// display 0 below adds a newer one.
		assertEquals(first, listener.frameTimeNanos);
		ShadowDisplayManager.changeDisplay(0, "w500dp-h600dp");
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertTrue(listener.frameTimeNanos > first);
	}
}
