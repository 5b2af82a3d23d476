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

        // Created with its graph, the host sets the graph itself before it restores its screens
        // after a recreation; as the primary navigation fragment it takes Back first.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.property_nav_graph, arguments)
            childFragmentManager.beginTransaction().replace(R.id.propertyNavHost, host)
                .setPrimaryNavigationFragment(host).commitNow()
        }
        val navController =
            (childFragmentManager.findFragmentById(R.id.propertyNavHost) as NavHostFragment).navController

        view.findViewById<BottomNavigationView>(R.id.propertyBottomNav)
            .setupWithNavController(navController)
    }
}
