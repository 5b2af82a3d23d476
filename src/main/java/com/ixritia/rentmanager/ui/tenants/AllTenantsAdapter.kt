/*
 * Binds a list of tenancy records to tenant cards, showing each tenant's name, unit and a balance
 * status label. The whole list is replaced through updateData, and every visible row is then
 * rebound. onBindViewHolder works out a status from the start date compared with today and from
 * the sign of the balance, then sets the label text and colour for that status. A tap on the card
 * navigates to the tenancy payments screen with the tenancy id. The contact button opens
 * showContactOptions, which starts a dial, WhatsApp link or SMS intent and shows a toast if
 * starting it throws.
 */
package com.ixritia.rentmanager.ui.tenants

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.ItemTenantCardBinding
import com.ixritia.rentmanager.network.models.TenancyResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * The list is a var so that updateData can replace it; getItemCount and onBindViewHolder always
 * read the current list.
 */
class AllTenantsAdapter(
    private var tenants: List<TenancyResponse>
) : RecyclerView.Adapter<AllTenantsAdapter.ViewHolder>() {

    /**
     * Replaces the whole list without diffing, so notifyDataSetChanged rebinds every row even when
     * only one tenancy changed.
     */
    fun updateData(newList: List<TenancyResponse>) {
        tenants = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = ItemTenantCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = tenants.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tenant = tenants[position]

        val tenantName = tenant.tenantName
        val unit = tenant.unitNumber
        val balance = tenant.balance

        holder.binding.txtName.text = tenantName
        holder.binding.txtUnit.text = "Unit $unit"

        // Balance / Status UI
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val startDate = tenant.startDate

        // The branch order matters: a future start date wins over any balance, and NEW needs both
        // a start date of today and a zero balance. The dates are compared as strings, which
        // orders them correctly only when startDate uses the same zero-padded yyyy-MM-dd form as
        // today. With an earlier start date, a balance of 1500.0 gives OWING, -200.0 gives
        // PAID_EXTRA and 0.0 gives CLEARED.
        val status: String = when {
            startDate > today -> "NOT_STARTED"
            startDate == today && balance == 0.0 -> "NEW"
            balance > 0 -> "OWING"
            balance < 0 -> "PAID_EXTRA"
            else -> "CLEARED"
        }

        when (status) {
            "NOT_STARTED" -> {
                holder.binding.txtBalance.text = "STARTS $startDate"
                holder.binding.txtBalance.setTextColor(Color.parseColor("#B9A9D8"))
            }

            "NEW" -> {
                holder.binding.txtBalance.text = "JUST STARTED"
                holder.binding.txtBalance.setTextColor(Color.parseColor("#B9A9D8"))
            }

            "OWING" -> {
                // Formats with two decimals, so 1500.0 is shown as "OWING 1500.00".
                holder.binding.txtBalance.text = "OWING %.2f".format(balance)
                holder.binding.txtBalance.setTextColor(Color.parseColor("#FF5A7A"))
            }

            "PAID_EXTRA" -> {
                // abs shows the overpayment as a positive amount, so -200.5 is shown as "PAID
                // EXTRA 200.50".
                holder.binding.txtBalance.text = "PAID EXTRA %.2f".format(abs(balance))
                holder.binding.txtBalance.setTextColor(Color.parseColor("#27F5A8"))
            }

            else -> {
                holder.binding.txtBalance.text = "CLEARED"
                holder.binding.txtBalance.setTextColor(Color.parseColor("#27F5A8"))
            }
        }



        // Check if tenant has phone number
        val hasPhone = !tenant.tenantPhone.isNullOrBlank()
        
        // Show/hide phone icon based on phone availability using INVISIBLE to maintain layout
        holder.binding.btnContact.apply {
            visibility = if (hasPhone) View.VISIBLE else View.INVISIBLE
            // Clickable and focusable follow hasPhone, so a hidden button takes no taps or focus.
            isClickable = hasPhone
            isFocusable = hasPhone
        }

        // Add click listener and prevent card click when phone icon is clicked
        holder.binding.btnContact.setOnClickListener { view ->
            // Prevent the card click from being triggered
            view.parent?.requestDisallowInterceptTouchEvent(true)
            // hasPhone is captured at bind time; showContactOptions also returns early on a null
            // or blank number.
            if (hasPhone) {
                showContactOptions(holder, tenant.tenantPhone)
            }
        }

        // Listeners are set again on every bind and capture this bind's tenant, so a recycled
        // holder never acts on the tenant it showed before.
        holder.itemView.setOnClickListener {

            val bundle = Bundle().apply {
                // The id is passed under the key "tenancyId", and the destination must read that
                // same key.
                putString("tenancyId", tenant.tenancyId)
            }

            it.findNavController()
                .navigate(R.id.tenancyPaymentsFragment, bundle)
        }
    }

    /**
     * Keeps the generated binding so that binds reach the card views without looking them up.
     */
    class ViewHolder(val binding: ItemTenantCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Reparses a yyyy-MM-dd string into day and short month form; any parse failure returns the
     * input unchanged.
     */
    private fun formatDate(dateStr: String): String {
        return try {
            val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val output = SimpleDateFormat("dd MMM", Locale.getDefault())
            output.format(input.parse(dateStr)!!)
        } catch (e: Exception) {
            dateStr
        }
    }

    /**
     * The which index follows the order of options, so reordering the array also needs the when
     * branches reordered.
     */
    private fun showContactOptions(holder: ViewHolder, phone: String?) {
        if (phone.isNullOrBlank()) return

        val context = holder.itemView.context
        val options = arrayOf("Call", "WhatsApp", "SMS")

        AlertDialog.Builder(context)
            .setTitle("Contact Tenant")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> { // Call
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call is placed by this code.
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:$phone")
                            )
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "No dialer app found",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    1 -> { // WhatsApp
                        try {
                            // Open WhatsApp chat (international format, without a plus sign)
                            val cleanPhone = if (phone.startsWith("0")) {
                                // Only a leading "0" is replaced with "254"; replaceFirst hits
                                // that leading zero because startsWith has just matched it. The
                                // "+" branch removes every plus sign, and spaces or dashes are
                                // left as they are.
                                phone.replaceFirst("0", "254")
                            } else if (phone.startsWith("+")) {
                                phone.replace("+", "")
                            } else {
                                phone
                            }
                            
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                // If no installed activity handles the link, startActivity throws
                                // and the catch shows the toast.
                                data = Uri.parse("https://wa.me/$cleanPhone")
                            }
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "WhatsApp not installed",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    2 -> { // SMS
                        try {
                            // SENDTO with an smsto: URI opens a messaging app addressed to the
                            // number without sending anything.
                            val intent = Intent(
                                Intent.ACTION_SENDTO,
                                Uri.parse("smsto:$phone")
                            )
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "No messaging app found",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            .show()
    }
}
