package com.ixritia.rentmanager

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.ixritia.rentmanager.network.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import standin.StandInBackend
import java.time.Duration

/**
 * Runs the app as its users do: from LauncherActivity, against the stand-in backend on a free
 * port, following each started activity and idling the main looper while answers arrive.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val backend: StandInBackend by lazy {
            StandInBackend().start().also { System.setProperty("rentmanager.baseUrl", it.baseUrl) }
        }
        private var counter = 0
        private val retrofitField = RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
    }

    data class User(val email: String, val password: String, val phone: String, val token: String)

    @Before
    fun freshClient() {
        // StartApp runs against the backend that tools/start.sh names; tests start their own.
        if (System.getProperty("rentmanager.baseUrl") == null) backend
        // The shared client keeps the first caller's context; each test has a new application.
        retrofitField.set(RetrofitClient, null)
        // Activities of earlier tests stay registered; a night mode change would recreate them.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
    }

    /** Material queues a snackbar behind a shown one by weak reference only (GC may drop it): forget earlier tests' ones. */
    @Before
    fun clearSnackbarQueue() {
        val manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
            .getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        listOf("currentSnackbar", "nextSnackbar").forEach { manager.javaClass.getDeclaredField(it).apply { isAccessible = true }.set(manager, null) }
    }

    /** Waits until no snackbar shows, so that the next one shows at once instead of being queued (see above). */
    fun Activity.waitForNoSnackbar() = waitFor("no snackbar", 100) { !hasSnackbar(window.decorView) }

    /** Does [act] once no snackbar shows, then waits for its message [text]. */
    fun Activity.expect(text: String, act: () -> Unit) {
        waitForNoSnackbar()
        act()
        waitForText(text)
    }

    private fun hasSnackbar(v: View): Boolean = v is Snackbar.SnackbarLayout ||
        v is ViewGroup && (0 until v.childCount).any { hasSnackbar(v.getChildAt(it)) }

    fun waitFor(what: String, step: Long = 20, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(5)
        }
    }

    /**
     * Holds the stand-in's answers while [leave] starts a request and leaves its screen, then lets them
     * arrive, and fails on any crash that they cause on the main thread.
     */
    fun answersAfterLeaving(leave: () -> Unit) {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        try {
            synchronized(backend) {
                leave()
                shadowOf(Looper.getMainLooper()).idle()
            }
            waitForAnswers()
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed on a late answer", it) }
    }

    /**
     * Waits until every request that the app has sent, and any that the answers send, is answered and
     * the answer handled. Run after each test too: an answer that arrived once the test had ended would
     * show its message on the main looper while the next test is being set up.
     */
    @After
    fun waitForAnswers() {
        val retrofit = retrofitField.get(RetrofitClient) as Retrofit? ?: return
        val calls = (retrofit.callFactory() as OkHttpClient).dispatcher
        do {
            waitFor("the app's answers") { calls.runningCallsCount() == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        } while (calls.runningCallsCount() > 0)
    }

    /** Calls the stand-in directly, as another client (or M-Pesa) would. */
    fun http(method: String, path: String, body: Any? = null, token: String? = null): JSONObject {
        val json = JSONObject(body as? Map<*, *> ?: emptyMap<String, Any>()).toString()
        val request = Request.Builder().url(backend.baseUrl + path)
            .method(method, if (method == "GET") null else json.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        OkHttpClient().newCall(request).execute().use { res ->
            val text = res.body!!.string()
            check(res.isSuccessful) { "$method $path: ${res.code} $text" }
            return JSONObject(if (text.startsWith("[")) "{\"items\":$text}" else text.ifEmpty { "{}" })
        }
    }

    fun newUser(): User {
        val n = "${System.nanoTime() % 100_000_000}${counter++}".takeLast(8).padStart(8, '0')
        val user = mapOf("fullName" to "Landlord $n", "phone" to "2547$n", "email" to "u$n@rent.test", "password" to "secret$n")
        val token = http("POST", "auth/register", user).getString("token")
        return User(user["email"]!!, user["password"]!!, user["phone"]!!, token)
    }

    /** Starts LauncherActivity, waits for its routing and returns the activity that it opened. */
    fun launch(): Activity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        waitFor("the launcher to route") { launcher.isFinishing }
        return follow(launcher)
    }

    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("no activity started from $from")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { shown = it }.get()
    }

    /** The controller of the activity that follow() opened last. */
    lateinit var shown: ActivityController<Activity>

    /** Logs in on the login screen, as J2 does, and returns MainActivity on the properties list. */
    fun login(user: User = newUser()): MainActivity {
        val main = launch() as MainActivity
        main.type(R.id.emailInput, user.email)
        main.type(R.id.passwordInput, user.password)
        main.click(R.id.loginButton)
        waitFor("the properties list") { main.nav().currentDestination?.id == R.id.propertiesFragment }
        return main
    }

    fun FragmentActivity.nav(host: Int = R.id.nav_host_fragment): NavController =
        (supportFragmentManager.findFragmentById(host) as NavHostFragment).navController

    /** The fragment shown by the innermost NavHostFragment. */
    fun FragmentActivity.screen(): Fragment {
        var fragment = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        while (true) {
            val inner = fragment.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
                ?: return fragment
            fragment = inner.childFragmentManager.primaryNavigationFragment ?: return fragment
        }
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every shown text under view, including list rows and snackbars. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.texts() = texts(window.decorView)

    fun Activity.waitForText(text: String, step: Long = 20) =
        waitFor("\"$text\" on screen", step) { texts().any { it.contains(text) } }

    fun RecyclerView.clickRow(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 5000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String, step: Long = 20) = waitFor("toast \"$text\"", step) { toast()?.contains(text) == true }

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    val app get() = RuntimeEnvironment.getApplication()
}
