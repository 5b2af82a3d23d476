/*
 * Binds a fixed list of properties to rows showing each name, and passes row taps to the caller's
 * onClick callback.
 */
package com.ixritia.rentmanager.ui.properties

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.models.PropertyResponse

/**
 * The list is kept as given and there is no update method, so callers replace the adapter to show
 * new data.
 */
class PropertyAdapter(
    private val properties: List<PropertyResponse>,
    private val onClick: (PropertyResponse) -> Unit
) : RecyclerView.Adapter<PropertyAdapter.PropertyViewHolder>() {

    inner class PropertyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.txtPropertyName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_property, parent, false)
        return PropertyViewHolder(view)
    }

    override fun getItemCount(): Int = properties.size

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        val property = properties[position]

        holder.txtName.text = property.name

        // The listener is set again on every bind, so a recycled row reports the property it
        // currently shows.
        holder.itemView.setOnClickListener {
            onClick(property)
        }
    }
}
