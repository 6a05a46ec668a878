/*
 * Bridge that exposes a fixed set of handlers and classes to script code under string names.
 * getHandlers builds a fresh name-to-handler map in which every handler holds this bridge, and
 * resolveClass turns a lookup name into a Class through a two-stage switch. All names are static
 * string constants decoded when the class loads, so the handler keys and the switch labels depend
 * on those values staying in step. getVersion reports a fixed version after a call into MobileAds.
 */
package com.ironsource.adqualitysdk.sdk.core;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import unnamed.bc3;
import unnamed.cu;
import unnamed.du;
import unnamed.h25;
import unnamed.j7;
import unnamed.n7;
import unnamed.pz5;
import unnamed.q7;
import unnamed.qz5;
import unnamed.rz5;
import unnamed.sw5;
import unnamed.sz5;
import unnamed.u90;
import unnamed.ug3;
import unnamed.v7;
import unnamed.v90;
import unnamed.vg3;
import unnamed.vr2;
import unnamed.z90;

public final class ScriptBridge extends AdNetworkBridge {
    /**
     * Keys of the handler map built in getHandlers, one per handler, decoded once during class
     * initialization.
     */
    public static final String bridgeMethodName1 = StringFog.decrypt("", "");
    public static final String bridgeMethodName2 = StringFog.decrypt("", "");
    public static final String bridgeMethodName3 = StringFog.decrypt("", "");
    public static final String bridgeMethodName4 = StringFog.decrypt("", "");
    public static final String bridgeMethodName5 = StringFog.decrypt("",
            "");
    public static final String bridgeMethodName6 = StringFog.decrypt("",
            "");
    public static final String bridgeMethodName7 = StringFog.decrypt("", "");
    public static final String bridgeMethodName8 = StringFog.decrypt("", "");
    public static final String bridgeMethodName9 = StringFog.decrypt("",
            "");
    public static final String bridgeMethodName10 = StringFog.decrypt("", "");
    public static final String bridgeMethodName11 = StringFog.decrypt("", "");
    public static final String bridgeMethodName12 = StringFog.decrypt("", "");
    /**
     * Lookup names that resolveClass accepts. Each name's hashCode must equal the case label that
     * tests it there, or that name resolves to null.
     */
    public static final String adActivityClassName = StringFog.decrypt("", "");
    public static final String cuClassName = StringFog.decrypt("", "");
    public static final String duClassName = StringFog.decrypt("", "");
    public static final String adActivityAltClassName = StringFog.decrypt("",
            "");
    public static final String mobileAdsClassName = StringFog.decrypt("", "");
    public static final String q7ClassName = StringFog.decrypt("", "");
    public static final String v7ClassName = StringFog.decrypt("", "");
    public static final String v7AltClassName = StringFog.decrypt("",
            "");
    public static final String u90ClassName = StringFog.decrypt("", "");
    public static final String v90ClassName = StringFog.decrypt("", "");
    public static final String z90ClassName = StringFog.decrypt("", "");
    public static final String j7ClassName = StringFog.decrypt("", "");
    public static final String n7ClassName = StringFog.decrypt("", "");
    public static final String vr2ClassName = StringFog.decrypt("", "");
    /**
     * These nine are assigned in the static block below rather than inline. Java runs field
     * initializers and static blocks in source order, so all of them are set by the end of class
     * initialization.
     */
    public static final String sw5ClassName;
    public static final String bc3ClassName;
    public static final String ug3ClassName;
    public static final String vg3ClassName;
    public static final String h25ClassName;
    public static final String pz5ClassName;
    public static final String qz5ClassName;
    public static final String rz5ClassName;
    public static final String sz5ClassName;

    static {
        // The result of this first decrypt call is discarded; only the calls after it assign
        // fields.
        StringFog.decrypt("", "");
        sw5ClassName = StringFog.decrypt("", "");
        bc3ClassName = StringFog.decrypt("", "");
        ug3ClassName = StringFog.decrypt("", "");
        vg3ClassName = StringFog.decrypt("", "");
        h25ClassName = StringFog.decrypt("", "");
        pz5ClassName = StringFog.decrypt("", "");
        qz5ClassName = StringFog.decrypt("", "");
        rz5ClassName = StringFog.decrypt("", "");
        sz5ClassName = StringFog.decrypt("", "");
    }

    public ScriptBridge(String name) {
        super(name);
    }

    @Override
    public final String getVersion() {
        // MobileAds.getVersion() is called and null-checked through getClass, so a failure there
        // comes out of this method; the string returned is still always the fixed literal,
        // whatever getVersion reports.
        MobileAds.getVersion().getClass();
        return "1.2.1";
    }

    @Override
    public final HashMap getHandlers() {
        // A new map with new handler instances is built on every call, so a caller can change it
        // without affecting later calls. If two name constants were equal, the later put would
        // replace the earlier handler.
        HashMap handlers = new HashMap<>();
        handlers.put(bridgeMethodName1, new BridgeMethod1Handler(this));
        handlers.put(bridgeMethodName2, new BridgeMethod2Handler(this));
        handlers.put(bridgeMethodName3, new BridgeMethod3Handler(this));
        handlers.put(bridgeMethodName4, new BridgeMethod4Handler(this));
        handlers.put(bridgeMethodName5, new BridgeMethod5Handler(this));
        handlers.put(bridgeMethodName6, new BridgeMethod6Handler(this));
        // bridgeMethodName7 and bridgeMethodName8 map to handlers that return getResponseInfo of
        // their first argument, read as ug3 and as pz5; bridgeMethodName9 maps to
        // UnsupportedCallHandler, which always throws.
        handlers.put(bridgeMethodName7, new BannerResponseInfoHandler(this));
        handlers.put(bridgeMethodName8, new AdResponseInfoHandler(this));
        handlers.put(bridgeMethodName9, new UnsupportedCallHandler(this));
        handlers.put(bridgeMethodName10, new BridgeMethod10Handler(this));
        handlers.put(bridgeMethodName11, new BridgeMethod11Handler(this));
        handlers.put(bridgeMethodName12, new BridgeMethod12Handler(this));
        return handlers;
    }

    // Maps a lookup name to the class it stands for, or null when the name is not known.
    @Override
    public final Class resolveClass(String name) {
        int index;
        // First stage: the hashCode picks a candidate, and equals then confirms it, because
        // different strings can share a hash; a mismatch sets index to -1. The second switch maps
        // the index to a class.
        switch (name.hashCode()) {
            case -2082809970:
                if (name.equals(qz5ClassName)) {
                    index = 20;
                    break;
                }
                // The hash matched but the text did not, so the name is treated as unknown.
                index = -1;
                break;
            case -1959585521:
                if (name.equals(adActivityAltClassName)) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -1836618638:
                if (name.equals(adActivityClassName)) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1791176561:
                if (name.equals(u90ClassName)) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -1666698098:
                if (name.equals(mobileAdsClassName)) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -1620193212:
                if (name.equals(v7AltClassName)) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -1394472790:
                if (name.equals(vr2ClassName)) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case -909742738:
                if (name.equals(cuClassName)) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case -796191954:
                if (name.equals(j7ClassName)) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case -609786639:
                if (name.equals(pz5ClassName)) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -572702516:
                if (name.equals(n7ClassName)) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -561136464:
                if (name.equals(v90ClassName)) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case -543102915:
                if (name.equals(rz5ClassName)) {
                    index = 21;
                    break;
                }
                index = -1;
                break;
            case -289968976:
                if (name.equals(vg3ClassName)) {
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -284636416:
                if (name.equals(z90ClassName)) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case -139181519:
                if (name.equals(duClassName)) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 143003586:
                if (name.equals(sz5ClassName)) {
                    index = 22;
                    break;
                }
                index = -1;
                break;
            case 320151695:
                if (name.equals(ug3ClassName)) {
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case 474883106:
                if (name.equals(bc3ClassName)) {
                    index = 15;
                    break;
                }
                index = -1;
                break;
            case 761303268:
                if (name.equals(h25ClassName)) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case 1334167239:
                if (name.equals(sw5ClassName)) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case 1955824356:
                if (name.equals(q7ClassName)) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 1955913096:
                if (name.equals(v7ClassName)) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            // Any hash without a case, including the hash of a name whose constant no longer fits
            // its label, ends as -1 and resolves to null.
            default:
                index = -1;
                break;
        }
        // The indexes only link the two switches. Adding a class needs a new hash case with a
        // fresh index and a matching return case here.
        switch (index) {
            // adActivityClassName and adActivityAltClassName both resolve to AdActivity: a name
            // equal to adActivityAltClassName hits case -1959585521, gets index 1 and falls
            // through to this return.
            case 0:
            case 1:
                return AdActivity.class;
            case 2:
                return MobileAds.class;
            case 3:
                return cu.class;
            case 4:
                return du.class;
            case 5:
                return q7.class;
            // v7ClassName and v7AltClassName both resolve to v7 through this shared return.
            case 6:
            case 7:
                return v7.class;
            case 8:
                return u90.class;
            case 9:
                return v90.class;
            case 10:
                return z90.class;
            case 11:
                return j7.class;
            case 12:
                return n7.class;
            case 13:
                return vr2.class;
            case 14:
                return sw5.class;
            case 15:
                return bc3.class;
            case 16:
                return ug3.class;
            case 17:
                return vg3.class;
            case 18:
                return h25.class;
            case 19:
                return pz5.class;
            case 20:
                return qz5.class;
            case 21:
                return rz5.class;
            case 22:
                return sz5.class;
            // Null signals an unknown name. Unknown input never throws, but a null name throws
            // NullPointerException at hashCode.
            default:
                return null;
        }
    }
}
