package com.ixritia.rentmanager.network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    // The system property points the app at another backend, such as the stand-in in stubs/.
    private val BASE_URL = System.getProperty("rentmanager.baseUrl", "https://www.backend.example/api/")

    @Volatile
    private var retrofit: Retrofit? = null

    private fun createRetrofit(context: Context): Retrofit {

        // Bodies carry passwords and PINs and the auth header carries the token, so neither is logged
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

        // OkHttp client with auth header
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(context))
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Lazily builds one shared Retrofit instance and returns the API on it.
     */
    fun api(context: Context): ApiService {

        // Double-checked locking with the @Volatile field builds the client only once. Only the
        // first caller's context reaches AuthInterceptor, and it is kept for the client's
        // lifetime.
        if (retrofit == null) {
            synchronized(this) {
                if (retrofit == null) {
                    retrofit = createRetrofit(context)
                }
            }
        }

        // Each call creates a new proxy over the shared Retrofit, which caches parsed methods.
        return retrofit!!.create(ApiService::class.java)
    }

    // ---------------- HEADER INTERCEPTOR ----------------

    private class HeaderInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            val request = chain.request()
                .newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .build()

            return chain.proceed(request)
        }
    }
}
