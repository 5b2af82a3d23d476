/*
 * Lists all tenancies of one property and keeps the list current with a silent poll every 30
 * seconds while the screen is shown. onViewCreated takes propertyId from the property nav graph's
 * back stack entry and installs an adapter with an empty list. onResume runs a fetch that reports
 * errors and starts the polling loop; onPause cancels the loop, and onDestroyView drops the
 * binding. After each network call, fetchTenants checks that the fragment is still added and still
 * has a view before it touches the adapter or shows a message.
 */
package com.ixritia.rentmanager.ui.tenants

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentAllTenantsBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AllTenantsFragment : Fragment(R.layout.fragment_all_tenants) {

    private var _binding: FragmentAllTenantsBinding? = null
    /**
     * Throws if it is read before onViewCreated or after onDestroyView; fetchTenants checks
     * _binding directly for this reason.
     */
    private val binding get() = _binding!!

    private lateinit var propertyId: String
    private lateinit var adapter: AllTenantsAdapter

    private var refreshJob: Job? = null // auto-refresh job


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentAllTenantsBinding.bind(view)

        // The id comes from the arguments of the graph-level entry, so it is shared by every
        // screen in the property graph. A missing id throws here and the screen fails as soon as
        // its view is created.
        propertyId = findNavController()
            .getBackStackEntry(R.id.property_nav_graph)
            .arguments
            ?.getString("propertyId")
            ?: throw IllegalStateException("propertyId missing")

        setupRecycler()
    }

    private fun startAutoRefresh() {
        // Cancelling first means that resuming again never leaves two polling loops running.
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block below STARTED and restarts it from the top on
            // the next start. Each pass fetches at once and then waits 30,000 ms.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (isActive) {
                    fetchTenants(silent = true)
                    delay(30_000)
                }
            }
        }
    }


    private fun setupRecycler() {

        adapter = AllTenantsAdapter(emptyList())

        binding.recyclerTenants.layoutManager =
            LinearLayoutManager(requireContext())
        binding.recyclerTenants.adapter = adapter
    }

    /**
     * silent only hides error and empty-list messages; a successful response updates the adapter
     * either way.
     */
    private fun fetchTenants(silent: Boolean = false) {

        lifecycleScope.launch {

            try {

                val api = RetrofitClient.api(
                    requireContext()
                )

                val response = api.getAllTenants(propertyId)

                // The view may have been destroyed while the request was suspended, and
                // requireView would then throw.
                if (!isAdded || _binding == null) return@launch

                if (response.isSuccessful) {

                    // A null body is treated as an empty list, which clears the cards.
                    val list = response.body() ?: emptyList()

                    adapter.updateData(list)

                    if (list.isEmpty() && !silent)
                        UiMessage.error(requireView(), "No tenants found")

                    return@launch
                }

                // A non-successful response leaves the current list in place and only reports the
                // error.
                if (!silent)
                    UiMessage.error(
                        requireView(),
                        ApiErrorHandler.getMessage(response)
                    )

            } catch (_: Exception) {

                // The same attachment check guards the error message after an exception.
                if (!isAdded || _binding == null) return@launch

                if (!silent)
                    UiMessage.error(
                        requireView(),
                        "Network error. Check connection"
                    )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fetchTenants() // Refresh when returning to this screen
        // Starts the periodic refresh, and restarts it after onPause cancelled it.
        startAutoRefresh()
    }


    override fun onPause() {
        super.onPause()
        // onResume starts the periodic loop again.
        refreshJob?.cancel()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding releases the views, and pending fetches see the null and skip their
        // UI updates.
        _binding = null
    }
}
