package app.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.core.MultiPurposeHandler;
import barcode.QrCodeType;
import com.journeyapps.barcodescanner.BarcodeView;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import messaging.MessengerHolder;
import messaging.ResultCallback;
import plugin.MethodCall;

/**
 * The QR-scanner platform view. It reports camera events and codes over its channel and follows
 * the pause and resume of its activity.
 */
public final class CameraController implements PlatformView {
    public final Channel channel;
    public boolean paused;
    public BarcodeView barcodeView;
    private final Context context;
    // From the creation params: the code types to report (none: all) and the framing rect's offset.
    private final List<QrCodeType> requestedTypes = new ArrayList<>();
    private final int verticalOffset;

    public CameraController(Context context, MessengerHolder messenger, int viewId, HashMap creationArgs) {
        this.context = context;
        this.channel = new Channel(messenger, "scanner/view_" + viewId);
        for (Object type : (List) creationArgs.getOrDefault("formats", List.of())) {
            requestedTypes.add(QrCodeType.valueOf((String) type));
        }
        this.verticalOffset = (Integer) creationArgs.getOrDefault("verticalOffset", 0);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            LifecycleAction resume = new LifecycleAction(this, 1);
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityPauseResumeCallbacks(activity, new LifecycleAction(this, 0), resume));
            // A view made while the activity runs does at once what a resume does.
            resume.invoke();
        }
    }

    // Ready once the camera permission is granted and the scanner view exists.
    public boolean isCameraReady() {
        return barcodeView != null && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // Without the permission it is requested from the activity; with it the view is made and started.
    public void prepareCamera() {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
            return;
        }
        if (barcodeView == null) {
            OffsetBarcodeView view = new OffsetBarcodeView(context);
            view.verticalOffset = verticalOffset;
            view.stateListeners.add(new CameraEventListener(this, 0));
            view.stateListener = new CameraEventListener(view, 1);
            view.qrCodeListener = new MultiPurposeHandler(0, this, requestedTypes);
            barcodeView = view;
        }
        barcodeView.resume();
    }

    // The activity hands on permission results; a grant of the camera request (code 1) starts it.
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            prepareCamera();
        }
    }

    // The view's method channel: each call goes to Dart as a MethodCall through the messenger.
    public static final class Channel {
        private final MessengerHolder messenger;
        private final String name;

        Channel(MessengerHolder messenger, String name) {
            this.messenger = messenger;
            this.name = name;
        }

        public void invokeMethod(String method, Object arguments, ResultCallback callback) {
            messenger.send(name, new MethodCall(method, arguments), callback);
        }
    }
}
