/*
 * Shows a fixed list of subscription plans in a RecyclerView, one row per plan, and passes the
 * plan of a tapped row to the caller's callback. onCreateViewHolder inflates a row and keeps its
 * three text views in VH. onBindViewHolder then fills those views from the plan at the given
 * position and sets the row's click listener.
 */
package com.ixritia.rentmanager.ui.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.models.SubscriptionPlan

class PlanAdapter(
    private val plans: List<SubscriptionPlan>,
    private val onClick: (SubscriptionPlan) -> Unit
) : RecyclerView.Adapter<PlanAdapter.VH>() {

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val name: TextView = view.findViewById(R.id.txtName)
        val price: TextView = view.findViewById(R.id.txtPrice)
        val limit: TextView = view.findViewById(R.id.txtLimit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_plan, parent, false)

        return VH(view)
    }

    override fun getItemCount(): Int = plans.size

    override fun onBindViewHolder(holder: VH, position: Int) {

        val plan = plans[position]

        holder.name.text = plan.name
        // The price is shown as stored, so a price of 500 renders as "KES 500", with no number
        // formatting.
        holder.price.text = "KES ${plan.price}"

        holder.limit.text =
            "Up to ${plan.propertyLimit} properties"

        // The listener is replaced on every bind, so a recycled row reports the plan it now shows,
        // not the plan it was first bound to.
        holder.itemView.setOnClickListener {
            onClick(plan)
        }
    }
}
