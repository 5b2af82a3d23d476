/*
 * Fetches one tenancy's payments when its view is created and shows them in a list, or shows an
 * empty-state text when there are none. onViewCreated reads the tenancy id from the arguments and
 * requests the payments in the view lifecycle scope. It then installs a PaymentAdapter over the
 * returned list. Errors appear as messages and leave the list without an adapter.
 */
package com.ixritia.rentmanager.ui.tenants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.ItemPaymentBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.PaymentResponse
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.launch

/**
 * Lists the payments of the tenancy passed as "tenancyId" by the tenant adapters.
 */
class TenancyPaymentsFragment : Fragment(R.layout.fragment_payments) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing id fails fast with an IllegalArgumentException before any view work.
        val tenancyId = requireArguments().getString("tenancyId")
            ?: throw IllegalArgumentException("tenancyId required")
        val recycler: RecyclerView = view.findViewById(R.id.recyclerPayments)
        val txtEmpty: TextView = view.findViewById(R.id.txtEmpty)
        recycler.layoutManager = LinearLayoutManager(requireContext())

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.api(requireContext()).getPaymentsByTenancy(tenancyId)

                if (response.isSuccessful) {
                    // A successful response with no body is treated as an empty list, which shows
                    // txtEmpty.
                    val payments = response.body() ?: emptyList()
                    // The adapter holds a fixed list, so showing new data means setting a new
                    // adapter.
                    recycler.adapter = PaymentAdapter(payments)
                    txtEmpty.visibility = if (payments.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    UiMessage.error(view, ApiErrorHandler.getMessage(response))
                }
            } catch (e: Exception) {
                UiMessage.error(view, "Network error. Check connection")
            }
        }
    }

    private class PaymentAdapter(
        private val payments: List<PaymentResponse>
    ) : RecyclerView.Adapter<PaymentAdapter.VH>() {

        class VH(val binding: ItemPaymentBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
            ItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun getItemCount(): Int = payments.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val payment = payments[position]
            // Formats to two decimals, e.g. 1500.0 becomes KES 1500.00. format uses the default
            // locale, so the decimal separator can differ.
            holder.binding.txtAmount.text = "KES %.2f".format(payment.amount)
            holder.binding.txtDate.text = payment.paymentDate
            // A null method, receipt number or transaction id shows as a dash.
            holder.binding.txtMethod.text = payment.method ?: "-"
            holder.binding.txtReceipt.text = "Receipt: ${payment.receiptNumber ?: "-"}"
            holder.binding.txtTransaction.text = "Transaction: ${payment.transactionId ?: "-"}"
        }
    }
}
