/*
 * One Runnable that carries an action code plus a receiver and an argument, and whose run() picks
 * one of many small deferred jobs by that code. Codes 0 to 28 each have a case, and any other
 * value falls to the default branch. Each branch casts the receiver and argument to the types it
 * expects, so a mismatched code throws ClassCastException when the task runs. The jobs include
 * stream logging, token refreshes on a connection, SDK callback forwarding, completing results
 * from callables, releasing guards after a runnable, and recording errors and messages on the
 * reporter. Several branches build and submit further instances of this class, such as the action
 * 25 error-recording task.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.activity.ComponentActivity;

import com.selrivio.checkers.SelriVioApplication;
import com.selrivio.checkers.model.PendingOnlineMatch;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5$scheduleChatReply$1;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.Ae;
import com.ironsource.Cf;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class IndexedTask implements Runnable {
	   public final Object argument;
	   /**
	    * Fixed at construction and read only by the switch in run(). The two-argument constructor
	    * always sets it to 25.
	    */
	   public final int action;
	   public final Object receiver;


	   /**
	    * Creates the non-fatal error-recording task handled by case 25. Case 4 submits one of
	    * these to the reporter's executor when its work fails.
	    */
	   public IndexedTask(ErrorReporter reporter, Throwable throwable) {
	      this.action = 25;
	      Map map = Collections.EMPTY_MAP;
	      this.receiver = reporter;
	      this.argument = throwable;
	   }

	   /**
	    * Nothing here checks that the receiver and argument suit the action, so a mismatch
	    * surfaces only as a cast failure in run().
	    */
	   public IndexedTask(int action, Object receiver, Object argument) {
	      this.action = action;
	      this.receiver = receiver;
	      this.argument = argument;
	   }

	   @Override
	   public final void run() {
	      switch (this.action) {
	      // Collects the header names, keeps the ones whose lower-cased form is on the allow list,
	      // and logs their string values at level 1. It logs only if at least one name matched.
	      case 0: {
	         StreamCallback streamCallback = (StreamCallback) this.receiver;
	         HeaderBlock headers = (HeaderBlock) this.argument;
	         RemoteStream stream = (RemoteStream) streamCallback.stream;
	         HashMap headerMap = new HashMap<>();
	         Set names;
	         if (headers.size == 0) {
	            names = Collections.EMPTY_SET;
	         } else {
	            HashSet nameSet = new HashSet<>(headers.size);
	            for (int index = 0; index < headers.size; index++) {
	               // The String(byte[], int) constructor with hibyte 0 turns each byte into one
	               // char, so names are read as single-byte text. Duplicate names collapse in the
	               // set.
	               nameSet.add(new String(headers.nameBytes(index), 0));
	            }
	            names = Collections.unmodifiableSet(nameSet);
	         }
	         for (String name : (Set<String>) names) {
	            // Locale.ENGLISH keeps lower-casing independent of the device locale, so matching
	            // does not change with the user's language.
	            if (HeaderAllowList.LOGGED_HEADERS.contains(name.toLowerCase(Locale.ENGLISH))) {
	               ValueSpec spec = HeaderBlock.STRING_SPEC;
	               BitSet validChars = HeaderKeyBase.VALID_CHARS;
	               headerMap.put(name, (String) headers.get(new HeaderKey(name, spec)));
	            }
	         }
	         if (!headerMap.isEmpty()) {
	            DebugLog.log(1, stream.getClass().getSimpleName(), "(%x) Stream received headers: %s",
	                  System.identityHashCode(stream), headerMap);
	         }
	         return;
	      }
	      // Logs a clean close at level 1 and a failing status at level 2 with that status. Either
	      // way the stream is then closed in the Error state with the status.
	      case 1: {
	         StreamCallback streamCallback = (StreamCallback) this.receiver;
	         CallStatus status = (CallStatus) this.argument;
	         boolean ok = status.isOk();
	         RemoteStream stream = (RemoteStream) streamCallback.stream;
	         if (ok) {
	            DebugLog.log(1, stream.getClass().getSimpleName(), "(%x) Stream closed.", System.identityHashCode(stream));
	         } else {
	            DebugLog.log(2, stream.getClass().getSimpleName(), "(%x) Stream closed with status: %s.",
	                  System.identityHashCode(stream), status);
	         }
	         // Handling a server close requires that the stream has already been started.
	         Assertions.hardAssert(stream.isStarted(), "Can't handle server close on non-started stream!");
	         stream.close(StreamState.Error, status);
	         return;
	      }
	      // Cases 2, 10 to 13, 17 and 18 only pass the receiver and argument to a static helper
	      // and add no logic of their own.
	      case 2:
	         Ae.j((com.ironsource.re) this.receiver, (IronSourceError) this.argument);
	         return;
	      case 3:
	         ((ErrorListener) this.receiver).onError((FailureInfo) this.argument);
	         return;
	      // The action runs in finally, so it runs whether or not clearing the pending match
	      // succeeds. A failure is also sent as a case 25 task to the reporter's serial executor
	      // and logged.
	      case 4: {
	         SelriVioApplication selriVioApplication = (SelriVioApplication) this.receiver;
	         Action action = (Action) this.argument;

	         try {
	            PendingOnlineMatch.INSTANCE.clearForAccountSwitch(selriVioApplication);
	         } catch (Exception exception) {
	            ErrorReporter reporter = LoggerProvider.get().reporter;
	            Map map = Collections.EMPTY_MAP;
	            ((SerialExecutor) reporter.workers.executor).submit(new IndexedTask(reporter, exception));
	            Log.e("SelriVioApplication", "", exception);
	         } finally {
	            action.invoke();
	         }

	         return;
	      }
	      // Stores the new token on the connection, then acts only while connected. A non-null
	      // token is re-sent with sendWithAppCheck, and a null token leads to an unappcheck
	      // request with an empty map. While disconnected, only the stored field changes.
	      case 5: {
	         CodedOutput codedOutput = (CodedOutput) this.receiver;
	         String token = ((AppCheckTokenChange) this.argument).token;
	         Query query = (Query) codedOutput.query;
	         query.logger.log(null, "App check token changed, triggering app check token refresh");
	         Connection connection = query.connection;
	         connection.logger.log(null, "App check token refreshed.");
	         // Assigned before the checks below, because the null-token path requires this field
	         // to be null already.
	         connection.appCheckToken = token;
	         if (connection.isConnected()) {
	            if (token != null) {
	               connection.sendWithAppCheck(false);
	            } else {
	               Checks.check(connection.isConnected(), "Must be connected to send unauth.");
	               Checks.check(connection.appCheckToken == null, "App check token must not be set.");
	               connection.sendRequest("unappcheck", false, Collections.EMPTY_MAP, null);
	            }
	         }

	         return;
	      }
	      // Same steps as case 5 for the auth token. A null token sends unauth, and a non-null
	      // token calls sendWithAuth.
	      case 6: {
	         AuthRefresh authRefresh = (AuthRefresh) this.receiver;
	         String authToken = ((TokenHolder) this.argument).token;
	         Query authQuery = authRefresh.query;
	         authQuery.logger.log(null, "Auth token changed, triggering auth token refresh");
	         Connection authConnection = authQuery.connection;
	         authConnection.logger.log(null, "Auth token refreshed.");
	         authConnection.authToken = authToken;
	         if (authConnection.isConnected()) {
	            if (authToken != null) {
	               authConnection.sendWithAuth(false);
	            } else {
	               Checks.check(authConnection.isConnected(), "Must be connected to send unauth.");
	               Checks.check(authConnection.authToken == null, "Auth token must not be set.");
	               authConnection.sendRequest("unauth", false, Collections.EMPTY_MAP, null);
	            }
	         }

	         return;
	      }
	      case 7:
	         CaptureDispatcher.dispatchCapture((ContentCaptureChecker) this.receiver, (LongSparseArray) this.argument);
	         return;
	      // An exception from the observer is caught and logged so it does not escape the task.
	      // Other Throwables are not caught.
	      case 8: {
	         RequestObserver requestObserver = (RequestObserver) this.receiver;
	         RequestInfo requestInfo = (RequestInfo) this.argument;

	         try {
	            requestObserver.onRequestFinished(requestInfo);
	         } catch (Exception observerException) {
	            Log.e("HttpEngineWrapper", "Exception thrown from observation task", observerException);
	         }

	         return;
	      }
	      // The guard is released in finally, so it is freed even when the runnable throws, and
	      // the exception still propagates.
	      case 9: {
	         TaskGuard taskGuard = (TaskGuard) this.receiver;
	         Runnable runnable = (Runnable) this.argument;

	         try {
	            runnable.run();
	         } finally {
	            taskGuard.release();
	         }

	         return;
	      }
	      case 10:
	         AppLovinAdServiceImpl.e((AppLovinAdLoadListener) this.receiver, (com.applovin.impl.sdk.ad.b) this.argument);
	         return;
	      case 11:
	         AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.receiver, (AppLovinAd) this.argument);
	         return;
	      case 12:
	         AppLovinFullscreenActivity.e((AppLovinFullscreenActivity) this.receiver, (Long) this.argument);
	         return;
	      case 13:
	         AppLovinFullscreenActivity.f((AppLovinFullscreenActivity) this.receiver, (com.applovin.impl.r2) this.argument);
	         return;
	      // Completes the source with the callable's result. On an exception it sets that
	      // exception on the source first and then hands it to throwRuntime.
	      case 14: {
	         TaskCompletionSource source = (TaskCompletionSource) this.receiver;
	         Callable callable = (Callable) this.argument;

	         try {
	            source.setResult(callable.call());
	         } catch (Exception exception) {
	            source.setException(exception);
	            CryptoKeyAdapter.throwRuntime(exception);
	         }

	         return;
	      }
	      // The empty synchronized block waits until any other holder of the argument's lock
	      // releases it before the event for the current media period is sent.
	      case 15: {
	         NavigationAction navAction = (NavigationAction) this.receiver;
	         synchronized ((LockHolder) this.argument) {
	         }

	         NavigationTarget target = (NavigationTarget) navAction.target;
	         int size = ByteUtils.defaultSize;
	         EventSender sender = target.session.sender;
	         sender.send(sender.idFor((MediaPeriodId) sender.mediaPeriodHolder.id), 1013, new ServiceDispatcher(7));
	         return;
	      }
	      // The semaphore is released in finally, so a permit is returned even if the runnable
	      // throws.
	      case 16: {
	         Runnable runnable = (Runnable) this.receiver;
	         ReleaseHolder releaseHolder = (ReleaseHolder) this.argument;

	         try {
	            runnable.run();
	         } finally {
	            ((SemaphoreHolder) releaseHolder).semaphore.release();
	         }

	         return;
	      }
	      case 17:
	         BotGamePlayManagerV5$scheduleChatReply$1.a((BotGamePlayManagerV5) this.receiver, (Action) this.argument);
	         return;
	      case 18:
	         Cf.b((com.ironsource.dg) this.receiver, (com.ironsource.environment.thread.a) this.argument);
	         return;
	      case 19: {
	         ComponentActivity componentActivity = (ComponentActivity) this.receiver;
	         StatusCallback statusCallback = (StatusCallback) this.argument;
	         int activityVersion = ComponentActivity.a;
	         componentActivity.getLifecycle().a(new LifecycleFragment(0, statusCallback, componentActivity));
	         return;
	      }
	      // Permitted only while the delegate is still the EMPTY marker. Under the provider's
	      // lock, the pending handler is taken and cleared and the event becomes the delegate, so
	      // a second call finds a non-EMPTY delegate and goes to throwIllegalState. The handler is
	      // called after the lock is released.
	      case 20: {
	         LazyProvider provider = (LazyProvider) this.receiver;
	         Event event = (Event) this.argument;
	         if (provider.delegate == LazyProvider.EMPTY) {
	            DeferredHandler handler;
	            synchronized (provider) {
	               handler = provider.handler;
	               provider.handler = null;
	               provider.delegate = event;
	            }
	            handler.handle(event);
	         } else {
	            Errors.throwIllegalState("provide() can be called only once.");
	         }
	         return;
	      }
	      // Under the collector's lock, the event is queued in pending while values is null. Once
	      // values exists, the event's value is fetched with get() and added directly.
	      case 21: {
	         EventCollector collector = (EventCollector) this.receiver;
	         Event collectorEvent = (Event) this.argument;
	         synchronized (collector) {
	            if (collector.values == null) {
	               collector.pending.add(collectorEvent);
	            } else {
	               collector.values.add(collectorEvent.get());
	            }
	         }

	         return;
	      }
	      // Each listener gets the event's value, in list order, on the running thread.
	      case 22: {
	         List listeners = (List) this.receiver;
	         ChangeEvent changeEvent = (ChangeEvent) this.argument;
	         for (ChangeListener listener : (List<ChangeListener>) listeners) {
	            listener.onChange(changeEvent.value);
	         }

	         return;
	      }
	      // Uses the argument string as a custom key name and sets its value to false.
	      case 23:
	         ((CrashController) this.receiver).setCustomKeyInternal((String) this.argument, Boolean.FALSE);
	         return;
	      // Truncates the message with a limit of 1024 and stores it in the markable reference
	      // with the mark set, but only if it differs from the current value, where null counts as
	      // equal to null. A repeated message returns early without scheduling anything. A new
	      // value submits a TaskRunner with code 17 after the lock is left.
	      case 24: {
	         ErrorReporter reporter = (ErrorReporter) this.receiver;
	         String message = (String) this.argument;
	         ConfigHolder configHolder = reporter.crashController.configHolder;
	         String truncated = StringUtils.truncate(1024, message);
	         AtomicMarkableReference markableReference = (AtomicMarkableReference) configHolder.markedValue;

	         synchronized (markableReference) {
	            String current = (String) ((AtomicMarkableReference) configHolder.markedValue).getReference();
	            boolean unchanged;
	            if (truncated == null) {
	               unchanged = current == null;
	            } else {
	               unchanged = truncated.equals(current);
	            }

	            if (unchanged) {
	               return;
	            }

	            ((AtomicMarkableReference) configHolder.markedValue).set(truncated, true);
	         }

	         ((SerialExecutor) ((ScheduledTaskHolder) configHolder.scheduler).executor).submit(new TaskRunner(configHolder, 17));
	         return;
	      }
	      // Records the throwable as an error event only when there is no session or its active
	      // flag is false, and a session id exists. With no id, a warning is logged and the
	      // throwable is dropped. The time is stored in whole seconds, so 12345 ms becomes 12.
	      case 25: {
	         ErrorReporter reporter = (ErrorReporter) this.receiver;
	         Throwable throwable = (Throwable) this.argument;
	         Map fields = Collections.EMPTY_MAP;
	         CrashController crashController = reporter.crashController;
	         Thread thread = Thread.currentThread();
	         long now = System.currentTimeMillis();
	         SessionHandle session = crashController.currentSession;
	         if (session == null || !session.active.get()) {
	            long timestampSeconds = now / 1000L;
	            String sessionId = crashController.currentSessionId();
	            if (sessionId == null) {
	               Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
	            } else {
	               NonFatalEvent nonFatalEvent = new NonFatalEvent(timestampSeconds, sessionId, fields);
	               ConfigHolder recorder = crashController.eventRecorder;
	               String logMessage = "Persisting non-fatal event for session ".concat(sessionId);
	               // Level 2 is Log.VERBOSE, so this message appears only when verbose logging is
	               // enabled for the tag.
	               if (Log.isLoggable("FirebaseCrashlytics", 2)) {
	                  Log.v("FirebaseCrashlytics", logMessage, null);
	               }

	               recorder.recordException(throwable, thread, "error", nonFatalEvent, false);
	            }
	         }

	         return;
	      }
	      // Applies the priority, and the StrictMode policy when one is set, to the current thread
	      // before running the inner runnable. Neither setting is restored afterward, so both stay
	      // on that thread.
	      case 26: {
	         PriorityRunnable priorityRunnable = (PriorityRunnable) this.receiver;
	         Runnable inner = (Runnable) this.argument;
	         android.os.Process.setThreadPriority(priorityRunnable.priority);
	         StrictMode.ThreadPolicy policy = priorityRunnable.threadPolicy;
	         if (policy != null) {
	            StrictMode.setThreadPolicy(policy);
	         }

	         inner.run();
	         return;
	      }
	      // Posts an EventTask with code 2 to the dispatcher's handler. When no handler is set,
	      // the event is dropped.
	      case 27: {
	         AudioSinkCallback sinkCallback = (AudioSinkCallback) this.receiver;
	         ValueSpec spec = (ValueSpec) this.argument;
	         NavigationAction dispatcher = ((AudioRenderer) sinkCallback.renderer).eventDispatcher;
	         Handler handler = (Handler) dispatcher.handler;
	         if (handler != null) {
	            handler.post(new EventTask(dispatcher, spec, 2));
	         }
	         return;
	      }
	      // Loads a stored token from shared preferences and then completes the source with null,
	      // whether or not a token was loaded.
	      case 28: {
	         AppCheckTokenManager tokenManager = (AppCheckTokenManager) this.receiver;
	         TaskCompletionSource completionSource = (TaskCompletionSource) this.argument;
	         TokenStorage storage = tokenManager.storage;
	         String tag = TokenStorage.logger.tag;
	         SharedPreferencesProvider preferences = storage.preferences;
	         String typeString = ((SharedPreferences) preferences.get())
	               .getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
	         String tokenString = ((SharedPreferences) preferences.get())
	               .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
	         CachedToken storedToken = null;

	         if (typeString != null && tokenString != null) {
	            try {
	               // Defaults to 2 for the unknown type and becomes 1 for the default type. Any
	               // other string goes to throwIllegalArgument.
	               int typeIndex = 2;
	               if (typeString != null) {
	                  if (typeString.equals("DEFAULT_APP_CHECK_TOKEN")) {
	                     typeIndex = 1;
	                  } else if (!typeString.equals("UNKNOWN_APP_CHECK_TOKEN")) {
	                     Errors.throwIllegalArgument("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
	                           .concat(typeString));
	                     typeIndex = 0;
	                  }
	               } else {
	                  NullChecks.throwNullPointer("Name is null");
	                  typeIndex = 0;
	               }

	               // A classify result of 0 builds the token with fromDefault and 1 uses
	               // fromUnknown. Any other result only logs and loads nothing.
	               int type = MoveLists.classify(typeIndex);
	               if (type == 0) {
	                  storedToken = CachedToken.fromDefault(tokenString);
	               } else if (type == 1) {
	                  storedToken = CachedToken.fromUnknown(tokenString);
	               } else {
	                  Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
	               }
	            } catch (IllegalArgumentException exc) {
	               // An IllegalArgumentException while parsing logs the bad type and removes both
	               // stored keys, so the same entry is not parsed again. apply() writes
	               // asynchronously.
	               Log.e(tag,
	                     StringConcat.builder("Failed to parse TokenType of stored token  with type [", typeString,
	                           "] with exception: ").append(exc.getMessage()).toString(), null);
	               ((SharedPreferences) preferences.get()).edit()
	                     .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
	                     .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
	            }
	         }

	         // A failed or missing load leaves the manager's existing cached token in place.
	         if (storedToken != null) {
	            tokenManager.cachedToken = storedToken;
	         }

	         completionSource.setResult(null);
	         return;
	      }
	      // Codes outside 0 to 28 treat the receiver as a Callable and complete the argument's
	      // target with its result. Unlike case 14, a failure is only set on the target and is not
	      // passed on.
	      default: {
	         Callable callable = (Callable) this.receiver;
	         ResultTarget target = (SettableResult) ((TypedWrapper) this.argument).target;

	         try {
	            target.setResult(callable.call());
	         } catch (Exception exception) {
	            target.setException(exception);
	         }

	         return;
	      }
	      }
	   }

}
