/*
 * Shows the active tenants of one property and refreshes the list every 30 seconds while the view
 * is at least started. onCreate reads propertyId from the property navigation graph's back-stack
 * entry, onViewCreated attaches an ActiveTenantAdapter, and a loop under repeatOnLifecycle calls
 * fetchActiveTenants, which requests the tenants and hands them to the adapter or shows an error
 * message. The binding lives only between onCreateView and onDestroyView, so code resuming after a
 * suspended request checks it before touching views.
 */
package com.ixritia.rentmanager.ui.tenants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentActiveTenantsBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ActiveTenantsFragment : Fragment() {

    private var _binding: FragmentActiveTenantsBinding? = null
    /**
     * Non-null accessor valid only while the view exists; reading it after onDestroyView throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ActiveTenantAdapter
    private lateinit var propertyId: String

    private var refreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id is read from the property graph's back-stack entry rather than this fragment's
        // own arguments; a missing value fails at once with an IllegalStateException.
        propertyId = findNavController()
            .getBackStackEntry(R.id.property_nav_graph)
            .arguments
            ?.getString("propertyId")
            ?: error("propertyId missing from nav graph")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActiveTenantsBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ActiveTenantAdapter()

        binding.recyclerActiveTenants.layoutManager =
            LinearLayoutManager(requireContext())

        binding.recyclerActiveTenants.adapter = adapter

        // Start polling LIVE
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the loop when the view drops below STARTED and restarts it
            // on return, so each return to the screen fetches at once and then every 30 seconds.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                while (isActive) {
                    fetchActiveTenants()
                    // The 30-second wait starts as soon as fetchActiveTenants returns, which is
                    // immediate because the request runs in its own coroutine.
                    delay(30_000)
                }
            }
        }
    }

    private fun fetchActiveTenants() {

        // Launched in the fragment's scope, not the view's, so the request can finish after the
        // view is gone; the checks below return early in that case.
        lifecycleScope.launch {

            try {

                binding.progressBar.visibility = View.VISIBLE

                val api = RetrofitClient.api(requireContext())

                val response =
                    api.getActiveTenantsByProperty(propertyId)

                // Safety checks
                if (!isAdded || _binding == null) return@launch

                // Hidden only after the checks above, since binding throws once _binding is null.
                binding.progressBar.visibility = View.GONE

                if (response.isSuccessful) {

                    // A successful response with no body counts as an empty list, which clears the
                    // rows and shows the message below.
                    val tenants = response.body() ?: emptyList()

                    adapter.updateData(tenants)

                    if (tenants.isEmpty()) {
                        UiMessage.error(
                            requireView(),
                            "No active tenants for this property"
                        )
                    }

                } else {

                    // The server's message is preferred; the message mapped from the status
                    // code is used only when the error body has none.
                    val message =
                        ApiErrorHandler.getMessage(
                            response
                        )

                    UiMessage.error(
                        requireView(),
                        message
                    )
                }

            } catch (_: Exception) {

                // Same guard as on success, since the failure may arrive after the view is
                // destroyed.
                if (!isAdded || _binding == null) return@launch

                binding.progressBar.visibility = View.GONE

                UiMessage.error(
                    requireView(),
                    "Network error. Check connection"
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; fetches still pending see the null and
        // return early.
        _binding = null
    }
}
