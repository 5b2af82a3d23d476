/*
 * Shows units in a RecyclerView, one ItemUnitBinding per row, and passes the tapped unit to the
 * caller's onClick. updateData replaces the whole list and redraws every row.
 */
package com.ixritia.rentmanager.ui.units

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.databinding.ItemUnitBinding
import com.ixritia.rentmanager.network.models.UnitResponse

class UnitAdapter(
    private var units: List<UnitResponse>,
    private val onClick: (UnitResponse) -> Unit
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    inner class UnitViewHolder(
        private val binding: ItemUnitBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(unit: UnitResponse) {
            binding.txtUnitNumber.text = "Unit ${unit.unitNumber ?: "-"}"
            // rentAmount is inserted into the text as it is, with no number formatting.
            binding.txtRent.text = "KES ${unit.rentAmount}"

            binding.txtAccount.text = unit.accountNumber ?: "—"

            binding.root.setOnClickListener {
                // The position is read when the click happens, not captured in bind, so the unit
                // comes from the current list. NO_POSITION occurs when the row has no valid
                // position in the adapter, and the click is then ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onClick(units[pos])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val binding = ItemUnitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UnitViewHolder(binding)
    }

    override fun getItemCount(): Int = units.size

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bind(units[position])
    }

    fun updateData(newUnits: List<UnitResponse>) {
        units = newUnits
        // There is no diffing, so every visible row is bound again and no per-item change
        // animations run.
        notifyDataSetChanged()
    }
}
