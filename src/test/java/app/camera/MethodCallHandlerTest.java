package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.view.TextureRegistry;

@RunWith(RobolectricTestRunner.class)
public class MethodCallHandlerTest
{
	private final VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), new app.messaging.MessengerHolder(), new TextureRegistry());

	private Object call(int method, Object... args)
	{
		List<Object> replies = new ArrayList<>();
		new MethodCallHandler(player, method).onMessage(List.of(args), replies::add);
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	@Test
	public void setsMixWithOthersAndDisposesAllPlayers()
	{
		assertEquals(Collections.singletonList(null), call(4, true));
		assertTrue(player.options.mixWithOthers);

		call(1, new VideoSource("asset:///a.mp4", StreamingFormat.UNKNOWN));
		List<?> texture = (List<?>) call(2, new VideoSource("asset:///b.mp4", StreamingFormat.UNKNOWN));
		TexturePlayerIds ids = (TexturePlayerIds) texture.get(0);
		assertEquals(2, player.players.size());
		PlayerHandle surfacePlayer = player.players.get(1);

		assertEquals(Collections.singletonList(null), call(0));
		assertEquals(0, player.players.size());
		assertTrue(surfacePlayer.producer.getReleased());
		assertNull(player.players.get(ids.playerId));
	}
}
