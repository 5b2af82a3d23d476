/*
 * Holds a plan's id, name, Double price and integer property limit.
 */
package com.ixritia.rentmanager.network.models

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val price: Double,
    val propertyLimit: Int,
)
