/*
 * Holds a property id, an amount as a Double, and a PIN.
 */
package com.ixritia.rentmanager.network.models

data class RequestPayoutWithPin(
    val propertyId: String,
    val amount: Double,
    val pin: String,
)
