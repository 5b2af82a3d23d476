package com.ixritia.rentmanager.network.models

/**
 * The app sends the phone number in the email field.
 */
data class SetUserPinRequest(
    val email: String,
    val otp: String,
    val pin: String,
)
