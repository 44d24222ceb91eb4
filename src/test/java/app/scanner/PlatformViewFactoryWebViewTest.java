/*
 * Covers the WebView pigeon bridge through the activity's messenger. Dart creates WebView
 * instances by id, and a platform-views create call wraps an existing instance for display.
 * Instances that Dart released and that were then garbage-collected are reported back through
 * removeStrongReference. The second test uses InstanceRegistry directly: one cleanup pass runs and
 * removes its entry, and stopping the registry ends later passes and leaves no cleanup scheduled.
 * A proxy check shows that settings calls reach the boundary interface with their arguments.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.Reference;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.messaging.MessageCodec;
import app.messaging.MessengerHolder;
import app.util.ChannelHolder;
import app.webview.InstanceRegistry;
import app.webview.TrackedReference;
import camerax.pigeon.CameraCompatHolder;
import com.bydoxe.bydoxe.MainActivity;
import plugin.MethodCall;
import views.PlatformViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewFactoryWebViewTest
{
	/**
	 * Channel names are this prefix followed by Class.method.
	 */
	private static final String PIGEON = "dev.flutter.pigeon.webview_flutter_android.";

	@Test
	public void showsWebViewsDartCreatedAndDropsCollectedOnesOnBothSides() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Object> removed = new ArrayList<>();
		// Records the ids the platform side asks Dart to release, and replies with an empty list.
		activity.getMessenger().dart.setMessageHandler(PIGEON + "PigeonInternalInstanceManager.removeStrongReference", (message, reply) -> {
			removed.add(MessageCodec.Serialized.INSTANCE.decode((ByteBuffer) message));
			reply.reply(MessageCodec.Serialized.INSTANCE.encode(new ArrayList<>()));
		});
		// Ids 1 and 2 each get a new WebView through the default constructor.
		for (long id = 1; id < 3; id++) {
			activity.getMessenger().dart.send(PIGEON + "WebView.pigeon_defaultConstructor", MessageCodec.Serialized.INSTANCE.encode(List.of(id)), null);
		}

		List<Object> replies = new ArrayList<>();
		// View 1 refers to an existing WebView instance. Id 9 was never created, so its reply is
		// the error triple with null details.
		for (int id : new int[] {1, 9}) {
			Map<String, Object> view = Map.of("id", id, "viewType", MainActivity.WEB_VIEW, "params", id);
			activity.getMessenger().dart.send(MainActivity.PLATFORM_VIEWS, new MethodCall("create", view), replies::add);
		}
		WebView shown = (WebView) ((PlatformViewWrapper) activity.getViews().get(1)).view;
		assertEquals(List.of(1), replies.get(0));
		assertEquals(Arrays.asList("error", "Unable to find a PlatformView or View instance: 9, null", null), replies.get(1));

		// This is the weak reference the registry holds for instance 2. It is taken before Dart
		// drops its strong reference so that its enqueueing can be watched.
		Reference<?> second = activity.getWebInstances().getWeakInstances().get(2L);
		activity.getMessenger().dart.send(PIGEON + "PigeonInternalInstanceManager.removeStrongReference", MessageCodec.Serialized.INSTANCE.encode(List.of(2L)), null);
		// Garbage collection is not deterministic, so it is requested up to 100 times, 10 ms
		// apart, until the reference is enqueued.
		for (int i = 0; i < 100 && !second.isEnqueued(); i++) {
			System.gc();
			Thread.sleep(10);
		}
		// Three seconds of main-looper time lets the cleanup poll the reference queue and send the
		// removal for id 2.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(List.of(List.of(2L)), removed);
		// Instance 1 is still resolvable and is the same WebView that was shown.
		assertSame(shown, activity.getWebInstances().getInstance(1));

		List<String> calls = new ArrayList<>();
		CameraCompatHolder settings = new CameraCompatHolder(Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {WebSettingsBoundaryInterface.class}, (proxy, method, args) -> calls.add(method.getName() + "=" + args[0]) ? null : null));
		settings.setPaymentRequestEnabled(true);
		settings.setWebauthnSupport(2);
		assertEquals(List.of("setPaymentRequestEnabled=true", "setWebauthnSupport=2"), calls);
	}

	@Test
	public void logsAFailedRemovalAndStopsCleaning()
	{
		// The cleanup period is 1000 ms, matching each idle step in the loop below.
		InstanceRegistry registry = new InstanceRegistry(new ChannelHolder(new MessengerHolder(), ""), new Handler(Looper.getMainLooper()), 1000);
		new TrackedReference("stray", registry.getReferenceQueue()).enqueue();
		// For id 5 one cleanup pass runs and drops its strong entry. Stopping the registry after
		// that pass leaves id 6's enqueued reference unprocessed, so only 6 remains.
		for (long id = 5; id < 7; id++) {
			registry.addInstance("i" + id, id);
			registry.getWeakInstances().get(id).enqueue();
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			registry.setStopped(true);
		}
		assertEquals(Set.of(6L), registry.getStrongInstances().keySet());
		assertEquals(1, ShadowLog.getLogsForTag("InstanceRegistry").size());
		// No cleanup callback is left scheduled on the handler.
		assertFalse(registry.getHandler().hasCallbacks(registry.getCleanupTask()));
	}
}
