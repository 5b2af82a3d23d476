/*
 * Holds a phone number and a PIN, both non-null strings.
 */
package com.ixritia.rentmanager.network.models

data class PinLoginRequest(
    val phone: String,
    val pin: String,
)
