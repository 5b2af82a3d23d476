package com.ixritia.rentmanager.ui.properties

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixritia.rentmanager.R

/**
 * Hosts the property screens. propertyId becomes the start arguments of property_nav_graph, so
 * every screen in it reads the id from the graph's back stack entry.
 */
class PropertyContainerFragment : Fragment(R.layout.fragment_property_container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navHost =
            childFragmentManager.findFragmentById(R.id.propertyNavHost) as NavHostFragment
        val navController = navHost.navController

        // A restored controller keeps its graph and back stack, so the graph is set only once.
        if (savedInstanceState == null) {
            navController.setGraph(R.navigation.property_nav_graph, arguments)
        }

        view.findViewById<BottomNavigationView>(R.id.propertyBottomNav)
            .setupWithNavController(navController)
    }
}
