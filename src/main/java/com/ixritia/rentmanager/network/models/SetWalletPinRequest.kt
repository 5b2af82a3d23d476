/*
 * Holds a property id, PIN, national id and phone, all non-null strings.
 */
package com.ixritia.rentmanager.network.models

data class SetWalletPinRequest(
    val propertyId: String,
    val pin: String,
    val nationalId: String,
    val phone: String,
)
