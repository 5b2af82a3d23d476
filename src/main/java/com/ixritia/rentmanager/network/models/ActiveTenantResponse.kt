package com.ixritia.rentmanager.network.models

/** Active tenancy + unit + outstanding balance for one unit. */
data class ActiveTenantResponse(
    val tenancyId: String,
    val unitId: String,
    val unitNumber: String,
    val tenantName: String,
    val balance: Double,
    val status: String,
    val tenantPhone: String?,
)
