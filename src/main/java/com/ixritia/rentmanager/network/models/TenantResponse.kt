/*
 * Holds a tenant record: id, full name, phone number and active flag.
 */
package com.ixritia.rentmanager.network.models

data class TenantResponse(
    val id: String,
    val fullName: String,
    val phoneNumber: String,
    val isActive: Boolean
)
