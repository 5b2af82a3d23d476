/*
 * Shows tenant records in a RecyclerView, one item_tenant row per entry, with each tenant's full
 * name and phone number in the row's two text views. The list is a var so that updateData can
 * replace it.
 */
package com.ixritia.rentmanager.ui.tenants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.models.TenantResponse

class TenantAdapter(private var tenants: List<TenantResponse>) :
    RecyclerView.Adapter<TenantAdapter.TenantViewHolder>() {

    class TenantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val phone: TextView = view.findViewById(R.id.tvEmail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TenantViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tenant, parent, false)
        return TenantViewHolder(view)
    }

    override fun onBindViewHolder(holder: TenantViewHolder, position: Int) {
        val tenant = tenants[position]
        holder.name.text = tenant.fullName
        holder.phone.text = tenant.phoneNumber
    }

    override fun getItemCount(): Int = tenants.size

    /**
     * Swaps in the new list reference, then notifyDataSetChanged rebinds every visible row,
     * because no per-item diff is computed.
     */
    fun updateData(newTenants: List<TenantResponse>) {
        tenants = newTenants
        notifyDataSetChanged()
    }
}
