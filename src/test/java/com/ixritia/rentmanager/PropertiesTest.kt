package com.ixritia.rentmanager

import android.app.AlertDialog
import android.os.SystemClock
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Base64

class PropertiesTest : AppTest() {

    /**
     * The returned id lets a test check which property a tapped row opened.
     */
    private fun addProperty(user: User, name: String) =
        http("POST", "properties", mapOf("name" to name, "address" to "1 Road", "city" to "Nairobi", "country" to "Kenya"), user.token)
            .getString("id")

    private fun payPlan(user: User, plan: String = "basic") {
        http("POST", "mpesa/stk", mapOf("phone" to user.phone, "planId" to plan, "userId" to userId(user)), user.token)
        assertTrue(backend.markStkPaid(user.phone))
    }

    /**
     * The token is a JWT, so its second dot-separated part is base64url JSON whose sub claim holds
     * the user id.
     */
    private fun userId(user: User) = String(Base64.getUrlDecoder().decode(user.token.split(".")[1]))
        .let { JSONObject(it).getString("sub") }

    private fun MainActivity.at(dest: Int) = waitFor("destination") { nav().currentDestination?.id == dest }

    /**
     * The looper is idled after the click so that any dialog the button opens is shown before the
     * next call.
     */
    private fun button(which: Int) = dialog().getButton(which).performClick().also { ShadowLooper.idleMainLooper() }

    /**
     * A dialog titled Upgrade is taken to mean that creation was refused for lack of a suitable
     * plan.
     */
    private fun upgrade() {
        waitFor("upgrade dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Upgrade", shadowOf(dialog()).title)
    }

    /**
     * Only works while creation is gated, because it expects the Upgrade dialog after pressing
     * create.
     */
    private fun MainActivity.openPlans(): MainActivity {
        click(R.id.btnCreateProperty)
        upgrade()
        button(AlertDialog.BUTTON_POSITIVE)
        at(R.id.subscriptionFragment)
        waitForText("Basic")
        waitForText("Pro")
        return this
    }

    private fun MainActivity.pay(phone: String) {
        findViewById<RecyclerView>(R.id.recyclerPlans).clickRow(0)
        // The first plan row opens a confirmation, and confirming it shows a dialog whose view is
        // the phone field.
        button(AlertDialog.BUTTON_POSITIVE)
        (shadowOf(dialog()).view as EditText).setText(phone)
        button(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun j10_listsPropertiesRefreshesEvery30sAndOpensTapped() {
        val user = newUser()
        addProperty(user, "Flat A")
        addProperty(user, "Flat B")
        val main = login(user)
        main.waitForText("Flat A")
        main.waitForText("Flat B")
        val id = addProperty(user, "Flat C")
        // The looper's uptime moves only as waitFor() idles it, so this measures simulated time,
        // not wall time.
        val start = SystemClock.uptimeMillis()
        // A 500 ms step lets a 30-second refresh be reached in about 60 polls instead of 1,500.
        main.waitForText("Flat C", step = 500)
        // The 40-second limit allows for one 30-second refresh plus the request and the polling
        // step.
        assertTrue(SystemClock.uptimeMillis() - start <= 40_000)
        // Row 2 is the third property, Flat C, whose id must reach the container's arguments.
        main.findViewById<RecyclerView>(R.id.recyclerProperties).clickRow(2)
        main.at(R.id.propertyContainerFragment)
        assertEquals(id, main.nav().currentBackStackEntry!!.arguments!!.getString("propertyId"))
    }

    @Test
    fun j10_noPropertiesShowsMessage() {
        val main = login()
        main.waitForText("No properties yet")
        // The list's answer arrives after the user has left for the settings screen.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // Leaving the list first means the list request below starts from a fresh visit.
        tabs.selectedItemId = R.id.settingsFragment
        ShadowLooper.idleMainLooper()
        // Returning to the list starts its request, and leaving at once means the answer lands on
        // a list that is no longer shown.
        answersAfterLeaving {
            tabs.selectedItemId = R.id.propertiesFragment
            ShadowLooper.idleMainLooper()
            tabs.selectedItemId = R.id.settingsFragment
        }
        main.at(R.id.settingsFragment)
    }

    @Test
    fun j11_createGatedBySubscriptionAndPlanLimit() {
        val user = newUser()
        val main = login(user)
        // A new user has no plan, so create is refused with the Upgrade dialog.
        main.click(R.id.btnCreateProperty)
        upgrade()
        // Declining leaves the user on the list, and payPlan then activates basic on the server.
        button(AlertDialog.BUTTON_NEGATIVE)
        payPlan(user)
        // Once basic is paid, the same button opens the create screen.
        main.click(R.id.btnCreateProperty)
        main.at(R.id.createPropertyFragment)
        // Two properties are added outside the app, so the app's list must reload to show them.
        addProperty(user, "Flat A")
        addProperty(user, "Flat B")
        main.onBackPressedDispatcher.onBackPressed()
        main.waitForText("Flat B")
        // With two properties, basic is expected to refuse creation again, which openPlans()
        // checks.
        main.openPlans()
    }

    @Test
    fun j12_createPropertyFromDropdownsShowsItInList() {
        val user = newUser()
        addProperty(user, "Flat A")
        // The pro plan is paid so that creating a second property is allowed.
        payPlan(user, "pro")
        val main = login(user)
        main.waitForText("Flat A")
        main.click(R.id.btnCreateProperty)
        main.at(R.id.createPropertyFragment)
        // The create screen reuses the same id for its save button, so the second click submits an
        // empty form.
        main.click(R.id.btnCreateProperty)
        waitForToast("All fields are required")
        main.type(R.id.etPropertyName, "Sunrise Court")
        main.type(R.id.etAddress, "12 Moi Avenue")
        val city = main.findViewById<AutoCompleteTextView>(R.id.etCity)
        // The second city in the dropdown is picked without filtering, and the saved record below
        // is expected to hold Mombasa.
        city.setText(city.adapter.getItem(1).toString(), false)
        main.click(R.id.btnCreateProperty)
        main.at(R.id.propertiesFragment)
        main.waitForText("Sunrise Court")
        main.waitForText("Flat A")
        // Item 1 is the property just created; Flat A was added first.
        val saved = http("GET", "properties", token = user.token).getJSONArray("items").getJSONObject(1)
        // The country was never typed, so Kenya must come from the screen itself.
        assertEquals(listOf("Sunrise Court", "12 Moi Avenue", "Mombasa", "Kenya"),
            listOf("name", "address", "city", "country").map(saved::getString))
        // Back while the create request is on its way.
        main.click(R.id.btnCreateProperty)
        main.at(R.id.createPropertyFragment)
        main.type(R.id.etPropertyName, "Late Court")
        main.type(R.id.etAddress, "3 Moi Avenue")
        main.type(R.id.etCity, "Nairobi")
        // Back is pressed while the create request is still held, so its answer reaches a screen
        // that has been left.
        answersAfterLeaving {
            main.click(R.id.btnCreateProperty)
            main.onBackPressedDispatcher.onBackPressed()
        }
        main.at(R.id.propertiesFragment)
    }

    @Test
    fun j24_paidPlanNavigatesToProperties() {
        val user = newUser()
        val main = login(user).openPlans()
        // The user's own phone is entered in the payment dialog.
        main.pay(user.phone)
        waitForToast("STK sent")
        assertTrue(backend.markStkPaid(user.phone))
        // Polling in 2-second steps reaches the app's payment check faster in simulated time.
        waitForToast("Payment successful", step = 2000)
        main.at(R.id.propertiesFragment)
    }

    @Test
    fun j24_emptyPhoneAndUnpaidStkAreRefused() {
        val user = newUser()
        val main = login(user).openPlans()
        // An empty phone is refused on the device before any STK is sent.
        main.pay("")
        waitForToast("Enter phone number")
        main.pay(user.phone)
        waitForToast("STK sent")
        // No markStkPaid call is made, so the check finds no payment and the user stays on the
        // plans screen.
        waitForToast("Payment not detected. Please try again.", step = 2000)
        assertEquals(R.id.subscriptionFragment, main.nav().currentDestination?.id)
    }
}
