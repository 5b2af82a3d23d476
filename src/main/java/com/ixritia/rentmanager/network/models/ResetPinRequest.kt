/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.ixritia.rentmanager.network.models

class ResetPinRequest
