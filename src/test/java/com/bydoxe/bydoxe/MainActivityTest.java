/*
 * Launches the main activity from a launcher intent and talks to its messenger as Dart would. The
 * video player, asset lookup, permission and platform-view channels answer while the activity
 * lives, and answer null once it is destroyed.
 */
package com.bydoxe.bydoxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import app.camera.PluginHostApi;
import app.camera.StreamingFormat;
import app.camera.VideoSource;
import app.scanner.CameraController;
import plugin.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Fails unless exactly one reply arrives during send, so every channel used here must answer
	 * synchronously.
	 */
	private static Object send(MainActivity activity, String channel, Object message)
	{
		List<Object> replies = new ArrayList<>();
		activity.getMessenger().dart.send(channel, message, replies::add);
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	@Test
	public void launcherAttachesThePluginsToTheMessengerAndDetachesThem()
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.bydoxe.bydoxe");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();

		String create = PluginHostApi.channel(1, "");
		// Channel 1 creates a player for an asset URI and replies with its id. The first id is 0.
		assertEquals(List.of(0L), send(activity, create, List.of(new VideoSource("asset:///a.mp4", StreamingFormat.UNKNOWN))));
		// Channel 5 maps an asset name with a null package to its path under flutter_assets.
		assertEquals(List.of("flutter_assets/a.mp4"), send(activity, PluginHostApi.channel(5, ""), java.util.Arrays.asList("a.mp4", null)));
		assertEquals(List.of(0), send(activity, MainActivity.PERMISSIONS, new MethodCall("checkPermissionStatus", 1)));
		Map<String, Object> view = Map.of("id", 7, "viewType", MainActivity.SCANNER_VIEW, "params", new java.util.HashMap<>());
		assertEquals(List.of(7), send(activity, MainActivity.PLATFORM_VIEWS, new MethodCall("create", view)));
		assertTrue(activity.getViews().get(7) instanceof CameraController);

		// After destroy, the create and permission channels reply null and the player list is
		// empty.
		controller.pause().stop().destroy();
		assertNull(send(activity, create, List.of(new VideoSource("asset:///b.mp4", StreamingFormat.UNKNOWN))));
		assertNull(send(activity, MainActivity.PERMISSIONS, new MethodCall("checkPermissionStatus", 1)));
		assertEquals(0, activity.getVideoPlayer().players.size());
	}
}
