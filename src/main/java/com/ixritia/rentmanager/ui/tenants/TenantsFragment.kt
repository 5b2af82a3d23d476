/*
 * Acts as a hub screen that reads the property id from the enclosing property_nav_graph back-stack
 * entry and forwards it, through two buttons, to either the active-tenants or the all-tenants
 * screen. The binding is set in onViewCreated and cleared in onDestroyView, so binding only works
 * between those two calls.
 */
package com.ixritia.rentmanager.ui.tenants

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentTenantsBinding

class TenantsFragment : Fragment(R.layout.fragment_tenants) {

    private var _binding: FragmentTenantsBinding? = null
    private val binding get() = _binding!!

    private lateinit var propertyId: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentTenantsBinding.bind(view)

        // 🔗 Get propertyId from parent navigation graph
        val parentEntry =
            findNavController().getBackStackEntry(R.id.property_nav_graph)
        // Throws IllegalStateException when the graph entry has no propertyId, so both click
        // handlers can rely on the lateinit value being set.
        propertyId =
            parentEntry.arguments?.getString("propertyId")
                ?: throw IllegalStateException("propertyId missing")

        binding.btnActiveTenants.setOnClickListener {
            findNavController().navigate(
                R.id.activeTenantsFragment,
                Bundle().apply {
                    putString("propertyId", propertyId)
                }
            )
        }

        binding.btnAllTenants.setOnClickListener {
            findNavController().navigate(
                R.id.allTenantsFragment,
                Bundle().apply {
                    putString("propertyId", propertyId)
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
