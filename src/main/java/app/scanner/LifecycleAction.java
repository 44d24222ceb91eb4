package app.scanner;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LifecycleAction implements Function0<Object> {
    public final int mode;
    public final CameraController controller;

    public LifecycleAction(CameraController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Mode 0 only calls pause(); any other mode also prepares the camera when it is not ready yet.
        switch (mode) {
            case 0:
                // Acts only while not paused and the camera is ready; barcodeView can still be
                // null here.
                if (!controller.paused && controller.isCameraReady()) {
                    BarcodeView view = controller.barcodeView;
                    if (view != null) {
                        view.pause();
                    }
                }
                return Unit.INSTANCE;
            default:
                // An unready camera is prepared instead; resume() runs only when ready and not paused.
                if (!controller.isCameraReady()) {
                    controller.prepareCamera();
                } else if (!controller.paused && controller.isCameraReady()) {
                    CameraPreview cameraInstance = controller.barcodeView;
                    if (cameraInstance != null) {
                        cameraInstance.resume();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
