/*
 * Shows one rental unit fetched from the server and lets the user assign, replace or deactivate
 * its tenant. The unit id comes from the fragment arguments in onCreate, and each onResume reloads
 * the unit. The reload stores occupancy and tenancy id in fields that the button handlers later
 * read. Deactivation passes through a confirmation dialog, calls the server, then reloads the unit
 * so the tenant section matches the new state. After each response arrives, the coroutines check
 * that the fragment is still attached and its binding still exists, because the view can be
 * destroyed while a request is pending.
 */
package com.ixritia.rentmanager.ui.units

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentUnitDetailBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.UnitDetailsResponse
import java.util.Locale
import kotlinx.coroutines.launch

class UnitDetailsFragment : Fragment() {

    private var _binding: FragmentUnitDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that may run outside that
     * window checks _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var unitId: String
    /**
     * Both fields hold values from the last successful fetch; until one arrives, isOccupied is
     * false, so the assign button navigates without the replace dialog.
     */
    private var isOccupied = false
    private var tenancyId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "unitId" argument fails here, before any view is created, so later code can
        // use the lateinit field freely.
        unitId = requireArguments().getString("unitId")
            ?: throw IllegalArgumentException("unitId is required")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUnitDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume, not once in onViewCreated, reloads the unit when the user
        // comes back from the assign screen.
        fetchUnitDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.btnAssignTenant.setOnClickListener {
            if (isOccupied) {
                showReplaceDialog()
            } else {
                navigateToAssign()
            }
        }

        binding.btnDeactivateTenant.setOnClickListener {
            confirmDeactivateTenant()
        }
    }

    private fun fetchUnitDetails() {
        lifecycleScope.launch {
            try {
                if (!isAdded || _binding == null) return@launch
                showLoading(true)
                val api = RetrofitClient.api(requireContext())
                val response = api.getUnitDetails(unitId)
                // The view may also be gone once the answer arrives.
                if (!isAdded || _binding == null) return@launch
                showLoading(false)

                // Success needs both a 2xx status and a body; otherwise, for example, a 404 shows
                // "Server error: 404" and the fields keep their previous values.
                if (response.isSuccessful && response.body() != null) {
                    val unit = response.body()!!
                    isOccupied = unit.isOccupied
                    tenancyId = unit.tenancyId

                    binding.txtUnitNumber.text = "Unit ${unit.unitNumber}"
                    // A rentAmount of 15000.0 gives "KES 15000.00", with the decimal separator
                    // taken from the device locale.
                    binding.txtRent.text =
                        "KES %.2f".format(Locale.getDefault(), unit.rentAmount)
                    binding.txtAccountNumber.text = unit.accountNumber

                    updateTenantSection(unit)
                } else {
                    showToast("Server error: ${response.code()}")
                }
            } catch (e: Exception) {
                if (!isAdded || _binding == null) return@launch
                showLoading(false)
                showToast("Network error")
            }
        }
    }

    private fun updateTenantSection(unit: UnitDetailsResponse) {
        if (unit.isOccupied) {
            // Comparing with true makes a null tenancyActive count as inactive.
            val isActive = unit.tenancyActive == true
            binding.txtTenantStatus.text = if (isActive) "Active" else "Inactive"
            binding.txtTenantStatus.setTextColor(
                if (isActive) Color.parseColor("#2E7D32")
                else Color.parseColor("#E65100")
            )
            binding.txtTenantName.text = unit.tenantName ?: "Unknown"
            binding.txtTenantPhone.text = unit.tenantPhone ?: "-"
            binding.btnAssignTenant.text = "Change Tenant"
            // Only show deactivate if tenancy is currently active
            binding.btnDeactivateTenant.visibility = if (isActive) View.VISIBLE else View.GONE
        } else {
            binding.txtTenantStatus.text = "Vacant"
            binding.txtTenantStatus.setTextColor(Color.parseColor("#1565C0"))
            binding.txtTenantName.text = "No tenant"
            binding.txtTenantPhone.text = "-"
            binding.btnAssignTenant.text = "Assign Tenant"
            binding.btnDeactivateTenant.visibility = View.GONE
        }
    }

    private fun confirmDeactivateTenant() {
        // With no tenancy id from the last fetch, no dialog is shown and the button is re-enabled.
        if (tenancyId == null) {
            showToast("No active tenancy found")
            binding.btnDeactivateTenant.isEnabled = true
            return
        }

        // The dialog cannot be dismissed by tapping outside it, so one of its two buttons must
        // close it; the positive button disables the deactivate button before the request starts.
        AlertDialog.Builder(requireContext())
            .setTitle("Confirm Deactivation")
            .setMessage(
                "Are you sure you want to deactivate this tenant?\n\n" +
                "This will mark the tenant as inactive and stop all active tenancy operations."
            )
            .setCancelable(false)
            .setPositiveButton("Yes, Deactivate") { _, _ ->
                binding.btnDeactivateTenant.isEnabled = false
                deactivateTenant()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                binding.btnDeactivateTenant.isEnabled = true
                dialog.dismiss()
            }
            .show()
    }

    private fun deactivateTenant() {
        // Reads tenancyId again at the moment of the request and does nothing if it is null.
        val id = tenancyId ?: return
        lifecycleScope.launch {
            try {
                showLoading(true)
                val api = RetrofitClient.api(requireContext())
                val response = api.deactivateTenancy(id)
                if (!isAdded || _binding == null) return@launch
                showLoading(false)
                binding.btnDeactivateTenant.isEnabled = true

                if (response.isSuccessful) {
                    showToast("Tenant deactivated")
                    // The reload refreshes isOccupied and tenancyId, and it hides the deactivate
                    // button once the tenancy reports inactive.
                    fetchUnitDetails()   // refresh UI
                } else {
                    showToast("Failed to deactivate tenant")
                }
            } catch (e: Exception) {
                if (!isAdded || _binding == null) return@launch
                showLoading(false)
                binding.btnDeactivateTenant.isEnabled = true
                showToast("Network error")
            }
        }
    }

    private fun navigateToAssign() {
        // Passes the same unit id, under the same "unitId" key that onCreate reads, to the assign
        // screen.
        findNavController().navigate(
            R.id.action_unitDetailsFragment_to_assignTenantFragment,
            Bundle().apply { putString("unitId", unitId) }
        )
    }

    private fun showReplaceDialog() {
        // Shown only for an occupied unit; confirming leads to the same navigation as the vacant
        // case.
        AlertDialog.Builder(requireContext())
            .setTitle("Unit Already Occupied")
            .setMessage("Replace the existing tenant?")
            .setPositiveButton("Replace") { _, _ -> navigateToAssign() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Disabling both buttons during a request blocks repeated taps; visibility is left to
     * updateTenantSection.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.btnAssignTenant.isEnabled = !isLoading
        binding.btnDeactivateTenant.isEnabled = !isLoading
    }

    private fun showToast(msg: String) {
        // requireContext throws once the fragment is detached, so the toast is skipped then.
        if (isAdded) Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The null checks in the network coroutines rely on this reset to detect a destroyed view.
        _binding = null
    }
}
