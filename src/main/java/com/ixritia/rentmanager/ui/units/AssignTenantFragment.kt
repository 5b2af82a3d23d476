/*
 * Collects a tenant's name, phone and start date for the unit named by the unitId argument, checks
 * the user's subscription, and then posts the assignment. A click validates the fields, normalizes
 * the phone and launches the subscription check, which calls assignTenant unless the status is
 * NONE or EXPIRED. assignTenant runs its own coroutine, toggles the loading state, and either pops
 * back or shows an error.
 */
package com.ixritia.rentmanager.ui.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.datepicker.MaterialDatePicker
import com.ixritia.rentmanager.databinding.FragmentAssignTenantBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.AssignTenantRequest
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import org.json.JSONObject

class AssignTenantFragment : Fragment() {

    private var _binding: FragmentAssignTenantBinding? = null
    private val binding get() = _binding!!

    private lateinit var unitId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before any view exists, so a missing argument fails when the fragment
        // is created rather than on the first click.
        unitId = requireArguments().getString("unitId")
            ?: throw IllegalArgumentException("unitId required")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAssignTenantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupDatePicker()

        binding.btnAssign.setOnClickListener {

            // Values are trimmed first, so space-only input counts as blank, and only the first
            // failing check is shown. For example, 0712345678 is sent as 254712345678, while a
            // number not starting with 07 is sent as typed.
            val name = binding.etName.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val startDate = binding.etStartDate.text.toString().trim()

            if (name.isBlank()) {
                UiMessage.error(view, "Enter tenant name")
                return@setOnClickListener
            }

            if (phone.isBlank()) {
                UiMessage.error(view, "Enter phone number")
                return@setOnClickListener
            }

            if (startDate.isBlank()) {
                UiMessage.error(view, "Select start date")
                return@setOnClickListener
            }

            // Normalize 07XXXXXXXX → 2547XXXXXXXX
            val normalizedPhone =
                if (phone.startsWith("07")) phone.replaceFirst("07", "2547")
                else phone

            // 🔥 SUBSCRIPTION GUARD
            lifecycleScope.launch {
                try {
                    val api = RetrofitClient.api(requireContext())
                    val res = api.getMySubscription()

                    // A failed subscription request does not block the assignment, because any
                    // non-success response goes straight to assignTenant.
                    if (!res.isSuccessful) {
                        assignTenant(name, normalizedPhone, startDate)
                        return@launch
                    }

                    // A missing body becomes an empty JSON object, so status falls back to NONE
                    // and the coroutine returns without assigning or showing a message.
                    val body = res.body()?.string() ?: "{}"
                    val json = JSONObject(body)

                    val status = json.optString("status", "NONE")

                    if (status == "NONE" || status == "EXPIRED") {
                        return@launch
                    }

                    assignTenant(name, normalizedPhone, startDate)

                } catch (e: Exception) {
                    // On failure, proceed with the assignment anyway
                    assignTenant(name, normalizedPhone, startDate)
                }
            }
        }
    }

    // ================= DATE PICKER =================
    private fun setupDatePicker() {

        // The prefilled date uses the device's default time zone, while dates picked from the
        // dialog below are formatted in UTC.
        val todayMillis = System.currentTimeMillis()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Date(todayMillis))

        binding.etStartDate.setText(today)

        binding.etStartDate.setOnClickListener {
            val picker =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText("Select Start Date")
                    .setSelection(System.currentTimeMillis())
                    .build()

            picker.show(parentFragmentManager, "DATE_PICKER")

            // The selection is UTC midnight of the picked day, so it is formatted in UTC.
            picker.addOnPositiveButtonClickListener { selection ->
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                format.timeZone = TimeZone.getTimeZone("UTC")
                binding.etStartDate.setText(format.format(Date(selection)))
            }
        }
    }

    // ================= ASSIGN TENANT =================
    private fun assignTenant(name: String, phone: String, startDate: String) {

        lifecycleScope.launch {
            try {
                // The button is disabled before the request, so a second tap cannot start a
                // duplicate request while this one is running.
                setLoading(true)

                val api = RetrofitClient.api(requireContext())

                val response = api.assignTenant(
                    unitId,
                    AssignTenantRequest(name, phone, startDate)
                )

                // The request suspends, so the view may be destroyed in the meantime, and
                // returning here keeps binding and requireView from throwing.
                if (!isAdded || _binding == null) return@launch
                setLoading(false)

                if (response.isSuccessful) {
                    UiMessage.success(requireView(), "Tenant assigned successfully")
                    findNavController().popBackStack()

                } else {
                    UiMessage.error(
                        requireView(),
                        ApiErrorHandler.getMessage(response)
                    )
                }

            } catch (e: Exception) {
                // Any exception, including one from requireContext, is reported as a network error
                // after the same destroyed-view check.
                if (!isAdded || _binding == null) return@launch
                setLoading(false)
                UiMessage.error(requireView(), "Network error. Check connection")
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility =
            if (loading) View.VISIBLE else View.GONE
        binding.btnAssign.isEnabled = !loading
    }

    /**
     * Clearing the binding is what lets the _binding checks in assignTenant detect a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
