package com.selrivio.sdk.client.profile

import android.view.View
import android.widget.AdapterView

/**
 * A selection listener for the country dropdown spinner.
 *
 * When a country is selected, it updates the [selectedCountryCode] 
 * property in the [activity].
 *
 * @property countries List of available country data to map the index to a code.
 * @property activity The host [ProfileActivityV2] instance.
 */
class CountrySelectionListener(
    private val countries: List<CountrySpinnerAdapter.CountryData>,
    private val activity: ProfileActivityV2
) : AdapterView.OnItemSelectedListener {
    /**
     * Position indexes straight into countries, so the adapter must list countries in the same
     * order as this list.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selectedCountry = countries[position]
        activity.selectedCountryCode = selectedCountry.code
    }

    /**
     * Leaving selectedCountryCode unchanged keeps the last picked country.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing - keep current selection
    }
}
