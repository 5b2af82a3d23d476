/*
 * Turns a failed Retrofit response into a user-facing message. It prefers text from the JSON error
 * body and otherwise picks a fixed phrase by HTTP status code.
 */
package com.ixritia.rentmanager.utils

import org.json.JSONObject
import retrofit2.Response

object ApiErrorHandler {

    fun getMessage(response: Response<*>): String {
        return try {

            // string() consumes the error body, so the same response's errorBody cannot be read
            // again after this call.
            val errorBody = response.errorBody()?.string()

            if (!errorBody.isNullOrBlank()) {

                // A body that is not a JSON object throws here and falls through to the
                // status-code message. The keys are checked in the order message, error, detail.
                val json = JSONObject(errorBody)

                if (json.has("message"))
                    return json.getString("message")

                if (json.has("error"))
                    return json.getString("error")

                if (json.has("detail"))
                    return json.getString("detail")
            }

            fallback(response.code())

        } catch (e: Exception) {

            fallback(response.code())
        }
    }

    /**
     * Codes without a case here, such as 429 or 502, give "Something went wrong".
     */
    private fun fallback(code: Int): String {
        return when (code) {

            400 -> "Invalid request"

            401 -> "Session expired. Please login again"

            403 -> "Access denied"

            404 -> "Not found"

            409 -> "Conflict occurred"

            422 -> "Invalid input"

            500 -> "Server error. Try again later"

            else -> "Something went wrong"
        }
    }
}
