/*
 * Gathers unrelated behaviours behind one class that implements five interfaces, with the final
 * mode field choosing which branch pages, metadata and apply take. The then method, getKeyInfo and
 * the static helpers ignore mode. apply turns a key into a MAC wrapper, a MAC primitive or a
 * generic Primitive, and it returns null when a key size, FIPS or prefix check fails. Because mode
 * is fixed at construction, an instance always takes the same branches.
 */
package factory;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import macimpl.MacPrimitive;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import dispatch.Dispatch;

import transport.Factory;

import transform.Transformer;

import policy.Level;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Provider;

import clock.Clocks;

import components.ComponentContainer;
import components.Handler;

import timing.Duration;

import pages.Page;
import pages.PageProvider;

import keys.Key;

import stages.Pipeline;
import stages.Stage1;
import stages.Stage2;
import stages.Stage3;
import stages.Stage4;

import fallback.Fallback;

import keys.Keyed;
import keys.KeyInfo;
import keys.KeyManager;
import keys.KeysetCarrier;
import keys.OutputPrefixes;
import keys.Providers;
import keys.Registries;

import events.Config;
import events.Event;
import events.EventEncoder;

import text.Encodings;

import mackeys.AesCmacKey;
import mackeys.HmacKey;

import macs.MacWrapper;
import macs.Primitive;

import fips.FipsMode;

import logging.Logger;

import primitives.PrimitiveFactory;

public final class MultiModeFactory implements PageProvider, Keyed, Factory, Handler, KeyManager {
    /**
     * The config argument is never read, and mode becomes 16, which no switch lists. As a result,
     * pages returns a Fallback, metadata calls the registrar's a method, and apply takes its
     * keyset path.
     */
    public MultiModeFactory(Config config) {
        this.mode = 16;
    }

    /**
     * Any int is accepted without checks. A value missing from a switch gets that switch's default
     * branch, so mode 5 builds a Pipeline page but still takes the default paths in metadata and
     * apply.
     */
    public MultiModeFactory(int mode) {
        this.mode = mode;
    }

    public static CameraCharacteristics.Key getZoomRatioRangeKey() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    public static CaptureRequest.Key getEnableZslKey() {
        return CaptureRequest.CONTROL_ENABLE_ZSL;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * Appends value straight after message with no separator, so "bad id " and 7 give "bad id 7".
     * A null message throws NullPointerException from the StringBuilder constructor instead.
     */
    public static void throwIoException(Object value, String message) throws IOException {
        throw new IOException(new StringBuilder(message).append(value).toString());
    }

    /**
     * The four values are joined after message with nothing between them, so ("v", 1, 2, 3, 4)
     * yields "v1234".
     */
    public static void throwIllegalArgumentFormatted(String message, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString());
    }

    /**
     * cause is kept as the exception's cause, so its stack trace survives.
     */
    public static void throwRuntimeException(String message, Object first, Object second, Throwable cause) {
        throw new RuntimeException(new StringBuilder(message).append(first).append(second).toString(), cause);
    }

    @Override
    public Object then(Object o) {
        // The argument must be an Event, or the cast throws ClassCastException.
        Event event = (Event) o;
        String s = EventEncoder.ENCODER.encode(event);
        // The logged line is fixed text and does not depend on the event's content.
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
        return s.getBytes(Encodings.UTF8);
    }

    @Override
    public Page[] pages() {
        switch(mode) {
            case 1:
                return new Page[] {new Stage1()};
            case 2:
                return new Page[] {new Stage2()};
            case 3:
                return new Page[] {new Stage3(0)};
            case 4:
                return new Page[] {new Stage4()};
            case 5:
                // The pipeline is built from a zero Duration, a Dispatch with first argument 0 at
                // Level.DEFAULT, and Clocks.SYSTEM passed as the Transformer.
                Duration duration = new Duration(0L);
                Level level = Level.DEFAULT;
                Dispatch dispatch = new Dispatch(0, level);
                Transformer transformer = Clocks.SYSTEM;
                return new Page[] {new Pipeline(1, 1, transformer, duration, dispatch)};
            default:
                return new Page[] {new Fallback()};
        }
    }

    @Override
    public KeyInfo getKeyInfo(Key key) {
        // The key must be a KeysetCarrier. ensureValid runs before the info is handed out.
        KeyInfo info = ((KeysetCarrier) key).info;
        KeysetCarrier.ensureValid(info);
        return info;
    }

    @Override
    public Object metadata(ComponentContainer container) {
        // Only mode 17 calls b; every other mode, 16 included, calls a.
        switch(mode) {
            case 17:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public Object apply(Key carrier) throws GeneralSecurityException {
        switch(mode) {
            case 22:
                // Needs a 32-byte key and FIPS approval, otherwise it logs and returns null. It
                // tries a provider-backed wrapper first and returns a plain MacWrapper when there
                // is no provider or creation throws.
                AesCmacKey cmacKey = (AesCmacKey) carrier;
                if (cmacKey.parameters.keySize == 32) {
                    if(FipsMode.isApproved(1)) {
                        Provider provider = Providers.getProvider();
                        if (provider != null) {
                            try {
                                return MacWrapper.create(cmacKey, provider);
                            } catch (GeneralSecurityException e1) {
                                // fall back to the default wrapper below
                            }
                        }
                        return new MacWrapper();
                    } else {
                        Logger.warn("Cannot use AES-CMAC in FIPS-mode.");
                    }
                } else {
                    Logger.warn("AesCmacKey size wrong, must be 32 bytes");
                }
                return null;
            case 23:
                // No FIPS check here: a 32-byte key gives a MacPrimitive, and any other size logs
                // and returns null.
                cmacKey = (AesCmacKey) carrier;
                MacPrimitive primitive = null;
                if (cmacKey.parameters.keySize == 32) {
                    primitive = new MacPrimitive(cmacKey);
                } else {
                    Logger.warn("AesCmacKey size wrong, must be 32 bytes");
                }
                return primitive;
            case 24:
                HmacKey key = (HmacKey) carrier;
                MacWrapper wrapper = new MacWrapper();
                // Returns null when supportsBoringCrypto(2) is false; the HmacKey cast above still
                // rejects other key types.
                if (!FipsMode.supportsBoringCrypto(2)) {
                    Logger.warn("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    return null;
                }
                return wrapper;
            case 25:
                key =(HmacKey) carrier;
                return new MacPrimitive(key);
            default:
                // The carrier's info must pass ensureValid. The registry lookup by type URL then
                // runs before the prefix type is checked, so rejected types still pay for it.
                KeyInfo info = ((KeysetCarrier) carrier).info;
                KeysetCarrier.ensureValid(info);
                Integer idRequirement = info.idRequirement;
                PrimitiveFactory factory = (PrimitiveFactory) Registries.DEFAULT.getPrimitive(PrimitiveFactory.class, info.typeUrl).getPrimitive(info.key);
                // Branch on the ordinal of the key's output prefix type
                int ordinal = info.outputPrefixType.ordinal();
                // Ordinal 1 uses the tink prefix from idRequirement, ordinals 2 and 4 use legacy,
                // and 3 uses RAW. Ordinal 0 or anything above 4 logs and returns null.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            OutputPrefixes.RAW.build();
                        } else {
                            if (ordinal != 4) {
                                Logger.warn("unknown output prefix type");
                                return null;
                            }
                            OutputPrefixes.legacy(idRequirement).build();
                        }
                    } else {
                        OutputPrefixes.legacy(idRequirement).build();
                    }
                } else {
                    OutputPrefixes.tink(idRequirement).build();
                }
                return new Primitive();
        }
    }

    /** Selects which variant the methods of this instance produce. */
    public final int mode;
}
