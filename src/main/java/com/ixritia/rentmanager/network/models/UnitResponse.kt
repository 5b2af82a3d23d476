/*
 * Holds a unit's id, unit number, rent amount and account number.
 */
package com.ixritia.rentmanager.network.models

data class UnitResponse(
    val id: String,
    val unitNumber: String,
    val rentAmount: Double,
    val accountNumber: String
)
