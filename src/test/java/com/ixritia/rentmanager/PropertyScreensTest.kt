package com.ixritia.rentmanager

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.ui.dashboard.PropertyDashboardFragment
import com.ixritia.rentmanager.ui.tenants.TenantsFragment
import com.ixritia.rentmanager.ui.units.AssignTenantFragment
import com.ixritia.rentmanager.ui.units.CreateUnitFragment
import com.ixritia.rentmanager.ui.units.UnitDetailsFragment
import com.ixritia.rentmanager.ui.units.UnitsFragment
import com.ixritia.rentmanager.ui.wallet.WalletFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

class PropertyScreensTest : AppTest() {

    /**
     * Each user made by newUser() owns one property, so the list in open() has one row.
     */
    private fun property(u: User) = http("POST", "properties",
        mapOf("name" to "Elm Court", "address" to "1 Elm Rd", "city" to "Nairobi", "country" to "Kenya"), u.token).getString("id")

    /**
     * Returns the whole unit JSON, because tests need its id and accountNumber.
     */
    private fun unit(u: User, p: String, no: String, rent: Int) =
        http("POST", "units", mapOf("propertyId" to p, "unitNumber" to no, "rentAmount" to rent), u.token)

    /**
     * The start date is a yyyy-MM-dd string sent as it is.
     */
    private fun tenant(u: User, unit: JSONObject, name: String, phone: String, start: String) = http("POST",
        "units/${unit.getString("id")}/assign", mapOf("fullName" to name, "phoneNumber" to phone, "startDate" to start), u.token)

    /**
     * Takes the first tenancy of the property, which is enough for tests with a single tenancy or
     * that check the first one.
     */
    private fun tenancy(u: User, p: String) =
        http("GET", "tenancies/property/$p", token = u.token).getJSONArray("items").getJSONObject(0)

    /** Logs in and opens the user's only property from the properties list. */
    private fun open(u: User): MainActivity {
        // The property is created before login, so the first list load already contains it.
        val main = login(u)
        val list = main.findViewById<RecyclerView>(R.id.recyclerProperties)
        // clickRow needs the row bound; waiting for exactly one item avoids tapping an empty list.
        waitFor("the property row") { list.adapter?.itemCount == 1 }
        list.clickRow(0)
        waitFor("the dashboard") { main.screen() is PropertyDashboardFragment }
        return main
    }

    private fun MainActivity.tab(id: Int) {
        // This is the property container's own bottom bar, not the activity's main one.
        findViewById<BottomNavigationView>(R.id.propertyBottomNav).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Rows are measured and laid out at 1080 px wide so that view holders exist for clicks and
     * their texts can be read.
     */
    private fun MainActivity.units(n: Int): RecyclerView {
        tab(R.id.propertyUnitsFragment)
        val list = findViewById<RecyclerView>(R.id.recyclerUnits)
        waitFor("$n unit rows") { list.adapter?.itemCount == n }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 5000)
        return list
    }

    /**
     * Reads the text of the view with this id in the activity.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Buttons are read from the latest dialog, so a test must act on the dialog it just opened.
     */
    private fun button(which: Int) = dialog().getButton(which)

    @Test
    fun j13_propertyContainerHostsGraphWithIdAndBottomNavTabs() {
        val u = newUser()
        val p = property(u)
        unit(u, p, "A1", 10000)
        val main = open(u)
        assertEquals(R.id.propertyContainerFragment, main.nav().currentDestination?.id)
        // The shown fragment is a child of the nested host, which confirms that the outer
        // destination holds an inner graph.
        assertEquals(R.id.propertyNavHost, main.screen().parentFragment?.id)
        val inner = main.screen().findNavController()
        assertEquals(R.id.property_nav_graph, inner.graph.id)
        // The property id reaches the inner graph as an argument of its graph entry, so each tab
        // can read it.
        assertEquals(p, inner.getBackStackEntry(R.id.property_nav_graph).arguments?.getString("propertyId"))
        // Each bar item is paired with the fragment class it should show. The loop ends on the
        // dashboard, so the next step changes tab again.
        for ((item, type) in listOf(R.id.propertyUnitsFragment to UnitsFragment::class.java,
            R.id.tenantsFragment to TenantsFragment::class.java, R.id.walletFragment to WalletFragment::class.java,
            R.id.propertyDashboardFragment to PropertyDashboardFragment::class.java)) {
            main.tab(item)
            assertEquals(type, main.screen().javaClass)
        }
        // A rotation recreates the activity: the same tab shows the same property's data again.
        main.tab(R.id.propertyUnitsFragment)
        // recreate() goes through the controller of the last activity that follow() opened, and
        // the fresh activity must restore both the tab and the property id.
        val again = shown.recreate().get() as MainActivity
        assertEquals(UnitsFragment::class.java, again.screen().javaClass)
        again.units(1)
        again.waitForText("A1")
    }

    @Test
    fun j14_dashboardShowsThisMonthAndAnOlderChipsMonth() {
        val u = newUser()
        val p = property(u)
        val a = unit(u, p, "A1", 10000)
        // The tenancies start on the first day of the month three months back, so the last month
        // is covered as well.
        val start = LocalDate.now().minusMonths(3).withDayOfMonth(1).toString()
        tenant(u, a, "Ann", "254711000001", start)
        tenant(u, unit(u, p, "B2", 5000), "Ben", "254711000002", start)
        // This posts a payment of 5,000 to unit A1's account number without a token, as M-Pesa's
        // confirmation would.
        http("POST", "mpesa/confirmation", mapOf("accountNumber" to a.getString("accountNumber"), "amount" to 5000))
        val main = open(u)
        // 5,000 paid out of 15,000 rent due this month (10,000 plus 5,000) fits the expected 33%.
        waitFor("this month's report") { main.text(R.id.txtCollectionPercent) == "33%" }
        assertEquals("2", main.text(R.id.txtTenants))
        assertTrue(main.text(R.id.txtRevenue).contains("5,000.00"))
        assertTrue(main.text(R.id.txtTotalBalance).contains("15,000.00"))
        assertEquals(33, main.findViewById<CircularProgressIndicator>(R.id.progressCollection).progress)
        val chips = main.findViewById<LinearLayout>(R.id.layoutDashboardHistory)
        // The dashboard is expected to offer twelve month chips.
        assertEquals(12, chips.childCount)
        Thread.sleep(300) // lets the second current-month load (from the refresh loop) land first
        shadowOf(Looper.getMainLooper()).idle()
        // Chip 1 is expected to be last month, for which no payment was made.
        chips.getChildAt(1).performClick()
        waitFor("last month's report") { main.text(R.id.txtCollectionPercent) == "0%" }
        assertFalse(main.text(R.id.txtRevenue).contains("5,000"))
        assertTrue(main.text(R.id.txtTotalBalance).contains("15,000.00"))
        // The 30 s refresh reloads the selected month.
        main.findViewById<TextView>(R.id.txtCollectionPercent).text = ""
        // The 30-second step fires the refresh, and the cleared text shows whether it rewrote the
        // field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor("the refresh") { main.text(R.id.txtCollectionPercent).isNotEmpty() }
        // 0% rather than 33% shows that the refresh reloaded the selected month, not the current
        // one.
        assertEquals("0%", main.text(R.id.txtCollectionPercent))
        // A refused report arrives after the user has left for the Units tab.
        TokenManager(app).saveToken("revoked")
        // The token is unknown to the server, so the report for chip 2 is refused while the user
        // moves to Units.
        answersAfterLeaving {
            chips.getChildAt(2).performClick()
            main.tab(R.id.propertyUnitsFragment)
        }
        TokenManager(app).saveToken(u.token)
        // Navigating to the container with no arguments shows the missing-id message rather than
        // failing.
        main.nav().navigate(R.id.propertyContainerFragment)
        main.waitForText("Property ID missing")
    }

    @Test
    fun j15_unitsListedWithRentAndAccountAndRowOpensDetails() {
        val u = newUser()
        val p = property(u)
        val a = unit(u, p, "A1", 12000)
        val b = unit(u, p, "B2", 9500)
        val main = open(u)
        val list = main.units(2)
        // Rent is shown as a decimal, so 12000 appears as KES 12000.0. Account numbers come from
        // the server's unit JSON.
        assertTrue(texts(list).containsAll(listOf("Unit A1", "KES 12000.0", a.getString("accountNumber"),
            "Unit B2", "KES 9500.0", b.getString("accountNumber"))))
        assertEquals(View.GONE, main.findViewById<View>(R.id.txtEmpty).visibility)
        // Row 1 is B2, and its id must be passed to the details screen.
        list.clickRow(1)
        assertTrue(main.screen() is UnitDetailsFragment)
        assertEquals(b.getString("id"), main.screen().arguments?.getString("unitId"))
    }

    @Test
    fun j16_createUnitFromFabChecksFieldsAndListsIt() {
        val u = newUser()
        val p = property(u)
        val main = open(u)
        // With no units, units(0) waits for an empty adapter before the empty text is checked.
        main.units(0)
        waitFor("the empty text") { main.findViewById<View>(R.id.txtEmpty).visibility == View.VISIBLE }
        main.click(R.id.fabAddUnit)
        assertTrue(main.screen() is CreateUnitFragment)
        main.click(R.id.btnSaveUnit)
        // An empty unit number sets a field error instead of a toast or snackbar.
        assertEquals("Required", main.findViewById<TextView>(R.id.etUnitNumber).error?.toString())
        main.type(R.id.etUnitNumber, "C3")
        // A comma makes 12,000 an invalid amount, while 8500 below is accepted.
        main.type(R.id.etRentAmount, "12,000")
        main.click(R.id.btnSaveUnit)
        assertEquals("Invalid amount", main.findViewById<TextView>(R.id.etRentAmount).error?.toString())
        main.type(R.id.etRentAmount, "8500")
        main.click(R.id.btnSaveUnit)
        waitFor("the units list") { main.screen() is UnitsFragment }
        assertTrue(texts(main.units(1)).containsAll(listOf("Unit C3", "KES 8500.0")))
        assertEquals(View.GONE, main.findViewById<View>(R.id.txtEmpty).visibility)
        // The server holds exactly one unit for the property, so the save was not sent twice.
        assertEquals(1, http("GET", "units/property/$p", token = u.token).getJSONArray("items").length())
    }

    @Test
    fun j17_unitDetailsOfferReplaceAndDeactivateWithConfirmation() {
        val u = newUser()
        val p = property(u)
        tenant(u, unit(u, p, "A1", 12000), "Ann Wanjiru", "254711000001", "2025-01-01")
        val b2 = unit(u, p, "B2", 9000)
        tenant(u, b2, "Ben Otieno", "254711000002", "2025-01-01")
        val main = open(u)
        // Back while the unit's details are on their way.
        val list = main.units(2)
        // Back is pressed while the details request is held, so the answer lands after the screen
        // is gone.
        answersAfterLeaving {
            list.clickRow(0)
            main.onBackPressedDispatcher.onBackPressed()
        }
        // Row 0 is A1, which holds Ann's tenancy.
        main.units(2).clickRow(0)
        waitFor("the tenant") { main.text(R.id.txtTenantStatus) == "Active" }
        assertEquals("Ann Wanjiru", main.text(R.id.txtTenantName))
        assertEquals("254711000001", main.text(R.id.txtTenantPhone))
        assertEquals("Change Tenant", main.text(R.id.btnAssignTenant))
        // An occupied unit asks before replacing, and Cancel keeps Ann in place.
        main.click(R.id.btnAssignTenant)
        assertEquals("Replace", button(AlertDialog.BUTTON_POSITIVE).text)
        button(AlertDialog.BUTTON_NEGATIVE).performClick()
        main.click(R.id.btnDeactivateTenant)
        assertEquals("Yes, Deactivate", button(AlertDialog.BUTTON_POSITIVE).text)
        // Confirming the deactivation turns the unit vacant, and the server's tenancy is inactive.
        button(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the vacant unit") { main.text(R.id.txtTenantStatus) == "Vacant" }
        assertFalse(tenancy(u, p).getBoolean("active"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnDeactivateTenant).visibility)
        assertEquals("Assign Tenant", main.text(R.id.btnAssignTenant))
        main.click(R.id.btnAssignTenant)
        // A vacant unit opens the assign screen directly, without a confirmation.
        assertTrue(main.screen() is AssignTenantFragment)
        // Back while a deactivation is on its way: the tenancy still ends.
        main.onBackPressedDispatcher.onBackPressed()
        // The two Backs go from the assign screen to details and then to the units list.
        main.onBackPressedDispatcher.onBackPressed()
        main.units(2).clickRow(1)
        waitFor("the second tenant") { main.text(R.id.txtTenantName) == "Ben Otieno" }
        main.click(R.id.btnDeactivateTenant)
        // The confirm is pressed while answers are held and the user leaves, yet the server must
        // record the deactivation.
        answersAfterLeaving {
            button(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.onBackPressedDispatcher.onBackPressed()
        }
        // The server's unit record is checked directly, because the app's screen has been left.
        assertFalse(http("GET", "units/${b2.getString("id")}", token = u.token).getBoolean("isOccupied"))
    }

    /** A paid user's vacant unit, shown in unit details. */
    private fun paidVacantUnit(u: User, p: String): MainActivity {
        // The unit is created before login so that the units list shows it.
        unit(u, p, "A1", 12000)
        val main = open(u)
        // The user id comes from the app's TokenManager after login, so the payment matches the
        // logged-in account.
        http("POST", "mpesa/stk", mapOf("phone" to u.phone, "planId" to "basic", "userId" to TokenManager(app).getUserId()), u.token)
        assertTrue(backend.markStkPaid(u.phone))
        // The only row is the vacant A1, whose details are shown next.
        main.units(1).clickRow(0)
        waitFor("the vacant unit") { main.text(R.id.txtTenantStatus) == "Vacant" }
        return main
    }

    @Test
    fun j18_assignTenantWithPickedDateOncePaid() {
        val u = newUser()
        val p = property(u)
        val main = paidVacantUnit(u, p)
        main.click(R.id.btnAssignTenant)
        val screen = main.screen() as AssignTenantFragment
        // The start date is cleared so that all three fields begin empty.
        main.type(R.id.etStartDate, "")
        // Each press shows the message for the first empty field, which is then filled. For
        // example, the first press gives Enter tenant name, and the phone is filled after Enter
        // phone number.
        for ((id, text, message) in listOf(Triple(R.id.etName, "Grace Akinyi", "Enter tenant name"),
            Triple(R.id.etPhone, "0722111333", "Enter phone number"), Triple(R.id.etStartDate, "2020-01-01", "Select start date"))) {
            // expect() waits until no snackbar shows, so each message appears at once instead of
            // queueing behind the last.
            main.expect(message) { main.click(R.id.btnAssign) }
            main.type(id, text)
        }
        // Tapping the date field opens a MaterialDatePicker, which replaces the typed 2020-01-01.
        main.click(R.id.etStartDate)
        @Suppress("UNCHECKED_CAST")
        val picker = screen.parentFragmentManager.findFragmentByTag("DATE_PICKER") as MaterialDatePicker<Long>
        // Confirming accepts the picker's default selection.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // MaterialDatePicker selections are UTC midnight milliseconds, so the day is read in UTC
        // to match the field.
        val day = Instant.ofEpochMilli(picker.selection!!).atZone(ZoneOffset.UTC).toLocalDate().toString()
        assertEquals(day, main.text(R.id.etStartDate))
        main.click(R.id.btnAssign)
        waitFor("the occupied unit") { main.screen() is UnitDetailsFragment && main.text(R.id.txtTenantStatus) == "Active" }
        assertEquals("Grace Akinyi", main.text(R.id.txtTenantName))
        // The local number 0722111333 is expected to be stored in the 254 form.
        assertEquals("254722111333", main.text(R.id.txtTenantPhone))
        // The picked day is the start date the server saved.
        assertEquals(day, tenancy(u, p).getString("startDate"))
    }

    @Test
    fun assignKeepsPhonesThatDoNotStartWith07() {
        val u = newUser()
        val main = paidVacantUnit(u, property(u))
        // Neither number starts with 07, so each must be shown exactly as typed.
        for (phone in listOf("254707123456", "+254733000111")) {
            main.click(R.id.btnAssignTenant)
            // From the second phone on, the unit is occupied, so Assign first asks to replace, and
            // the positive button is confirmed.
            if (main.screen() !is AssignTenantFragment) button(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.type(R.id.etName, "Tom Otieno")
            main.type(R.id.etPhone, phone)
            main.click(R.id.btnAssign)
            waitFor("the tenant with $phone") { main.screen() is UnitDetailsFragment && main.text(R.id.txtTenantPhone) == phone }
        }
    }
}
