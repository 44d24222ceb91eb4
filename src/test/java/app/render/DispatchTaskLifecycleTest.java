/*
 * Tests DispatchTask and TaskRunnable cases that drive Android lifecycle pieces. These cover
 * activity recreation, process lifecycle events chosen by the started and resumed counters,
 * handing fragment saved state to the host's manager, a saved-state check that fails once
 * listeners exist, and launch and draw callbacks. The first test covers the normal paths. The
 * second covers a finishing activity, nonzero counters, and a draw callback that throws and stays
 * pending.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.activity.DrawCallbackHolder;
import app.activity.DrawnReporter;
import app.camera.PendingLauncher;
import app.camera.TaskRunnable;
import app.fragment.FragmentRecord;
import app.fragment.SavedStateHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskLifecycleTest
{
	@Test
	public void recreatesActivityAndStepsProcessAndFragmentLifecycle()
	{
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity first = controller.get();
		// Case 17 recreates the activity. After idling, the controller holds a new instance and
		// the old one is destroyed.
		new DispatchTask(first, 17).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, controller.get());
		assertTrue(first.isDestroyed());

		ProcessLifecycleOwner process = new ProcessLifecycleOwner();
		// With the pause not yet sent and both counters at zero, case 1 moves the process registry
		// to CREATED.
		process.setPauseSent(false);
		new TaskRunnable(process, 1).run();
		assertEquals(Lifecycle.State.CREATED, process.getRegistry().getState());

		FragmentRecord fragment = new FragmentRecord();
		fragment.host = new FragmentRecord.Host();
		fragment.savedState = new Bundle();
		fragment.savedState.putString("k", "v");
		// Case 28 moves the saved bundle into the host manager's state and clears the fragment's
		// own copy.
		new DispatchTask(fragment, 28).run();
		assertEquals("v", fragment.host.manager.state.getString("k"));
		assertNull(fragment.savedState);

		SavedStateHolder saved = new SavedStateHolder();
		// Case 99 passes while the listener list is empty and throws IllegalStateException once a
		// listener is present.
		new DispatchTask(saved, 99).run();
		saved.listeners.add("listener");
		assertThrows(IllegalStateException.class, () -> new DispatchTask(saved, 99).run());

		List<String> ran = new ArrayList<>();
		PendingLauncher launcher = new PendingLauncher(() -> ran.add("launch"));
		launcher.setPending(true);
		// The pending launcher runs its action on the first run only, so launch appears once.
		new TaskRunnable(launcher, 0).run();
		new TaskRunnable(launcher, 0).run();
		DrawCallbackHolder draw = new DrawCallbackHolder();
		draw.setPendingRunnable(() -> ran.add("draw"));
		// Case 5 runs the pending draw runnable and clears it. Case 6 runs the drawn callbacks and
		// marks the reporter as reported.
		new TaskRunnable(draw, 5).run();
		assertNull(draw.getPendingRunnable());
		DrawnReporter drawn = new DrawnReporter();
		drawn.getCallbacks().add(() -> ran.add("drawn"));
		new TaskRunnable(drawn, 6).run();
		assertEquals(List.of("launch", "draw", "drawn"), ran);
		assertTrue(drawn.getReported());
	}

	@Test
	public void leavesFinishingActivityAndHoldsBackStopAndFailedDrawCallback()
	{
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		activity.finish();
		// A finishing activity is not recreated, so the controller still holds the same instance.
		new DispatchTask(activity, 17).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity, controller.get());

		ProcessLifecycleOwner process = new ProcessLifecycleOwner();
		process.setPauseSent(false);
		// While the resumed counter is 1, case 1 leaves the registry INITIALIZED. With resumed at
		// 0 and started at 1, it moves the registry to STARTED.
		process.setResumedCounter(1);
		new TaskRunnable(process, 1).run();
		assertEquals(Lifecycle.State.INITIALIZED, process.getRegistry().getState());
		process.setResumedCounter(0);
		process.setStartedCounter(1);
		new TaskRunnable(process, 1).run();
		assertEquals(Lifecycle.State.STARTED, process.getRegistry().getState());

		DrawCallbackHolder draw = new DrawCallbackHolder();
		Runnable failing = () -> { throw new IllegalStateException(); };
		draw.setPendingRunnable(failing);
		// The exception propagates and the runnable is not cleared, so it stays pending.
		assertThrows(IllegalStateException.class, () -> new TaskRunnable(draw, 5).run());
		assertSame(failing, draw.getPendingRunnable());
	}
}
