package app.camera;

import android.content.Context;
import android.util.LongSparseArray;

import java.util.ArrayList;

import app.core.MultiPurposeHandler;
import app.player.texture.SurfacePlayer;
import app.player.view.EmbeddedPlayer;
import io.flutter.view.TextureRegistry;

/** The video player plugin state: players by id, the shared options and the attached engine. */
public final class VideoPlayer implements ApiImplementation
{
	public final LongSparseArray<PlayerHandle> players = new LongSparseArray<>();
	public final PlayerOptions options = new PlayerOptions();
	/** The engine that resolves asset keys; null while detached. */
	public CameraPipelineNode attachedEngine;
	public final Context context;
	public final TextureRegistry textures;
	private long nextPlayerId;

	public VideoPlayer(Context context, TextureRegistry textures)
	{
		this.context = context;
		this.textures = textures;
	}

	/** Creates a player shown in a platform view and returns its id. */
	public long createPlayer(VideoSource source)
	{
		long id = nextPlayerId++;
		players.put(id, new CaptureSessionFactory(4, null, EmbeddedPlayer.class, "<init>", "", 0).create(context, newEventBuffer(), source, options));
		return id;
	}

	/** Creates a player drawing into a new texture surface. */
	public TexturePlayerIds createTexturePlayer(VideoSource source)
	{
		TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
		long id = nextPlayerId++;
		players.put(id, new SurfaceSessionFactory(5, null, SurfacePlayer.class, "<init>", "", 0).create(context, newEventBuffer(), producer, source, options));
		return new TexturePlayerIds(id, producer.getId());
	}

	/** Disposes the player and forgets it; an unknown id throws. */
	public void dispose(long playerId)
	{
		PlayerHandle player = players.get(playerId);
		players.remove(playerId);
		player.dispose();
	}

	/** The default kinds start with an empty pending list: events wait there until a sink is set. */
	private static MultiPurposeHandler newEventBuffer()
	{
		return new MultiPurposeHandler(28);
	}
}
