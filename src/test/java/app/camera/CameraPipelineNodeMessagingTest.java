/*
 * Covers several messaging paths reached through CameraPipelineNode, DispatchTask,
 * DispatchRunnable and MultiPurposeHandler. The first test checks four things: a stored
 * topic-operation queue is reloaded, extended and written back; a background engine starts for a
 * registered callback handle but not for an unknown one; an event Intent's completion is set; and
 * a token request without the installation-id flag goes to the RPC with the sender. The second
 * test checks the installation-id token path, how a binder's interface descriptor picks the
 * messenger kind, and how a reply carrying a messenger triggers one resend.
 */
package app.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.os.*;

import java.util.*;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.MultiPurposeHandler;
import app.messaging.IntentWork;
import app.render.DispatchRunnable;
import app.render.DispatchTask;
import com.google.android.gms.tasks.*;
import common.CaptureCoordinator;
import config.AppInfo;
import contexts.ContextHolder;
import firebasecore.CoreApp;
import gmsclient.MessagingRpcClient;
import installations.InstallationsClient;
import io.flutter.view.FlutterCallbackInformation;
import ipc.*;
import loader.AssetLoader;
import messaging.*;

@RunWith(RobolectricTestRunner.class)
public class CameraPipelineNodeMessagingTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void keepsTopicQueueStartsBackgroundEngineAndEndsSlowIntents()
	{
		SharedPreferences prefs = context.getSharedPreferences("fcm", 0);
		// The stored queue is comma-separated and contains an empty entry between S!a and U!b.
		prefs.edit().putString("topic_operation_queue", "S!a,,U!b").commit();
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		// loadQueue reads the list into the node's quaternary deque and drops the empty entry,
		// leaving two items before S!c is added.
		CameraPipelineNode queue = CameraPipelineNode.loadQueue(prefs, executor);
		((ArrayDeque<String>) queue.quaternary).add("S!c");
		// DispatchTask(queue, 14) writes the deque back with a comma after each entry, so S!a, U!b
		// and S!c become S!a,U!b,S!c, with a trailing comma.
		new DispatchTask(queue, 14).run();
		assertEquals("S!a,U!b,S!c,", prefs.getString("topic_operation_queue", null));
		assertEquals(3, ((ArrayDeque<?>) CameraPipelineNode.loadQueue(prefs, executor).quaternary).size());
		// The single-thread executor is shut down so that its thread does not outlive the test.
		executor.shutdown();

		// The static context is set before DispatchRunnable starts an engine below.
		ContextHolder.context = context;
		FlutterCallbackInformation info = new FlutterCallbackInformation();
		// Handle 42 is registered with callback information; handle 99, used later, is not.
		FlutterCallbackInformation.registered.put(42L, info);
		AppInfo appInfo = new AppInfo();
		appInfo.setAssetsDir("assets");
		AssetLoader loader = new AssetLoader();
		loader.setApplicationInfo(appInfo);
		BackgroundExecutor background = new BackgroundExecutor();
		// With a known handle, the executor gets a channel whose receiver is the executor itself,
		// and an engine that executed the registered callback info.
		new DispatchRunnable(background, 42L, loader, 3).run();
		assertSame(background, background.getChannel().getReceiver());
		assertSame(info, background.getEngine().getExecutor().getExecuted().getInfo());
		BackgroundExecutor unknown = new BackgroundExecutor();
		// An unknown handle leaves the executor without a channel.
		new DispatchRunnable(unknown, 99L, loader, 3).run();
		assertNull(unknown.getChannel());

		IntentWork work = new IntentWork();
		work.intent = new Intent("com.google.firebase.MESSAGING_EVENT");
		work.completion = new TaskCompletionSource<>();
		// DispatchTask(work, 15) completes the work's TaskCompletionSource successfully for this
		// event action.
		new DispatchTask(work, 15).run();
		assertTrue(work.completion.getTask().isSuccessful());

		// Without the manifest flag the token is asked of the RPC for the sender, and comes from its answer.
		CoreApp app = new CoreApp(context, new CoreApp.Options("1:123:android:ab", null), Map.of());
		CaptureCoordinator rpc = new CaptureCoordinator();
		rpc.setHost(app);
		CameraPipelineNode node = new CameraPipelineNode(context, app, new InstallationsClient(prefs, Runnable::run), rpc, new MessagingMetadata(context));
		// The request waits in rpc.pending, as a bundle paired with its result source, until the
		// test answers it.
		Task<?> token = node.sendNetworkRequest();
		// The sender here is 123, the second colon-separated field of the app id.
		assertEquals("123", rpc.pending.get(0).getFirst().getString("sender"));
		Bundle response = new Bundle();
		response.putString("registration_id", "rpc");
		// Answering the pending request with a registration_id completes the token task with that
		// value.
		rpc.pending.get(0).getSecond().trySetResult(response);
		assertEquals("rpc", token.getResult());
	}

	@Test
	public void requestsTokenAndTalksToMessengers() throws Exception
	{
		CoreApp app = new CoreApp(context, new CoreApp.Options("1:123:android:ab", null), Map.of());
		InstallationsClient installations = new InstallationsClient(context.getSharedPreferences("fis", 0), Runnable::run);
		// With the manifest flag and a recent Play services, the token is asked for with the installation id.
		Bundle meta = new Bundle();
		meta.putBoolean("firebase_messaging_installation_id_enabled", true);
		// Robolectric's package manager puts the flag into the app's manifest metadata.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// This package is installed so that the node finds the services package at this version
		// code.
		gms.setLongVersionCode(261200000);
		shadowOf(context.getPackageManager()).installPackage(gms);
		CameraPipelineNode node = new CameraPipelineNode(context, app, installations, new CaptureCoordinator(), new MessagingMetadata(context));
		Task<?> token = node.sendNetworkRequest();
		// Here the node's primary client keeps the pending requests. The request may be added
		// after sendNetworkRequest returns, so the loop polls up to 500 times at 10 ms each, about
		// five seconds.
		List<kotlin.Pair<Bundle, Task<Object>>> pending = ((MessagingRpcClient) node.primary).pending;
		for (int i = 0; i < 500 && pending.isEmpty(); i++)
			Thread.sleep(10);
		Bundle request = pending.get(0).getFirst();
		// The appid field carries the installation id, awaited from the same client.
		assertEquals(Tasks.await(installations.getId()), request.getString("appid"));
		Bundle response = new Bundle();
		response.putString("registration_id", "tok");
		pending.get(0).getSecond().trySetResult(response);
		assertEquals("tok", Tasks.await(token));

		Binder binder = new Binder();
		// The android.os.IMessenger descriptor makes the handler wrap the binder as a platform
		// Messenger in target.
		binder.attachInterface(null, "android.os.IMessenger");
		assertTrue(new MultiPurposeHandler(binder).target instanceof Messenger);
		binder.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
		// The compat descriptor yields a MessengerCompat in payload instead.
		assertTrue(new MultiPurposeHandler(binder).payload instanceof MessengerCompat);
		binder.attachInterface(null, "other");
		// Any other descriptor makes the constructor throw RemoteException.
		assertThrows(RemoteException.class, () -> new MultiPurposeHandler(binder));

		List<Bundle> sent = new ArrayList<>();
		Bundle again = new Bundle();
		Bundle original = new Bundle();
		// The TaskSource records each resent bundle and answers with again.
		MultiPurposeHandler resend = new MultiPurposeHandler(4, original, new TaskSource(b -> { sent.add(b); return again; }));
		Bundle redirect = new Bundle();
		redirect.putParcelable("google.messenger", new Messenger(new Binder()));
		// A reply carrying google.messenger causes the original bundle to be sent again, and the
		// returned task yields again.
		assertSame(again, Tasks.await((Task<?>) resend.then(Tasks.forResult(redirect))));
		Task<Bundle> reply = Tasks.forResult(new Bundle());
		// A reply without a messenger comes back as the very same task.
		assertSame(reply, resend.then(reply));
		// Exactly one resend happened, and it used the original request bundle.
		assertEquals(List.of(original), sent);
	}
}
