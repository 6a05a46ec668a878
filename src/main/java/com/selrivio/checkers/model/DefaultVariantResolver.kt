/*
 * Picks which checkers variant to use. A saved variant id wins when GameVariant.valueOf maps it;
 * otherwise the caller's fallback runs, which can be resolve. resolve checks SIM, network and
 * region country in that order and uses the first valid two-letter code. A valid country missing
 * from the table gives American checkers, and language is never read in that case. Language
 * decides only when no country code is valid.
 */
package com.selrivio.checkers.model

import java.util.Locale

object DefaultVariantResolver {

    const val NO_SAVED_VARIANT = -1

    /**
     * The fallback lambda is evaluated only when the saved id maps to no variant.
     */
    fun selected(savedId: Int, fallback: () -> GameVariant): GameVariant = GameVariant.valueOf(savedId) ?: fallback()

    fun resolve(
        simCountry: String?,
        networkCountry: String?,
        regionCountry: String?,
        language: String?
    ): GameVariant {
        val country =
            listOf(simCountry, networkCountry, regionCountry).firstNotNullOfOrNull { code -> code.countryOrNull() }
        if (country != null) return COUNTRY_VARIANTS[country] ?: GameVariant.AMERICAN_CHECKERS

        // Lookup is an exact match after trim and lowercase: " PT " gives BRAZILIAN_CHECKERS, but
        // "pt-BR" and null find nothing and give AMERICAN_CHECKERS.
        val locale = language?.trim()?.lowercase(Locale.ROOT)
        return LANGUAGE_VARIANTS[locale] ?: GameVariant.AMERICAN_CHECKERS
    }

    private fun String?.countryOrNull(): String? {
        val normalized = this?.trim()?.uppercase(Locale.ROOT) ?: return null
        // Rejects null, blank, one- or three-letter codes and non-ASCII letters such as "U1".
        if (normalized.length != 2 || normalized.any { it !in 'A'..'Z' }) return null
        return normalized
    }

    /**
     * Portugal maps to Spanish checkers here, while the language "pt" maps to Brazilian checkers.
     */
    private val COUNTRY_VARIANTS: Map<String, GameVariant> = mapOf(
        "ES" to GameVariant.SPANISH_CHECKERS,
        "PT" to GameVariant.SPANISH_CHECKERS,
        "LK" to GameVariant.SRILANKAN_CHECKERS,
        "IT" to GameVariant.ITALIAN_CHECKERS,
        "TH" to GameVariant.THAI_CHECKERS,
        "TR" to GameVariant.TURKISH_CHECKERS,
        "GH" to GameVariant.GHANAIAN_CHECKERS,
        "NG" to GameVariant.NIGERIAN_CHECKERS,
        "CA" to GameVariant.CANADIAN_CHECKERS,
        "CZ" to GameVariant.CZECH_CHECKERS,
        "BR" to GameVariant.BRAZILIAN_CHECKERS,
        "RU" to GameVariant.RUSSIAN_CHECKERS
    )

    private val LANGUAGE_VARIANTS: Map<String, GameVariant> = mapOf(
        "ru" to GameVariant.RUSSIAN_CHECKERS,
        "it" to GameVariant.ITALIAN_CHECKERS,
        "th" to GameVariant.THAI_CHECKERS,
        "tr" to GameVariant.TURKISH_CHECKERS,
        "cs" to GameVariant.CZECH_CHECKERS,
        "pt" to GameVariant.BRAZILIAN_CHECKERS
    )
}
