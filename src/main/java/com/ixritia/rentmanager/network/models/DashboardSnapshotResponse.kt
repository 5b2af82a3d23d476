/*
 * Holds one property's expected, collected and arrears figures for one year and month.
 */
package com.ixritia.rentmanager.network.models

data class DashboardSnapshotResponse(
    val propertyId: String,
    val year: Int,
    val month: Int,
    val rentExpected: Double,
    val rentCollected: Double,
    val arrears: Double,
)
