/*
 * Lets the user pick a subscription plan, pay for it through a phone payment prompt and then wait
 * until the server reports a subscription. Control runs from loadPlans to a plan tap, then
 * showConfirmDialog, showPhoneDialog, triggerStk and finally startPaymentPolling, and each step is
 * started only by the one before it. Network calls run in lifecycleScope coroutines and report
 * failures as toasts. The isCheckingPayment flag is the only state shared between calls, and it
 * stops a second polling loop from starting while one is running.
 */
package com.ixritia.rentmanager.ui.subscription

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.StkRequest
import com.ixritia.rentmanager.network.models.SubscriptionPlan
import com.ixritia.rentmanager.utils.NoAutofill
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class SubscriptionFragment : Fragment() {

    private lateinit var recycler: RecyclerView

    /**
     * Set to true when a polling loop starts, and back to false when its 15 attempts run out
     * without a paid status.
     */
    private var isCheckingPayment = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.fragment_subscription,
            container,
            false
        )

        NoAutofill.apply(view) // 🔥 apply once

        recycler = view.findViewById(R.id.recyclerPlans)
        recycler.layoutManager = LinearLayoutManager(requireContext())

        // Plans are fetched each time the view is created, so coming back to this fragment loads
        // the list again.
        loadPlans()

        return view
    }

    private fun loadPlans() {

        val api = RetrofitClient.api(requireContext())

        lifecycleScope.launch {

            try {

                val response = api.getPlans()

                if (response.isSuccessful) {

                    // A successful response with no body gives an empty list, so the screen shows
                    // no rows instead of failing.
                    val plans = response.body() ?: emptyList()

                    // The adapter is attached only after the plans arrive, so until then the
                    // RecyclerView has a layout manager but no adapter.
                    recycler.adapter =
                        PlanAdapter(plans) { plan ->
                            showConfirmDialog(plan)
                        }

                } else {
                    Toast.makeText(
                        requireContext(),
                        "Failed to load plans: ${response.message()}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } catch (e: Exception) {
                // Handles exceptions thrown by the call itself, such as network errors, which
                // never reach the isSuccessful check.
                Toast.makeText(
                    requireContext(),
                    "Failed to load plans",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showConfirmDialog(plan: SubscriptionPlan) {

        AlertDialog.Builder(requireContext())
            .setTitle("Confirm Subscription 🚀")
            .setMessage(
                "Subscribe to ${plan.name} for KES ${plan.price}?"
            )
            .setPositiveButton("Continue") { _, _ ->
                showPhoneDialog(plan) // 🔥 no autofill handling here
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showPhoneDialog(plan: SubscriptionPlan) {

        val input = EditText(requireContext())
        input.hint = "Enter phone number (07XXXXXXXX)"
        input.inputType = InputType.TYPE_CLASS_PHONE

        NoAutofill.disableEditText(input)

        AlertDialog.Builder(requireContext())
            .setTitle("Enter Phone 📱")
            .setView(input)
            .setPositiveButton("Pay") { _, _ ->

                val phone = input.text.toString().trim()

                // Only an empty or all-whitespace entry is rejected, and any other text, whatever
                // its format, is passed on to triggerStk.
                if (phone.isBlank()) {
                    Toast.makeText(
                        requireContext(),
                        "Enter phone number",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The dialog still closes on this path, so the user has to tap a plan again to
                    // retry.
                    return@setPositiveButton
                }

                triggerStk(plan, phone)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun triggerStk(plan: SubscriptionPlan, phone: String) {

        val api = RetrofitClient.api(requireContext())
        val userId = TokenManager(requireContext()).getUserId()

        // With a blank user id, no payment request is sent at all.
        if (userId.isBlank()) {
            Toast.makeText(
                requireContext(),
                "Session expired. Please login again.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        lifecycleScope.launch {

            try {

                // The returned response is not read, so only a thrown exception counts as a
                // failure, and any response that comes back leads on to polling.
                api.triggerStk(
                    StkRequest(
                        phone = phone,
                        planId = plan.id,
                        userId = userId
                    )
                )

                Toast.makeText(
                    requireContext(),
                    "STK sent. Complete payment on your phone 📲",
                    Toast.LENGTH_LONG
                ).show()

                startPaymentPolling()

            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(),
                    "Payment request failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun startPaymentPolling() {

        // A second request made while a loop is running starts no new loop, and the running loop
        // keeps checking.
        if (isCheckingPayment) return
        isCheckingPayment = true

        val api = RetrofitClient.api(requireContext())

        lifecycleScope.launch {

            // Fifteen checks, each followed by a 2000 ms pause, give about 30 seconds plus request
            // time before the loop gives up.
            repeat(15) {

                // Any exception, whether from the call or from parsing the body, is swallowed, and
                // the loop waits and tries again.
                try {

                    val res = api.getMySubscription()

                    // An unpaid user also gets a successful response, with status NONE or
                    // EXPIRED, so only another status counts as paid.
                    val status = if (res.isSuccessful)
                        // A missing body is parsed as an empty object, so optString returns NONE.
                        // For example, a body {"status":"ACTIVE"} gives ACTIVE, which counts as
                        // paid.
                        JSONObject(res.body()?.string() ?: "{}").optString("status", "NONE")
                    else "NONE"

                    if (status != "NONE" && status != "EXPIRED") {

                        Toast.makeText(
                            requireContext(),
                            "Payment successful 🎉",
                            Toast.LENGTH_SHORT
                        ).show()

                        findNavController().navigate(
                            R.id.propertiesFragment
                        )

                        // Leaving the coroutine here skips the remaining attempts, the failure
                        // toast and the flag reset.
                        return@launch
                    }

                } catch (_: Exception) {}

                delay(2000)
            }

            // Reached only when all 15 attempts saw NONE, EXPIRED, a failed response or an
            // exception.
            Toast.makeText(
                requireContext(),
                "Payment not detected. Please try again.",
                Toast.LENGTH_LONG
            ).show()

            // Clearing the flag lets a later payment request start a new polling loop.
            isCheckingPayment = false
        }
    }
}
