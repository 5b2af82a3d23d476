/*
 * Pairs a token string with a phone string; neither may be null.
 */
package com.ixritia.rentmanager.network.models

data class AuthResponse(
    val token: String,
    val phone: String,
)
