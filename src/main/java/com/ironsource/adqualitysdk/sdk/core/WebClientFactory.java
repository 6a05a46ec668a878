package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;

public abstract class WebClientFactory {

    public static final String LOG_TAG = StringFog.decrypt("", "");

    public static boolean needsInit = true;

    public static boolean needsWebClientProbe = true;
    public static boolean needsChromeClientProbe = true;

    public static boolean webClientCompatible = false;
    public static boolean chromeClientCompatible = false;

    public static ProbeState webClientResult = new ProbeState();
    public static ProbeState chromeClientResult = new ProbeState();

    public static WebViewClient getWebViewClient(WebView webView) {
        // On API 26+ the web view's own getter is used once a probe shows that it
        // hands back the client that was set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SdkConfigHolder config = getSdkConfig();
            JSONObject settings;

            synchronized (config) {
                settings = config.settings;
            }

            if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();

                if (needsWebClientProbe) {
                    try {
                        needsWebClientProbe = false;
                        WebView probeWebView = new WebView(context);
                        WebClientWrapper wrapper = new WebClientWrapper(null, new WebClientCallback());

                        probeWebView.setWebViewClient(wrapper);

                        // The getter is usable only if it returns the same wrapper.
                        webClientCompatible = wrapper == probeWebView.getWebViewClient();
                    }
                    catch (Throwable t) {
                        ErrorLogger.logError(LOG_TAG,StringFog.decrypt("", ""), t, false);
                    }
                }

                if (webClientCompatible) {
                    return webView.getWebViewClient();
                }
            }
        }

        initProbes(webView.getContext());

        ClientResult probeResult = findClient(webView, new WebClientType(), webClientResult);

        WebViewClient client = null;

        if (probeResult != null) {
            client = (WebViewClient)((FieldResult)probeResult).get();
        }
        else {
            Logger.log(StringFog.decrypt("", ""));
        }

        return client;
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        // On API 26+ the web view's own getter is used once a probe shows that it
        // hands back the client that was set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SdkConfigHolder config = getSdkConfig();
            JSONObject settings;

            synchronized (config) {
                settings = config.settings;
            }

            if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();

                if (needsChromeClientProbe) {
                    try {
                        needsChromeClientProbe = false;
                        WebView probeWebView = new WebView(context);
                        ChromeClientWrapper wrapper = new ChromeClientWrapper(new ChromeClientCallback());

                        probeWebView.setWebChromeClient(wrapper);

                        // The getter is usable only if it returns the same wrapper.
                        chromeClientCompatible = wrapper == probeWebView.getWebChromeClient();
                    }
                    catch (Throwable t) {
                        ErrorLogger.logError(LOG_TAG,StringFog.decrypt("", ""), t, false);
                    }
                }

                if (chromeClientCompatible) {
                    return webView.getWebChromeClient();
                }
            }
        }

        initProbes(webView.getContext());

        ClientResult probeResult = findClient(webView, new ChromeClientType(), chromeClientResult);

        WebChromeClient client = null;

        if (probeResult != null) {
            client = (WebChromeClient)((FieldResult)probeResult).get();
        }
        else {
            Logger.log(StringFog.decrypt("", ""));
        }

        return client;
    }

    public static void initProbes(Context context) {
        if (!needsInit) {
            return;
        }

        needsInit = false;

        // Sets known clients on a throwaway web view and records where they can be found again.
        try {
            WebView probeWebView = new WebView(context);
            WebClientWrapper probeWebClient = new WebClientWrapper(null, new InitWebClientCallback());
            probeWebView.setWebViewClient(probeWebClient);
            ChromeClientWrapper probeChromeClient = new ChromeClientWrapper(new InitChromeClientCallback());
            probeWebView.setWebChromeClient(probeChromeClient);
            webClientResult = probeClient(probeWebView, probeWebClient, new WebClientType());
            chromeClientResult = probeClient(probeWebView, probeChromeClient, new ChromeClientType());
        }
        catch (Throwable t) {
            ErrorLogger.logError(LOG_TAG,StringFog.decrypt("", ""), t, false);
        }
    }

    /**
     * Looks the client up on the web view and, when the probe only matched one level deeper,
     * inside the object found there. Returns null if the probe never matched.
     */
    public static ClientResult findClient(WebView webView, ClientFactory type, ProbeState probeState) {
        try {
            if (probeState.matched || probeState.fallback) {
                ClientLookupConfig lookup = getSdkConfig().clientLookup;
                JSONArray namesArray = lookup.json.optJSONArray(lookup.namesKey);
                List<String> webClientNames = namesArray != null ? JsonUtils.toList(namesArray) : lookup.defaultNames;
                ClientLookupConfig depthConfig = getSdkConfig().clientLookup;
                ClientResult precursor = createClient(webView, type, webClientNames, depthConfig.json.optInt(depthConfig.depthKey, 7));

                if (probeState.fallback && precursor != null) {
                    Object precursorObj = ((FieldResult)precursor).get();

                    if (precursorObj != null && !precursorObj.getClass().equals(((FieldResult)precursor).field.getType())) {
                        ClientLookupConfig fallbackLookup = getSdkConfig().clientLookup;
                        JSONArray fallbackArray = fallbackLookup.json.optJSONArray(fallbackLookup.fallbackNamesKey);
                        List<String> subFallbackNames = fallbackArray != null ? JsonUtils.toList(fallbackArray) : fallbackLookup.defaultFallbackNames;
                        ClientLookupConfig fallbackDepth = getSdkConfig().clientLookup;
                        precursor = createClient(precursorObj, type, subFallbackNames, fallbackDepth.json.optInt(fallbackDepth.fallbackDepthKey, 2));
                    }
                }

                return precursor;
            }
        }
        catch (Throwable t) {
            ErrorLogger.logError(LOG_TAG,StringFog.decrypt("", ""), t, false);
        }

        return null;
    }

    /**
     * Checks whether the expected client is found directly on the web view or
     * inside the object found there.
     */
    public static ProbeState probeClient(WebView webView, Probe expected, ClientFactory type) {
        ProbeState probeState = new ProbeState();
        ClientLookupConfig lookup = getSdkConfig().clientLookup;
        JSONArray namesArray = lookup.json.optJSONArray(lookup.namesKey);
        List<String> webClientNames = namesArray != null ? JsonUtils.toList(namesArray) : lookup.defaultNames;
        ClientLookupConfig depthConfig = getSdkConfig().clientLookup;
        ClientResult probeResult = createClient(webView, type, webClientNames, depthConfig.json.optInt(depthConfig.depthKey, 7));

        if (probeResult != null) {
            Object actual = ((FieldResult)probeResult).get();

            if (actual == expected) {
                probeState.matched = true;
                return probeState;
            }

            ClientLookupConfig fallbackLookup = getSdkConfig().clientLookup;
            JSONArray fallbackArray = fallbackLookup.json.optJSONArray(fallbackLookup.fallbackNamesKey);
            List<String> subFallbackNames = fallbackArray != null ? JsonUtils.toList(fallbackArray) : fallbackLookup.defaultFallbackNames;
            ClientLookupConfig fallbackDepth = getSdkConfig().clientLookup;
            ClientResult precondition = createClient(actual, type, subFallbackNames, fallbackDepth.json.optInt(fallbackDepth.fallbackDepthKey, 2));

            if (precondition != null && ((FieldResult)precondition).get() == expected) {
                probeState.fallback = true;
            }
        }

        return probeState;
    }

    public static ClientResult createClient(Object start, ClientFactory type, List<String> names, int maxDepth) {
        ClientCreator creator = Injector.get().clientCreator;
        ListFilter filter = new ListFilter(names);
        ClientRequest request = new ClientRequest();
        RequestOptions options = request.options;
        options.limit = -1;
        request.type = type;
        request.filter = filter;
        options.names = names;
        options.maxDepth = maxDepth;
        options.typeClass = type.getClass();
        request.options.filterClass = ListFilter.class;
        return creator.create(start, request);
    }

    public static synchronized SdkConfigHolder getSdkConfig() {
        return ((DefaultRegistry) Registry.instance()).sdkConfig;
    }
}
