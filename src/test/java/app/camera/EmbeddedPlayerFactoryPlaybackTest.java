/*
 * Checks three things: EmbeddedPlayerFactory and SurfacePlayerFactory create players bound to a
 * video source; PlatformViewFactory shows a registered player by its id; and a surface player
 * waits for its surface. It ends with PlayerListener dispatching a first-frame event through
 * DispatchRunnable to analytics and player listeners.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.LongSparseArray;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.MultiPurposeHandler;
import app.exo.CorePlayer;
import app.player.texture.SurfacePlayer;
import app.player.view.EmbeddedPlayer;
import app.render.DispatchRunnable;
import app.render.PlayerListener;
import app.scanner.PlatformViewFactory;
import events.FirstFrameEvent;
import io.flutter.view.TextureRegistry;
import views.PlatformViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedPlayerFactoryPlaybackTest
{
	@Test
	public void buildsPlayersAndShowsThem()
	{
		Context context = RuntimeEnvironment.getApplication();
		PlayerOptions options = new PlayerOptions();
		VideoSource source = new VideoSource("asset:///v.mpd", StreamingFormat.DYNAMIC_ADAPTIVE);
		MultiPurposeHandler events = new MultiPurposeHandler(28);

		// The created view's core player keeps the source's uri and handles audio focus.
		EmbeddedPlayer view = new EmbeddedPlayerFactory(4, null, EmbeddedPlayer.class, "<init>", "", 0).create(context, events, source, options);
		assertEquals("asset:///v.mpd", ((CorePlayer) view.player).source.uri);
		assertTrue(((CorePlayer) view.player).handleAudioFocus);
		LongSparseArray<PlayerHandle> players = new LongSparseArray<>();
		players.put(7, view);
		// The view factory looks up the player registered under id 7 and wraps that same player.
		PlatformViewWrapper shown = (PlatformViewWrapper) new PlatformViewFactory(new LongSparseArrayGetter(players)).createPlatformView(context, 3, new ViewIdentifier(7));
		assertSame(view.player, shown.player);

		TextureRegistry.SurfaceProducer producer = new TextureRegistry().createSurfaceProducer();
		SurfacePlayer texture = new SurfacePlayerFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, events, producer, source, options);
		// A player created before the producer has a surface waits for one.
		assertTrue(texture.needsSurface);
		Surface surface = new Surface(new SurfaceTexture(1));
		// Setting the producer's surface passes it to the player and clears the wait.
		producer.setSurface(surface);
		assertSame(surface, ((CorePlayer) texture.player).surface);
		assertFalse(texture.needsSurface);

		// A player created after the surface is set does not wait.
		assertFalse(new SurfacePlayerFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, events, producer, source, options).needsSurface);

		PlayerListener listener = new PlayerListener();
		listener.player = new PlayerListener.Owner();
		listener.player.impl.videoOutput = surface;
		List<Object> heard = new ArrayList<>();
		listener.player.impl.analytics.listeners.receivers.add((id, event) -> heard.add(id + ":" + ((FirstFrameEvent) event).getRenderTimeMs()));
		listener.player.impl.listeners.receivers.add((id, event) -> heard.add(id));
		// A render time of 40 with the player's current video output reaches both analytics, as
		// 26:40, and the player listeners, as 26.
		new DispatchRunnable(listener, 40L, surface, 0).run();
		assertEquals(List.of("26:40", 26), heard);
		// When the object is not the current output, only analytics hears the event, here with 50.
		new DispatchRunnable(listener, 50L, new Object(), 0).run();
		assertEquals(List.of("26:40", 26, "26:50"), heard);
	}
}
