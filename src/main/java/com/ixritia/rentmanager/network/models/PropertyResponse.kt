package com.ixritia.rentmanager.network.models

/**
 * id may be absent, so rows without one are refused before navigating.
 */
data class PropertyResponse(
    val id: String?,
    val name: String,
)
