package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class ErrorLogger {
    public static WeakReference reporterRef;

    public static void logError(String label, String exceptionMessage, Throwable throwable, boolean logSeparately) {
        try {
            logThrowable(label, exceptionMessage, throwable, logSeparately, false, false);
        } catch (Throwable ignored) {}
    }

    public static void logMessage(String label, String exceptionTypeMessage, String publicExceptionMessage, String privateExceptionMessage) {
        try {
            if (!TextUtils.isEmpty(publicExceptionMessage)) {
                String log = publicExceptionMessage + StringFog.decrypt("", "") + label;
                LogPrinter.log(label, StringFog.decrypt("", "") + log + StringFog.decrypt("", ""), false);
                LogPrinter.log(label, new StringBuilder().append(exceptionTypeMessage).append(privateExceptionMessage != null ? "\n".concat(privateExceptionMessage) : "").toString(), false);
                ErrorReporter reporter = (ErrorReporter) reporterRef.get();
                if (reporter != null) reporter.report(label, exceptionTypeMessage, log, privateExceptionMessage, null, false);
            }
        } catch (Throwable ignored) {}
    }

    public static void logThrowable(String label, String exceptionTypeMessage, Throwable throwable, boolean logSeparately, boolean isConsole, boolean forceLog) {
        try {
            if (logSeparately) {
                LogPrinter.log(label, exceptionTypeMessage, forceLog);
                if (throwable != null) {
                    LogPrinter.log(label, label, StringFog.decrypt("", ""), throwable, null, forceLog);
                }
            } else {
                LogPrinter.log(label, label, exceptionTypeMessage, throwable, null, forceLog);
            }
            logDetailed(label, exceptionTypeMessage, StringFog.decrypt("", "") + label, throwable, null, null, false, isConsole, forceLog);
        } catch (Throwable ignored) {}
    }

    public static void logDetailed(String label, String exceptionTypeMessage, String publicExceptionMessage, Throwable throwable, SdkError error, JSONObject data, boolean isPublic, boolean isConsole, boolean forceLog) {
        try {
            String content;
            if (isPublic) {
                content = publicExceptionMessage + StringFog.decrypt("", "") + label;
                LogPrinter.log(label, label, exceptionTypeMessage + StringFog.decrypt("", "") + content + StringFog.decrypt("", ""), throwable, error, forceLog);
            } else {
                content = publicExceptionMessage;
            }
            ErrorReporter reporter = (ErrorReporter) reporterRef.get();
            if (reporter != null) reporter.report(label, exceptionTypeMessage, content, error != null ? error.toString() : throwable instanceof SdkError ? throwable.toString() : Log.getStackTraceString(throwable), data, isConsole);
        } catch (Throwable ignored) {}
    }
}
