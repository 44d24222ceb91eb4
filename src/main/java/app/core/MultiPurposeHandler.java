/*
 * Bundles many unrelated callbacks into one class, where each constructor sets `kind` and fills
 * the two untyped slots `payload` and `target` with the objects one role needs. Every method casts
 * those slots to the types its role expects, so a method called on an instance built for another
 * role fails with a `ClassCastException`. The roles cover building and linking auth users,
 * retrying measurement trigger registration, answering permission method calls, and turning an
 * RTSP description into loaders. Others forward QR results, open cameras, cache availability
 * checks and write fetched settings to a cache file. Only `j` and `zza_2` branch on `kind`; the
 * other methods rely on the slots alone.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import measurement.ClientHolder;
import measurement.DiagnosticLog;
import measurement.Flags;
import measurement.MeasurementHost;
import measurement.PendingTrigger;
import measurement.RegistrarHost;
import measurement.RetryTimer;
import measurement.StackTraceTrimmerSet;
import measurement.TriggerStore;

import platform.TaskOwner;

import com.bydoxe.bydoxe.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.c2_2;
import com.google.android.gms.internal.firebase_auth_api.e1_2;
import com.google.android.gms.internal.firebase_auth_api.e2_2;
import com.google.android.gms.internal.firebase_auth_api.j1_2;
import com.google.android.gms.internal.firebase_auth_api.jb_2;
import com.google.android.gms.internal.firebase_auth_api.kb_2;
import com.google.android.gms.internal.firebase_auth_api.m0_2;
import com.google.android.gms.internal.firebase_auth_api.m1_2;
import com.google.android.gms.internal.firebase_auth_api.m2_2;
import com.google.android.gms.internal.firebase_auth_api.o0_2;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.internal.firebase_auth_api.p0;
import com.google.android.gms.internal.firebase_auth_api.p1_2;
import com.google.android.gms.internal.firebase_auth_api.x1;
import com.google.android.gms.internal.firebase_auth_api.y1_2;
import com.google.android.gms.internal.firebase_auth_api.y4_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import source.ResourceSource;

import collect.ArgChecks;
import collect.ArrayBackedList;
import collect.Capacity;
import collect.ListFactory;

import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import authcore.AuthUser;
import authcore.AuthUserInfo;
import authcore.AuthUserMetadata;
import authcore.FirebaseUserResult;
import authcore.FirebaseUserResultHolder;

import lists.ListChecker;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringFormat;

import appcore.AppHandle;
import authops.AuthOperations;
import availability.AvailabilityChecker;
import barcode.QrCode;
import barcode.QrCodeType;
import app.exec.CoroutineBridge;
import camera.StatusMapper;
import cameracompat.CameraApi28;
import cameraid.CameraIdFormatter;
import cipher.ByteEncrypter;
import collections.EmptyListObject;
import collections.EmptySetObject;
import common.ApiClient;
import common.Checks;
import compat.PermissionCompat;
import convert.MultiFactorConverter;
import credentials.EmailCredential;
import credentials.ProviderCredential;
import credentials.TokenCredential;
import crypto.CipherV1;
import crypto.CipherV2;
import datasource.DataSourceStream;
import events.ErrorEvent;
import app.camera.PlaybackEvent;
import executors.ExecutorRefs;
import extractor.ListenerRef;
import extractor.PlaybackEventArgs;
import extractor.PlaybackListener;
import fetch.SettingsFetcher;
import inject.CameraProvider;
import interop.Failures;
import interop.PermissionListener;
import ioutil.CloseUtil;
import ipc.EventSinkHolder;
import ipc.MessengerCompat;
import ipc.TaskSource;
import manifest.FilterableManifest;
import mediaerrors.SdpParseException;
import mediautil.MediaUtil;
import parsing.MediaSourceFactory;
import permissions.PermissionCallback;
import permissions.PermissionHandler;
import permissions.PermissionManifest;
import permissions.PermissionState;
import plugin.EventChannelRef;
import plugin.EventSinkImpl;
import plugin.MethodCall;
import plugin.MethodCallListener;
import plugin.MethodResult;
import plugin.StreamRequestHandler;
import app.scanner.CameraController;
import rpc.ChannelFactory;
import rtsp.MediaDescription;
import rtsp.RtpDataLoadable;
import rtsp.RtspHeaders;
import rtsp.RtspLoaderWrapper;
import rtsp.RtspMediaSource;
import rtsp.RtspPlayer;
import rtsp.RtspPlayerTask;
import rtsp.RtspSession;
import rtsp.RtspTiming;
import rtsp.RtspTrack;
import rtsp.SessionDescription;
import rtsp.SessionListener;
import runtime.Branches;
import scanner.QrCodeListener;
import scanner.QrCodeResult;
import settings.SettingsCache;
import settings.SettingsData;
import settings.SettingsTask;
import settingsio.SettingsFileIo;
import stacktrace.StackTraceTrimmerStep;

// One class serving many roles; kind selects the role an instance plays.
public final class MultiPurposeHandler implements ResultListener, MethodCallListener, Continuation, SuccessContinuation, QrCodeListener, MediaSourceFactory, ListChecker, StackTraceTrimmerStep, PlaybackListener, ByteEncrypter, jb_2, o0_2 {

    /**
     * Set once by each constructor. Only `j` and `zza_2` read it, to choose between the 25, 26, 27
     * and default branches.
     */
    public final int kind;
    /**
     * The role's main object, whose type depends on the constructor. Examples are the RTSP session
     * for kind 17, the permission state for kind 1, and a fresh `ArrayList` for most kinds built
     * with the `int`-only constructor.
     */
    public Object payload;
    /**
     * Second role object, typed by the constructor like `payload`. In kind 26 the two slots are
     * swapped compared with kinds 25 and 27, so the callback lives in `payload` there.
     */
    public Object target;

    /**
     * Wraps a remote binder by its interface descriptor: a plain messenger goes into `target`, the
     * compat variant into `payload`, and the other slot is left null. Any other descriptor is
     * logged and rejected with `RemoteException`, so a built instance always has exactly one of
     * the two set.
     */
    public MultiPurposeHandler(IBinder binder) throws RemoteException {
        this.kind = 2;
        // `getInterfaceDescriptor` is a remote call, so a dead binder can already throw
        // `RemoteException` here, before any slot is set.
        String descriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.target = new Messenger(binder);
            this.payload = null;
            return;
        }
        if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.payload = new MessengerCompat(binder);
            this.target = null;
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
        }
    }

    /**
     * Builds kind 0 through the (`int`, `payload`, `target`) overload: the owner becomes `payload`
     * and a clock derived from the owner's context becomes `target`.
     */
    public static MultiPurposeHandler forOwner(TaskOwner taskOwner) {
        return new MultiPurposeHandler(0, taskOwner, ClockFactory.fromContext(taskOwner.getContext()));
    }

    /**
     * Converts an account response into a user whose info list begins with one "firebase" entry
     * built from the top-level fields, followed by one entry per provider record in list order.
     * Callers relying on position can treat index 0 as the top-level identity.
     */
    public static AuthUser userFromAccount(AppHandle firebaseApp, j1_2 accountResponse) {
        Checks.checkNotNull(firebaseApp);
        Checks.checkNotNull(accountResponse);
        ArrayList userInfoList = new ArrayList<>();

        AuthUserInfo userInfo = new AuthUserInfo();
        Checks.checkNotEmpty("firebase");
        String localId = accountResponse.a;
        // The top-level uid comes from field `a`, and `checkNotEmpty` guards it before it is
        // stored.
        Checks.checkNotEmpty(localId);
        userInfo.uid = localId;
        userInfo.providerId = "firebase";
        userInfo.email = accountResponse.b;
        userInfo.displayName = accountResponse.d;

        // A photo URI is parsed only from a non-empty string. Otherwise `photoUrl` and `photoUri`
        // keep whatever `AuthUserInfo` starts with.
        Uri uri = null;
        if (!TextUtils.isEmpty(accountResponse.e)) {
            uri = Uri.parse(accountResponse.e);
        }
        if (uri != null) {
            userInfo.photoUrl = uri.toString();
            userInfo.photoUri = uri;
        }
        // Only the top-level entry takes its verified flag from the response; provider entries
        // below are always built with `false`.
        userInfo.isEmailVerified = accountResponse.c;
        userInfo.rawUserInfo = null;
        userInfo.phoneNumber = accountResponse.g;
        userInfoList.add(userInfo);

        // A null or empty provider list yields a user with just the single top-level entry.
        List list = accountResponse.f.a;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                p1_2 providerUserInfo = (p1_2) list.get(i);
                AuthUserInfo providerInfo = new AuthUserInfo();
                Checks.checkNotNull(providerUserInfo);
                providerInfo.uid = providerUserInfo.a;
                String providerId = providerUserInfo.d;
                // Each provider entry needs a non-empty provider id from field `d`, while its uid
                // from field `a` is not checked.
                Checks.checkNotEmpty(providerId);
                providerInfo.providerId = providerId;
                providerInfo.displayName = providerUserInfo.b;
                String photoUrl = providerUserInfo.c;
                uri = null;
                if (!TextUtils.isEmpty(photoUrl)) {
                    uri = Uri.parse(photoUrl);
                }
                if (uri != null) {
                    providerInfo.photoUrl = uri.toString();
                    providerInfo.photoUri = uri;
                }
                providerInfo.email = providerUserInfo.g;
                providerInfo.phoneNumber = providerUserInfo.f;
                providerInfo.isEmailVerified = false;
                // Provider entries carry field `e` as raw user info, whereas the top-level entry
                // always gets null.
                providerInfo.rawUserInfo = providerUserInfo.e;
                userInfoList.add(providerInfo);
            }
        }

        AuthUser firebaseUser = new AuthUser(firebaseApp, userInfoList);
        // The metadata constructor receives field `i` first and field `h` second, in that argument
        // order.
        long lastSignIn = accountResponse.i;
        long creation = accountResponse.h;
        firebaseUser.metadata = new AuthUserMetadata(lastSignIn, creation);
        firebaseUser.newUser = accountResponse.j;
        firebaseUser.extraInfo = accountResponse.k;
        firebaseUser.setMultiFactorInfo(MultiFactorConverter.fromList(accountResponse.l));
        List entries = accountResponse.m;
        // A missing linked list is replaced by an empty `ArrayList`, so readers of `linkedEntries`
        // never see null from this path.
        firebaseUser.linkedEntries = entries == null ? new ArrayList<>() : entries;
        return firebaseUser;
    }

    /**
     * Playback events reaching this listener are accepted and ignored.
     */
    @Override
    public void onEvent(PlaybackEventArgs eventArgs) {
    }

    /**
     * Routes by input size: up to 64 bytes goes to the `kb_2` held in `target`, anything longer to
     * the `CipherV2` in `payload`. For example, 64 bytes uses `target` and 65 bytes uses
     * `payload`; both slots must be filled for both paths to work.
     */
    @Override
    public byte[] a(int outputLength, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        if (data.length <= 64) {
            return ((kb_2) this.target).a(outputLength, data);
        }
        return ((CipherV2) this.payload).a(outputLength, data);
    }

    /**
     * Same 64-byte split as `a`, with a `CipherV1` in `target` handling short inputs and the
     * `CipherV2` in `payload` handling longer ones.
     */
    @Override
    public byte[] encryptBytes(int outputLength, byte[] data) {
        if (data.length <= 64) {
            return ((CipherV1) this.target).encryptBytes(outputLength, data);
        }
        return ((CipherV2) this.payload).encryptBytes(outputLength, data);
    }

    /**
     * Failure path of a trigger registration (`payload` is the registrar, `target` the trigger).
     * The trigger is re-queued and the delay is either reset without a retry or used for a retry
     * and then doubled. With a limit of 8, successive failures schedule 1, 2, 4 and 8 seconds, the
     * next sees 16 > 8, resets to 1 and schedules nothing.
     */
    @Override
    public void onFailure(Throwable e) {
        RegistrarHost registrar = (RegistrarHost) this.payload;
        registrar.checkWorkerThread();
        MeasurementHost host = (MeasurementHost) registrar.host;
        // Clearing the flag first lets a later attempt start registering again; `onSuccess` clears
        // it too.
        registrar.registering = false;
        // The trigger is re-queued before the limit check, so it stays pending even on the path
        // that schedules no retry.
        registrar.pendingTriggers().add((PendingTrigger) this.target);
        int maxRetryAttemptBeforeZeroDelay = Flags.triggerRetryLimit.get(null);
        if (registrar.retryDelaySeconds > maxRetryAttemptBeforeZeroDelay) {
            registrar.retryDelaySeconds = 1;
            DiagnosticLog log = host.log;
            MeasurementHost.checkLogReady(log);
            log.warn.logWithTwoArgs(DiagnosticLog.safeArg(host.appIdProvider().getAppId()), DiagnosticLog.safeArg(e.toString()), "registerTriggerAsync failed. May try later. App ID, throwable");
            return;
        }
        DiagnosticLog log = host.log;
        MeasurementHost.checkLogReady(log);
        log.warn.logWithThreeArgs("registerTriggerAsync failed. App ID, delay in seconds, throwable", DiagnosticLog.safeArg(host.appIdProvider().getAppId()), DiagnosticLog.safeArg(String.valueOf(registrar.retryDelaySeconds)), DiagnosticLog.safeArg(e.toString()));
        int delayInSeconds = registrar.retryDelaySeconds;
        // The retry timer is created lazily on first use and then reused for every later retry.
        if (registrar.retryTimer == null) {
            registrar.retryTimer = new RetryTimer(registrar, host, 1);
        }
        // `delayInSeconds * 1000L` is evaluated in `long` arithmetic, so large delays do not wrap
        // as an `int` would.
        registrar.retryTimer.schedule(delayInSeconds * 1000L);
        int newDelayInSeconds = registrar.retryDelaySeconds;
        // The doubling happens after scheduling, so this call waits the old delay and the next
        // failure waits twice as long.
        registrar.retryDelaySeconds = newDelayInSeconds + newDelayInSeconds;
    }

    // QrCodeListener.onQrCodeDetected
    @Override
    public void onQrCodeDetected(QrCodeResult qrCodeResult) {
        // `target` holds the requested QR types and `payload` the camera controller whose channel
        // receives events.
        QrCode qrCode = qrCodeResult.code;
        QrCodeType qrType = qrCode.format;
        List requestedTypes = (List) this.target;

        // only send events for requested types
        if (!requestedTypes.isEmpty() && !requestedTypes.contains(qrType)) {
            return;
        }

        // Builds the map sent to the channel: the decoded text, the type as its enum constant
        // name, and the raw bytes.
        Map eventMap = MapsKt.mapOf(
            new Pair("code", qrCode.text),
            new Pair("type", qrType.name()),
            new Pair("rawBytes", qrCode.rawBytes)
        );

        ((CameraController) this.payload).channel.invokeMethod("onRecognizeQR", eventMap, null);
    }

    // StackTrace trimmer
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElements) {
        // Traces of up to 1024 elements come back as the same array. Longer ones first go through
        // `steps[0]`, and if that still leaves more than 1024 the `StackTraceTrimmerSet` in
        // `payload` trims the rest. For example, 2000 elements trimmed to 1500 by the step go on
        // to the set, while 800 are returned directly.
        if (stackTraceElements.length <= 1024) {
            return stackTraceElements;
        }
        StackTraceTrimmerStep[] steps = (StackTraceTrimmerStep[]) this.target;
        StackTraceElement[] trimmed = stackTraceElements;
        // The loop runs once, so only `steps[0]` is consulted, and the inner array must hold at
        // least one step.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmerStep step = steps[i];
            if (trimmed.length <= 1024) {
                break;
            }
            trimmed = step.trimStackTrace(stackTraceElements);
        }
        // The fallback set (created with 17 in the kind 15 constructor) sees the output of the
        // first step, not the original array.
        if (trimmed.length > 1024) {
            return ((StackTraceTrimmerSet) this.payload).trimStackTrace(trimmed);
        }
        return trimmed;
    }

    // MediaSourceFactory
    @Override
    public Object create(Uri uri, DataSourceStream stream) throws IOException {
        // Parsing is delegated to the factory in `target`, then narrowed to the stream keys in
        // `payload`. A null or empty key list returns the full manifest, while a non-empty list
        // returns `manifest.copy(keys)`.
        FilterableManifest manifest = (FilterableManifest) ((MediaSourceFactory) this.target).create(uri, stream);
        List streamKeys = (List) this.payload;
        return streamKeys != null && !streamKeys.isEmpty() ? manifest.copy(streamKeys) : manifest;
    }

    // ListChecker
    @Override
    public void checkList(List list) {
        // `getClass` acts as a null check: a null list throws `NullPointerException`, and any
        // other list passes unchanged.
        list.getClass();
    }

    /**
     * Looks up a string by name in the package held in `payload`, using the `Resources` in
     * `target`, as set up by the kind 20 constructor. `getIdentifier` returns 0 for an unknown
     * name, which is reported as null rather than an exception.
     */
    public String getStringResource(String resourceName) {
        String packageName = (String) this.payload;
        Resources resources = (Resources) this.target;
        int resId = resources.getIdentifier(resourceName, "string", packageName);
        if (resId == 0) {
            return null;
        }
        return resources.getString(resId);
    }

    /**
     * Success callback whose handling depends on `kind`. Kinds 25 and 27 build an `m1_2` from the
     * response and pass it, together with the callback and this instance, to the `C` method of a
     * client. Kind 26 picks a callback method by request type, and any other kind just calls `zza`
     * on the callback in `target`.
     */
    @Override
    public void j(com.google.android.gms.internal.firebase_auth_api.g0_2 result) {
        switch (this.kind) {
            case 25: {
                com.google.android.gms.internal.firebase_auth_api.z_2 callback = (com.google.android.gms.internal.firebase_auth_api.z_2) this.target;
                m2_2 response = (m2_2) result;
                // If either field `a` or field `b` is empty, the callback gets the status mapped
                // from "INTERNAL_SUCCESS_SIGN_OUT" and no client call is made.
                if (TextUtils.isEmpty(response.a) || TextUtils.isEmpty(response.b)) {
                    callback.a(StatusMapper.fromMessage("INTERNAL_SUCCESS_SIGN_OUT"));
                    return;
                }
                long expiresIn = y4_2.j(response.a);
                // The `m1_2` arguments are, in order, field `b`, field `a`, the value `y4_2.j`
                // derives from field `a`, and the literal "Bearer".
                m1_2 credential = new m1_2(response.b, response.a, Long.valueOf(expiresIn), "Bearer");
                ((AuthOperations) this.payload).client.C(credential, null, null, Boolean.FALSE, null, callback, this);
                return;
            }
            // Here `payload` is the callback and `target` the original request, the reverse of
            // kinds 25 and 27.
            case 26: {
                com.google.android.gms.internal.firebase_auth_api.z_2 callback = (com.google.android.gms.internal.firebase_auth_api.z_2) this.payload;
                x1 response = (x1) result;
                y1_2 mfaEnrollmentRequest = (y1_2) this.target;
                // A `c2_2` request gets `zzb` with `response.a()`, and an `e2_2` request gets `m`
                // with the whole response.
                if (mfaEnrollmentRequest instanceof c2_2) {
                    callback.zzb(response.a());
                    return;
                } else if (mfaEnrollmentRequest instanceof e2_2) {
                    callback.m(response);
                    return;
                } else {
                    // Any other request subclass is reported through `Failures.illegalArgument`,
                    // with its class name in the message.
                    String cls = mfaEnrollmentRequest.getClass().getName();
                    Failures.illegalArgument(StringFormat.join("startMfaEnrollmentRequest must be an instance of either StartPhoneMfaEnrollmentRequest or StartTotpMfaEnrollmentRequest but was ", cls, "."));
                    return;
                }
            }
            // Same credential construction as kind 25 but without the empty-field check, and the
            // client is reached through `d` of the `o8_2` in `payload`.
            case 27: {
                e1_2 response = (e1_2) result;
                long expiresIn = y4_2.j(response.a);
                m1_2 credential = new m1_2(response.b, response.a, Long.valueOf(expiresIn), "Bearer");
                ((o8_2) this.payload).d.C(credential, null, null, Boolean.FALSE, null, (com.google.android.gms.internal.firebase_auth_api.z_2) this.target, this);
                return;
            }
            default: {
                ((com.google.android.gms.internal.firebase_auth_api.z_2) this.target).zza();
                return;
            }
        }
    }

    // Drains the pending-events buffer into the event sink; error events are sent as "VideoError".
    public void flushPendingEvents() {
        // Until a holder is set in `target`, nothing is sent and the buffer keeps growing, so
        // events queued before a listener attaches are delivered on a later call.
        ArrayList pending = (ArrayList) this.payload;
        EventSinkHolder holder = (EventSinkHolder) this.target;
        if (holder != null) {
            EventSinkImpl sink = (EventSinkImpl) holder.sink;
            Iterator iterator = pending.iterator();
            // `getClass` calls here and on each element are null checks, so a null element throws
            // before any type test.
            iterator.getClass();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                next.getClass();
                if (next instanceof ErrorEvent) {
                    String message = ((ErrorEvent) next).message;
                    StreamRequestHandler handler = sink.handler;
                    // An error is encoded only while the sink has not ended and is still the
                    // handler's active sink; otherwise it is skipped, yet still counted as
                    // consumed by the clear below.
                    if (!sink.ended.get() && handler.activeSink.get() == sink) {
                        EventChannelRef channel = handler.channel;
                        channel.messenger.send(channel.name, channel.codec.encodeErrorEnvelope("VideoError", message, null));
                    }
                    continue;
                }
                // Any element that is neither an error nor a playback event goes to
                // `Branches.noMatch`, and the method returns before reaching the clear.
                if (!(next instanceof PlaybackEvent)) {
                    Branches.noMatch();
                    return;
                }
                sink.success(next);
            }
            // The clear runs only after a full pass, so each event is sent once per successful
            // flush.
            pending.clear();
        }
    }

    /**
     * Handles a describe reply held in another instance, whose `payload` is the session
     * description and `target` the response headers. It reads the time range, keeps tracks with a
     * recognised encoding, and starts one loader per track. It then publishes duration,
     * seekability and liveness to the media source. It stops early with a session failure when the
     * range cannot be parsed or no track is playable.
     */
    public void handleDescribeResponse(MultiPurposeHandler response) {
        RtspSession session = (RtspSession) this.payload;
        // A missing "range" attribute falls back to `RtspTiming.DEFAULT`; only a present but
        // malformed range aborts the describe handling.
        RtspTiming timing = RtspTiming.DEFAULT;
        String range = (String) ((SessionDescription) response.payload).attributes.get("range");
        if (range != null) {
            try {
                timing = RtspTiming.parse(range);
            } catch (SdpParseException e) {
                session.listener.onSessionFailed("SDP format error.", e);
                return;
            }
        }
        Uri uri = session.uri;
        ArgChecks.checkNonNegative(4, "initialCapacity");
        // Tracks are collected into a plain array of initial capacity 4 that grows as needed,
        // instead of a list.
        Object[] tracks = new Object[4];
        int index = 0;
        int count = 0;
        while (true) {
            ArrayBackedList descriptions = ((SessionDescription) response.payload).mediaDescriptions;
            int size = descriptions.count;
            // Reset to 1 on every pass; "L8" relies on this because its case assigns nothing.
            int encodingIndex = 1;
            if (index >= size) {
                break;
            }
            MediaDescription description = (MediaDescription) descriptions.get(index);
            // Encodings are upper-cased first, so a lower-case name such as "h264" matches the
            // same case as "H264".
            String encoding = media.Util.toUpperInvariant(description.rtpMap.mediaEncoding);
            encoding.getClass();
            switch (encoding) {
                case "MPEG4-GENERIC":
                    encodingIndex = 0;
                    break;
                case "L8":
                    break;
                case "AC3":
                    encodingIndex = 2;
                    break;
                case "AMR":
                    encodingIndex = 3;
                    break;
                case "L16":
                    encodingIndex = 4;
                    break;
                case "VP8":
                    encodingIndex = 5;
                    break;
                case "VP9":
                    encodingIndex = 6;
                    break;
                case "H264":
                    encodingIndex = 7;
                    break;
                case "H265":
                    encodingIndex = 8;
                    break;
                case "OPUS":
                    encodingIndex = 9;
                    break;
                case "PCMA":
                    encodingIndex = 10;
                    break;
                case "PCMU":
                    encodingIndex = 11;
                    break;
                case "MP4A-LATM":
                    encodingIndex = 12;
                    break;
                case "AMR-WB":
                    encodingIndex = 13;
                    break;
                case "MP4V-ES":
                    encodingIndex = 14;
                    break;
                case "H263-1998":
                    encodingIndex = 15;
                    break;
                case "H263-2000":
                    encodingIndex = 16;
                    break;
                default:
                    encodingIndex = -1;
                    break;
            }
            // The index is used only as keep-or-drop: every value from 0 to 16 keeps the track and
            // -1 drops it without any error.
            switch (encodingIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16: {
                    // playable encoding: keep the track
                    RtspTrack track = new RtspTrack((RtspHeaders) response.target, description, uri);
                    int length = tracks.length;
                    int next = count + 1;
                    // Growth example: after four tracks fill the initial array, the fifth needs 5
                    // slots, so the array is copied to the larger capacity that
                    // `Capacity.expanded` returns.
                    int capacity = Capacity.expanded(length, next);
                    if (capacity > tracks.length) {
                        tracks = Arrays.copyOf(tracks, capacity);
                    }
                    tracks[count] = track;
                    count = next;
                    break;
                }
                default:
                    break;
            }
            index++;
        }
        // Only the first `count` array slots become list elements; unused trailing capacity is
        // ignored.
        ArrayBackedList playableTracks = ListFactory.fromArray(count, tracks);
        SessionListener listener = session.listener;
        // A description whose media all use unknown encodings ends in "No playable track." and
        // starts no loaders.
        if (playableTracks.isEmpty()) {
            listener.onSessionFailed("No playable track.", null);
            return;
        }
        listener.getClass();
        long stopMs = timing.stopMs;
        RtspPlayer player = (RtspPlayer) listener.period;
        for (int i = 0; i < playableTracks.count; i++) {
            RtspTrack track = (RtspTrack) playableTracks.get(i);
            // Each wrapper's id is its position in the kept-track list, and wrappers are added to
            // the player in description order before loading starts.
            RtspLoaderWrapper wrapper = new RtspLoaderWrapper(player, track, i, player.transportFactory);
            player.loaderWrappers.add(wrapper);
            RtpDataLoadable loadable = wrapper.loadInfo.dataLoadable;
            SessionListener callback = player.listener;
            wrapper.loader.startLoading(loadable, callback, 0);
        }
        RtspMediaSource mediaSource = player.sourceListener.source;
        // Duration is the range length: a range from 2000 ms to 12000 ms gives `msToUs(10000)`.
        mediaSource.durationUs = MediaUtil.msToUs(stopMs - timing.startMs);
        // A stop time equal to the sentinel `-9223372036854775807` makes the source live and not
        // seekable; any real stop time makes it seekable and not live.
        mediaSource.seekable = !(stopMs == -9223372036854775807L);
        mediaSource.live = stopMs == -9223372036854775807L;
        mediaSource.placeholder = false;
        mediaSource.refreshSourceInfo();
        // The timeline flag is set only after the source info has been refreshed.
        session.timelineUpdated = true;
    }

    /**
     * Advances the session once setup is done. The session must be in state 2 or `checkState`
     * throws `IllegalStateException`; it is then moved to state 1. A stored seek position, if any,
     * is replayed as a playback start.
     */
    public void onSetupCompleted() {
        RtspSession session = (RtspSession) this.payload;
        androidx.core.util.Preconditions.checkState(session.state == 2);
        session.state = 1;
        session.authorizationReceived = false;
        long pendingSeekPositionUs = session.pendingSeekPositionUs;
        // The sentinel `-9223372036854775807` means no seek was requested, so playback is left to
        // start elsewhere.
        if (pendingSeekPositionUs != -9223372036854775807L) {
            session.startPlayback(MediaUtil.usToMs(pendingSeekPositionUs));
        }
    }

    /**
     * Opens a camera inside a trace section named after the formatted id plus "#openCamera". API
     * 28 and later use the executor-based overload with the bridge's lazy executor; older levels
     * use the bridge's `Handler`. The `finally` block ends the section even when the open throws
     * `CameraAccessException`.
     */
    public Unit openCamera(String cameraId, CameraDevice.StateCallback callback) throws CameraAccessException {
        CoroutineBridge bridge = (CoroutineBridge) this.payload;
        CameraManager manager = (CameraManager) ((CameraProvider) this.target).get();
        String section = CameraIdFormatter.format(cameraId) + "#openCamera";
        try {
            Trace.beginSection(section);
            if (Build.VERSION.SDK_INT >= 28) {
                manager.getClass();
                CameraApi28.openCamera(manager, cameraId, (Executor) bridge.lazyExecutor.getValue(), callback);
            } else {
                manager.openCamera(cameraId, callback, bridge.getHandler());
            }
        } finally {
            Trace.endSection();
        }
        return Unit.INSTANCE;
    }

    /**
     * Caches availability results keyed by the client's minimum APK version in the
     * `SparseIntArray` in `target`, with -1 meaning not cached. For example, a cache of {20: 0}
     * answers a query for 15 with 0 without calling the checker, while a query for 25 calls the
     * checker and stores its answer under 25.
     */
    public int getClientAvailability(Context context, ApiClient client) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(client);
        int minApkVersion = client.getMinApkVersion();
        SparseIntArray cache = (SparseIntArray) this.target;
        int cached;
        synchronized (cache) {
            cached = cache.get(minApkVersion, -1);
        }
        // Fast path: a cached value, including a non-zero one, is returned without consulting
        // other entries.
        if (cached != -1) {
            return cached;
        }
        SparseIntArray results = (SparseIntArray) this.target;
        synchronized (results) {
            int availability = 0;
            int i = 0;
            while (true) {
                // Reaching the end of the keys without finding a higher version marked 0 sets -1,
                // which forces a real check below.
                if (i >= results.size()) {
                    availability = -1;
                    break;
                }
                int key = results.keyAt(i);
                // a higher version already known to be available answers this one too
                if (key > minApkVersion && results.get(key) == 0) {
                    break;
                }
                i++;
            }
            if (availability == -1) {
                availability = ((AvailabilityChecker) this.payload).isAvailable(context, minApkVersion);
            }
            // Whatever is decided is stored, so the next call for the same version takes the fast
            // path.
            results.put(minApkVersion, availability);
            return availability;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // `target` is the context and `payload` the permission state, as set by the kind 1
        // constructor.
        final Context context = (Context) this.target;
        final PermissionState state = (PermissionState) this.payload;
        final String name = call.method;
        final Object value = call.arguments;

        // Calls that carry a single permission number parse it from the argument's string form; a
        // non-numeric argument throws `NumberFormatException` out of this method. Names not listed
        // below are answered with `notImplemented`.
        switch (name) {
            case "checkServiceStatus": {
                final int permissionValue = Integer.parseInt(value.toString());
                // The same result is wrapped twice, once for each callback parameter of
                // `checkServiceStatus`.
                PermissionHandler.checkServiceStatus(permissionValue, context, new PermissionCallback(result), new PermissionCallback(result));
                return;
            }

            case "shouldShowRequestPermissionRationale": {
                final int permissionValue = Integer.parseInt(value.toString());
                Activity activity = state.activity;
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.");
                    result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null);
                    return;
                }
                // A null list means the value has no Android permission and an empty list means
                // none is declared in the manifest; both answer false. Otherwise only the first
                // manifest name decides the rationale answer.
                ArrayList permissionsToCheck = PermissionManifest.getManifestNames(activity, permissionValue);
                if (permissionsToCheck == null) {
                    Log.d("permissions_handler", "No android specific permissions needed for: " + permissionValue);
                    result.success(false);
                    return;
                } else {
                    if (permissionsToCheck.isEmpty()) {
                        Log.d("permissions_handler", "No permissions found in manifest for: " + permissionValue + " no need to show request rationale");
                        result.success(false);
                        return;
                    } else {
                        result.success(PermissionCompat.shouldShowRationale(state.activity, (String) permissionsToCheck.get(0)));
                        return;
                    }
                }
            }

            case "checkPermissionStatus": {
                result.success(state.permissionStatus(Integer.parseInt(value.toString())));
                return;
            }

            case "openAppSettings": {
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.");
                    result.error("PermissionHandler.AppSettingsManager", "Android context cannot be null.", null);
                    return;
                }
                // Opens this app's details screen in system settings; any exception while starting
                // it is reported as `success(false)` rather than as an error.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // `NO_HISTORY` and `EXCLUDE_FROM_RECENTS` keep the settings screen out of the
                    // back stack and the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                    result.success(true);
                    return;
                } catch (Exception e) {
                    result.success(false);
                    return;
                }
            }

            // Only one request may run at a time, tracked by `pendingRequestCount`. Each value is
            // resolved immediately (already granted as 1, no manifest entry as denied), sent to a
            // special settings screen, or queued for the system dialog. For example, a list
            // holding only already-granted values returns {value: 1} at once with no dialog.
            case "requestPermissions": {
                final List<Integer> permissionValues = (List<Integer>) value;
                final PermissionCallback permissionCallback = new PermissionCallback(result);
                Integer denied = 0;
                if (state.pendingRequestCount > 0) {
                    result.error("PermissionHandler.PermissionManager", "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).", null);
                    return;
                }
                if (state.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.");
                    result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null);
                    return;
                } else {
                    // Callback, results map and counter are reset before the loop, so an earlier
                    // request's results never leak into this one.
                    state.callback = permissionCallback;
                    state.requestResults = new HashMap<>();
                    state.pendingRequestCount = 0;
                    ArrayList permissionsToRequest = new ArrayList<>();
                    for (Integer permissionValue : permissionValues) {
                        // Status 1 is taken as already granted and recorded without prompting; the
                        // `containsKey` check keeps the first recorded result for a repeated
                        // value.
                        if (state.permissionStatus(permissionValue) == 1) {
                            if (!state.requestResults.containsKey(permissionValue)) {
                                state.requestResults.put(permissionValue, 1);
                            }
                        } else {
                        ArrayList permissionsToCheck = PermissionManifest.getManifestNames(state.activity, permissionValue);
                        if (permissionsToCheck == null || permissionsToCheck.isEmpty()) {
                            if (!state.requestResults.containsKey(permissionValue)) {
                                state.requestResults.put(permissionValue, denied);
                                // Value 22 with no manifest entry is reported as 2 below API 30
                                // instead of denied.
                                if (permissionValue == 22 && Build.VERSION.SDK_INT < 30) {
                                    state.requestResults.put(permissionValue, 2);
                                } else {
                                    state.requestResults.put(permissionValue, denied);
                                }
                            }
                        } else if (permissionValue == 16) {
                            state.launchSpecialPermission(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        } else if (Build.VERSION.SDK_INT >= 30 && permissionValue == 22) {
                            state.launchSpecialPermission(210, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        } else if (permissionValue == 23) {
                            state.launchSpecialPermission(211, "android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        } else if (Build.VERSION.SDK_INT >= 26 && permissionValue == 24) {
                            state.launchSpecialPermission(212, "android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        } else if (permissionValue == 27) {
                            state.launchSpecialPermission(213, "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                        } else if (Build.VERSION.SDK_INT >= 31 && permissionValue == 34) {
                            state.launchSpecialPermission(214, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        } else if (permissionValue != 37 && permissionValue != 0) {
                            permissionsToRequest.addAll(permissionsToCheck);
                            state.pendingRequestCount = permissionsToCheck.size() + state.pendingRequestCount;
                        } else if (state.isValidManifestForCalendarFullAccess()) {
                            permissionsToRequest.add("android.permission.WRITE_CALENDAR");
                            permissionsToRequest.add("android.permission.READ_CALENDAR");
                            state.pendingRequestCount += 2;
                        } else {
                            state.requestResults.put(permissionValue, denied);
                        }
                        }
                    }
                    // The system dialog is shown only when at least one name was collected, using
                    // request code 24.
                    if (permissionsToRequest.size() > 0) {
                        String[] permissionsArray = (String[]) permissionsToRequest.toArray(new String[0]);
                        PermissionCompat.requestPermissions(state.activity, permissionsArray, 24);
                    }
                    PermissionCallback callback = state.callback;
                    // When nothing is left pending after the loop, the collected results are
                    // returned now; otherwise the callback stays stored in the state for later
                    // completion.
                    if (callback != null && state.pendingRequestCount == 0) {
                        callback.result.success(state.requestResults);
                    }
                    return;
                }
            }

            default: {
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * Success path of a trigger registration. It records the trigger's source and timestamp in the
     * store, rewrites the stored bundle, resets the registrar's flag and delay, logs, and starts
     * the next registration.
     */
    public void onSuccess(Object taskResult) {
        RegistrarHost registrarHost = (RegistrarHost) this.payload;
        registrarHost.checkWorkerThread();
        MeasurementHost host = (MeasurementHost) registrarHost.host;
        TriggerStore triggerStore = host.store;
        MeasurementHost.checkStoreReady(triggerStore);
        SparseArray uriSourcesToTimes = triggerStore.uriSourcesToTimes();
        PendingTrigger trigger = (PendingTrigger) this.target;
        // A source already present is overwritten, so the map holds one latest timestamp per
        // source.
        uriSourcesToTimes.put(trigger.source, trigger.timestamp);
        TriggerStore store = host.store;
        MeasurementHost.checkStoreReady(store);
        // The bundle stores two index-aligned arrays in key order. For example, {1: 100} plus a
        // trigger from source 3 at 200 gives uriSources [1, 3] and uriTimestamps [100, 200].
        int[] sources = new int[uriSourcesToTimes.size()];
        long[] timestamps = new long[uriSourcesToTimes.size()];
        for (int i = 0; i < uriSourcesToTimes.size(); i++) {
            sources[i] = uriSourcesToTimes.keyAt(i);
            timestamps[i] = (Long) uriSourcesToTimes.valueAt(i);
        }
        Bundle data = new Bundle();
        data.putIntArray("uriSources", sources);
        data.putLongArray("uriTimestamps", timestamps);
        store.uriSourceBundle.set(data);

        registrarHost.registering = false;
        // Resetting the delay to 1 means the next failure starts its backoff from one second
        // again.
        registrarHost.retryDelaySeconds = 1;
        DiagnosticLog diagnosticLog = host.log;
        MeasurementHost.checkLogReady(diagnosticLog);
        diagnosticLog.verbose.logWithArg(trigger.uri, "Successfully registered trigger URI");
        // The next registration is started only after the store and flags are updated, so it sees
        // the fresh state.
        registrarHost.registerNext();
    }

    /**
     * Runs an operation on the executor in `payload` through an `m0_2` that holds this instance,
     * the operation and a new completion source. The caller gets the completion source's task, not
     * the operation's own result.
     */
    public Task submitTask(com.google.android.gms.internal.firebase_auth_api.j0_2 operation) {
        TaskCompletionSource tcs = new TaskCompletionSource<>();
        Executor executor = (Executor) this.payload;
        m0_2 runner = new m0_2();
        runner.a = this;
        runner.b = operation;
        runner.c = tcs;
        executor.execute(runner);
        return tcs.getTask();
    }

    /**
     * Links a credential to a user. If the user's provider list already contains the credential's
     * provider, it returns a failed task built from status 17015 without running anything; a null
     * provider list skips this check. Otherwise it picks an operation by credential type, gives it
     * the same app, user and callback fields, and submits it.
     */
    public Task linkWithCredential(AppHandle firebaseApp, AuthUser firebaseUser, ProviderCredential providerCredential, String str, FirebaseUserResult callback) {
        Checks.checkNotNull(firebaseApp);
        Checks.checkNotNull(providerCredential);
        Checks.checkNotNull(firebaseUser);
        Checks.checkNotNull(callback);
        List providers = firebaseUser.providers;
        if (providers != null && providers.contains(providerCredential.getProvider())) {
            return Tasks.forException(com.google.android.gms.internal.firebase_auth_api.b0_2.a(new Status(17015, null, null, null)));
        }
        if (providerCredential instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential) providerCredential;
            // An email credential without a link uses `q_2` with the extra string, while one with
            // a link uses `m_2`.
            if (TextUtils.isEmpty(emailCredential.link)) {
                com.google.android.gms.internal.firebase_auth_api.j0_2 operation = new com.google.android.gms.internal.firebase_auth_api.q_2(emailCredential, str);
                operation.c = firebaseApp;
                operation.d = firebaseUser;
                operation.e_2 = callback;
                operation.f = (FirebaseUserResultHolder) callback;
                return submitTask(operation);
            }
            com.google.android.gms.internal.firebase_auth_api.j0_2 operation = new com.google.android.gms.internal.firebase_auth_api.m_2(emailCredential);
            operation.c = firebaseApp;
            operation.d = firebaseUser;
            operation.e_2 = callback;
            operation.f = (FirebaseUserResultHolder) callback;
            return submitTask(operation);
        }
        if (providerCredential instanceof TokenCredential) {
            TokenCredential tokenCredential = (TokenCredential) providerCredential;
            // Token credentials call `p0.a()` before building their `r` operation with 0.
            p0.a();
            com.google.android.gms.internal.firebase_auth_api.j0_2 operation = new com.google.android.gms.internal.firebase_auth_api.r(tokenCredential, 0);
            operation.c = firebaseApp;
            operation.d = firebaseUser;
            operation.e_2 = callback;
            operation.f = (FirebaseUserResultHolder) callback;
            return submitTask(operation);
        }
        // Every other credential type uses `s_2`.
        com.google.android.gms.internal.firebase_auth_api.j0_2 operation = new com.google.android.gms.internal.firebase_auth_api.s_2(providerCredential);
        operation.c = firebaseApp;
        operation.d = firebaseUser;
        operation.e_2 = callback;
        operation.f = (FirebaseUserResultHolder) callback;
        return submitTask(operation);
    }

    @Override
    public void onPlaybackReady() {
        // Posts the follow-up to the player's own handler instead of running it inline, so it
        // executes on that handler's thread after this callback returns.
        RtspPlayer selectedRtspPlayer = (RtspPlayer) this.payload;
        selectedRtspPlayer.handler.post(new RtspPlayerTask(selectedRtspPlayer, 0));
    }

    @Override
    public Task then(Object result) throws InterruptedException, ExecutionException, JSONException {
        SettingsCache cache = (SettingsCache) this.payload;
        JSONObject settingsJson = ((SettingsFetcher) this.target).executors.background.submit(new SettingsTask(this, 0)).get();
        FileWriter writer = null;

        if (settingsJson != null) {
            SettingsData settings = cache.parser.parseSettings(settingsJson);
            SettingsFileIo store = cache.cacheFile;
            // The parsed settings provide the expiry time, which is written back into the same
            // JSON object before it is saved.
            long expiresAt = settings.expiresAtMillis;

            store.getClass();
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            try {
                // `put` changes the object that is both written to the file and logged below, so
                // both include "expires_at".
                settingsJson.put("expires_at", expiresAt);
                writer = new FileWriter(store.file);
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                CloseUtil.closeOrLog(writer, "Failed to close settings writer.");
            }

            SettingsCache.logSettings(settingsJson, "Loaded settings: ");

            // The current instance identifier is stored in private shared preferences; `apply`
            // writes asynchronously.
            String existingInstanceIdentifier = cache.identity.instanceIdentifier;
            SharedPreferences.Editor editor = cache.context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit();
            editor.putString("existing_instance_identifier", existingInstanceIdentifier);
            editor.apply();

            cache.settingsRef.set(settings);
            // Publishing uses `trySetResult`, which does not throw if the task was already
            // completed by an earlier load.
            cache.taskSourceRef.get().trySetResult(settings);
        }

        return Tasks.forResult(null);
    }

    /**
     * Every id and type gets the same source object held in `target`.
     */
    @Override
    public ListenerRef getTrack(int id, int type) {
        return (ResourceSource) this.target;
    }

    /**
     * Error counterpart of `j`, using the same `kind` split. Kinds 25 and 27 map the message to a
     * `Status` and report it to the callback in `target`, kind 26 to the callback in `payload`,
     * and any other kind forwards the raw message to the `g_2` in `payload`.
     */
    @Override
    public void zza_2(String errorMessage) {
        switch (this.kind) {
            case 25: {
                Status status = StatusMapper.fromMessage(errorMessage);
                ((com.google.android.gms.internal.firebase_auth_api.z_2) this.target).a(status);
                return;
            }
            case 26: {
                Status status = StatusMapper.fromMessage(errorMessage);
                ((com.google.android.gms.internal.firebase_auth_api.z_2) this.payload).a(status);
                return;
            }
            case 27: {
                Status status = StatusMapper.fromMessage(errorMessage);
                ((com.google.android.gms.internal.firebase_auth_api.z_2) this.target).a(status);
                return;
            }
            default: {
                ((com.google.android.gms.internal.firebase_auth_api.g_2) this.payload).zza_2(errorMessage);
                return;
            }
        }
    }

    /**
     * Argument order here is `target` then `payload`, the reverse of the (`int`, `payload`,
     * `target`) constructor.
     */
    public MultiPurposeHandler(Object target, Object payload, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same slot order as the four-argument constructor above: `target` before `payload`.
     */
    public MultiPurposeHandler(Object outer, Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 20 for `getStringResource`: it keeps the context's resources and the package name that
     * owns a known string resource, so name lookups resolve in that package.
     */
    public MultiPurposeHandler(Context context) {
        this.kind = 20;
        Checks.checkNotNull(context);
        Resources resources = context.getResources();
        this.target = resources;
        this.payload = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Here `payload` comes before `target`; `forOwner` uses this overload.
     */
    public MultiPurposeHandler(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Kind 13 keeps only the client holder; `target` stays null.
     */
    public MultiPurposeHandler(ClientHolder clientHolder) {
        this.kind = 13;
        this.payload = clientHolder;
    }

    public MultiPurposeHandler(String name, PermissionListener listener, com.google.android.gms.common.api.c_2 apiClient) {
        // Kind 23 keeps the name as `payload` and the listener as `target`.
        this.kind = 23;
        this.payload = name;
        this.target = listener;
    }

    /**
     * Kind 9 gets the empty list and empty set singletons, kind 21 gets a fresh availability cache
     * and the shared checker, and kind 29 leaves both slots null. Every other kind gets a new
     * empty `ArrayList` as `payload`, the buffer shape `flushPendingEvents` expects.
     */
    public MultiPurposeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.target = EmptyListObject.INSTANCE;
                this.payload = EmptySetObject.INSTANCE;
                return;
            case 21: {
                AvailabilityChecker checker = AvailabilityChecker.INSTANCE;
                this.target = new SparseIntArray();
                this.payload = checker;
                return;
            }
            case 29:
                return;
            default:
                this.payload = new ArrayList<>();
                return;
        }
    }

    public MultiPurposeHandler(Context context, ChannelFactory factory, PermissionState permissionState, PermissionHandler handler) {
        // Kind 1 keeps the context in `target` and the permission state in `payload` for
        // `onMethodCall`.
        this.kind = 1;
        this.target = context;
        this.payload = permissionState;
    }

    public MultiPurposeHandler(StackTraceTrimmerStep[] inner) {
        // Kind 15: the inner steps go to `target` and the fallback set created with 17 goes to
        // `payload`, matching `trimStackTrace`.
        this.kind = 15;
        this.target = inner;
        this.payload = new StackTraceTrimmerSet(17);
    }

    public MultiPurposeHandler(CameraProvider provider, CoroutineBridge bridge) {
        this.kind = 16;
        // `getClass` calls reject null arguments before they are stored.
        provider.getClass();
        bridge.getClass();
        this.target = provider;
        this.payload = bridge;
    }

    // PlaybackListener
    public MultiPurposeHandler(RtspSession session) {
        // Kind 17: `payload` is the session read by `handleDescribeResponse` and
        // `onSetupCompleted`, and `target` is the handler from `MediaUtil.createHandler(null)`.
        this.kind = 17;
        this.payload = session;
        this.target = MediaUtil.createHandler(null);
    }

    /**
     * Passes a failed task through unchanged. When a successful result bundle contains
     * "google.messenger", the stored request bundle is sent again through the task source and the
     * reply is unwrapped on the direct executor. A null bundle or one without that key returns the
     * original task.
     */
    @Override
    public Object then(Task result) {
        TaskSource taskSource = (TaskSource) this.target;
        Bundle bundle = (Bundle) this.payload;
        taskSource.getClass();
        if (!result.isSuccessful()) {
            return result;
        }
        BaseBundle response = (Bundle) result.getResult();
        return response != null && response.containsKey("google.messenger") ? taskSource.sendRequest(bundle).onSuccessTask(ExecutorRefs.direct, ChannelFactory.unwrapResponse) : result;
    }
}
