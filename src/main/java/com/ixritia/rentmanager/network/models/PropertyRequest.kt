/*
 * Holds a property's name, address, city and country, all non-null strings.
 */
package com.ixritia.rentmanager.network.models

data class PropertyRequest(
    val name: String,
    val address: String,
    val city: String,
    val country: String,
)
