/*
 * Holds a tenant's full name, phone and start date as plain strings.
 */
package com.ixritia.rentmanager.network.models

data class AssignTenantRequest(
    val fullName: String,
    val phoneNumber: String,
    val startDate: String,
)
