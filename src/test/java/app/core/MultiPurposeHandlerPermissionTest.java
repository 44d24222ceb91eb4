package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import permissions.PermissionState;
import plugin.MethodCall;
import plugin.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerPermissionTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final PermissionState state = new PermissionState(app);
	private final MultiPurposeHandler handler = new MultiPurposeHandler(app, null, state, null);

	private Object call(String method, Object arguments)
	{
		List<Object> replies = send(method, arguments);
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	private List<Object> send(String method, Object arguments)
	{
		List<Object> replies = new ArrayList<>();
		handler.onMethodCall(new MethodCall(method, arguments), new MethodResult()
		{
			public void success(Object result) { replies.add(result); }
			public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
			public void notImplemented() { replies.add("notImplemented"); }
		});
		return replies;
	}

	@Test
	public void answersThePermissionChannel()
	{
		// The camera (1) is declared but not granted, so it is denied; 6 needs no Android permission.
		assertEquals(0, call("checkPermissionStatus", 1));
		assertEquals(1, call("checkPermissionStatus", "6"));
		assertEquals(2, call("checkServiceStatus", 1));
		String noActivity = "PermissionHandler.PermissionManager: Unable to detect current Android Activity.";
		assertEquals(noActivity, call("shouldShowRequestPermissionRationale", 1));
		assertEquals(noActivity, call("requestPermissions", List.of(1)));

		state.activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(false, call("shouldShowRequestPermissionRationale", 1));
		// The camera goes to the system: the call is answered when the system's result comes back.
		List<Object> replies = send("requestPermissions", List.of(1, 6, 1));
		assertEquals(List.of(), replies);
		assertEquals("PermissionHandler.PermissionManager: A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).", call("requestPermissions", List.of(6)));
		// The repeated value asks twice, and the system answers each name it was asked.
		String camera = "android.permission.CAMERA";
		state.onRequestPermissionsResult(24, new String[] {camera, camera}, new int[] {0, 0});
		assertEquals(List.of(Map.of(1, 1, 6, 1)), replies);

		assertEquals(true, call("openAppSettings", null));
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals(Uri.parse("package:com.bydoxe.bydoxe"), settings.getData());
		assertEquals("notImplemented", call("getPermissions", null));
	}

	@Test
	public void answersAtOnceWhenNothingGoesToTheSystemAndNeedsAContextForSettings()
	{
		state.activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(false, call("shouldShowRequestPermissionRationale", 7));
		assertEquals(Map.of(7, 0, 22, 0, 6, 1), call("requestPermissions", List.of(7, 22, 6)));
		assertEquals(Map.of(6, 1), call("requestPermissions", List.of(6)));
		handler.target = null;
		assertEquals("PermissionHandler.AppSettingsManager: Android context cannot be null.", call("openAppSettings", null));
	}
}
