/*
 * Creates the platform view requested by the embedding side. The constructor that was used sets
 * mode and target. Mode 0 builds a CameraController from a messenger, the view id and a HashMap of
 * arguments. Mode 1 looks up a registered entry by the id in a ViewIdentifier and wraps its
 * surface producer. Mode 2 fetches a stored instance by an Integer identifier from a registry and
 * hands it over directly or wrapped. Missing required input is either reported, with null
 * returned, or thrown, depending on the case.
 */
package app.scanner;

import app.camera.LongSparseArrayGetter;
import app.camera.PlatformViewEntry;
import app.camera.PlayerApiCodec;
import app.camera.ViewIdentifier;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import messaging.ArgsCodec;
import messaging.MessageCodecDefaults;
import messaging.MessengerHolder;

import views.PlatformViewWrapper;
import instances.PlatformViewRegistry;
import errors.ErrorLogger;
import logging.AppLogger;

import java.util.HashMap;

public final class PlatformViewFactory {
    /**
     * Each constructor sets mode and target together; the ArgsCodec-only constructor leaves mode
     * at 0 and target null.
     */
    public int mode;
    public Object target;
    /**
     * Mode 1 gets a codec from PlayerApiCodec.createCodec(); modes 0 and 2 share
     * MessageCodecDefaults.instance.
     */
    public final ArgsCodec argsCodec;

    public PlatformViewFactory(LongSparseArrayGetter viewEntries) {
        this(PlayerApiCodec.createCodec());
        this.mode = 1;
        this.target = viewEntries;
    }

    public PlatformViewFactory(ArgsCodec argsCodec) {
        this.argsCodec = argsCodec;
    }

    public PlatformViewFactory(PlatformViewRegistry viewRegistry) {
        this(MessageCodecDefaults.instance);
        this.mode = 2;
        this.target = viewRegistry;
    }

    public PlatformViewFactory(MessengerHolder messenger) {
        this(MessageCodecDefaults.instance);
        this.mode = 0;
        this.target = messenger;
    }

    public final PlatformView createPlatformView(Context context, int viewId, Object creationParams) {
        switch (mode) {
            case 0:
                // creationParams must be a non-null HashMap; a null value throws
                // NullPointerException and a map of another type throws ClassCastException.
                creationParams.getClass();
                HashMap creationArgs = (HashMap) creationParams;
                CameraController controller = null;
                if (context != null) {
                    controller = new CameraController(context, (MessengerHolder) this.target, viewId, creationArgs);
                } else {
                    // A null context is reported and no controller is built, so null is returned.
                    AppLogger.report("Required value was null.");
                }
                return controller;
            case 1:
                context.getClass();
                creationParams.getClass();
                // The id is looked up in the sparse array, so the entry must already be registered
                // under that id.
                long id = ((ViewIdentifier) creationParams).id;
                return new PlatformViewWrapper(context, ((PlatformViewEntry) ((LongSparseArrayGetter) this.target).array.get(id)).surfaceProducer);
            default:
                Integer num = (Integer) creationParams;
                PlatformView platformView = null;
                if (num != null) {
                    PlatformViewRegistry viewManager = (PlatformViewRegistry) this.target;
                    Object view = viewManager.getInstance(num.intValue());
                    // A stored PlatformView is returned as it is, and a plain View is wrapped.
                    // Anything else, including null for an unknown identifier, throws with both
                    // the identifier and the found object in the message.
                    if (view instanceof PlatformView) {
                        platformView = (PlatformView) view;
                    } else if (view instanceof View) {
                        platformView = new PlatformViewWrapper((View) view);
                    } else {
                        StringBuilder sb = new StringBuilder("Unable to find a PlatformView or View instance: ");
                        sb.append(creationParams);
                        sb.append(", ");
                        sb.append(view);
                        throw new IllegalStateException(sb.toString());
                    }
                } else {
                    // A null identifier is reported instead of thrown, and null is returned.
                    ErrorLogger.report("An identifier is required to retrieve a View instance.");
                }
                return platformView;
        }
    }
}
