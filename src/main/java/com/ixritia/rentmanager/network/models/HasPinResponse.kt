/*
 * Wraps a single Boolean flag, hasPin, in its own class.
 */
package com.ixritia.rentmanager.network.models

data class HasPinResponse(
    val hasPin: Boolean,
)
