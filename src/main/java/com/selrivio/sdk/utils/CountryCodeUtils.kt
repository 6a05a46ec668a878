package com.selrivio.sdk.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Country codes (ISO 3166 alpha-2), their names and flag emoji. "GL" stands for no country (global).
 */
object CountryCodeUtils {
    /**
     * The device's country: the SIM's, else the network's, else the locale's, else "GL".
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val candidates = listOf(tm?.simCountryIso, tm?.networkCountryIso, Locale.getDefault().country)
        for (code in candidates) {
            if (code != null && code.length == 2) return code.uppercase(Locale.US)
        }
        return "GL"
    }

    /**
     * The country's English name, or the code itself when it names no country.
     */
    @JvmStatic
    fun getCountryName(countryCode: String): String {
        val name = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH)
        return if (name.isNullOrEmpty() || name.equals(countryCode, ignoreCase = true)) countryCode else name
    }

    /**
     * The flag emoji of a two-letter code (two regional-indicator symbols); a globe for "GL"; empty
     * for anything else.
     */
    @JvmStatic
    fun getFlagEmoji(countryCode: String?): String {
        val code = countryCode?.uppercase(Locale.US) ?: return ""
        if (code == "GL") return "\uD83C\uDF10"
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) return ""
        val first = Character.codePointAt(code, 0) - 'A'.code + 0x1F1E6
        val second = Character.codePointAt(code, 1) - 'A'.code + 0x1F1E6
        return String(Character.toChars(first)) + String(Character.toChars(second))
    }
}
