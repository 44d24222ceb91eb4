/*
 * Exercises the video plugin's host API over an in-memory messenger. setUp registers handlers on
 * channels named by a method index and the video suffix. send posts an argument list and expects
 * exactly one reply, either a one-element result list or an error triple. The first test walks
 * through setting options, creating a platform-view player and a texture player, and disposing one
 * player by id. It then looks up asset keys with and without an attached engine, disposes all
 * players, and unregisters the channels through LazyInvoker. The second checks null replies on bad
 * arguments, and a dispose-all that stops at a null handle.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.exo.CorePlayer;
import app.messaging.MessengerHolder;
import io.flutter.view.TextureRegistry;

@RunWith(RobolectricTestRunner.class)
public class MethodCallHandlerChannelTest
{
	private final MessengerHolder messenger = new MessengerHolder();
	private final VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), messenger, new TextureRegistry());

	/**
	 * Asserting exactly one reply catches handlers that answer twice or not at all.
	 */
	private Object send(int method, Object... args)
	{
		List<Object> replies = new ArrayList<>();
		messenger.dart.send(PluginHostApi.channel(method, "video"), Arrays.asList(args), replies::add);
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	@Test
	public void createsDisposesAndLooksUpAssetKeysOverTheChannel()
	{
		// The adapter calls the static setUp with the messenger, the player as the API and the
		// video suffix, wiring the channels that send reaches.
		new FunctionAdapter3(3, null, PluginHostApi.class, "setUp", "", 0, 0).invoke(messenger, player, "video");

		// Method 4 copies its boolean argument into the player's mixWithOthers option.
		send(4, true);
		assertTrue(player.options.mixWithOthers);
		// Method 1 builds a player from the asset source and answers its id 0; method 2 then
		// builds a texture-backed player stored under key 1, answering a TexturePlayerIds value.
		assertEquals(List.of(0L), send(1, new VideoSource("asset:///a.mp4", StreamingFormat.UNKNOWN)));
		List<?> texture = (List<?>) send(2, new VideoSource("https://h/b.m3u8", StreamingFormat.HTTP_LIVE));
		assertEquals(new TexturePlayerIds(1, 0), texture.get(0));
		PlayerHandle texturePlayer = player.players.get(1);
		CorePlayer viewPlayer = (CorePlayer) player.players.get(0).player;
		assertEquals("asset:///a.mp4", viewPlayer.source.uri);
		assertFalse(viewPlayer.handleAudioFocus);

		// Disposing id 0 answers [null], releases that player and removes its entry, leaving only
		// the texture player.
		assertEquals(Arrays.asList((Object) null), send(3, 0L));
		assertTrue(viewPlayer.released);
		assertNull(player.players.get(0));
		assertEquals(1, player.players.size());
		// An unknown id is answered with the error triple.
		assertEquals("NullPointerException", ((List<?>) send(3, 9L)).get(0));

		// With no attached engine the lookup answers an empty key; once an engine is attached, a
		// plain asset gets the flutter_assets prefix and a packaged asset goes through the
		// engine's lambda.
		assertEquals(List.of(""), send(5, "a.mp4", null));
		player.attachedEngine = new CameraPipelineNode(RuntimeEnvironment.getApplication(), new plugin.MessengerHandle() {},
			new NodeCallback(null, 0), (asset, pkg) -> "packages/" + pkg + "/" + asset,
			new io.flutter.embedding.engine.renderer.FlutterRenderer() {});
		assertEquals(List.of("flutter_assets/a.mp4"), send(5, "a.mp4", null));
		assertEquals(List.of("packages/p/a.mp4"), send(5, "a.mp4", "p"));

		// Method 0 disposes the remaining players, and the texture player's producer is released
		// with them.
		assertEquals(Arrays.asList((Object) null), send(0));
		assertEquals(0, player.players.size());
		assertTrue(texturePlayer.producer.getReleased());

		// After the kind-0 LazyInvoker runs, the channel's one reply is null rather than a result
		// list.
		new LazyInvoker(0, messenger, "video").invoke();
		assertNull(send(0));
	}

	@Test
	public void throwsOnBadArgumentsAndStopsDisposeAllAtAFailure()
	{
		new FunctionAdapter3(3, null, PluginHostApi.class, "setUp", "", 0, 0).invoke(messenger, player, "video");
		// A null source and an Integer id (0 rather than 0L) each get a null reply.
		assertNull(send(1, (Object) null));
		assertNull(send(3, 0));
		for (int i = 0; i < 2; i++)
			send(1, new VideoSource("asset:///a.mp4", StreamingFormat.UNKNOWN));
		PlayerHandle first = player.players.get(0), last = player.players.get(1);
		// The null handle at key 1 makes dispose-all throw partway: key 0 is released, key 2 is
		// not, and all three entries stay in the map.
		player.players.put(1, null);
		player.players.put(2, last);
		assertEquals("NullPointerException", ((List<?>) send(0)).get(0));
		assertTrue(((CorePlayer) first.player).released);
		assertFalse(((CorePlayer) last.player).released);
		assertEquals(3, player.players.size());
	}
}
