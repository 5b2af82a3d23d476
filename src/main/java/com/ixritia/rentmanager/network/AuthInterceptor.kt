package com.ixritia.rentmanager.network

import android.content.Context
import com.ixritia.rentmanager.auth.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the saved token as a Bearer header. The token is read on every request, so a login or
 * logout takes effect without rebuilding the client.
 */
class AuthInterceptor(context: Context) : Interceptor {

    private val tokenManager = TokenManager(context.applicationContext)

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenManager.getToken()
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build()
        return chain.proceed(request)
    }
}
