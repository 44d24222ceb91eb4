/*
 * Handles one channel method chosen by a fixed index, unpacking arguments from the incoming list,
 * calling into the bridge cast to VideoPlayer and replying through the callback. Every success
 * reply is a one-element list holding the return value or null; any Throwable from the call
 * becomes a three-string error list instead. Arguments are unpacked before the try block, so a
 * missing, null or mistyped first argument throws out of onMessage without a reply.
 */
package app.camera;

import android.util.Log;
import android.util.LongSparseArray;

import java.util.List;

import channel.ChannelHandler;
import collections.ListUtils;
import messaging.ResultCallback;

/**
 * Dispatches channel messages to the player bridge, selected by method index.
 */
public final class MethodCallHandler implements ChannelHandler
{
	/**
	 * Picks the branch in onMessage: 0 disposes all players, 1 and 2 create players, 3 disposes
	 * one, 4 sets mixing, and any other value looks up an asset key.
	 */
	public final int methodId;
	public final PlayerBridge plugin;

	public MethodCallHandler(PlayerBridge bridge, int method)
	{
		methodId = method;
		plugin = bridge;
	}

	@Override
	public final void onMessage(Object data, ResultCallback handler)
	{
		switch (methodId) {
		case 0: {
			List result;
			try {
				var vp = (VideoPlayer) plugin;
				// Dispose every registered player, then forget them all.
				LongSparseArray<PlayerHandle> players = vp.players;
				// Each handle is disposed before the map is cleared; clearing first would leave
				// nothing to iterate.
				int num = players.size();
				for (int i = 0; i < num; i++) {
					players.keyAt(i);
					PlayerHandle handle = players.valueAt(i);
					handle.dispose();
				}
				players.clear();
				Object obj = null;
				result = ListUtils.of(obj);
			} catch (Throwable tr) {
				// Error reply layout: simple class name, toString of the throwable, then "Cause:
				// ..., Stacktrace: ..." with the full stack trace.
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			// Reached on both the success and the error path, so the caller gets one reply per
			// handled message.
			handler.reply(result);
			return;
		}
		case 1: {
			Object obj = data;
			List list = (List) obj;
			obj = list.get(0);
			// Throws NullPointerException for a null source before any reply is built.
			obj.getClass();
			VideoSource source = (VideoSource) obj;
			List result;
			try {
				var vp = (VideoPlayer) plugin;
				result = ListUtils.of(vp.createPlayer(source));
			} catch (Throwable tr) {
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			handler.reply(result);
			return;
		}
		case 2: {
			Object obj = data;
			List list = (List) obj;
			obj = list.get(0);
			obj.getClass();
			VideoSource source = (VideoSource) obj;
			List result;
			try {
				var vp = (VideoPlayer) plugin;
				result = ListUtils.of(vp.createTexturePlayer(source));
			} catch (Throwable tr) {
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			handler.reply(result);
			return;
		}
		case 3: {
			Object obj = data;
			List list = (List) obj;
			obj = list.get(0);
			obj.getClass();
			// Unboxing requires the first argument to be a Long; an Integer would fail the cast.
			long num = (Long) obj;
			List result;
			try {
				var player = (VideoPlayer) plugin;
				player.dispose(num);
				Object aObj = null;
				result = ListUtils.of(aObj);
			} catch (Throwable tr) {
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			handler.reply(result);
			return;
		}
		case 4: {
			Object obj = data;
			List list = (List) obj;
			obj = list.get(0);
			obj.getClass();
			boolean bln = (Boolean) obj;
			List result;
			try {
				var vp = (VideoPlayer) plugin;
				// Only the shared options flag changes here; no existing player is touched by this
				// branch.
				vp.options.mixWithOthers = bln;
				Object obj_2 = null;
				result = ListUtils.of(obj_2);
			} catch (Throwable tr) {
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			handler.reply(result);
			return;
		}
		default: {
			List args = (List) data;
			Object obj = args.get(0);
			obj.getClass();
			String asset = (String) obj;
			// The second argument is the optional package name and may be null.
			String str = (String) args.get(1);
			List result;
			try {
				var vp = (VideoPlayer) plugin;
				vp.getClass();

				CameraPipelineNode node = vp.attachedEngine;

				// Without an attached engine the reply is an empty string rather than an error
				// list.
				if (node != null) {
					if (str == null) {
						// No package provided
						Object getter =
							node.tertiary;
						// tertiary must hold an AssetKeyResolver and quaternary a
						// PackageAssetKeyResolver, otherwise the cast throws and an error list is
						// sent.
						AssetKeyResolver func = (AssetKeyResolver) getter;
						str = (String) func.invoke(asset);
					} else {
						Object getter =
							node.quaternary;
						PackageAssetKeyResolver func = (PackageAssetKeyResolver) getter;
						str = (String) func.invoke(asset, str);
					}
				} else {
					Log.wtf("VideoPlayerPlugin", "Called lookupKeyForAsset without an engine attached.");
					str = "";
				}

				// Whatever string the resolver returns, null included, is sent as the single
				// element of the list.
				result = ListUtils.of(str);
			} catch (Throwable tr) {
				String[] errors = new String[3];
				Class clzz = tr.getClass();
				String name = clzz.getSimpleName();
				errors[0] = name;
				errors[1] = tr.toString();
				Throwable cause = tr.getCause();
				String stack = Log.getStackTraceString(tr);
				String err = "Cause: " + cause + ", Stacktrace: " + stack;
				errors[2] = err;
				result = ListUtils.ofArray(errors);
			}
			handler.reply(result);
			return;
		}
		}
	}
}
