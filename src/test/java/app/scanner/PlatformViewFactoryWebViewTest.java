package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.messaging.MessageCodec;
import app.messaging.MessengerHolder;
import app.util.ChannelHolder;
import app.webview.InstanceRegistry;
import app.webview.TrackedReference;
import camerax.pigeon.CameraCompatHolder;
import io.flutter.plugin.platform.PlatformView;
import views.PlatformViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewFactoryWebViewTest
{
	@Test
	public void findsViewsAndDropsCollectedInstancesOnBothSides()
	{
		MessengerHolder messenger = new MessengerHolder();
		List<Object> removed = new ArrayList<>();
		messenger.dart.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", (message, reply) -> {
			removed.add(MessageCodec.Serialized.INSTANCE.decode((ByteBuffer) message));
			reply.reply(MessageCodec.Serialized.INSTANCE.encode(new ArrayList<>()));
		});
		InstanceRegistry registry = new InstanceRegistry(new ChannelHolder(messenger, ""), new Handler(Looper.getMainLooper()), 1000);
		Context context = RuntimeEnvironment.getApplication();
		View plain = new View(context);
		PlatformView own = new PlatformView() {};
		Object[] instances = {plain, own, "text"};
		TrackedReference[] references = new TrackedReference[3];
		for (int i = 0; i < 3; i++) {
			long id = i + 1;
			references[i] = new TrackedReference(instances[i], registry.getReferenceQueue());
			registry.getReferenceIds().put(references[i], id);
			registry.getWeakInstances().put(id, references[i]);
			registry.getStrongInstances().put(id, instances[i]);
		}

		PlatformViewFactory views = new PlatformViewFactory(registry);
		assertSame(plain, ((PlatformViewWrapper) views.createPlatformView(context, 0, 1)).view);
		assertSame(own, views.createPlatformView(context, 0, 2));
		assertNull(views.createPlatformView(context, 0, null));
		assertThrows(IllegalStateException.class, () -> views.createPlatformView(context, 0, 3));

		// Collected instances are dropped at each cleanup, which keeps repeating.
		for (int i = 0; i < 2; i++) {
			references[i].enqueue();
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		assertEquals(List.of(List.of(1L), List.of(2L)), removed);
		assertEquals(Set.of(3L), registry.getStrongInstances().keySet());
		assertEquals(Set.of(3L), registry.getWeakInstances().keySet());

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
		InstanceRegistry registry = new InstanceRegistry(new ChannelHolder(new MessengerHolder(), ""), new Handler(Looper.getMainLooper()), 1000);
		new TrackedReference("stray", registry.getReferenceQueue()).enqueue();
		for (long id = 5; id < 7; id++) {
			TrackedReference reference = new TrackedReference("i" + id, registry.getReferenceQueue());
			registry.getReferenceIds().put(reference, id);
			registry.getWeakInstances().put(id, reference);
			registry.getStrongInstances().put(id, "i" + id);
			reference.enqueue();
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			registry.setStopped(true);
		}
		assertEquals(Set.of(6L), registry.getStrongInstances().keySet());
		assertEquals(1, ShadowLog.getLogsForTag("InstanceRegistry").size());
		assertFalse(registry.getHandler().hasCallbacks(registry.getCleanupTask()));
	}
}
