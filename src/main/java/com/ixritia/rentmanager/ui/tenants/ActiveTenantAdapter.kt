/*
 * Binds a list of active tenants into rows showing name, unit and a colour-coded balance, and
 * turns taps into navigation and contact actions. The fragment pushes each fetched list through
 * updateData, which swaps the whole list and rebinds every row. onBindViewHolder turns the balance
 * into a status string, picks the label and colour from that string, and reattaches the click
 * listeners for the current tenant each time a holder is reused. The contact button opens
 * showContactOptions, a Call/WhatsApp/SMS dialog whose chosen entry starts an external intent,
 * with an error message when no app can take it.
 */
package com.ixritia.rentmanager.ui.tenants

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.ItemActiveTenantBinding
import com.ixritia.rentmanager.network.models.ActiveTenantResponse
import com.ixritia.rentmanager.utils.UiMessage
import kotlin.math.abs

class ActiveTenantAdapter :
    RecyclerView.Adapter<ActiveTenantAdapter.ViewHolder>() {

    /**
     * Current rows; replaced as a whole rather than edited, so positions always index the latest
     * list passed to updateData.
     */
    private var tenants: List<ActiveTenantResponse> = emptyList()

    /**
     * Replaces current dataset
     */
    fun updateData(newList: List<ActiveTenantResponse>) {
        tenants = newList
        // No per-item diff is computed, so every visible row is rebound; an empty list just shows
        // no rows.
        notifyDataSetChanged()
    }

    class ViewHolder(
        val binding: ItemActiveTenantBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemActiveTenantBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = tenants.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val tenant = tenants[position]

        // ===== TEXT =====
        holder.binding.txtName.text = tenant.tenantName
        holder.binding.txtUnit.text = "Unit ${tenant.unitNumber}"

        /* ================= BALANCE LOGIC =================
           Positive        -> tenant owes money
           -1 or below     -> tenant OVERPAID (credit)
           Otherwise       -> fully cleared
        */
        val balance = tenant.balance

        // Example: 120.5 gives OWING, -3.25 gives PAID_EXTRA, and -0.5 or exactly 0.0 give CLEARED
        // because they are neither above zero nor at or below -1.
        val status = when {
            balance > 0.0 -> "OWING"
            balance <= -1.0 -> "PAID_EXTRA"
            else -> "CLEARED"
        }

        // The label and colour are both set in every branch, so a recycled row never keeps the
        // text or colour of the tenant it showed before.
        when (status) {

            "OWING" -> {
                holder.binding.txtBalance.text =
                    "OWING %.2f".format(balance)
                holder.binding.txtBalance
                    .setTextColor("#FF5A7A".toColorInt())
            }

            "PAID_EXTRA" -> {
                // abs turns the negative credit into a positive figure and %.2f keeps two
                // decimals, so -3.25 prints as PAID EXTRA 3.25.
                holder.binding.txtBalance.text =
                    "PAID EXTRA %.2f".format(abs(balance))
                holder.binding.txtBalance
                    .setTextColor("#27F5A8".toColorInt())
            }

            "NEW" -> {
                holder.binding.txtBalance.text = "JUST STARTED"
                holder.binding.txtBalance
                    .setTextColor("#B9A9D8".toColorInt())
            }

            else -> {
                holder.binding.txtBalance.text = "CLEARED"
                holder.binding.txtBalance
                    .setTextColor("#27F5A8".toColorInt())
            }
        }

        // Tell parent RecyclerView: "Do NOT steal touch"
        holder.binding.imgTenant.setOnClickListener {

            // Asks the parent to stop intercepting touch events for the rest of this gesture, then
            // shows the tenant's name as a message.
            it.parent?.requestDisallowInterceptTouchEvent(true)

            UiMessage.success(
                holder.itemView,
                tenant.tenantName
            )
        }

        // ===== CONTACT BUTTON =====
        val hasPhone = !tenant.tenantPhone.isNullOrBlank()

        // Keep layout space
        holder.binding.btnContact.visibility =
            if (hasPhone) View.VISIBLE
            else View.INVISIBLE   // NOT GONE

        // Clickability and focus follow hasPhone, matching the visibility set above.
        holder.binding.btnContact.isClickable = hasPhone
        holder.binding.btnContact.isFocusable = hasPhone

        holder.binding.btnContact.setOnClickListener {

            it.parent?.requestDisallowInterceptTouchEvent(true)

            // hasPhone is captured at bind time, so the check reflects the tenant this holder was
            // most recently bound to.
            if (!hasPhone) return@setOnClickListener

            showContactOptions(holder, tenant.tenantPhone)
        }

        // Navigate on item click
        holder.itemView.setOnClickListener { view ->
            val args = Bundle().apply {
                // The payments screen receives only the tenancy id, under the key tenancyId; the
                // NavController is found from the row view's hierarchy.
                putString("tenancyId", tenant.tenancyId)
            }

            view.findNavController().navigate(
                R.id.tenancyPaymentsFragment,
                args
            )
        }
    }

    /**
     * phone is nullable here; the blank check both stops early and smart-casts it to String for
     * the string operations below.
     */
    private fun showContactOptions(
        holder: ViewHolder,
        phone: String?
    ) {
        val context = holder.itemView.context
        if (phone.isNullOrBlank()) {
            return
        }

        // The dialog reports the tapped index, so 0, 1 and 2 below map to Call, WhatsApp and SMS
        // in this order.
        val options = arrayOf(
            "Call",
            "WhatsApp",
            "SMS"
        )

        AlertDialog.Builder(context)
            .setTitle("Contact Tenant")
            .setItems(options) { _, which ->

                when (which) {

                    // CALL
                    0 -> {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in without
                            // placing the call; startActivity throws when no app handles the
                            // intent, and the catch turns that into a message.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    "tel:$phone".toUri()
                                )
                            )
                        } catch (_: Exception) {
                            UiMessage.error(
                                holder.itemView,
                                "No dialer app found"
                            )
                        }
                    }

                    // WHATSAPP
                    1 -> {
                        try {
                            // Example: 0712345678 becomes 254712345678 since only the first,
                            // leading 0 is replaced; +254712345678 becomes 254712345678; any other
                            // form goes into the wa.me link unchanged.
                            val formattedPhone = when {
                                phone.startsWith("0") ->
                                    phone.replaceFirst("0", "254")
                                phone.startsWith("+") ->
                                    phone.replace("+", "")
                                else -> phone
                            }

                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "https://wa.me/$formattedPhone".toUri()
                                )
                            )
                        } catch (_: Exception) {
                            UiMessage.error(
                                holder.itemView,
                                "WhatsApp not installed"
                            )
                        }
                    }

                    // SMS
                    2 -> {
                        try {
                            // The smsto: URI opens a messaging app addressed to the number without
                            // sending anything.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_SENDTO,
                                    "smsto:$phone".toUri()
                                )
                            )
                        } catch (_: Exception) {
                            UiMessage.error(
                                holder.itemView,
                                "No messaging app found"
                            )
                        }
                    }
                }
            }
            .show()
    }
}
