/*
 * Provides the rows of a country picker spinner, each showing a flag string and a country name in
 * the typeface and colors of an SDKTheme. The closed spinner and its dropdown rows are both built
 * by one method, which picks a layout and a text color from the dropdown flag. The companion
 * builds the list of entries from a fixed set of region codes, keeps only codes that yield a flag,
 * and sorts the result by name.
 */
package com.selrivio.sdk.client.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.CountryCodeUtils

/**
 * The layout id passed to ArrayAdapter is 0 because getView and getDropDownView are both
 * overridden and inflate their own layouts, so the default inflation is never used.
 */
class CountrySpinnerAdapter(
    context: Context,
    countries: List<CountryData>,
    private val theme: SDKTheme
) : ArrayAdapter<CountrySpinnerAdapter.CountryData>(context, 0, countries) {

    data class CountryData(
        val code: String,
        val name: String,
        val flagEmoji: String
    )

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, isDropdown = false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, isDropdown = true)
    }

    private fun createItemView(position: Int, recycledView: View?, parent: ViewGroup, isDropdown: Boolean): View {
        // A position with no item gives a blank View rather than a row.
        val country = getItem(position) ?: return View(context)

        // A recycled view is reused as it is; otherwise a new row is inflated with attachToRoot
        // false, since the spinner attaches the returned view itself.
        val levelView = recycledView ?: LayoutInflater.from(context).inflate(
            if (isDropdown) R.layout.country_spinner_dropdown_item else R.layout.country_spinner_item,
            parent,
            false
        )

        // Both row layouts must contain tvCountryFlag and tvCountryName, or the non-null assertion
        // throws.
        val flagTextView = levelView.findViewById<TextView>(R.id.tvCountryFlag)!!
        val nameTextView = levelView.findViewById<TextView>(R.id.tvCountryName)!!
        flagTextView.typeface = theme.fontTypeface
        nameTextView.typeface = theme.fontTypeface

        // Dropdown rows need a view with id separator and use the secondary text color for both
        // separator and name, while the closed spinner uses the primary text color.
        if (isDropdown) {
            levelView.findViewById<View>(R.id.separator)!!.setBackgroundColor(
                context.resources.getColor(theme.secondaryTextColor)
            )
            nameTextView.setTextColor(context.resources.getColor(theme.secondaryTextColor))
        } else {
            nameTextView.setTextColor(context.resources.getColor(theme.primaryTextColor))
        }

        flagTextView.text = country.flagEmoji
        nameTextView.text = country.name

        return levelView
    }

    companion object {
        fun getCountriesList(): List<CountryData> {
            val countries = mutableListOf<CountryData>()
            // The order of this list does not matter, because the result is sorted by name at the
            // end.
            val countryCodes = listOf(
                "US", "GB", "CA", "AU", "DE", "FR", "IT", "ES", "JP", "KR",
                "CN", "IN", "BR", "MX", "RU", "NL", "SE", "NO", "DK", "FI",
                "CH", "AT", "BE", "IE", "NZ", "SG", "MY", "TH", "VN", "PH",
                "ID", "PK", "BD", "LK", "NP", "MM", "KH", "LA", "MN", "KZ",
                "UZ", "KG", "TJ", "TM", "AF", "IR", "IQ", "SA", "AE", "QA",
                "KW", "BH", "OM", "YE", "JO", "LB", "SY", "IL", "PS", "EG",
                "LY", "TN", "DZ", "MA", "SD", "ET", "KE", "TZ", "UG", "NG",
                "GH", "CI", "SN", "ML", "BF", "NE", "TD", "CM", "CF", "CG",
                "CD", "AO", "ZM", "ZW", "BW", "NA", "ZA", "MG", "MU", "SC",
                "KM", "DJ", "SO", "ER", "SS", "TG", "BJ", "GQ", "GA", "RW",
                "BI", "MW", "MZ", "LS", "SZ", "PT", "PL", "CZ", "HU", "RO",
                "BG", "HR", "SI", "SK", "EE", "LV", "LT", "LU", "MT", "CY",
                "IS", "AL", "MK", "ME", "RS", "BA", "XK", "MD", "UA", "BY",
                "AM", "AZ", "GE", "TR", "GR", "HK", "TW", "MO", "BN", "TL",
                "PG", "FJ", "NC", "PF", "TO", "WS", "KI", "VU", "NR", "PW",
                "FM", "MH", "CK", "NU", "TK", "TV", "WF", "AS", "GU", "MP",
                "CV", "GM", "GN", "GW", "SL", "LR", "AR", "CL", "PE", "CO",
                "VE", "EC", "BO", "PY", "UY", "GY", "SR", "GF", "FK", "GT",
                "BZ", "SV", "HN", "NI", "CR", "PA", "CU", "JM", "HT", "DO",
                "PR", "VI", "BB", "GD", "LC", "VC", "AG", "KN", "DM", "TT",
                "TC", "AI", "VG", "MS", "GP", "MQ", "BL", "MF", "CW", "AW",
                "SX", "BQ"
            )

            countryCodes.forEach { code ->
                val name = CountryCodeUtils.getCountryName(code)
                val flag = CountryCodeUtils.getFlagEmoji(code)
                // A code whose flag string comes back empty is dropped; the name is not checked.
                if (flag.isNotEmpty()) {
                    countries.add(CountryData(code, name, flag))
                }
            }

            // sortedBy is stable and compares names as plain Strings by UTF-16 code units, not by
            // locale, so a name starting with Å (U+00C5) sorts after one starting with Z (U+005A).
            return countries.sortedBy { it.name }
        }
    }
}
