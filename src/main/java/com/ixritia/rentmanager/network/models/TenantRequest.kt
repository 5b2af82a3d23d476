/*
 * Carries a tenant's full name and phone number as a request body.
 */
package com.ixritia.rentmanager.network.models

data class TenantRequest(
    val fullName: String,
    val phoneNumber: String
)
