/*
 * Drives the scanner platform view through the method-channel path Dart uses. A create call on the
 * platform-views channel builds a CameraController stored under the view id, and everything the
 * controller reports on its per-view channel is captured as strings. The first test covers the
 * camera permission flow, format filtering of recognized codes, the framing rectangle from
 * verticalOffset, error reports that depend on permission state, and pausing with the activity.
 * The second test covers the listener that forwards preview sizing to a viewfinder, and camera
 * closing or errors to a capture manager.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.render.DispatchTask;
import barcode.QrCodeType;
import com.bydoxe.bydoxe.MainActivity;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;
import plugin.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewFactoryScannerTest
{
	// Dart creates scanner view id with these params; what the app sends on its channel is collected.
	private static List<String> createScanner(MainActivity activity, int id, Map<String, Object> params)
	{
		List<String> sent = new ArrayList<>();
		activity.getMessenger().dart.setMessageHandler("scanner/view_" + id, (message, reply) -> {
			MethodCall call = (MethodCall) message;
			// Map arguments are flattened to "code type rawBytes" and anything else is appended as
			// is. For example, code hi of type QR_CODE with bytes 104,105 becomes
			// "onRecognizeQR=hi QR_CODE [104, 105]".
			sent.add(call.method + "=" + (call.arguments instanceof Map<?, ?> code ? code.get("code") + " " + code.get("type") + " " + Arrays.toString((byte[]) code.get("rawBytes")) : call.arguments));
		});
		Map<String, Object> create = Map.of("id", id, "viewType", MainActivity.SCANNER_VIEW, "params", new HashMap<>(params));
		activity.getMessenger().dart.send(MainActivity.PLATFORM_VIEWS, new MethodCall("create", create), null);
		return sent;
	}

	@Test
	public void scannerViewFromDartReportsCameraAndRequestedCodesAndFollowsTheActivity()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Created while the activity runs: without the permission the view asks for it at once.
		List<String> qrOnly = createScanner(activity, 3, Map.of("formats", List.of("QR_CODE"), "verticalOffset", 50));
		CameraController scanner = (CameraController) activity.getViews().get(3);
		// The permission is not yet granted, so creating the view requested exactly CAMERA.
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Robolectric.buildActivity(Activity.class).setup();
		// The grant alone, even with another activity started, does not start the scanner, so
		// barcodeView stays null until the permission result reaches this activity.
		assertNull(scanner.barcodeView);
		// Request code 1 with a granted result starts the camera, which reports onCameraStarted
		// with null arguments.
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(List.of("onCameraStarted=null"), qrOnly);
		// With the permission already granted a new view starts at once.
		List<String> allTypes = createScanner(activity, 4, Map.of());
		assertEquals(List.of("onCameraStarted=null"), allTypes);

		BarcodeView view = scanner.barcodeView;
		BarcodeView other = ((CameraController) activity.getViews().get(4)).barcodeView;
		Rect all = new Rect(0, 0, 1000, 1000);
		// With verticalOffset 50 in a 1000x1000 area, the 800x800 box keeps 100 px side margins.
		// Its top sits at 50, not at the centered 100, so it is moved up by the offset.
		assertEquals(new Rect(100, 50, 900, 850), view.calculateFramingRect(all, all));
		for (BarcodeView each : List.of(view, other))
		{
			// The QR_CODE-only view drops the EAN_13 code, while the view created without formats
			// reports it. A null rawBytes prints as null.
			each.feedCode("ean", null, QrCodeType.EAN_13);
			each.feedCode("hi", new byte[] {104, 105}, QrCodeType.QR_CODE);
		}
		// An IllegalStateException is reported by class name, and an exception with a message by
		// its message. Once permission is denied, a further failure is not reported.
		view.failCamera(new IllegalStateException());
		view.failCamera(new RuntimeException("busy"));
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		view.failCamera(new RuntimeException("late"));
		assertEquals(List.of("onCameraStarted=null", "onRecognizeQR=hi QR_CODE [104, 105]", "onCameraError=IllegalStateException", "onCameraError=busy"), qrOnly);
		assertEquals(List.of("onCameraStarted=null", "onRecognizeQR=ean EAN_13 null", "onRecognizeQR=hi QR_CODE [104, 105]"), allTypes);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The preview follows the activity's pause and resume.
		controller.pause();
		assertFalse(view.previewActive);
		controller.resume();
		assertTrue(view.previewActive);
		view.pause();
		ScannerHolder holder = new ScannerHolder();
		holder.barcodeView = view;
		// DispatchTask case 1 on a holder of a paused view resumes its preview.
		new DispatchTask(holder, 1).run();
		assertTrue(view.previewActive);
	}

	@Test
	public void viewfinderFollowsThePreviewAndCaptureActivityReportsTheCamera()
	{
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		BarcodeView view = new BarcodeView(activity.get());
		ViewfinderView finder = new ViewfinderView(activity.get());
		finder.cameraPreview = view;
		view.setFramingRect(new Rect(1, 2, 3, 4));
		view.setPreviewSize(new Size(640, 480));
		// Listener variant 3 copies the preview's framing rect and preview size into the
		// viewfinder once the preview is sized.
		new CameraEventListener(finder, 3).onPreviewSized();
		assertEquals(new Rect(1, 2, 3, 4), finder.framingRect);
		assertEquals(640, finder.previewSize.width);

		CaptureManager capture = new CaptureManager(activity.get());
		// Variant 2 forwards camera closing to the capture manager, which finishes the activity
		// only when finishWhenClosed is set.
		new CameraEventListener(capture, 2).onCameraClosed();
		assertFalse(activity.get().isFinishing());
		capture.finishWhenClosed = true;
		CameraEventListener captureStates = new CameraEventListener(capture, 2);
		captureStates.onCameraClosed();
		assertTrue(activity.get().isFinishing());
		// A camera error makes the capture manager show the fixed message below.
		captureStates.onCameraError(new RuntimeException());
		assertEquals("Sorry, the Android camera encountered a problem. You may need to restart the device.", capture.shownMessage);
	}
}
