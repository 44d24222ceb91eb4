/*
 * Sends camera lifecycle events to one target, with mode choosing how each event is handled. Mode
 * 0 turns errors and preview start into method calls on the controller's channel. Mode 1 relays
 * every event to each listener in the view's list. Mode 2 reacts to errors and to camera close
 * through the CaptureManager. Other modes redraw the viewfinder when the preview size becomes
 * known. Events a mode has no case for are dropped.
 */
package app.scanner;

import android.graphics.Rect;
import android.util.Log;

import com.bydoxe.bydoxe.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;

/**
 * One listener type for several targets, chosen by mode: 0 a CameraController, 1 fans out to the
 * BarcodeView's stateListeners, 2 a CaptureManager, others a ViewfinderView.
 */
public final class CameraEventListener {
    /**
     * Each event method casts target to the type its mode expects, so a target that does not match
     * mode throws ClassCastException on the first event that uses it.
     */
    public final int mode;
    public final Object target;

    public CameraEventListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void skipCameraClosed() {
    }

    private void dropCameraClosed() {
    }

    private void skipCameraError(Exception exception) {
    }

    private void skipPreviewSized() {
    }

    private void dropPreviewSized() {
    }

    private void skipPreviewStarted() {
    }

    private void dropPreviewStarted() {
    }

    private void skipPreviewStopped() {
    }

    private void dropPreviewStopped() {
    }

    private void ignorePreviewStopped() {
    }

    public final void onCameraError(Exception exception) {
        Object obj = this.target;
        switch (mode) {
            case 0:
                exception.getClass();
                CameraController controller = (CameraController) obj;
                // Errors that arrive before the camera is ready are dropped instead of being sent
                // across the channel.
                if (controller.isCameraReady()) {
                    String message = exception.getMessage();
                    // A missing message falls back to the exception's simple class name, so an
                    // IllegalStateException with no message sends "IllegalStateException".
                    if (message == null) {
                        message = exception.getClass().getSimpleName();
                    }
                    // The null third argument means no reply is awaited from the receiving side.
                    controller.channel.invokeMethod("onCameraError", message, null);
                    return;
                }
                return;
            case 1:
                // The size is read once before the loop, so a listener added to the list during
                // this dispatch is not called in this pass.
                ArrayList list = ((BarcodeView) obj).stateListeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((CameraEventListener) list.get(i)).onCameraError(exception);
                }
                return;
            case 2:
                CaptureManager captureManager = (CaptureManager) obj;
                // In mode 2 every camera error, whatever its cause, shows the framework-bug
                // message built from the activity's string resource.
                captureManager.displayFrameworkBugMessageAndExit(captureManager.activity.getString(R.string.zxing_msg_camera_framework_bug));
                return;
            default:
                return;
        }
    }

    public final void onPreviewStarted() {
        Object obj = this.target;
        switch (mode) {
            // Mode 0 reports preview start with no arguments; the mode 2 and default targets
            // ignore it.
            case 0:
                ((CameraController) obj).channel.invokeMethod("onCameraStarted", null, null);
                return;
            case 1:
                ArrayList list = ((BarcodeView) obj).stateListeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((CameraEventListener) list.get(i)).onPreviewStarted();
                }
                return;
            default:
                return;
        }
    }

    public final void onCameraClosed() {
        Object obj = this.target;
        switch (mode) {
            // Mode 0 ignores camera close; break leaves the switch and the method returns with
            // nothing done.
            case 0:
                break;
            case 1:
                ArrayList list = ((BarcodeView) obj).stateListeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((CameraEventListener) list.get(i)).onCameraClosed();
                }
                return;
            case 2:
                // For a CaptureManager, close is the only event besides an error that has an
                // effect.
                CaptureManager captureManager = (CaptureManager) obj;
                // The activity finishes on close only while captureManager.finishWhenClosed is true.
                if (captureManager.finishWhenClosed) {
                    Log.d("h", "Camera closed; finishing activity");
                    captureManager.activity.finish();
                }
                return;
            default:
                return;
        }
    }

    public final void onPreviewSized() {
        Object obj = this.target;
        switch (mode) {
            case 0:
                break;
            case 1:
                ArrayList list = ((BarcodeView) obj).stateListeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((CameraEventListener) list.get(i)).onPreviewSized();
                }
                return;
            case 2:
                return;
            default:
                // The framing rect and preview size are copied only when both are non-null, so a
                // half-known preview keeps the earlier pair unchanged.
                ViewfinderView viewfinderView = (ViewfinderView) obj;
                CameraPreview cameraInstance = viewfinderView.cameraPreview;
                if (cameraInstance != null) {
                    Rect framingRect = cameraInstance.getFramingRect();
                    Size previewSize = viewfinderView.cameraPreview.getPreviewSize();
                    if (framingRect != null && previewSize != null) {
                        viewfinderView.framingRect = framingRect;
                        viewfinderView.previewSize = previewSize;
                    }
                }
                // A redraw is requested even when nothing was copied, including when the view has
                // no camera preview.
                viewfinderView.invalidate();
                return;
        }
    }

    public final void onPreviewStopped() {
        Object obj = this.target;
        switch (mode) {
            case 0:
                break;
            case 1:
                ArrayList list = ((BarcodeView) obj).stateListeners;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ((CameraEventListener) list.get(i)).onPreviewStopped();
                }
                return;
            default:
                return;
        }
    }
}
