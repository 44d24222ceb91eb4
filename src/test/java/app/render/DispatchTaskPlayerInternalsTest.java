/*
 * Exercises the DispatchTask classes as case-number dispatchers: each is built from a target
 * object, a case number and sometimes extra arguments, and run() carries out that case on the
 * target. The first test covers player messages, analytics and command events, audio-session
 * setup, the audio idle timeout and int callbacks. The second covers loader tasks, task queues and
 * manifest filtering. Recording listeners collect what each run emitted, so that content and order
 * can be asserted.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.EventListeners;
import app.audio.AudioOutput;
import app.audio.PlayerState;
import app.common.AudioSessionState;
import app.core.MultiPurposeHandler;
import app.jobs.QueuedTask;
import app.loader.Loader;
import app.loader.LoaderTask;
import app.media.PlayerCommandSender;
import app.media.PlayerHandlerThread;
import app.player.PlaybackSession;
import app.player.Player;
import app.player.PlayerException;
import app.player.PlayerMessage;
import app.queue.TaskQueue;
import audio.AudioRenderer;
import camerax.pigeon.CameraCompatHolder;
import datasource.DataSourceStream;
import events.ListenerQueue;
import manifest.FilterableManifest;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskPlayerInternalsTest
{
	/**
	 * Adds a receiver that appends every event id it is given. The returned list is live and keeps
	 * filling after this method returns, so it shows the ids in arrival order.
	 */
	private static List<Object> record(EventListeners listeners)
	{
		List<Object> seen = new ArrayList<>();
		listeners.receivers.add((id, event) -> seen.add(id));
		return seen;
	}

	@Test
	public void deliversMessagesEventsAudioSessionAndCallbacks()
	{
		Handler main = new Handler(Looper.getMainLooper());
		List<Object> got = new ArrayList<>();
		PlayerMessage message = new PlayerMessage();
		message.messageType = 7;
		message.recipient = (type, payload) -> got.add(type);
		// The recipient receives the message type (7), and the message ends up both processed and
		// delivered.
		new DispatchTask(new Player(), message).run();
		assertEquals(List.of(7), got);
		assertTrue(message.isProcessed && message.isDelivered);
		PlayerMessage failing = new PlayerMessage();
		failing.recipient = (type, payload) -> { throw new PlayerException(); };
		// A PlayerException thrown by the recipient comes out wrapped in a RuntimeException, and
		// the message is still marked as processed.
		assertTrue(assertThrows(RuntimeException.class, new DispatchTask(new Player(), failing)::run).getCause() instanceof PlayerException && failing.isProcessed);

		Player player = new Player();
		PlayerCommandSender sender = new PlayerCommandSender();
		List<Object> ids = record(player.analyticsCollector.listeners), commands = record(sender.listeners);
		// Case 0 on the player and case 11 on its analytics collector each add one id to the same
		// listener group, in run order. Case 12 on the sender emits -1 to the sender's own
		// listeners.
		new DispatchTask(player, 0).run();
		new DispatchTask(player.analyticsCollector, 11).run();
		new DispatchTask(sender, 12).run();
		assertEquals(List.of(List.of(1034, 1028), List.of(-1)), List.of(ids, commands));

		analytics.EventCollector collector = new analytics.EventCollector();
		new app.exec.DispatchTask(new player.Player(collector, new player.Player.Renderer[] {new player.Player.Renderer(new player.Player.Holder(1))}), 0, true).run();
		assertEquals(List.of(1033, 19), List.of(collector.getSent().get(0).getSecond(), collector.getSent().get(0).getThird().getKind()));

		ListenerQueue queue = new ListenerQueue(new media.PlayerHandlerThread(main));
		List<Integer> events = new ArrayList<>();
		queue.listeners.add(event -> { events.add(event.value); return null; });
		// Case 3 with argument 8 passes through the renderer listener and event dispatcher to the
		// queue, which sets lastValue to 3. The listener callback's value and the pending count
		// are checked only after the main looper is idled.
		new app.exec.DispatchTask(new RendererListener(new player.EventDispatcher(new player.EventDispatcher.Owner(queue))), 3, 8).run();
		assertEquals(3, queue.lastValue);
		List<Exception> sinkErrors = new ArrayList<>();
		Exception error = new IllegalStateException("sink");
		new CameraCompatHolder(new AudioRenderer(new AudioRenderer.EventDispatcher(main, sinkErrors::add))).onAudioSinkError(error);
		PlaybackSession session = new PlaybackSession();
		session.context = RuntimeEnvironment.getApplication();
		session.audioState = new AudioSessionState();
		session.audioState.handlerThread = new PlayerHandlerThread();
		// Case 8 sets an audio session id at once. Its match with playerSessionId is asserted only
		// after the main looper has run its posted work.
		new DispatchTask(session, 8).run();
		assertNotNull(session.audioState.audioSessionId);
		// Drains everything the steps above posted to the main looper, so the deferred listener,
		// sink-error and session-id work has happened before the asserts below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(session.audioState.audioSessionId, session.audioState.playerSessionId);
		assertEquals(List.of(error), sinkErrors);
		assertEquals(List.of(3, 0), List.of(events.get(0), queue.pendingCount));

		AudioOutput output = new AudioOutput();
		output.host = new AudioOutput.Host();
		output.host.state = new PlayerState();
		output.idleTimeMs = 300_000;
		// Case 13 marks the host state's idle timeout as reached and resets idleTimeMs from 300000
		// to 0.
		new DispatchTask(output, 13).run();
		assertTrue(output.host.state.idleTimeoutReached && output.idleTimeMs == 0);

		List<Integer> values = new ArrayList<>();
		// There are two int-callback paths. The focus request passes its first argument (-1), and
		// the codec config behind the offload holder passes 42, so values holds them in call
		// order.
		new app.exec.DispatchTask(new focus.FocusRequest(values::add), -1, 4).run();
		new app.exec.DispatchTask(new offload.OffloadHolder(new codecconfig.CodecConfig((callbacks.IntCallback) values::add)), 42, 6).run();
		assertEquals(List.of(-1, 42), values);
	}

	@Test
	public void runsLoadersQueuesAndFiltersManifests() throws Exception
	{
		LoaderTask task = new LoaderTask();
		task.loader = new Loader();
		task.loader.scheduled = true;
		List<String> ran = new ArrayList<>();
		task.loader.queue.add(() -> ran.add(task.loader.scheduled ? "scheduled" : "load"));
		// Case 3 clears the loader's scheduled flag before the queued runnable runs, so the
		// runnable sees false and records "load".
		new DispatchTask(task, 3).run();
		assertEquals(List.of("load"), ran);

		TaskQueue queue = new TaskQueue();
		for (String name : new String[] {"a", "b", "c"}) {
			QueuedTask queued = new QueuedTask();
			queued.action = () -> { ran.add(name); if (name.equals("b")) queue.failure = new Exception(); };
			queue.pendingTasks.add(queued);
		}
		// Case 7 runs the pending tasks in order and stops after the task that sets queue.failure.
		// So "a" and "b" run and one task is left pending.
		new DispatchTask(queue, 7).run();
		assertEquals(List.of("load", "a", "b", 1), List.of(ran.get(0), ran.get(1), ran.get(2), queue.pendingTasks.size()));

		List<Object> copies = new ArrayList<>();
		FilterableManifest manifest = keys -> { copies.add(keys); return null; };
		// create builds the manifest through the supplied factory and then filters it with the
		// stored key list ["k"], which the lambda records.
		new MultiPurposeHandler(0, List.of("k"), (parsing.MediaSourceFactory) (uri, stream) -> manifest).create(android.net.Uri.EMPTY, new DataSourceStream());
		assertEquals(List.of(List.of("k")), copies);
	}
}
