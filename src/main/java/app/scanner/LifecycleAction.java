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
                CameraController useCase = this.controller;
                // Acts only while not paused and the camera is ready; barcodeView can still be
                // null here.
                if (!useCase.paused && useCase.isCameraReady()) {
                    BarcodeView view = useCase.barcodeView;
                    if (view != null) {
                        view.j();
                    }
                }
                return Unit.INSTANCE;
            default:
                CameraController useCase2 = this.controller;
                // An unready camera is prepared instead; e() runs only when ready and not paused.
                if (!useCase2.isCameraReady()) {
                    useCase2.prepareCamera();
                } else if (!useCase2.paused && useCase2.isCameraReady()) {
                    e cameraInstance = useCase2.barcodeView;
                    if (cameraInstance != null) {
                        cameraInstance.e();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
