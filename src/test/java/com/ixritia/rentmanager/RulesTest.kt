/*
 * Checks app rules that hold apart from any one screen: how ApiErrorHandler turns an error
 * response into a message, how TokenManager reads the user id from a saved token, and whether
 * every generated view binding inflates. The token test also calls the backend through AppTest's
 * http helper.
 */
package com.ixritia.rentmanager

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.utils.ApiErrorHandler
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import retrofit2.Response
import java.io.File
import java.util.Base64

class RulesTest : AppTest() {

    /**
     * Wraps the body in a Retrofit error response with a JSON media type, so getMessage sees the
     * same shape as a failed call.
     */
    private fun error(code: Int, body: String) =
        ApiErrorHandler.getMessage(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun apiErrorHandlerPrefersMessageThenErrorThenDetailElseFallsBackByCode() {
        assertEquals("m", error(400, """{"detail":"d","error":"e","message":"m"}"""))
        assertEquals("e", error(400, """{"detail":"d","error":"e"}"""))
        assertEquals("d", error(400, """{"detail":"d"}"""))
        val fallbacks = mapOf(400 to "Invalid request", 401 to "Session expired. Please login again", 403 to "Access denied",
            404 to "Not found", 409 to "Conflict occurred", 422 to "Invalid input", 500 to "Server error. Try again later",
            503 to "Something went wrong")
        // Each code is tried with a non-JSON body, an empty body and an empty object, so the text
        // can come only from the code.
        fallbacks.forEach { (code, text) -> listOf("<html>oops</html>", "", "{}").forEach { assertEquals(text, error(code, it)) } }
    }

    @Test
    fun tokenManagerReadsSubFromTheTokenElseEmpty() {
        val user = newUser()
        val tokens = TokenManager(app)
        // With no token saved, the id is the empty string, not null.
        assertEquals("", tokens.getUserId())
        tokens.saveToken(user.token)
        // The stand-in accepts an STK request only with the token's own user id.
        http("POST", "mpesa/stk", mapOf("planId" to "basic", "userId" to tokens.getUserId(), "phone" to user.phone), user.token)
        // A valid unpadded base64url payload with no sub claim: it decodes, but the id must still
        // come back empty.
        val noSub = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"iat":1}""".toByteArray())
        // These cover three failures: no dot-separated parts, a middle part that is not base64url,
        // and a payload without sub. The token is the assert message, so a failure names the case.
        listOf("nodot", "h.!!!*.s", "h.$noSub.s").forEach { tokens.saveToken(it); assertEquals(it, "", tokens.getUserId()) }
    }

    @Test
    fun everyViewBindingInflatesItsLayoutAndCommittedIdsMatchResources() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_RentManager))
        // The path is relative to the working directory, so the test must run from the module
        // root. 19 fixes the number of binding classes.
        val names = File("target/classes/com/ixritia/rentmanager/databinding").list()!!.filter { it.endsWith("Binding.class") }
        assertEquals(19, names.size)
        names.forEach { name ->
            val binding = Class.forName("com.ixritia.rentmanager.databinding." + name.removeSuffix(".class"))
            // Calls the static inflate(LayoutInflater) by reflection under the app theme, so a
            // layout that cannot inflate throws here.
            val root = binding.getMethod("getRoot").invoke(binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater))
            assertNotNull(name, root)
        }
        // Reads resource names back from R fields to check that the compiled ids point at the
        // matching resources.
        assertEquals("fragment_units", app.resources.getResourceEntryName(R.layout.fragment_units))
        assertEquals("progressBar", app.resources.getResourceEntryName(R.id.progressBar))
    }
}
