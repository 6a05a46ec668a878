/*
 * One class plays several unrelated roles, chosen by which constructor set kind, target and extra.
 * The roles are an IPC messenger wrapper, an in-app review requester and dialog launcher, a
 * measurement payload updater, HPKE key-derivation steps, remote calls to Play services, a
 * reCAPTCHA link opener and a client factory. Each interface method casts target and extra to the
 * types its role stored, so each method works only on an instance built for that role. Only j
 * reads kind, choosing between an account-scoped call for kind 5 and an app-shortcuts call for
 * every other kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.internal.v2.appshortcuts.zzi;
import com.google.android.gms.games.internal.v2.appshortcuts.zzr;
import com.google.android.gms.games.internal.v2.appshortcuts.zzv;
import com.google.android.gms.internal.firebase_auth_api.zzmc;
import com.google.android.gms.internal.firebase_auth_api.zzmf;
import com.google.android.gms.internal.firebase_auth_api.zzml;
import com.google.android.gms.internal.firebase_auth_api.zzms;
import com.google.android.gms.internal.firebase_auth_api.zzmu;
import com.google.android.gms.internal.firebase_auth_api.zzqj;
import com.google.android.gms.internal.firebase_auth_api.zzyl;
import com.google.android.gms.internal.games_v2.zzc;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzkk;
import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.measurement.internal.zzht;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public final class TaskDispatcher implements ReviewRequester, OnCompleteListener, ReviewLauncher, zzo, RemoteCall, zzmc, ClientProvider {

    public final int kind;
    /**
     * Role-specific payloads; for example, the review constructor stores the service in target and
     * a main-looper Handler in extra.
     */
    public Object target;
    public Object extra;

    /**
     * Accepts only binders whose descriptor names the platform messenger or the compat messenger,
     * storing the wrapper in target or extra and leaving the other null; any other descriptor is
     * logged and rejected with RemoteException.
     */
    public TaskDispatcher(IBinder target) throws RemoteException {
        kind = 8;
        String descriptor = target.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.target = new Messenger(target);
            this.extra = null;
        } else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.extra = new zzd(target);
            this.target = null;
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
            throw new RemoteException();
        }
    }

    public TaskDispatcher(ReviewService target) {
        kind = 3;
        // This main-looper Handler is what launchDialog later gives to the result receiver.
        extra = new Handler(Looper.getMainLooper());
        this.target = target;

    }

    @Override
    public Task requestReview() {
        final ReviewService impl = (ReviewService) this.target;
        final String packageName = impl.packageName;
        PlayLogger logger = ReviewService.LOGGER;
        logger.info("requestInAppReview (%s)", new Object[]{packageName});
        ServiceConnector manager = impl.connector;
        // Without a connector, the returned task fails at once with ReviewException(-1); the error
        // is logged only when PlayCore error logging is enabled.
        if (manager == null) {
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            Task task = Tasks.forException(new ReviewException(-1));
            return task;
        }
        // The same completion source is passed twice, and the request is posted to the connector's
        // handler; the caller gets the task immediately, and it completes through the callback.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        RequestReviewTask callback = new RequestReviewTask(impl, taskCompletionSource, taskCompletionSource);
        ConnectorRunnable taskDispatcher = new ConnectorRunnable(manager, taskCompletionSource, taskCompletionSource, callback);
        manager.handler().post(taskDispatcher);
        Task task = taskCompletionSource.getTask();
        return task;

    }

    @Override
    public zzg b(zzao value) {
        // Applies value to the stored payload under the name held in extra and returns that same
        // payload.
        zzg payload = (zzg) this.target;
        payload.f((String) this.extra, value);
        return payload;

    }

    @Override
    public byte[] c(byte[] peerPublicKey, zzmf recipientCertificate) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        zzms encrypter = (zzms) this.extra;
        byte[] ephSharedSecret = encrypter.a(recipientCertificate.a.b(), peerPublicKey);

        // The KEM context is the peer public key followed by bytes from the recipient's second key
        // field, combined in that order by zzyl.d.
        byte[] kemContext = zzyl.d(new byte[][]{peerPublicKey, recipientCertificate.b.b()});
        byte[] suiteId = zzyl.d(new byte[][]{zzml.m, zzml.b});
        HkdfKdf kdf = (HkdfKdf) this.target;
        int macLength = Mac.getInstance(kdf.macAlgorithm).getMacLength();
        // A labelled extract with eae_prk over the raw secret is followed by a labelled expand
        // with shared_secret and the KEM context, to exactly the MAC length of the KDF's
        // algorithm; each labelled input starts with zzml constants and suiteId.
        byte[] sharedSecret = kdf.expand(macLength, kdf.extract(zzyl.d(new byte[][]{zzml.o, suiteId, "eae_prk".getBytes(zzqj.a), ephSharedSecret}), null), zzyl.d(new byte[][]{zzml.b(2, macLength), zzml.o, suiteId, "shared_secret".getBytes(zzqj.a), kemContext}));
        return sharedSecret;

    }

    @Override
    public Task launchDialog(Activity activity, ReviewDetails reviewInfo) {
        // A no-op review yields an already successful task with a null result and launches
        // nothing.
        if (((ReviewDetailsImpl) reviewInfo).noOp) {
            Task task = Tasks.forResult(null);
            return task;
        }
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", ((ReviewDetailsImpl) reviewInfo).confirmationIntent);
        // The activity's current system UI visibility flags travel with the confirmation intent to
        // the wrapper activity.
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        Handler handler = (Handler) this.extra;
        // The completion source goes with the intent inside the result receiver, so the returned
        // task completes only through that receiver.
        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, taskCompletionSource));
        activity.startActivity(intent);
        Task task = taskCompletionSource.getTask();
        return task;

    }


    @Override
    public void j(Api.AnyClient client, TaskCompletionSource taskCompletionSource) {
        try {
            switch (kind) {
                case 5: {
                    zzku gmsClient = (zzku) client;
                    int flag = zzkk.l;
                    final ServiceCallback callback = new ServiceCallback(taskCompletionSource);
                    final zzkt service = (zzkt) gmsClient.getService();
                    String[] scopes = (String[]) extra;
                    final String accountName = (String) target;
                    // Parcel layout for kind 5: callback binder, account name, int 0, scopes and a
                    // null byte array, sent with transaction code 1.
                    Parcel parcel = service.L0();
                    zzbn.c(parcel, callback);
                    parcel.writeString(accountName);
                    parcel.writeInt(0);
                    parcel.writeStringArray(scopes);
                    parcel.writeByteArray(null);
                    service.M0(parcel, 1);
                    return;
                }
                default: {
                    final zzv serv = (zzv) ((AppShortcutsClient) client).getService();
                    final BinderCallback callback1 = new BinderCallback(1, taskCompletionSource);
                    zzr shortcut = (zzr) target;
                    zzi options = (zzi) extra;
                    // Every other kind sends the callback binder and then the shortcut and options
                    // parcelables, with transaction code 4.
                    Parcel parcel1 = serv.K0();
                    int val = zzc.a;
                    parcel1.writeStrongBinder(callback1);
                    zzc.b(parcel1, shortcut);
                    zzc.b(parcel1, options);
                    serv.L0(parcel1, 4);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the binder transactions pass through rethrow unchanged,
            // although j declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onComplete(Task task) {
        RecaptchaActivity activity = (RecaptchaActivity) target;
        String applicationId = (String) extra;
        AuthLogger logger = RecaptchaActivity.d;
        Intent intent = new Intent("android.intent.action.VIEW");
        boolean verificationFallbackPreventionVar = false;
        // A VIEW intent with no data is used only to check that some activity can handle viewing;
        // if none can, l is called on the activity and nothing opens.
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.e("RecaptchaActivity", "Device cannot resolve intent for: " + "android.intent.action.VIEW");
            activity.l();
            return;
        }
        // If any Custom Tabs service is installed, the result Uri opens in a custom tab; otherwise
        // a plain VIEW intent is sent with the application id extra. Both paths call
        // task.getResult(), which throws if the task failed.
        List queryIntentServicesResult = activity.getPackageManager().queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
        if (queryIntentServicesResult != null) {
            if (!queryIntentServicesResult.isEmpty()) {
                verificationFallbackPreventionVar = true;
            }
        }
        if (verificationFallbackPreventionVar) {
            TabsIntentBuilder intentBuilder = new TabsIntentBuilder();
            TabsIntent customTabsIntent = intentBuilder.build();
            // Both launch paths add the same two flags to the intent.
            customTabsIntent.intent.addFlags(1073741824);
            customTabsIntent.intent.addFlags(268435456);
            customTabsIntent.launchUrl(activity, (Uri) task.getResult());
            return;
        }
        intent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
        intent.putExtra("com.android.browser.application_id", applicationId);
        intent.addFlags(1073741824);
        intent.addFlags(268435456);
        activity.startActivity(intent);

    }

    @Override
    public Object createClient() {
        // Each call builds a new ContextBoundClient from the context in the provider's holder and
        // a dependency newly created by the provider held in extra.
        ContextHolder holder = (ContextHolder) ((InstanceProvider) this.target).instance;
        Context context = holder.context;

        Object dependency = ((ClientProvider) this.extra).createClient();
        ContextBoundClient client = new ContextBoundClient(context, (ClientDependency) dependency);

        return client;
    }

    @Override
    public byte[] zza() {
        byte[] kdfId = ((HkdfKdf) this.target).kdfId();
        byte[] knownKdfId = zzml.f;
        // Only the one known KDF id maps to a KEM id; any other id is reported and null is
        // returned, so callers must handle null.
        if (Arrays.equals(kdfId, knownKdfId)) {
            return zzml.b;
        }
        GameOverHandler.reportError("Could not determine HPKE KEM ID");
        return null;
    }

    /**
     * Generic constructor for roles that pass their own kind and payloads, such as kind 5 with an
     * account name in target and a scopes array in extra.
     */
    public TaskDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public TaskDispatcher(AppShortcutsApi api, zzr shortcut, zzi options) {
        // api is not stored; only the shortcut and options reach the default branch of j.
        this.kind = 7;
        this.target = shortcut;
        this.extra = options;
    }

    public TaskDispatcher(HkdfKdf kem) {
        Object envelopeDecrypterSupplier = null;
        this.kind = 6;
        this.target = kem;
        try {
            // If creating the decrypter supplier throws GeneralSecurityException, FlagProvider(14)
            // is stored instead, so that exception never escapes construction.
            envelopeDecrypterSupplier = zzmu.b();
        } catch (GeneralSecurityException exception) {
            envelopeDecrypterSupplier = new FlagProvider(14);
        }
        this.extra = envelopeDecrypterSupplier;

    }

    public TaskDispatcher() {
        // Leaves target and extra null.
        this.kind = 2;

    }

    public TaskDispatcher(zzht scope, String name) {
        this.kind = 4;
        this.target = scope;
        this.extra = name;
    }

    // Rethrows checked exceptions from the binder calls without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type lets callers write throw
        // rethrow(e), so the compiler treats that branch as ended.
        throw (T) thrown;
    }

}
