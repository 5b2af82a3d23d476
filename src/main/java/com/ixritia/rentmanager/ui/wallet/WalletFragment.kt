/*
 * Shows a property's wallet screen (balance, total collected, payout method and transactions) and
 * lets the user save payout details, set a PIN, request a withdrawal and ask for a PIN reset OTP.
 * The property id is read once in onCreate from the nested navigation graph's arguments and passed
 * to every API call. Each network action runs in a coroutine on lifecycleScope, and most of them
 * check isAdded and _binding before touching the view, because the view can be destroyed while a
 * request is pending. While the view exists, a loop refreshes the wallet and transactions every
 * minute; onDestroyView cancels it and drops the binding.
 */
package com.ixritia.rentmanager.ui.wallet

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.databinding.FragmentWalletBinding
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.ForgotPinRequest
import com.ixritia.rentmanager.network.models.PayoutSetupRequest
import com.ixritia.rentmanager.network.models.RequestPayoutWithPin
import com.ixritia.rentmanager.network.models.SetWalletPinRequest
import com.ixritia.rentmanager.network.models.WalletResponse
import com.ixritia.rentmanager.utils.NoAutofill
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WalletFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    private var _binding: FragmentWalletBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is null, which is why coroutines test
     * _binding after a suspending call and before using the view.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate and never changed; every API call in this class is scoped to it.
     */
    private lateinit var propertyId: String
    /**
     * Kept on the fragment rather than the view, so the set-PIN dialog opens at most once per
     * fragment instance, even if the view is recreated or the wallet reloads.
     */
    private var hasShownPinDialog = false

    /**
     * Handle of the periodic refresh loop, kept so it can be cancelled when the view goes away.
     */
    private var refreshJob: Job? = null

    /**
     * Pairs a bank's display name with a code; only the name is sent when saving payout details.
     */
    data class Bank(val name: String, val code: String)
    /**
     * Filled by setupBankDropdown in the same order as the spinner items, so the spinner's
     * selected position indexes straight into it.
     */
    private lateinit var banks: List<Bank>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Requires the fragment to sit inside property_nav_graph with a propertyId argument;
         * otherwise this throws and the fragment cannot be created.
         */
        propertyId = getPropertyId()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWalletBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NoAutofill.apply(view)

        // Order matters: the layout manager and bank list are set before any load or click can use
        // them, and the save handler reads the lateinit banks.
        setupRecycler()
        setupBankDropdown()
        setupSavePayout()
        setupWithdraw()
        setupForgotPin()

        loadWallet()
        loadTransactions()

        // Start auto-refresh every 60 seconds
        refreshJob?.cancel()
        // Uses the fragment's lifecycleScope, which outlives the view, so onDestroyView cancels
        // this job explicitly. The first pass runs at once, so on creation the wallet and
        // transactions are each requested twice. Each call launches its own coroutine, so the
        // delay starts without waiting for the requests to finish.
        refreshJob = lifecycleScope.launch {
            while (isActive) {
                loadWalletSilently()
                loadTransactions()
                delay(60_000) // 1 minute
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshJob?.cancel()
        _binding = null
    }

    // --------------------
    // PROPERTY ID
    // --------------------
    private fun getPropertyId(): String {
        // getBackStackEntry throws IllegalArgumentException if property_nav_graph is not on the
        // back stack; a present entry without the argument gives the IllegalStateException below.
        val nav = findNavController()
        val graphEntry = nav.getBackStackEntry(R.id.property_nav_graph)
        val args = graphEntry.arguments
        return args?.getString("propertyId")
            ?: throw IllegalStateException("propertyId missing")
    }

    // --------------------
    // LOAD WALLET
    // --------------------
    private fun loadWallet() {
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(requireContext())

                val res = api.getWallet(propertyId)
                // The user may have left while the request was in flight.
                if (!isAdded || _binding == null) return@launch

                if (res.isSuccessful) {
                    res.body()?.let { wallet ->

                        // Show PIN dialog once if PIN not set
                        if (!wallet.pinSet && !hasShownPinDialog) {
                            // Set before showing the dialog so that a later load, such as the one
                            // after saving the PIN, cannot open a second copy.
                            hasShownPinDialog = true
                            showSetPinDialog()
                        }

                        // Update UI
                        updateWalletUI(wallet)
                    }
                } else {
                    // Only a non-success HTTP status lands here; thrown exceptions, including
                    // failed connections, go to the catch below.
                    UiMessage.error(requireView(), "Failed to load wallet")
                }

            } catch (e: Exception) {
                if (!isAdded || _binding == null) return@launch
                UiMessage.error(requireView(), "Connection issue")
            }
        }
    }

    // --------------------
    // SILENT REFRESH FOR AUTO REFRESH
    // --------------------
    private fun loadWalletSilently() {
        lifecycleScope.launch {
            try {
                // Same request as loadWallet, but any failure is ignored and the set-PIN dialog is
                // never triggered, so the background refresh stays quiet.
                val api = RetrofitClient.api(requireContext())
                val res = api.getWallet(propertyId)
                if (res.isSuccessful) {
                    res.body()?.let { updateWalletUI(it) }
                }
            } catch (_: Exception) { }
        }
    }

    // --------------------
    // UPDATE WALLET UI
    // --------------------
    private fun updateWalletUI(wallet: WalletResponse) {
        // Show available balance
        binding.tvBalance.text = "KES %.2f".format(wallet.balance)
        // Show total collected
        binding.tvTotalCollected.text = "KES %.2f".format(wallet.totalCollected)

        val mpesa = wallet.mpesaPhone
        val account = wallet.accountNumber

        // Payout counts as configured when either the phone or the account is non-blank; the setup
        // form and the wallet content are then shown one at a time, never both.
        val hasPayout = !mpesa.isNullOrBlank() || !account.isNullOrBlank()

        if (hasPayout) {
            binding.payoutSetupContainer.visibility = View.GONE
            binding.walletContent.visibility = View.VISIBLE

            // The phone wins when both exist: for example, mpesaPhone "254712345678" shows as
            // "M-Pesa: 2547****78".
            binding.tvPayoutMethod.text = when {
                !mpesa.isNullOrBlank() -> "M-Pesa: ${maskPhone(mpesa)}"
                !account.isNullOrBlank() -> "${wallet.bankName}: ${maskAccount(account)}"
                else -> "Not set"
            }

        } else {
            binding.payoutSetupContainer.visibility = View.VISIBLE
            binding.walletContent.visibility = View.GONE
        }
    }

    // --------------------
    // LOAD TRANSACTIONS
    // --------------------
    private fun loadTransactions() {
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(requireContext())
                val res = api.walletTransactions(propertyId)

                if (res.isSuccessful) {
                    // A null body is treated as no transactions, which clears the list. A fresh
                    // adapter replaces the old one on each load rather than updating it.
                    val list = res.body() ?: emptyList()
                    binding.recyclerTransactions.adapter =
                        WalletTransactionAdapter(list)
                }
            } catch (_: Exception) {}
        }
    }

    // --------------------
    // SAVE PAYOUT DETAILS
    // --------------------
    private fun setupSavePayout() {
        binding.btnSavePayout.setOnClickListener {

            // Both fields are trimmed, and at least one must be non-blank.
            val account = binding.etAccountNumber.text.toString().trim()
            var mpesa = binding.etMpesaPhone.text.toString().trim()

            if (account.isBlank() && mpesa.isBlank()) {
                UiMessage.error(requireView(), "Enter payout details")
                return@setOnClickListener
            }

            // Rewrites a leading 07 into the 2547 form, so "0712345678" becomes "254712345678";
            // numbers already in that form pass through unchanged.
            if (mpesa.startsWith("07")) {
                mpesa = mpesa.replaceFirst("07", "2547")
            }

            // If a phone is given, it is sent alone and the account field is ignored; only
            // otherwise is the bank taken from the spinner and sent with the account.
            val request = if (mpesa.isNotBlank()) {
                PayoutSetupRequest(null, null, mpesa)
            } else {
                val bank = banks[binding.spinnerBank.selectedItemPosition]
                PayoutSetupRequest(
                    bank.name,
                    account,
                    null
                )
            }

            lifecycleScope.launch {
                try {
                    val api = RetrofitClient.api(requireContext())
                    val res = api.savePayoutDetails(propertyId, request)
                    if (!isAdded || _binding == null) return@launch

                    if (res.isSuccessful) {
                        UiMessage.success(requireView(), "Saved successfully")

                        // Inputs are cleared and the wallet reloaded so updateWalletUI can hide
                        // the setup form once the server reports the new method.
                        binding.etAccountNumber.text?.clear()
                        binding.etMpesaPhone.text?.clear()

                        loadWallet()
                    } else {
                        UiMessage.error(requireView(), "Failed to save payout")
                    }

                } catch (_: Exception) {
                    if (!isAdded || _binding == null) return@launch
                    UiMessage.error(requireView(), "Network error")
                }
            }
        }
    }

    // --------------------
    // SET PIN DIALOG
    // --------------------
    private fun showSetPinDialog() {

        val container = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 20, 40, 10)
        }

        val pin = EditText(requireContext()).apply { hint = "PIN" }
        NoAutofill.pin(pin)

        val idEdit = EditText(requireContext()).apply { hint = "National ID" }
        NoAutofill.disableEditText(idEdit)

        val phone = EditText(requireContext()).apply {
            hint = "Phone"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        NoAutofill.disableEditText(phone)

        container.addView(pin)
        container.addView(idEdit)
        container.addView(phone)

        // Not cancelable, so back presses and outside taps cannot dismiss it; only Save closes it.
        AlertDialog.Builder(requireContext())
            .setTitle("Setup Wallet PIN")
            .setView(container)
            .setCancelable(false)
            .setPositiveButton("Save") { _, _ ->

                lifecycleScope.launch {
                    try {
                        val api = RetrofitClient.api(requireContext())

                        // Field values are sent as typed, without trimming or local checks; the
                        // server's response decides success.
                        val req = SetWalletPinRequest(
                            propertyId,
                            pin.text.toString(),
                            idEdit.text.toString(),
                            phone.text.toString()
                        )

                        val res = api.setWalletPin(req)
                        if (!isAdded || _binding == null) return@launch

                        if (res.isSuccessful) {
                            UiMessage.success(requireView(), "PIN set successfully")
                            // Reloading refreshes pinSet; hasShownPinDialog is already true, so
                            // this reload does not reopen the dialog.
                            loadWallet()
                        } else {
                            UiMessage.error(requireView(), "Failed to set PIN")
                        }

                    } catch (_: Exception) {
                        if (!isAdded || _binding == null) return@launch
                        UiMessage.error(requireView(), "Network error")
                    }
                }

            }
            .show()
    }

    // --------------------
    // WITHDRAW
    // --------------------
    private fun setupWithdraw() {
        binding.btnWithdraw.setOnClickListener {

            // Anything that does not parse as a Double, including an empty field, stops here
            // before the PIN dialog opens.
            val amount = binding.etAmount.text.toString().toDoubleOrNull()
            if (amount == null) {
                UiMessage.error(requireView(), "Enter valid amount")
                return@setOnClickListener
            }

            // A new PIN field and dialog are built on every tap, and the amount captured above is
            // the one sent when Confirm is pressed.
            val pinInput = EditText(requireContext()).apply { hint = "Enter PIN" }
            NoAutofill.pin(pinInput)

            AlertDialog.Builder(requireContext())
                .setTitle("Confirm Withdrawal")
                .setView(pinInput)
                .setPositiveButton("Confirm") { _, _ ->

                    lifecycleScope.launch {
                        try {
                            val api = RetrofitClient.api(requireContext())

                            val res = api.requestPayout(
                                RequestPayoutWithPin(propertyId, amount, pinInput.text.toString())
                            )
                            if (!isAdded || _binding == null) return@launch

                            // Only the amount field is cleared; the balance is not reloaded here
                            // and updates on the next refresh pass.
                            if (res.isSuccessful) {
                                UiMessage.success(requireView(), "Payout requested")
                                binding.etAmount.text?.clear()
                            } else {
                                UiMessage.error(requireView(), "Withdrawal failed")
                            }

                        } catch (_: Exception) {
                            if (!isAdded || _binding == null) return@launch
                            UiMessage.error(requireView(), "Network error")
                        }
                    }

                }
                .show()
        }
    }

    // --------------------
    // FORGOT PIN
    // --------------------
    private fun setupForgotPin() {
        binding.btnForgotPin.setOnClickListener {

            val idEdit = EditText(requireContext()).apply {
                hint = "Enter National ID"
            }
            NoAutofill.disableEditText(idEdit)

            AlertDialog.Builder(requireContext())
                .setTitle("Reset PIN")
                .setView(idEdit)
                .setPositiveButton("Send OTP") { _, _ ->

                    lifecycleScope.launch {
                        try {
                            val api = RetrofitClient.api(requireContext())
                            // Only the property and national ID are sent; the dialog reports
                            // whether the server accepted them and offers no OTP entry.
                            val res = api.forgotPin(
                                ForgotPinRequest(propertyId, idEdit.text.toString())
                            )
                            if (!isAdded || _binding == null) return@launch

                            if (res.isSuccessful) {
                                UiMessage.success(requireView(), "OTP sent")
                            } else {
                                UiMessage.error(requireView(), "Failed to send OTP")
                            }

                        } catch (_: Exception) {
                            if (!isAdded || _binding == null) return@launch
                            UiMessage.error(requireView(), "Network error")
                        }
                    }

                }.show()
        }
    }

    // --------------------
    // SETUP RECYCLER
    // --------------------
    private fun setupRecycler() {
        // Set once per view; loadTransactions only swaps adapters.
        binding.recyclerTransactions.layoutManager =
            LinearLayoutManager(requireContext())
    }

    // --------------------
    // BANK DROPDOWN
    // --------------------
    private fun setupBankDropdown() {
        // The order here defines the spinner order and therefore the index used by
        // setupSavePayout.
        banks = listOf(
            Bank("Equity Bank", "68"),
            Bank("KCB Bank", "01"),
            Bank("Cooperative Bank", "11")
        )

        binding.spinnerBank.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            banks.map { it.name }
        )
    }

    /**
     * Keeps the first four and last two characters, so "254712345678" gives "2547****78". Strings
     * shorter than six characters overlap, so "12345" gives "1234****45".
     */
    private fun maskPhone(phone: String?): String {
        if (phone.isNullOrBlank()) return "****"
        return phone.take(4) + "****" + phone.takeLast(2)
    }

    /**
     * Shows only the last four characters, so "0123456789" gives "****6789"; blank or null input
     * gives "****", as in maskPhone.
     */
    private fun maskAccount(account: String?): String {
        if (account.isNullOrBlank()) return "****"
        return "****" + account.takeLast(4)
    }
}
