/*
 * Tests the permission channel handler through a MethodResult that records success values, error
 * code-and-message strings, and notImplemented. call expects exactly one reply at once, while send
 * also allows none, as when a request waits for the system's result. The tests cover status and
 * service checks, rationale, and requests with and without an activity. They also cover repeated
 * and related permission values, phone and Bluetooth service status, malformed arguments sent
 * through the engine's messenger, and opening app settings with and without a context.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import com.bydoxe.bydoxe.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import permissions.PermissionState;
import plugin.MethodCall;
import plugin.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeHandlerPermissionTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final PermissionState state = new PermissionState(app);
	/**
	 * The handler shares this PermissionState, so setting state.activity here gives it an activity
	 * to request through.
	 */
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
			// An error becomes one code: message string, so its text can be compared directly.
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
		// The string 6 is read as a number and answers like the value 6.
		assertEquals(1, call("checkPermissionStatus", "6"));
		assertEquals(2, call("checkServiceStatus", 1));
		String noActivity = "PermissionHandler.PermissionManager: Unable to detect current Android Activity.";
		// Without an activity, both the rationale call and the request call answer the
		// missing-activity error.
		assertEquals(noActivity, call("shouldShowRequestPermissionRationale", 1));
		assertEquals(noActivity, call("requestPermissions", List.of(1)));

		state.activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(false, call("shouldShowRequestPermissionRationale", 1));
		// The camera goes to the system: the call is answered when the system's result comes back.
		List<Object> replies = send("requestPermissions", List.of(1, 6, 1));
		assertEquals(List.of(), replies);
		// While a request is pending, another is refused at once with an error.
		assertEquals("PermissionHandler.PermissionManager: A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).", call("requestPermissions", List.of(6)));
		// The repeated value asks twice, and the system answers each name it was asked.
		String camera = "android.permission.CAMERA";
		state.onRequestPermissionsResult(24, new String[] {camera, camera}, new int[] {0, 0});
		// Both camera entries came back granted, so value 1 appears once with 1, beside 6, which
		// never went to the system.
		assertEquals(List.of(Map.of(1, 1, 6, 1)), replies);

		// openAppSettings answers true and starts the application-details screen for this app's
		// package URI.
		assertEquals(true, call("openAppSettings", null));
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals(Uri.parse("package:com.bydoxe.bydoxe"), settings.getData());
		// A method the handler does not know answers notImplemented.
		assertEquals("notImplemented", call("getPermissions", null));
	}

	@Test
	public void answersUnderTheRequestedValuesAndReadsServicesFromTheDeviceThroughTheLauncher()
	{
		// This test goes through MainActivity and its messenger, so requests use the activity the
		// launcher built.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Object> replies = new ArrayList<>();
		// The app declares location, the microphone and the calendar; the system denies the microphone only.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = Stream.of("ACCESS_COARSE_LOCATION",
			"ACCESS_FINE_LOCATION", "RECORD_AUDIO", "READ_CALENDAR", "WRITE_CALENDAR").map(name -> "android.permission." + name).toArray(String[]::new);
		// The activity's shadow records which Android permissions this request for 5, 14 and 37
		// sent to the system.
		activity.getMessenger().dart.send(MainActivity.PERMISSIONS, new MethodCall("requestPermissions", List.of(5, 14, 37)), replies::add);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Every name is granted with 0 except RECORD_AUDIO, which is denied with -1.
		int[] results = Stream.of(request.requestedPermissions).mapToInt(name -> name.endsWith("RECORD_AUDIO") ? -1 : 0).toArray();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// Values with the same Android permissions as a requested one are answered too.
		assertEquals(List.of(List.of(Map.of(5, 1, 14, 0, 37, 1, 3, 1, 7, 0, 0, 1, 36, 1))), replies);

		// The phone service follows the SIM, Bluetooth its adapter.
		replies.clear();
		IntConsumer serviceStatus = value -> activity.getMessenger().dart.send(MainActivity.PERMISSIONS, new MethodCall("checkServiceStatus", value), replies::add);
		// Value 8 answers 1 with the default SIM and 0 once the SIM is absent; value 21 answers 0
		// until the adapter is enabled, then 1.
		serviceStatus.accept(8);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		serviceStatus.accept(8);
		serviceStatus.accept(21);
		shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
		serviceStatus.accept(21);
		assertEquals(List.of(List.of(1), List.of(0), List.of(0), List.of(1)), replies);

		// A malformed call's exception comes back as the engine's error reply.
		replies.clear();
		activity.getMessenger().dart.send(MainActivity.PERMISSIONS, new MethodCall("checkServiceStatus", "camera"), replies::add);
		activity.getMessenger().dart.send(MainActivity.PERMISSIONS, new MethodCall("checkPermissionStatus", null), replies::add);
		// The non-numeric string fails to parse, and the reply is error, the exception message,
		// and null.
		assertEquals(Arrays.asList("error", "For input string: \"camera\"", null), replies.get(0));
		List<?> nullValue = (List<?>) replies.get(1);
		// A null argument also fails, and only the reply's code and three-part size are checked.
		assertEquals(List.of("error", 3), List.of(nullValue.get(0), nullValue.size()));
	}

	@Test
	public void answersAtOnceWhenNothingGoesToTheSystemAndNeedsAContextForSettings()
	{
		state.activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(false, call("shouldShowRequestPermissionRationale", 7));
		// None of 7, 22 and 6 go to the system, so the map comes back at once: 7 and 22 answer 0,
		// and 6 answers 1.
		assertEquals(Map.of(7, 0, 22, 0, 6, 1), call("requestPermissions", List.of(7, 22, 6)));
		// Nothing was left pending, so a second request is answered at once.
		assertEquals(Map.of(6, 1), call("requestPermissions", List.of(6)));
		// Clearing target removes the context, so openAppSettings answers the missing-context
		// error instead of starting an activity.
		handler.target = null;
		assertEquals("PermissionHandler.AppSettingsManager: Android context cannot be null.", call("openAppSettings", null));
	}
}
