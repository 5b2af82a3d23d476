/*
 * Shows the properties returned by the API in a list, reloads them every 30 seconds while the view
 * is started, and checks the subscription before opening the create screen. The polling loop in
 * onViewCreated calls loadProperties, which saves the fetched list size in propertyCount.
 * checkSubscriptionAndProceed later compares that count with the current plan's property limit.
 * When the subscription request is unsuccessful, the plans body is null, or either call throws,
 * creation is allowed. An upgrade dialog appears only for a NONE or EXPIRED status or a reached
 * limit. Tapping a row passes its id to the property container screen.
 */
package com.ixritia.rentmanager.ui.properties

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class PropertiesFragment : Fragment() {

    private lateinit var recycler: RecyclerView
    private lateinit var btnCreate: Button

    private var refreshJob: Job? = null
    /**
     * Size of the last successfully loaded list. It stays 0 until the first load finishes, so an
     * early tap passes any limit of 1 or more.
     */
    private var propertyCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_properties, container, false)

        recycler = view.findViewById(R.id.recyclerProperties)
        btnCreate = view.findViewById(R.id.btnCreateProperty)

        recycler.layoutManager = LinearLayoutManager(requireContext())

        btnCreate.setOnClickListener {
            checkSubscriptionAndProceed()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reload the list every 30 seconds while the view is started
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the loop when the view drops below STARTED and restarts it
            // on return, so each return triggers an immediate reload.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                while (isActive) {
                    // loadProperties launches its own coroutine and returns at once, so the
                    // 30-second wait counts from the request's start, not from its response.
                    loadProperties()
                    delay(30000)
                }
            }
        }
    }

    // --------------------------------------------------
    // SUBSCRIPTION CHECK
    // --------------------------------------------------
    private fun checkSubscriptionAndProceed() {

        val api = RetrofitClient.api(requireContext())

        lifecycleScope.launch {

            try {

                // ✅ Step 1: Get subscription (Response)
                val subRes = api.getMySubscription()
                if (!subRes.isSuccessful) {

                    // ✅ Subscription lookup failed → allow create
                    findNavController().navigate(R.id.createPropertyFragment)
                    return@launch
                }

                // A null body becomes an empty object, which gives status NONE below and therefore
                // shows the upgrade dialog.
                val subJson = JSONObject(subRes.body()?.string() ?: "{}")

                val status = subJson.optString("status", "NONE")
                val planId = subJson.optString("planId", "")

                // Only these two statuses block; any other value, such as ACTIVE, goes on to the
                // limit check.
                if (status == "NONE" || status == "EXPIRED") {
                    showSoftUpgrade()
                    return@launch
                }

                // ✅ Step 2: Get plans
                val plansRes = api.getPlans()

                val plans = plansRes.body() ?: emptyList()

                val currentPlan = plans.firstOrNull { it.id == planId }

                // An empty or unknown planId leaves currentPlan null, which means no limit. With a
                // limit of 3, a count of 3 opens the dialog and a count of 2 navigates.
                val limit = currentPlan?.propertyLimit ?: Int.MAX_VALUE

                // ❌ Limit reached
                if (propertyCount >= limit) {
                    showSoftUpgrade()
                    return@launch
                }

                // ✅ Allowed
                findNavController().navigate(R.id.createPropertyFragment)

            } catch (e: Exception) {
                // fail → allow
                findNavController().navigate(R.id.createPropertyFragment)
            }
        }
    }

    // --------------------------------------------------
    // UPGRADE DIALOG
    // --------------------------------------------------
    private fun showSoftUpgrade() {

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("Upgrade")
            .setMessage("Upgrade your plan to create more properties.")
            .setPositiveButton("View Plans") { _, _ ->
                findNavController().navigate(R.id.subscriptionFragment)
            }
            .setNegativeButton("Not Now", null)
            .create()

        dialog.show()
        // The dialog's buttons are only available once it has been shown, so the colour is applied
        // after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(0xFF2E7D32.toInt())
    }

    // --------------------------------------------------
    // LOAD PROPERTIES
    // --------------------------------------------------
    private fun loadProperties() {

        val api = RetrofitClient.api(requireContext())

        lifecycleScope.launch {

            try {

                val response = api.getProperties()
                // The view may have been destroyed while the request was suspended.
                if (!isAdded || view == null) return@launch
                // Any unsuccessful response to the list request is reported with this one message,
                // and the current list stays as it was.
                if (!response.isSuccessful) {
                    UiMessage.error(requireView(), "Subscription Required")
                    return@launch
                }

                val properties = response.body() ?: emptyList()
                // The count is set before the empty check, so an empty result resets it to 0.
                propertyCount = properties.size

                if (properties.isEmpty()) {
                    // Clearing the adapter removes rows left over from an earlier load.
                    recycler.adapter = null
                    UiMessage.info(
                        requireView(),
                        "No properties yet. Create one 🏠"
                    )
                    return@launch
                }

                // A new adapter is built on every reload, so the whole list is rebound every 30
                // seconds.
                recycler.adapter = PropertyAdapter(properties) { property ->

                    // ✅ SAFE NULL CHECK
                    val id = property.id

                    // A row with a null or empty id shows an error instead of navigating.
                    if (id.isNullOrEmpty()) {
                        UiMessage.error(requireView(), "Invalid property")
                        return@PropertyAdapter
                    }

                    val bundle = Bundle().apply {
                        putString("propertyId", id)
                    }

                    findNavController().navigate(
                        R.id.propertyContainerFragment,
                        bundle
                    )
                }

            } catch (e: Exception) {
                // The guard is repeated because the failure may arrive after the view is gone,
                // when requireView would throw.
                if (!isAdded || view == null) return@launch
                UiMessage.error(
                    requireView(),
                    "Connection issue. Check internet and try again"
                )
            }
        }
    }
}
