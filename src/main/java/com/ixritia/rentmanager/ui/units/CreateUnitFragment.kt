/*
 * Collects a unit number and rent amount for the property named in the fragment's arguments,
 * checks them locally, then sends a create request from the lifecycle coroutine scope. The view
 * binding exists only between onCreateView and onDestroyView, so after the network call the
 * coroutine checks isAdded and _binding again before touching any view. A success shows a message
 * and pops back to the previous screen. An error response or an exception shows an error message
 * and re-enables the button.
 */
package com.ixritia.rentmanager.ui.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixritia.rentmanager.databinding.FragmentCreateUnitBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.CreateUnitRequest
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.launch

class CreateUnitFragment : Fragment() {

    private var _binding: FragmentCreateUnitBinding? = null
    /**
     * Non-null accessor that throws once onDestroyView has nulled _binding, which is why the
     * coroutine tests _binding itself rather than this property.
     */
    private val binding get() = _binding!!

    private lateinit var propertyId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once in onCreate, so a missing argument fails the fragment's creation with
        // IllegalArgumentException instead of sending a request without an id.
        propertyId = requireArguments().getString("propertyId")
            ?: throw IllegalArgumentException("propertyId required")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateUnitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSaveUnit.setOnClickListener { createUnit() }
    }

    private fun createUnit() {

        val unitNumber = binding.etUnitNumber.text.toString().trim()
        val rentAmount = binding.etRentAmount.text.toString().toDoubleOrNull()

        if (unitNumber.isEmpty()) {
            binding.etUnitNumber.error = "Required"
            return
        }

        if (rentAmount == null) {
            binding.etRentAmount.error = "Invalid amount"
            return
        }

        // Invalid input has already returned above, so no request is sent and the loading state
        // never changes for it.
        lifecycleScope.launch {
            try {
                setLoading(true)

                val api = RetrofitClient.api(requireContext())
                val response = api.createUnit(
                    CreateUnitRequest(
                        propertyId,
                        unitNumber,
                        rentAmount
                    )
                )

                // Lifecycle safety
                if (!isAdded || _binding == null) return@launch

                // Loading is cleared only after the lifecycle check, because setLoading goes
                // through binding, which would throw after the view is destroyed.
                setLoading(false)

                if (response.isSuccessful) {
                    UiMessage.success(requireView(), "Unit created")
                    findNavController().popBackStack()
                } else {
                    // The server's message wins; the status-code message is used only when the
                    // body has none.
                    val error = ApiErrorHandler.getMessage(response)

                    UiMessage.error(requireView(), error)
                }

            } catch (e: Exception) {
                // Catches any exception from the request, including one thrown by requireContext;
                // if the view is already gone, it returns without showing anything.
                if (!isAdded || _binding == null) return@launch

                setLoading(false)
                UiMessage.error(requireView(), "Network error. Check connection")
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.progressBar.visibility =
            if (isLoading) View.VISIBLE else View.GONE
        binding.btnSaveUnit.isEnabled = !isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
