package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.MultiPurposeHandler;
import app.render.DispatchTask;
import barcode.QrCode;
import barcode.QrCodeType;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import md.h_2;
import md.q_2;
import messaging.MessengerHolder;
import plugin.MethodCall;
import scanner.QrCodeResult;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewFactoryScannerTest
{
	@Test
	public void scannerViewReportsCameraAndCodesAndFollowsTheActivity()
	{
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		shadowOf(activity.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MessengerHolder messenger = new MessengerHolder();
		List<MethodCall> calls = new ArrayList<>();
		messenger.dart.setMessageHandler("scanner/view_3", (message, reply) -> calls.add((MethodCall) message));

		CameraController scanner = (CameraController) new PlatformViewFactory(messenger).createPlatformView(activity.get(), 3, new HashMap<>());
		activity.pause().resume();
		BarcodeView view = scanner.barcodeView;
		assertTrue(view.previewActive);
		activity.pause();
		assertFalse(view.previewActive);
		activity.resume();
		assertTrue(view.previewActive);
		view.j();
		ScannerHolder holder = new ScannerHolder();
		holder.barcodeView = view;
		new DispatchTask(holder, 1).run();
		assertTrue(view.previewActive);

		CameraEventListener states = new CameraEventListener(view, 1);
		states.onPreviewStarted();
		states.onCameraError(new IllegalStateException());
		states.onCameraError(new RuntimeException("busy"));
		MultiPurposeHandler codes = new MultiPurposeHandler(0, scanner, List.of(QrCodeType.QR_CODE));
		codes.onQrCodeDetected(new QrCodeResult(new QrCode("ean", null, QrCodeType.EAN_13)));
		codes.onQrCodeDetected(new QrCodeResult(new QrCode("hello", null, QrCodeType.QR_CODE)));
		List<Object> sent = new ArrayList<>();
		for (MethodCall call : calls)
			sent.add(call.method + "=" + call.arguments);
		Map<?, ?> qr = (Map<?, ?>) calls.get(3).arguments;
		assertEquals(List.of("onCameraStarted=null", "onCameraError=IllegalStateException", "onCameraError=busy", "onRecognizeQR=" + qr), sent);
		assertEquals("hello", qr.get("code"));
		assertEquals("QR_CODE", qr.get("type"));
		new MultiPurposeHandler(0, scanner, List.of()).onQrCodeDetected(new QrCodeResult(new QrCode("e", null, QrCodeType.EAN_13)));
		assertEquals("EAN_13", ((Map<?, ?>) calls.get(4).arguments).get("type"));

		OffsetBarcodeView offset = (OffsetBarcodeView) view;
		offset.verticalOffset = 50;
		assertEquals(new Rect(100, 50, 900, 850), offset.calculateFramingRect(new Rect(0, 0, 1000, 1000), new Rect(0, 0, 1000, 1000)));
		Rect all = new Rect(0, 0, 1000, 1000);
		offset.verticalOffset = 150;
		assertEquals(new Rect(100, 0, 900, 750), offset.calculateFramingRect(all, all));
		offset.verticalOffset = 5000;
		assertEquals(new Rect(100, 100, 900, 900), offset.calculateFramingRect(all, all));

		ViewfinderView finder = new ViewfinderView(activity.get());
		finder.K = view;
		view.setFramingRect(new Rect(1, 2, 3, 4));
		view.setPreviewSize(new q_2(640, 480));
		new CameraEventListener(finder, 3).onPreviewSized();
		assertEquals(new Rect(1, 2, 3, 4), finder.L);
		assertEquals(640, finder.M.width);

		h_2 capture = new h_2(activity.get());
		new CameraEventListener(capture, 2).onCameraClosed();
		assertFalse(activity.get().isFinishing());
		capture.k = true;
		CameraEventListener captureStates = new CameraEventListener(capture, 2);
		captureStates.onCameraClosed();
		assertTrue(activity.get().isFinishing());
		captureStates.onCameraError(new RuntimeException());
		assertEquals("Sorry, the Android camera encountered a problem. You may need to restart the device.", capture.shownMessage);
	}

	@Test
	public void asksForTheCameraAndIgnoresOtherActivitiesUntilThen()
	{
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		MessengerHolder messenger = new MessengerHolder();
		messenger.dart.setMessageHandler("scanner/view_4", (message, reply) -> fail());
		CameraController scanner = (CameraController) new PlatformViewFactory(messenger).createPlatformView(activity.get(), 4, new HashMap<>());
		activity.pause().resume();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity.get()).getLastRequestedPermission().requestedPermissions);
		new CameraEventListener(scanner, 0).onCameraError(new RuntimeException("early"));
		shadowOf(activity.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Robolectric.buildActivity(Activity.class).setup();
		assertNull(scanner.barcodeView);
	}
}
