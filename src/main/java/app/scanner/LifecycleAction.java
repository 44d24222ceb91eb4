package app.scanner;

import com.journeyapps.barcodescanner.BarcodeView;

import kotlin.Unit;

import functions.NoArgAction;
import md.e;

public final class LifecycleAction implements NoArgAction {
    public final int mode;
    public final CameraController controller;

    public LifecycleAction(CameraController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Mode 0 only calls j(); any other mode also prepares the camera when it is not ready yet.
        switch (mode) {
            case 0:
                // Acts only while not paused and the camera is ready; barcodeView can still be
                // null here.
                if (!controller.paused && controller.isCameraReady()) {
                    BarcodeView view = controller.barcodeView;
                    if (view != null) {
                        view.j();
                    }
                }
                return Unit.INSTANCE;
            default:
                // An unready camera is prepared instead; e() runs only when ready and not paused.
                if (!controller.isCameraReady()) {
                    controller.prepareCamera();
                } else if (!controller.paused && controller.isCameraReady()) {
                    e cameraInstance = controller.barcodeView;
                    if (cameraInstance != null) {
                        cameraInstance.e();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
