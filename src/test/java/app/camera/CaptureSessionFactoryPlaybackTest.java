package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.LongSparseArray;
import android.view.Surface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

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
import events.ErrorEvent;
import events.FirstFrameEvent;
import io.flutter.view.TextureRegistry;
import ipc.EventSinkHolder;
import plugin.EventChannelRef;
import plugin.EventSinkImpl;
import plugin.StreamRequestHandler;
import views.PlatformViewWrapper;

@RunWith(RobolectricTestRunner.class)
public class CaptureSessionFactoryPlaybackTest
{
	@Test
	public void buildsPlayersShowsThemAndFlushesTheirEvents()
	{
		Context context = RuntimeEnvironment.getApplication();
		PlayerOptions options = new PlayerOptions();
		VideoSource source = new VideoSource("https://h/v.mpd", StreamingFormat.DYNAMIC_ADAPTIVE);
		MultiPurposeHandler events = new MultiPurposeHandler(28);

		EmbeddedPlayer view = new CaptureSessionFactory(4, null, EmbeddedPlayer.class, "<init>", "", 0).create(context, events, source, options);
		assertEquals("https://h/v.mpd", ((CorePlayer) view.player).source.uri);
		assertTrue(((CorePlayer) view.player).handleAudioFocus);
		LongSparseArray<PlayerHandle> players = new LongSparseArray<>();
		players.put(7, view);
		PlatformViewWrapper shown = (PlatformViewWrapper) new PlatformViewFactory(new LongSparseArrayGetter(players)).createPlatformView(context, 3, new ViewIdentifier(7));
		assertSame(view.player, shown.player);

		TextureRegistry.SurfaceProducer producer = new TextureRegistry().createSurfaceProducer();
		SurfacePlayer texture = new SurfaceSessionFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, events, producer, source, options);
		assertTrue(texture.needsSurface);
		Surface surface = new Surface(new SurfaceTexture(1));
		producer.setSurface(surface);
		assertSame(surface, ((CorePlayer) texture.player).surface);
		assertFalse(texture.needsSurface);

		List<Object> pending = (List<Object>) events.payload;
		pending.add(new PlaybackStateChangeEvent(PlaybackState.READY));
		pending.add(new ErrorEvent("decoder failed"));
		pending.add(new AudioTrackChangedEvent("a1"));
		events.flushPendingEvents();
		assertEquals(3, pending.size());

		List<String> sent = new ArrayList<>();
		StreamRequestHandler handler = new StreamRequestHandler(new EventChannelRef(
			(channel, message) -> sent.add(channel + " " + StandardCharsets.UTF_8.decode(message)), "videoEvents7", new EventChannelRef.Codec()));
		EventSinkImpl sink = new EventSinkImpl(handler);
		handler.activeSink.set(sink);
		EventSinkHolder holder = new EventSinkHolder();
		holder.sink = sink;
		events.target = holder;
		events.flushPendingEvents();
		assertEquals(List.of("videoEvents7 [\"PlaybackStateChangeEvent(state=READY)\"]",
			"videoEvents7 [\"VideoError\",\"decoder failed\",null]",
			"videoEvents7 [\"AudioTrackChangedEvent(selectedTrackId=a1)\"]"), sent);
		assertTrue(pending.isEmpty());
		sink.ended.set(true);
		pending.add(new ErrorEvent("late"));
		pending.add("foreign");
		assertThrows(NoWhenBranchMatchedException.class, events::flushPendingEvents);
		assertEquals(3, sent.size());
		assertEquals(2, pending.size());
		assertFalse(new SurfaceSessionFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, events, producer, source, options).needsSurface);

		PlayerListener listener = new PlayerListener();
		listener.player = new PlayerListener.Owner();
		listener.player.impl.videoOutput = surface;
		List<Object> heard = new ArrayList<>();
		listener.player.impl.analytics.listeners.receivers.add((id, event) -> heard.add(id + ":" + ((FirstFrameEvent) event).getRenderTimeMs()));
		listener.player.impl.listeners.receivers.add((id, event) -> heard.add(id));
		new DispatchRunnable(listener, 40L, surface, 0).run();
		assertEquals(List.of("26:40", 26), heard);
		new DispatchRunnable(listener, 50L, new Object(), 0).run();
		assertEquals(List.of("26:40", 26, "26:50"), heard);
	}
}
