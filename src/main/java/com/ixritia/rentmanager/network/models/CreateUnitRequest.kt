/*
 * Holds a property id, a unit number and a Double rent amount.
 */
package com.ixritia.rentmanager.network.models

data class CreateUnitRequest(
    val propertyId: String,
    val unitNumber: String,
    val rentAmount: Double,
)
