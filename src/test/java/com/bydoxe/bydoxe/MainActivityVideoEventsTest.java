/*
 * Creates three video players over the activity's messenger and checks their event channels. A
 * player's events reach Dart only after a listen on that player's channel, they arrive in the
 * order they occurred, and a listen after cancel and dispose is answered with null. Channel 2
 * creates a texture-backed player and replies with a TexturePlayerIds pair. The player for a
 * missing asset reports a VideoError once listened to. Destroying the activity releases the
 * remaining texture player and its producer.
 */
package com.bydoxe.bydoxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.camera.PlayerHandle;
import app.camera.PluginHostApi;
import app.camera.StreamingFormat;
import app.camera.TexturePlayerIds;
import app.camera.VideoPlayer;
import app.camera.VideoSource;
import app.exo.CorePlayer;
import messaging.MessengerHolder;
import plugin.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVideoEventsTest
{
	@Test
	public void eachPlayerSendsItsEventsToItsOwnChannelOnceDartListens() throws Exception
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MessengerHolder dart = activity.getMessenger().dart;
		// A small file on disk gives both the URI and the plain-path forms an existing target.
		File clip = new File(activity.getFilesDir(), "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[]{0, 0, 0, 24});
		}
		List<Object> replies = new ArrayList<>();
		dart.send(PluginHostApi.channel(1, ""), List.of(new VideoSource(clip.toURI().toString(), StreamingFormat.UNKNOWN)), replies::add);
		dart.send(PluginHostApi.channel(2, ""), List.of(new VideoSource("file://" + clip.getPath(), StreamingFormat.UNKNOWN)), replies::add);
		dart.send(PluginHostApi.channel(1, ""), List.of(new VideoSource("asset:///flutter_assets/none.mp4", StreamingFormat.UNKNOWN)), replies::add);
		// Ids rise across both create channels: 0 from channel 1, the pair (1, 0) from channel 2,
		// then 2 from channel 1.
		assertEquals(List.of(List.of(0L), List.of(new TexturePlayerIds(1, 0)), List.of(2L)), replies);

		List<String> heard = new ArrayList<>();
		for (int id = 0; id < 3; id++) {
			String channel = VideoPlayer.EVENTS + id;
			// Each event is tagged with the last character of its channel name, which works as the
			// id only because the ids stay single-digit.
			dart.setMessageHandler(channel, (message, reply) -> heard.add(channel.substring(channel.length() - 1) + " " + StandardCharsets.UTF_8.decode((ByteBuffer) message)));
		}
		// Player 1 is listened to before player 0 and its events arrive first, although player 0
		// was created first, so events wait for a listener.
		dart.send(VideoPlayer.EVENTS + 1, new MethodCall("listen", null), replies::add);
		dart.send(VideoPlayer.EVENTS + 0, new MethodCall("listen", null), replies::add);
		assertEquals(List.of("1 [\"PlaybackStateChangeEvent(state=BUFFERING)\"]", "1 [\"PlaybackStateChangeEvent(state=READY)\"]",
			"0 [\"PlaybackStateChangeEvent(state=BUFFERING)\"]", "0 [\"PlaybackStateChangeEvent(state=READY)\"]"), heard);
		((CorePlayer) activity.getVideoPlayer().players.get(0).player).selectAudioTrack("a2");
		assertEquals("0 [\"AudioTrackChangedEvent(selectedTrackId=a2)\"]", heard.get(4));

		heard.clear();
		dart.send(VideoPlayer.EVENTS + 2, new MethodCall("listen", null), replies::add);
		assertEquals(2, heard.size());
		// The asset does not exist, so player 2's second event is an error whose message contains
		// FileNotFoundException and the asset name, with null details.
		assertTrue(heard.get(1), heard.get(1).matches("2 \\[\"VideoError\",\"Video player had error .*FileNotFoundException.*none.mp4\",null]"));

		heard.clear();
		// After cancel, neither a track change nor disposing player 0 through channel 3 produces
		// any event. A listen on the disposed player's channel is then answered with null.
		dart.send(VideoPlayer.EVENTS + 0, new MethodCall("cancel", null), replies::add);
		((CorePlayer) activity.getVideoPlayer().players.get(0).player).selectAudioTrack("a3");
		dart.send(PluginHostApi.channel(3, ""), List.of(0L), replies::add);
		assertTrue(heard.isEmpty());
		replies.clear();
		dart.send(VideoPlayer.EVENTS + 0, new MethodCall("listen", null), replies::add);
		assertEquals(java.util.Collections.singletonList(null), replies);

		PlayerHandle texture = activity.getVideoPlayer().players.get(1);
		// Destroying the activity releases the remaining texture player and its producer and
		// empties the list, so player 1's channel also answers null.
		controller.pause().stop().destroy();
		assertTrue(((CorePlayer) texture.player).released && texture.producer.getReleased());
		assertEquals(0, activity.getVideoPlayer().players.size());
		replies.clear();
		dart.send(VideoPlayer.EVENTS + 1, new MethodCall("cancel", null), replies::add);
		assertEquals(java.util.Collections.singletonList(null), replies);
	}
}
