/*
 * Shows a rent-collection summary for one property: tenant count, collected and expected totals,
 * and a collection percentage, for a month picked from a strip of the last twelve months. The
 * property id comes from the fragment arguments, and without it nothing is loaded. onViewCreated
 * binds the views, builds the chips, loads the current month, then starts a loop that reloads
 * every 30 seconds while the view is started. Each load fetches the month's report rows, sums them
 * and writes the results into the views. selectedPeriod is shared by chip taps and the refresh
 * loop, so refreshes keep showing a tapped month.
 */
package com.ixritia.rentmanager.ui.dashboard

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.MonthlyTenantReportDto
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.UiMessage
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PropertyDashboardFragment : Fragment(R.layout.fragment_dashboard) {

    private lateinit var txtTenants: TextView
    private lateinit var txtRevenue: TextView
    private lateinit var txtTotalBalance: TextView

    private lateinit var progressCollection: CircularProgressIndicator
    private lateinit var txtCollectionPercent: TextView
    private lateinit var txtCollectionAmount: TextView
    /**
     * Nullable, unlike the other views, so the layout may omit this view; it is written with a
     * safe call.
     */
    private var txtCollectionRate: TextView? = null

    private lateinit var dashboardHistoryLayout: LinearLayout

    /**
     * The refresh loop's handle, cancelled in onDestroyView.
     */
    private var refreshJob: Job? = null

    private var propertyId: String? = null
    /**
     * The chip currently styled as selected; selectMonthChip restyles it as normal before styling
     * the new one.
     */
    private var selectedMonthChip: TextView? = null
    // The month and year of a tapped chip; null follows the calendar.
    private var selectedPeriod: Pair<Int, Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "propertyId" argument leaves this null, which makes onViewCreated stop right
        // after binding the views.
        propertyId = arguments?.getString("propertyId")
        Log.d("DASHBOARD_DEBUG", "Received propertyId = $propertyId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        txtTenants = view.findViewById(R.id.txtTenants)
        txtRevenue = view.findViewById(R.id.txtRevenue)
        txtTotalBalance = view.findViewById(R.id.txtTotalBalance)

        progressCollection = view.findViewById(R.id.progressCollection)

        txtCollectionPercent =
            view.findViewById(R.id.txtCollectionPercent)

        txtCollectionAmount =
            view.findViewById(R.id.txtCollectionAmount)

        txtCollectionRate =
            view.findViewById(R.id.txtCollectionRate)

        dashboardHistoryLayout =
            view.findViewById(R.id.layoutDashboardHistory)

        // The views are bound before this check, so they are initialized even when the id is
        // missing; returning skips the chips, the first load and the refresh loop.
        if (propertyId == null) {
            UiMessage.error(
                requireView(),
                "Property ID missing"
            )
            return
        }

        createMonthChips()

        val now = Calendar.getInstance()

        // Calendar.MONTH is zero-based, so March gives 2 and is passed as 3; this class uses
        // 1-based months throughout, as monthName expects.
        loadMonthlyReport(
            month = now.get(Calendar.MONTH) + 1,
            year = now.get(Calendar.YEAR)
        )

        // Auto-refresh dashboard every 30 seconds
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and restarts on return, so
            // the loop pauses while hidden and resumes with an immediate load.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                while (isActive) {

                    // A tapped chip's month is reloaded; otherwise the date is read again on each
                    // pass so the refresh follows the calendar into a new month.
                    val now = Calendar.getInstance()
                    val (month, year) = selectedPeriod
                        ?: (now.get(Calendar.MONTH) + 1 to now.get(Calendar.YEAR))

                    loadMonthlyReport(
                        month = month,
                        year = year
                    )

                    // delay is cancellable, so cancelling the job ends the loop here.
                    delay(30_000)
                }
            }
        }
    }

    fun loadMonthlyReport(
        month: Int,
        year: Int
    ) {
        // Without an id the call does nothing.
        val currentPropertyId = propertyId ?: return

        // This uses the fragment's scope, not the view's, so the request can outlive the view.
        // Each call launches its own coroutine, so a tap and a refresh can overlap, and whichever
        // finishes last sets the display.
        lifecycleScope.launch {

            try {

                val response =
                    RetrofitClient.api(requireContext())
                        .getMonthlyReport(
                            currentPropertyId,
                            month,
                            year
                        )

                // The view may have been destroyed while the request was suspended.
                if (!isAdded || view == null) return@launch

                if (!response.isSuccessful) {

                    // The handler reads the body's message, or maps the status code when there is
                    // none.
                    UiMessage.error(
                        requireView(),
                        ApiErrorHandler.getMessage(response)
                    )

                    return@launch
                }

                // A successful response with no body is shown as zero tenants and zero amounts.
                val data = response.body() ?: emptyList()

                updateDashboard(data)

            } catch (e: Exception) {

                Log.e(
                    "DASHBOARD_ERROR",
                    "Failed loading monthly report",
                    e
                )

                // requireView would throw once the view is gone, so the same check is repeated
                // before reporting the error.
                if (!isAdded || view == null) return@launch

                UiMessage.error(
                    requireView(),
                    "Failed to load monthly report"
                )
            }
        }
    }

    private fun updateDashboard(
        data: List<MonthlyTenantReportDto>
    ) {

        // BigDecimal sums avoid floating-point drift across rows; they become Double only for
        // display and the percentage. Rows charging 15000 and 12000 give 27000.
        val totalExpected = data
            .fold(BigDecimal.ZERO) { acc, item ->
                acc.add(item.rentCharged)
            }

        val totalCollected = data
            .fold(BigDecimal.ZERO) { acc, item ->
                acc.add(item.amountPaid)
            }

        txtTenants.text = data.size.toString()

        txtRevenue.text =
            formatCurrency(totalCollected.toDouble())

        // This view shows the summed rentCharged, the expected total, not what remains unpaid.
        txtTotalBalance.text =
            formatCurrency(totalExpected.toDouble())

        updateCollectionProgress(
            expectedRent = totalExpected.toDouble(),
            totalCollected = totalCollected.toDouble()
        )
    }

    private fun createMonthChips() {

        // Clearing first keeps a rebuild from adding a second set of chips, and resetting
        // selectedPeriod lets the refresh follow the calendar again.
        dashboardHistoryLayout.removeAllViews()
        selectedPeriod = null

        // Index 0 is the current month and index 11 is eleven months back. In a March, index 2
        // gives January and index 3 gives December of the previous year, because Calendar.add
        // rolls the year.
        repeat(12) { index ->

            val cal =
                Calendar.getInstance()

            // A fresh Calendar is used for each index, so each offset is counted from today and
            // not added to the last one.
            cal.add(
                Calendar.MONTH,
                -index
            )

            val month =
                cal.get(Calendar.MONTH) + 1

            val year =
                cal.get(Calendar.YEAR)

            val label =
                "${monthName(month)} $year"

            val chip =
                createMonthChip(
                    label,
                    index == 0
                )

            if (index == 0)
                selectedMonthChip = chip

            // The listener captures this chip's own month and year.
            chip.setOnClickListener {

                selectMonthChip(chip)
                // Stored so the refresh loop reloads this month instead of the current one.
                selectedPeriod = month to year

                loadMonthlyReport(
                    month,
                    year
                )
            }

            dashboardHistoryLayout.addView(chip)
        }
    }

    private fun selectMonthChip(chip: TextView) {

        selectedMonthChip?.apply {

            setBackgroundResource(
                R.drawable.bg_month_normal
            )

            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.month_chip_text
                )
            )
        }

        chip.setBackgroundResource(
            R.drawable.bg_month_selected
        )

        chip.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.white
            )
        )

        selectedMonthChip = chip
    }

    private fun updateCollectionProgress(
        expectedRent: Double,
        totalCollected: Double
    ) {

        // Collecting 13500 of 27000 gives 50. toInt truncates, so 2 of 3 gives 66. Overpayment is
        // capped at 100. Zero expected rent, as with no rows, gives 0 without dividing.
        val percent = if (expectedRent > 0)
            ((totalCollected / expectedRent) * 100)
                .toInt()
                .coerceIn(0, 100)
        else
            0

        progressCollection.progress =
            percent

        txtCollectionPercent.text =
            "$percent%"

        txtCollectionRate?.text =
            "$percent%"

        txtCollectionAmount.text =
            "${formatCurrency(totalCollected)} / " +
                    formatCurrency(expectedRent)
    }

    private fun createMonthChip(
        text: String,
        selected: Boolean
    ): TextView {

        return TextView(requireContext()).apply {

            this.text = text

            gravity = Gravity.CENTER

            textSize = 18f

            typeface = Typeface.DEFAULT_BOLD

            isClickable = true
            isFocusable = true

            // dp converts these sizes to pixels for the screen density.
            minWidth = dp(150)

            setPadding(
                dp(20),
                0,
                dp(20),
                0
            )

            setBackgroundResource(
                if (selected)
                    R.drawable.bg_month_selected
                else
                    R.drawable.bg_month_normal
            )

            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected)
                        android.R.color.white
                    else
                        R.color.month_chip_text
                )
            )

            // Each chip is a fixed 150 by 58 dp, with a 14 dp gap after it in the horizontal
            // strip.
            layoutParams =
                LinearLayout.LayoutParams(
                    dp(150),
                    dp(58)
                ).apply {
                    marginEnd = dp(14)
                }
        }
    }

    private fun formatCurrency(
        amount: Double
    ): String {

        // Amounts use the currency format of the Kenya English locale, and a new formatter is
        // created on every call.
        val formatter =
            NumberFormat.getCurrencyInstance(
                Locale("en", "KE")
            )

        return formatter.format(amount)
    }

    private fun monthName(month: Int): String {

        // month must be in 1..12, since 0 or 13 would index outside the list and throw.
        return listOf(
            "Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"
        )[month - 1]
    }

    private fun dp(value: Int): Int {

        // The product is truncated, so 150 at density 2.75 gives 412.5, which becomes 412 pixels.
        return (
                value *
                        resources.displayMetrics.density
                )
            .toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels the refresh loop as soon as the view is destroyed.
        refreshJob?.cancel()
    }
}
