/*
 * Binds a fixed list of wallet transactions to RecyclerView rows, each showing a signed KES amount
 * coloured by direction, a label and a reformatted timestamp. onCreateViewHolder inflates a row
 * binding that VH keeps, so onBindViewHolder can set the amount, reference and date views
 * directly. When a transaction has no reference, the label comes from mapCategory, and every date
 * string passes through formatDate. The adapter has no method to change the list, so its rows
 * match what was passed to the constructor.
 */
package com.ixritia.rentmanager.ui.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.ItemWalletTransactionBinding
import com.ixritia.rentmanager.network.models.WalletTransactionResponse
import java.text.SimpleDateFormat
import java.util.Locale

class WalletTransactionAdapter(
    private val items: List<WalletTransactionResponse>
) : RecyclerView.Adapter<WalletTransactionAdapter.VH>() {

    class VH(val binding: ItemWalletTransactionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemWalletTransactionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {

        val item = items[position]
        val context = holder.itemView.context

        // Only the exact value "CREDIT" counts as a credit; any other value, including a different
        // case, gets the minus sign and the danger colour.
        val isCredit = item.entryType == "CREDIT"

        // The amount is printed with two decimals in the default locale, so a credit of 1500.0
        // shows "+ KES 1500.00", and some locales use a comma as the separator.
        holder.binding.tvAmount.text =
            if (isCredit)
                "+ KES %.2f".format(item.amount)
            else
                "- KES %.2f".format(item.amount)

        holder.binding.tvAmount.setTextColor(
            ContextCompat.getColor(
                context,
                if (isCredit) R.color.success else R.color.danger
            )
        )

        // A present reference wins; otherwise the category is mapped to a readable label.
        holder.binding.tvReference.text =
            item.reference ?: mapCategory(item.category)

        holder.binding.tvDate.text =
            formatDate(item.createdAt)
    }


    /**
     * A null or unrecognised category, for example "REFUND", yields the generic "Transaction".
     */
    private fun mapCategory(category: String?): String {

        return when (category) {

            "PAYOUT" -> "Withdrawal"

            "RENT_CHARGE" -> "Rent Charge"

            "PAYMENT" -> "Tenant Payment"

            "FEE" -> "Service Fee"

            else -> "Transaction"
        }
    }


    /**
     * SimpleDateFormat.parse reads from the start of the string and ignores trailing text, so
     * fractional seconds or a zone suffix are dropped. The time is then read in the device's
     * default time zone.
     */
    private fun formatDate(dateString: String): String {

        return try {

            val input = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault()
            )

            // Lenient parsing lets out-of-range fields roll over into the next unit instead of
            // failing.
            input.isLenient = true

            val date = input.parse(dateString)

            val output = SimpleDateFormat(
                "dd MMM yyyy, HH:mm",
                Locale.getDefault()
            )

            if (date != null)
                output.format(date)
            else
                dateString

        } catch (e: Exception) {

            // On any parse error the raw server string is shown unchanged rather than leaving the
            // row blank.
            dateString
        }
    }
}
