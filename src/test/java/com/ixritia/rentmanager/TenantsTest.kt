/*
 * Drives a property's tenants screens end to end. Each journey test seeds a property through REST
 * calls, logs in and walks from the property list into the Tenants tab. There it checks the lists,
 * the balance labels, the contact chooser and the jump to a tenancy's payments. seed returns
 * tenancy ids in creation order, and the tests compare them with the id the payments screen was
 * opened with. The last test binds both adapters by hand, without the backend, to pin where the
 * balance labels change.
 */
package com.ixritia.rentmanager

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixritia.rentmanager.network.models.ActiveTenantResponse
import com.ixritia.rentmanager.network.models.TenancyResponse
import com.ixritia.rentmanager.ui.tenants.ActiveTenantAdapter
import com.ixritia.rentmanager.ui.tenants.AllTenantsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

class TenantsTest : AppTest() {

    private val today = LocalDate.now()
    private val m1 = today.withDayOfMonth(1)
    /**
     * Three tenancies start on the first of this month, so one 1000 rent month is due. They have
     * no payment, 1250 paid and exactly 1000 paid, giving the OWING 1000.00, PAID EXTRA 250.00 and
     * CLEARED rows the tests expect.
     */
    private val mix = arrayOf(m1 to listOf(), m1 to listOf(1000, 250), m1 to listOf(1000))
    /**
     * These are the intents expected from the three contact choices on the first row, whose
     * tenant's phone is 0712345670. WhatsApp gets the number in 254 form, without the leading 0.
     */
    private val intents = listOf("android.intent.action.DIAL tel:0712345670",
        "android.intent.action.VIEW https://wa.me/254712345670", "android.intent.action.SENDTO smsto:0712345670")

    /** A property with one 1000-a-month unit per tenancy (start date, payments); returns the tenancy ids. */
    private fun seed(user: User, vararg tenancies: Pair<LocalDate, List<Int>>): List<String> {
        val p = http("POST", "properties", mapOf("name" to "Block", "address" to "1 Road", "city" to "Nairobi",
            "country" to "Kenya"), user.token).getString("id")
        // Tenant i gets unit Ui and phone 071234567i, so i must stay below 10 for the phone to
        // keep ten digits.
        return tenancies.mapIndexed { i, (start, paid) ->
            val u = http("POST", "units", mapOf("propertyId" to p, "unitNumber" to "U$i", "rentAmount" to 1000), user.token)
            val t = http("POST", "units/${u.getString("id")}/assign", mapOf("fullName" to "Tenant $i",
                "phoneNumber" to "071234567$i", "startDate" to "$start"), user.token).getString("tenancyId")
            // Payments go to the unit's account number through the confirmation call, made without
            // a token. The ids R<tenancy>-<j> and T<tenancy>-<j> are unique per payment, and j22
            // searches for them.
            paid.forEachIndexed { j, amount -> http("POST", "mpesa/confirmation", mapOf("accountNumber" to
                u.getString("accountNumber"), "amount" to amount, "receiptNumber" to "R$t-$j", "transactionId" to "T$t-$j")) }
            t
        }
    }

    /** From the properties list: taps the property's row, then the Tenants tab of the property bottom nav. */
    private fun MainActivity.openTenants() = apply {
        val props = findViewById<RecyclerView>(R.id.recyclerProperties)
        // The list fills asynchronously, so the row is awaited before the click. Exactly one
        // property is expected, so callers must seed a single property.
        waitFor("the property row") { props.adapter?.itemCount == 1 }
        props.clickRow(0)
        findViewById<BottomNavigationView>(R.id.propertyBottomNav).findViewById<View>(R.id.tenantsFragment).performClick()
        waitFor("the tenants hub") { at() == R.id.tenantsFragment }
    }

    private fun MainActivity.list(id: Int, rows: Int): RecyclerView = findViewById<RecyclerView>(id).apply {
        waitFor("$rows rows") { adapter?.itemCount == rows }
        // A measure and layout pass at 1080 by 5000 px gives every row a view holder. Without it,
        // findViewHolderForAdapterPosition returns null and the callers' !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 5000)
    }

    /**
     * Opens the Contact Tenant chooser three times on row 0 and picks items 0, 1 and 2 in turn. It
     * collects each started intent's action and data, and that order must match intents.
     */
    private fun contact(rv: RecyclerView) = (0..2).map { i ->
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnContact).performClick()
        assertEquals("Contact Tenant", shadowOf(dialog()).title)
        shadowOf(dialog()).clickOnItem(i)
        shadowOf(app).nextStartedActivity.let { "${it.action} ${it.data}" }
    }

    /**
     * The id of the nav destination the hosting fragment shows, or null while the controller has
     * none.
     */
    private fun MainActivity.at() = screen().findNavController().currentDestination?.id

    private fun MainActivity.tapToPayments(rv: RecyclerView, row: Int): String? {
        rv.clickRow(row)
        assertEquals(R.id.tenancyPaymentsFragment, at())
        // Callers compare this argument with the ids that seed returned.
        return screen().requireArguments().getString("tenancyId")
    }

    @Test
    fun j19_hubOpensActiveAndAllTenants_noActiveSaysSo() {
        // seed with no tenancies still creates the property, which openTenants needs as its single
        // row.
        val user = newUser().also { seed(it) }
        val main = login(user).openTenants()
        main.click(R.id.btnActiveTenants)
        assertEquals(R.id.activeTenantsFragment, main.at())
        main.waitForText("No active tenants for this property")
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("the tenants hub") { main.at() == R.id.tenantsFragment }
        main.click(R.id.btnAllTenants)
        assertEquals(R.id.allTenantsFragment, main.at())
        // The 30 s refresh goes on after the app was paused and resumed.
        shown.pause().resume()
        // The new tenant is added only after the first loads have settled, so the list can show it
        // only through the periodic refresh.
        waitForAnswers()
        val p = http("GET", "properties", token = user.token).getJSONArray("items").getJSONObject(0).getString("id")
        val u = http("POST", "units", mapOf("propertyId" to p, "unitNumber" to "N1", "rentAmount" to 1000), user.token)
        http("POST", "units/${u.getString("id")}/assign", mapOf("fullName" to "New Tenant", "phoneNumber" to "0712345679",
            "startDate" to "$today"), user.token)
        // Advancing the main looper 30 s fires the refresh. The list then holds just the new
        // tenant, because the seeded property had none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        main.list(R.id.recyclerTenants, 1)
    }

    @Test
    fun j20_activeTenantsShowBalancesContactAndOpenPayments() {
        val user = newUser()
        val ids = seed(user, *mix)
        val main = login(user).openTenants()
        main.click(R.id.btnActiveTenants)
        val rv = main.list(R.id.recyclerActiveTenants, 3)
        assertEquals(listOf("OWING 1000.00", "PAID EXTRA 250.00", "CLEARED"),
            (0..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtBalance).text.toString() })
        assertEquals(intents, contact(rv))
        assertEquals(ids[1], main.tapToPayments(rv, 1))
    }

    @Test
    fun j21_allTenantsShowEveryTenancyStatusContactAndOpenPayments() {
        val user = newUser()
        // Seven tenancies: the three from mix, one from last month with 2000 paid against 2000
        // due, one starting in 40 days, one starting today with 1000 paid, and one that is then
        // deactivated.
        val ids = seed(user, *mix, m1.minusMonths(1) to listOf(1000, 1000), today.plusDays(40) to listOf(),
            today to listOf(1000), m1 to listOf())
        // ids[6] is the last tenancy. The list must still show it after deactivation, found by its
        // name Tenant 6.
        http("PUT", "tenancies/${ids[6]}/deactivate", null, user.token)
        val main = login(user).openTenants()
        main.click(R.id.btnAllTenants)
        val rv = main.list(R.id.recyclerTenants, 7)
        val shown = texts(rv)
        for (t in listOf("OWING 1000.00", "PAID EXTRA 250.00", "CLEARED", "STARTS ${today.plusDays(40)}", "JUST STARTED", "Tenant 6"))
            assertTrue(t, shown.contains(t))
        assertEquals(intents, contact(rv))
        // Row 3 must carry ids[3], so the list keeps the order in which the tenancies were
        // created.
        assertEquals(ids[3], main.tapToPayments(rv, 3))
    }

    @Test
    fun j22_paymentsScreenListsTenancyPayments_noneShowsEmpty() {
        val user = newUser()
        // The first tenancy has two payments for the payment rows; the second has none, for the
        // empty state.
        val ids = seed(user, m1 to listOf(1000, 250), m1 to listOf())
        val main = login(user).openTenants()
        main.click(R.id.btnActiveTenants)
        main.tapToPayments(main.list(R.id.recyclerActiveTenants, 2), 0)
        // Waiting for the last receipt shows the list has loaded before the other texts are
        // checked. Both payments carry today's date because they were recorded today.
        main.waitForText("Receipt: R${ids[0]}-1")
        for (t in listOf("KES 1000.00", "KES 250.00", "$today", "MPESA", "Receipt: R${ids[0]}-0", "Transaction: T${ids[0]}-1"))
            assertTrue(t, main.texts().contains(t))
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("the active tenants") { main.at() == R.id.activeTenantsFragment }
        // The active list is rebuilt after going back, so it is awaited again before row 1 is
        // tapped.
        main.tapToPayments(main.list(R.id.recyclerActiveTenants, 2), 1)
        main.waitForText("No payments yet")
    }

    @Test
    fun balanceStatusBoundariesOfBothTenantAdapters() {
        // The RecyclerView only gives onCreateViewHolder a parent and context. Rows are created
        // and bound by hand, with no layout pass.
        val rv = RecyclerView(launch()).apply { layoutManager = LinearLayoutManager(context) }
        fun <VH : RecyclerView.ViewHolder> rows(a: RecyclerView.Adapter<VH>) = (0 until a.itemCount).map { i ->
            a.onCreateViewHolder(rv, 0).also { a.onBindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.txtBalance).text.toString()
        }
        val active = ActiveTenantAdapter().apply {
            // A balance of 0.01 owes and -1.0 is paid extra, but -0.5 shows CLEARED in this
            // adapter. AllTenantsAdapter below labels -0.5 as PAID EXTRA 0.50.
            updateData(listOf(0.01, -1.0, -0.5).map { ActiveTenantResponse("t", "u", "1", "A", it, "ACTIVE", null) })
        }
        assertEquals(listOf("OWING 0.01", "PAID EXTRA 1.00", "CLEARED"), rows(active))
        // A start tomorrow shows STARTS with its date even with 500 owed. A start today with 0.01
        // shows OWING. An earlier start with -0.5 shows PAID EXTRA.
        val all = AllTenantsAdapter(listOf(today.plusDays(1) to 500.0, today to 0.01, m1.minusDays(1) to -0.5)
            .map { (d, b) -> TenancyResponse("t", "A", null, "1", "$d", true, "ACTIVE", b) })
        assertEquals(listOf("STARTS ${today.plusDays(1)}", "OWING 0.01", "PAID EXTRA 0.50"), rows(all))
    }
}
