/*
 * A form screen collects a property's name, address, city and country, rejects blank fields, and
 * sends them to the API as a create request. Country and city are dropdowns: the country list is
 * fixed, and picking a country swaps the city suggestions and clears the city text. While the
 * request runs, the progress bar shows and the button is disabled. After the request returns or
 * fails, the view is touched only if the fragment still has its binding. A successful response
 * with a body pops back to the previous screen; any other outcome shows a toast.
 */
package com.ixritia.rentmanager.ui.properties

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixritia.rentmanager.databinding.FragmentCreatePropertyBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.PropertyRequest
import kotlinx.coroutines.launch

class CreatePropertyFragment : Fragment() {

    private var _binding: FragmentCreatePropertyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val countries = listOf(
        "Kenya", "Uganda", "Tanzania", "Rwanda", "Burundi",
        "USA", "UK", "Canada", "India", "South Africa"
    )

    /**
     * These are the only countries with real city lists; setupCityAdapter gives every other
     * country two placeholder entries.
     */
    private val kenyaCities = listOf("Nairobi", "Mombasa", "Kisumu", "Nakuru", "Eldoret")
    private val ugandaCities = listOf("Kampala", "Entebbe", "Gulu")
    private val tzCities = listOf("Dar es Salaam", "Arusha", "Dodoma")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCreatePropertyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val api = RetrofitClient.api(requireContext())
        setupDropdowns()

        // Values are trimmed before the check, so a field holding only spaces counts as empty.
        binding.btnCreateProperty.setOnClickListener {
            val name = binding.etPropertyName.text.toString().trim()
            val address = binding.etAddress.text.toString().trim()
            val city = binding.etCity.text.toString().trim()
            val country = binding.etCountry.text.toString().trim()

            if (name.isEmpty() || address.isEmpty() || city.isEmpty() || country.isEmpty()) {
                showToast("All fields are required")
                return@setOnClickListener
            }

            binding.progressBar.visibility = View.VISIBLE
            // Disabling the button stops a second tap from sending a duplicate request while one
            // is in flight.
            binding.btnCreateProperty.isEnabled = false

            lifecycleScope.launch {
                try {
                    val response = api.createProperty(
                        PropertyRequest(
                            name = name,
                            address = address,
                            city = city,
                            country = country
                        )
                    )

                    // The user may have left while the request was in flight.
                    if (!isAdded || _binding == null) return@launch

                    binding.progressBar.visibility = View.GONE
                    binding.btnCreateProperty.isEnabled = true

                    // A 2xx response with no body still lands in the else branch, so a 204 reply
                    // shows "Error: 204".
                    if (response.isSuccessful && response.body() != null) {
                        showToast("Property created successfully")
                        findNavController().popBackStack()
                    } else {
                        showToast("Error: ${response.code()}")
                    }
                } catch (e: Exception) {
                    // The failure can also arrive after the view is destroyed, so the same guard
                    // as the success path applies here.
                    if (!isAdded || _binding == null) return@launch
                    binding.progressBar.visibility = View.GONE
                    binding.btnCreateProperty.isEnabled = true
                    showToast("Network error: ${e.message}")
                }
            }
        }
    }

    private fun setupDropdowns() {
        // Country dropdown
        val countryAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, countries)
        binding.etCountry.setAdapter(countryAdapter)
        // Passing false sets the text without filtering, so the dropdown does not pop open. No
        // item is clicked, so the Kenya city list is loaded by hand on the next step.
        binding.etCountry.setText("Kenya", false)  // Default Kenya
        //Default city for kenya
        setupCityAdapter("Kenya")

        // Update city options based on selected country
        binding.etCountry.setOnItemClickListener { _, _, position, _ ->
            val selectedCountry = countries[position]
            setupCityAdapter(selectedCountry)
            // The previous city may not belong to the newly chosen country, so the old text is
            // cleared.
            binding.etCity.setText("")  // clear previous selection
        }
    }

    private fun setupCityAdapter(country: String) {
        // Matching is on the exact display string; for example "USA" falls to the else branch and
        // gets "City 1" and "City 2".
        val cities = when(country) {
            "Kenya" -> kenyaCities
            "Uganda" -> ugandaCities
            "Tanzania" -> tzCities
            else -> listOf("City 1", "City 2")  // default options
        }
        val cityAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, cities)
        // Replacing the adapter changes only the suggestions; the user can still type any city,
        // and the form sends whatever text is entered.
        binding.etCity.setAdapter(cityAdapter)
    }
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view; the coroutine checks for this null
        // before it updates the UI.
        _binding = null
    }
}
