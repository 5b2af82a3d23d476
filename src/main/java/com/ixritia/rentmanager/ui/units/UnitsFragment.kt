package com.ixritia.rentmanager.ui.units

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentUnitsBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class UnitsFragment : Fragment(R.layout.fragment_units) {

    private var _binding: FragmentUnitsBinding? = null
    /**
     * Throws if used before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: UnitAdapter
    private lateinit var propertyId: String
    private var refreshJob: Job? = null

    /**
     * 1. Binds the view.
     * 2. Fetches propertyId from the property navigation graph's arguments.
     * 3. Sets up the RecyclerView and the automatic refresh loop.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentUnitsBinding.bind(view)

        propertyId = getPropertyId()
        Log.d("UNITS_DEBUG", "Received propertyId: $propertyId")

        setupRecycler()
        setupClicks()

        // --- AUTO REFRESH LOGIC ---
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled on stop and restarted on start, so polling pauses in the
            // background and fetches at once on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each pass only launches a fetch and does not wait for it, so the 30-second delay
                // counts from the launch.
                while (isActive) {
                    try {
                        fetchUnits()
                    } catch (e: Exception) {
                        Log.e("AUTO_REFRESH", "Error refreshing units", e)
                    }
                    delay(30000) // Refresh every 30 seconds
                }
            }
        }
    }

    /**
     * Retrieves the propertyId argument from the property_nav_graph back stack entry.
     */
    private fun getPropertyId(): String {
        // getBackStackEntry throws if property_nav_graph is not on the back stack.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.property_nav_graph)
        return navBackStackEntry.arguments?.getString("propertyId")
            ?: throw IllegalStateException("propertyId missing from nav graph")
    }

    private fun setupRecycler() {
        adapter = UnitAdapter(emptyList()) { unit ->
            // ID for the unit details destination
            findNavController().navigate(
                R.id.action_propertyUnitsFragment_to_unitDetailsFragment,
                Bundle().apply { putString("unitId", unit.id) }
            )
        }
        binding.recyclerUnits.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerUnits.adapter = adapter
    }

    private fun setupClicks() {
        binding.fabAddUnit.setOnClickListener {
            // ID for the create unit destination requires the propertyId argument
            findNavController().navigate(
                R.id.action_propertyUnitsFragment_to_createUnitFragment,
                Bundle().apply { putString("propertyId", propertyId) }
            )
        }
    }

    /**
     * Loads the units of the current property from the API and shows them in the list.
     */
    fun fetchUnits() {
        // Launched in the fragment's scope, not the view's, so a fetch can outlive the view. That
        // is why the checks after the call look at _binding. fetchUnits returns as soon as the
        // coroutine starts.
        lifecycleScope.launch {
            try {
                binding.progressBar.visibility = View.VISIBLE

                val api = RetrofitClient.api(requireContext())
                val response = api.getUnits(propertyId)

                // The view may have been destroyed while the request was suspended, and binding
                // would then throw.
                if (!isAdded || _binding == null) return@launch
                binding.progressBar.visibility = View.GONE

                if (response.isSuccessful) {
                    // A null body is treated as no units, which shows the empty-state text.
                    val units = response.body() ?: emptyList()
                    adapter.updateData(units)

                    // Show/hide empty state text based on list content
                    binding.txtEmpty.visibility = if (units.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // ApiErrorHandler shows the body's message, or maps the status code when there
                    // is none.
                    val errorMsg = ApiErrorHandler.getMessage(response)
                    UiMessage.error(requireView(), errorMsg)
                }

            } catch (e: Exception) {
                if (!isAdded || _binding == null) return@launch // Guard against navigation away
                binding.progressBar.visibility = View.GONE
                UiMessage.error(requireView(), "Network error. Check connection")
            }
        }
    }

    /**
     * Memory management: Unbind to avoid memory leaks.
     * Job cancellation is handled automatically by viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Setting this to null lets the guards in fetchUnits detect a destroyed view.
        _binding = null
    }
}
