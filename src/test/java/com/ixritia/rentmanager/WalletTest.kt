/*
 * Walks a landlord through a property's wallet tab. The tests seed a unit whose tenant paid 6000
 * and 4000.5, then set the wallet PIN in the first-visit dialog and save payout details. They also
 * withdraw with the PIN, ask for a PIN reset code and check the masked payout labels for M-Pesa
 * and bank. answer fills whatever dialog is showing by the order of its text fields, so its values
 * must follow that dialog's field order.
 */
package com.ixritia.rentmanager

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WalletTest : AppTest() {

    private fun seedProperty(user: User): String {
        val id = http("POST", "properties", mapOf("name" to "Palm Court", "address" to "1 Road", "city" to "Nairobi", "country" to "Kenya"), user.token).getString("id")
        val unit = http("POST", "units", mapOf("propertyId" to id, "unitNumber" to "A1", "rentAmount" to 10000), user.token)
        http("POST", "units/${unit.getString("id")}/assign", mapOf("fullName" to "Jane Tenant", "phoneNumber" to "254711000111", "startDate" to "2024-01-01"), user.token)
        // The two payments total 10000.50, which the wallet later shows as both balance and total
        // collected. The 4000.5 checks that cents survive to the two-decimal KES label.
        listOf(6000, 4000.5).forEach { http("POST", "mpesa/confirmation", mapOf("accountNumber" to unit.getString("accountNumber"), "amount" to it)) }
        return id
    }

    private fun openWallet(user: User): MainActivity {
        val main = login(user)
        val list = main.findViewById<RecyclerView>(R.id.recyclerProperties)
        waitFor("the property row") { list.adapter?.itemCount == 1 }
        list.clickRow(0)
        // The property bottom nav exists only once the property row's navigation has run, so it is
        // awaited before a tab is chosen.
        waitFor("the property screens") { main.findViewById<View>(R.id.propertyBottomNav) != null }
        main.findViewById<BottomNavigationView>(R.id.propertyBottomNav).selectedItemId = R.id.walletFragment
        return main
    }

    /**
     * Collects the EditTexts depth first in child order, the order in which answer fills them.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun answer(vararg values: String) {
        val d = dialog()
        // zip stops at the shorter list, so extra fields stay empty and extra values are dropped.
        edits(d.window!!.decorView).zip(values).forEach { (e, s) -> e.setText(s) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun j23_walletShowsPaymentsSetsPinSavesMpesaWithdrawsAndSendsOtp() {
        val user = newUser()
        val propertyId = seedProperty(user)
        val main = openWallet(user)
        // The set-PIN dialog opens by itself on the first visit; runCatching covers the time
        // before any dialog exists.
        waitFor("the set-PIN dialog") { runCatching { shadowOf(dialog()).title.toString() }.getOrNull() == "Setup Wallet PIN" }
        assertEquals(listOf("PIN", "National ID", "Phone"), edits(dialog().window!!.decorView).map { it.hint.toString() })
        // The values are PIN, national ID and phone; 12345678 is the national ID used again for
        // the reset code at the end.
        answer("1234", "12345678", "0711000222")
        main.waitForText("PIN set successfully")

        // Saving with no payout field filled must give the prompt.
        main.expect("Enter payout details") { main.click(R.id.btnSavePayout) }
        main.type(R.id.etMpesaPhone, "0712345678")
        main.click(R.id.btnSavePayout)
        // The label shows 0712345678 in its 254 form, with the first four and last two digits kept
        // and the rest masked.
        waitFor("the M-Pesa payout method") { main.text(R.id.tvPayoutMethod) == "M-Pesa: 2547****78" }
        assertEquals("KES 10000.50", main.text(R.id.tvBalance))
        assertEquals("KES 10000.50", main.text(R.id.tvTotalCollected))
        main.waitForText("+ KES 4000.50")
        assertTrue(main.texts().containsAll(listOf("+ KES 6000.00", "+ KES 4000.50")))
        // At least one transaction shows its time as two-digit day, short month name, year and
        // 24-hour time.
        assertTrue(main.texts().any { it.matches(Regex("\\d{2} [A-Z][a-z]{2} \\d{4}, \\d{2}:\\d{2}")) })

        // With no amount typed, withdrawing must fail before any PIN dialog appears.
        main.expect("Enter valid amount") { main.click(R.id.btnWithdraw) }
        main.type(R.id.etAmount, "1000")
        // A wrong PIN gives the failure text. The right PIN then requests 1000, leaving 10000.50 -
        // 1000 = 9000.50.
        main.expect("Withdrawal failed") { main.click(R.id.btnWithdraw); answer("9999") }
        main.expect("Payout requested") { main.click(R.id.btnWithdraw); answer("1234") }
        // The auto refresh (every 60 s) reloads the wallet and its transactions.
        main.waitForText("- KES 1000.00", step = 5_000)
        // The new balance comes in the loop's other request.
        waitForAnswers()
        assertEquals("KES 9000.50", main.text(R.id.tvBalance))

        // The reset code is requested with the national ID given in the set-PIN dialog, then read
        // back from the backend to show that one was made.
        main.expect("OTP sent") { main.click(R.id.btnForgotPin); answer("12345678") }
        assertNotNull(backend.lastWalletOtp(propertyId))
    }

    @Test
    fun j23_bankPayoutDetailsShowMaskedAccount() {
        val user = newUser()
        val propertyId = seedProperty(user)
        // The wallet PIN is set directly through the backend, so no set-PIN dialog opens and the
        // payout form appears at once.
        http("POST", "properties/wallet/set-pin", mapOf("propertyId" to propertyId, "pin" to "1234", "nationalId" to "1", "phone" to user.phone), user.token)
        val main = openWallet(user)
        main.waitForText("Set up payout")
        main.findViewById<Spinner>(R.id.spinnerBank).setSelection(1)
        main.type(R.id.etAccountNumber, "0011221234")
        main.click(R.id.btnSavePayout)
        // A bank account shows the bank name, chosen at spinner index 1, and only the last four
        // digits of 0011221234.
        waitFor("the bank payout method") { main.text(R.id.tvPayoutMethod) == "KCB Bank: ****1234" }
        // The wallet's answers arrive after the user has left for the dashboard.
        val tabs = main.findViewById<BottomNavigationView>(R.id.propertyBottomNav)
        tabs.selectedItemId = R.id.propertyDashboardFragment
        shadowOf(Looper.getMainLooper()).idle()
        answersAfterLeaving {
            tabs.selectedItemId = R.id.walletFragment
            shadowOf(Looper.getMainLooper()).idle()
            tabs.selectedItemId = R.id.propertyDashboardFragment
        }
    }
}
