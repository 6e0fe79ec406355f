/*
 * Binds to the VR core SDK service and uses the daydream manager it returns to register or
 * unregister a PendingIntent. The constructor starts the bind only when the device reports
 * VR-ready and the client API version is at least 5. Until onServiceConnected fires, a request is
 * stored in queuedIntent/isQueued, and the connection callback then delivers it through
 * registerOrUnregisterDaydreamIntent. Once connected, requests go straight to that method. close()
 * unbinds only while the service object is set.
 */
package com.google.vr.ndk.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.vr.cardboard.AndroidNCompat;
import com.google.vr.vrcore.base.api.VrCoreNotAvailableException;
import com.google.vr.vrcore.base.api.VrCoreUtils;
import com.google.vr.vrcore.common.api.IDaydreamManager;
import com.google.vr.vrcore.common.api.IVrCoreSdkService;

@TargetApi(24)
public class DaydreamInternalApi implements AutoCloseable {
    /**
     * The constructor compares against a literal 5 rather than this constant, so editing the
     * constant alone does not change the version check.
     */
    private static final int TARGET_VRCORE_API_VERSION = 5;
    static final String TAG;
    IDaydreamManager daydreamManager;
    IVrCoreSdkService vrCoreSdkService;
    private final Context context;
    /**
     * True while a request waits for the connection; with queuedIntent null it means a pending
     * unregister.
     */
    boolean isQueued;
    PendingIntent queuedIntent;
    /**
     * Set only from bindService's result; while false, registerDaydreamIntent returns false and
     * unregisterDaydreamIntent does nothing.
     */
    private boolean bindServiceSucceeded;
    private final ServiceConnection connection;

    static {
        TAG = DaydreamInternalApi.class.getSimpleName();
    }

    public DaydreamInternalApi(final Context context) {
        this.queuedIntent = null;
        this.bindServiceSucceeded = false;
        this.connection = new ServiceConnection() {
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                DaydreamInternalApi.this.vrCoreSdkService = DaydreamInternalApi.this.fromBinder(binder);
                try {
                    // If this throws, daydreamManager keeps its previous value, which is null on a
                    // first connect, so any queued request stays queued.
                    DaydreamInternalApi.this.daydreamManager = DaydreamInternalApi.this.vrCoreSdkService.getDaydreamManager();
                }
                catch (RemoteException ex) {
                    Log.e(DaydreamInternalApi.TAG, "RemoteException in onServiceConnected");
                }
                if (DaydreamInternalApi.this.daydreamManager == null) {
                    Log.w(DaydreamInternalApi.TAG, "Daydream service component unavailable");
                }
                // Deliver a registration that was requested before the service connected
                if (DaydreamInternalApi.this.isQueued && DaydreamInternalApi.this.daydreamManager != null) {
                    // registerOrUnregisterDaydreamIntent clears isQueued and queuedIntent after
                    // the call, so a request is delivered once per connect.
                    DaydreamInternalApi.this.registerOrUnregisterDaydreamIntent(DaydreamInternalApi.this.queuedIntent);
                }
            }
            
            public void onServiceDisconnected(final ComponentName componentName) {
                // Only the service object is cleared, so close() will then skip unbindService and
                // new requests are queued again until the next connect.
                DaydreamInternalApi.this.vrCoreSdkService = null;
            }
        };
        this.context = context;
        // Returning here leaves bindServiceSucceeded false, so every later register call returns
        // false.
        if (!AndroidNCompat.isVrReady(context)) {
            Log.w(DaydreamInternalApi.TAG, "Phone is not Daydream-compatible");
            return;
        }
        // Three outcomes leave this block: bind attempted, VrCore missing (exception), or version
        // below 5, which falls through to the out-of-date log.
        bind: {
            try {
                if (VrCoreUtils.getVrCoreClientApiVersion(context) >= 5) {
                    Intent intent = new Intent("com.google.vr.vrcore.BIND_SDK_SERVICE");
                    intent.setPackage("com.google.vr.vrcore");
                    // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not
                    // running.
                    boolean bound = context.bindService(intent, this.connection, 1);
                    this.bindServiceSucceeded = bound;
                    if (!bound) {
                        Log.e(DaydreamInternalApi.TAG, "Unable to bind to VrCoreSdkService");
                    }
                    break bind;
                }
            }
            catch (VrCoreNotAvailableException ex) {
                final String tag = DaydreamInternalApi.TAG;
                final String value = String.valueOf(ex);
                // 22 is the length of "VrCore not available: ", so the builder is sized for the
                // whole message.
                Log.e(tag, new StringBuilder(22 + value.length()).append("VrCore not available: ").append(value).toString());
                break bind;
            }
            Log.e(DaydreamInternalApi.TAG, "VrCore out of date");
        }
    }

    /**
     * A null intent means unregister. The queue is cleared even when the remote call throws, but
     * left untouched when no manager exists.
     */
    final void registerOrUnregisterDaydreamIntent(final PendingIntent pendingIntent) {
        if (this.daydreamManager == null) {
            Log.i(DaydreamInternalApi.TAG, "DaydreamManager not available");
        }
        else {
            try {
                if (pendingIntent != null) {
                    this.daydreamManager.registerDaydreamIntent(pendingIntent);
                }
                else {
                    this.daydreamManager.unregisterDaydreamIntent();
                }
            }
            catch (RemoteException ex) {
                Log.e(DaydreamInternalApi.TAG, "Error when attempting to register/unregister daydream intent: ", ex);
            }
            this.isQueued = false;
            this.queuedIntent = null;
        }
    }

    /**
     * If the bind failed, the request is dropped. While the service is unconnected, a new request
     * overwrites any earlier queued one, so the last request wins. If the service is connected but
     * the manager is null, nothing happens.
     */
    private void updateRegisteredIntent(final PendingIntent queuedIntent) {
        if (this.bindServiceSucceeded) {
            if (this.vrCoreSdkService == null) {
                Log.i(DaydreamInternalApi.TAG, "VrCoreSdkService not yet available; queueing until connected");
                this.queuedIntent = queuedIntent;
                this.isQueued = true;
            }
            else if (this.daydreamManager != null) {
                Log.i(DaydreamInternalApi.TAG, "VrCoreSdkService is available; sending");
                this.registerOrUnregisterDaydreamIntent(queuedIntent);
            }
        }
    }

    @Override
    public void close() {
        if (this.vrCoreSdkService != null) {
            this.context.unbindService(this.connection);
            this.vrCoreSdkService = null;
        }
    }

    protected IVrCoreSdkService fromBinder(final IBinder binder) {
        return IVrCoreSdkService.Stub.asInterface(binder);
    }

    /**
     * True means sent or queued, not confirmed by VrCore. False when the bind failed, when the
     * service is connected but no manager was obtained, or when the intent is null. Example: bind
     * succeeded and the service is not yet connected, so the condition holds, the intent is
     * queued, and true is returned.
     */
    public boolean registerDaydreamIntent(final PendingIntent pendingIntent) {
        final boolean notRegistered = false;
        boolean registered;
        if (this.bindServiceSucceeded && (this.vrCoreSdkService == null || this.daydreamManager != null)) {
            if (pendingIntent == null) {
                Log.e(DaydreamInternalApi.TAG, "Null intent in registerDaydreamIntent");
                registered = notRegistered;
            }
            else {
                this.updateRegisteredIntent(pendingIntent);
                registered = true;
            }
        }
        else {
            registered = notRegistered;
        }
        return registered;
    }

    /**
     * Routes a null intent through the same send-or-queue path; the outcome is not reported.
     */
    public void unregisterDaydreamIntent() {
        this.updateRegisteredIntent(null);
    }
}
