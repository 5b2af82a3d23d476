/*
 * Pairs a phone number with the OTP to check for it.
 */
package com.ixritia.rentmanager.network.models

data class VerifyOtpRequest(
    val phone: String,
    val otp: String
)
