package app.scanner;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LifecycleAction implements Function0<Object> {
    public final int mode;
    public final CameraController controller;

    public LifecycleAction(CameraController useCase, int i) {
        this.mode = i;
        this.controller = useCase;
    }

    @Override
    public final Object invoke() {
        // Mode 0 only calls pause(); any other mode also prepares the camera when it is not ready yet.
        switch (mode) {
            case 0:
                CameraController useCase = this.controller;
                // Acts only while not paused and the camera is ready; barcodeView can still be
                // null here.
                if (!useCase.paused && useCase.isCameraReady()) {
                    BarcodeView view = useCase.barcodeView;
                    if (view != null) {
                        view.pause();
                    }
                }
                return Unit.INSTANCE;
            default:
                CameraController useCase2 = this.controller;
                // An unready camera is prepared instead; resume() runs only when ready and not paused.
                if (!useCase2.isCameraReady()) {
                    useCase2.prepareCamera();
                } else if (!useCase2.paused && useCase2.isCameraReady()) {
                    CameraPreview cameraInstance = useCase2.barcodeView;
                    if (cameraInstance != null) {
                        cameraInstance.resume();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
