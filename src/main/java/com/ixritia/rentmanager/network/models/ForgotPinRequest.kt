/*
 * Holds a property id and a national id, both non-null strings.
 */
package com.ixritia.rentmanager.network.models

data class ForgotPinRequest(
    val propertyId: String,
    val nationalId: String,
)
