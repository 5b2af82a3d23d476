package com.ixritia.rentmanager.network.models

/**
 * tenancyId and the tenant fields are null for a unit that never had a tenant.
 */
data class UnitDetailsResponse(
    val unitNumber: String,
    val rentAmount: Double,
    val accountNumber: String,
    val isOccupied: Boolean,
    val tenancyId: String?,
    val tenancyActive: Boolean?,
    val tenantName: String?,
    val tenantPhone: String?,
)
