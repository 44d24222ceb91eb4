package app.camera;

import android.content.Context;
import android.util.LongSparseArray;

import java.util.ArrayList;

import app.core.MultiPurposeHandler;
import app.messaging.MessengerHolder;
import app.player.texture.SurfacePlayer;
import app.player.view.EmbeddedPlayer;
import io.flutter.view.TextureRegistry;
import plugin.EventChannelRef;

/** The video player plugin state: players by id, the shared options and the attached engine. */
public final class VideoPlayer implements ApiImplementation
{
	/** A player's event channel is this name and its id. */
	public static final String EVENTS = "flutter.io/videoPlayer/videoEvents";
	public final LongSparseArray<PlayerHandle> players = new LongSparseArray<>();
	public final PlayerOptions options = new PlayerOptions();
	/** The engine that resolves asset keys; null while detached. */
	public CameraPipelineNode attachedEngine;
	public final Context context;
	public final MessengerHolder messenger;
	public final TextureRegistry textures;
	private long nextPlayerId;

	public VideoPlayer(Context context, MessengerHolder messenger, TextureRegistry textures)
	{
		this.context = context;
		this.messenger = messenger;
		this.textures = textures;
	}

	/** Creates a player shown in a platform view and returns its id. */
	public long createPlayer(VideoSource source)
	{
		long id = nextPlayerId++;
		register(id, new EmbeddedPlayerFactory(4, null, EmbeddedPlayer.class, "<init>", "", 0).create(context, newEventBuffer(), source, options));
		return id;
	}

	/** Creates a player drawing into a new texture surface. */
	public TexturePlayerIds createTexturePlayer(VideoSource source)
	{
		TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
		long id = nextPlayerId++;
		register(id, new SurfacePlayerFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, newEventBuffer(), producer, source, options));
		return new TexturePlayerIds(id, producer.getId());
	}

	/** Disposes the player and forgets it; an unknown id throws. */
	public void dispose(long playerId)
	{
		PlayerHandle player = players.get(playerId);
		players.remove(playerId);
		player.dispose();
	}

	/** Keeps the player under its id, with its event channel for Dart to listen on. */
	private void register(long id, PlayerHandle player)
	{
		player.eventChannel = new EventChannelRef(messenger, EVENTS + id, new EventChannelRef.Codec());
		player.eventChannel.setStreamHandler(player.events);
		players.put(id, player);
	}

	/** The default kinds start with an empty pending list: events wait there until a sink is set. */
	private static MultiPurposeHandler newEventBuffer()
	{
		return new MultiPurposeHandler(28);
	}
}
