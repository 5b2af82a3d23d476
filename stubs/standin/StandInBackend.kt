// A stand-in for the app's REST backend, which can't be had here. The real one receives M-Pesa
// payments, sends SMS codes and bills subscriptions; this one keeps its data in memory, prints OTP
// codes on its console, takes rent payments on POST /api/mpesa/confirmation, and never completes a
// subscription payment by itself: only markStkPaid, called in-process by a test, does.
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.concurrent.Executors
import kotlin.random.Random

/** Entities double as JSON answers: Gson skips the @Transient fields. */
class StandInBackend {

    private class User(val id: String, val fullName: String, val phone: String, val email: String, val password: String) {
        var pinHash: String? = null
    }
    private class Otp(val code: String, val sentAt: Long)
    private class Property(
        val id: String, @Transient val ownerId: String,
        val name: String, val address: String, val city: String, val country: String,
    ) { @Transient val wallet = Wallet() }
    private class Wallet {
        var bankName: String? = null; var accountNumber: String? = null; var mpesaPhone: String? = null
        var pinHash: String? = null; var nationalId: String? = null; var phone: String? = null; var resetOtp: String? = null
        val txs = mutableListOf<Tx>()
        fun sum(type: String) = txs.filter { it.entryType == type }.sumOf { it.amount }
        val balance get() = money(sum("CREDIT") - sum("DEBIT"))
    }
    private class RentUnit(
        val id: String, @Transient val propertyId: String,
        val unitNumber: String, val rentAmount: Double, val accountNumber: String,
    )
    private class Tenancy(val id: String, val unitId: String, val name: String, val phone: String, val start: LocalDate) {
        var active = true; var endDate: LocalDate? = null
    }
    private class Payment(
        @Transient val tenancyId: String, val amount: Double, val paymentDate: String, val method: String,
        val receiptNumber: String, val transactionId: String,
    )
    private class Tx(
        val id: String, val amount: Double, val entryType: String,
        val category: String, val reference: String, val createdAt: String,
    )
    private class Stk(val userId: String, val phone: String, val planId: String) { var paid = false }
    private class Sub(val planId: String, val expiresAt: LocalDateTime)
    private class Plan(val id: String, val name: String, val price: Double, val propertyLimit: Int)
    private class Fail(val code: Int, message: String) : Exception(message)
    private class Req(val user: User?, val args: List<String>, val query: Map<String, String>, val body: JsonObject) {
        val me get() = user!!
        fun str(key: String) = (body.get(key) as? JsonPrimitive)?.asString?.trim().orEmpty()
        fun num(key: String) = str(key).toDoubleOrNull() ?: fail(400, "Invalid $key")
    }

    /** The backend's time; a test may swap it (e.g. Clock.offset) to age OTPs or subscriptions. */
    @Volatile var clock: Clock = Clock.systemDefaultZone()

    private val gson = GsonBuilder().serializeNulls().create()
    private val plans = listOf(Plan("basic", "Basic", 500.0, 2), Plan("pro", "Pro", 1500.0, 10))
    private val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, String>()
    private val otps = mutableMapOf<String, Otp>()
    private val properties = mutableListOf<Property>()
    private val units = mutableListOf<RentUnit>()
    private val tenancies = mutableListOf<Tenancy>()
    private val payments = mutableListOf<Payment>()
    private val stks = mutableListOf<Stk>()
    private val subs = mutableMapOf<String, Sub>()
    private var counter = 0
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: error("not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    fun start(port: Int = 0): StandInBackend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-http").apply { isDaemon = true } }
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() { server?.stop(0); server = null }

    /** The code auth/send-otp last made for [phone] (spaces, '+' or a leading 0 don't matter), or null. */
    @Synchronized fun lastOtp(phone: String): String? = otps[norm(phone)]?.code

    /** The code properties/wallet/forgot-pin last made for [propertyId], or null. */
    @Synchronized fun lastWalletOtp(propertyId: String) = properties.find { it.id == propertyId }?.wallet?.resetOtp

    /**
     * Marks paid the latest pending mpesa/stk request whose phone, or its user's phone, is [phone]:
     * that user's subscription becomes ACTIVE for the request's plan for 30 days. False if none.
     */
    @Synchronized fun markStkPaid(phone: String): Boolean {
        val owners = users.filter { norm(it.phone) == norm(phone) }.map { it.id }
        val stk = stks.lastOrNull { !it.paid && (norm(it.phone) == norm(phone) || it.userId in owners) } ?: return false
        stk.paid = true
        subs[stk.userId] = Sub(stk.planId, LocalDateTime.now(clock).plusDays(30))
        return true
    }

    // Routing

    private val open = setOf("POST auth/register", "POST auth/login", "POST auth/pin-login", "POST mpesa/confirmation")
    private val routes = mapOf<String, (Req) -> Any>(
        "POST auth/register" to ::register,
        "POST auth/login" to ::login,
        "POST auth/send-otp" to ::sendOtp,
        "POST auth/set-pin" to ::setPin,
        "GET auth/has-pin" to { r -> mapOf("hasPin" to (r.me.pinHash != null)) },
        "POST auth/pin-login" to ::pinLogin,
        "GET properties" to { r -> properties.filter { it.ownerId == r.me.id } },
        "POST properties" to ::createProperty,
        "GET units/property/*" to { r -> property(r, r.args[0]).let { p -> units.filter { it.propertyId == p.id } } },
        "POST units" to ::createUnit,
        "GET units/*" to { r -> details(unit(r, r.args[0])) },
        "POST units/*/assign" to ::assign,
        "PUT tenancies/*/deactivate" to ::deactivate,
        "GET tenancies/property/*" to { r -> tenanciesOf(property(r, r.args[0])).map(::row) },
        "GET tenancies/active/*" to { r -> tenanciesOf(property(r, r.args[0])).filter { it.active }.map(::row) },
        "POST mpesa/confirmation" to ::confirmPayment,
        "GET payments/tenancy/*" to { r -> paymentsOf(tenancy(r, r.args[0])).reversed() },
        "GET reports/monthly" to ::monthlyReport,
        "GET properties/*/wallet" to { r -> walletJson(property(r, r.args[0]).wallet) },
        "GET properties/*/wallet/transactions" to { r -> property(r, r.args[0]).wallet.txs.reversed() },
        "POST properties/*/wallet/payout/setup" to ::payoutSetup,
        "POST properties/wallet/set-pin" to ::setWalletPin,
        "POST payouts/request" to ::payout,
        "POST properties/wallet/forgot-pin" to ::forgotWalletPin,
        "GET subscriptions/plans" to { _ -> plans },
        "GET subscriptions/me" to ::mySubscription,
        "POST mpesa/stk" to ::stkPush,
    )

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            200 to synchronized(this) { dispatch(ex) }
        } catch (f: Fail) {
            f.code to done(f.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            500 to done("Server error")
        }
        val bytes = gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(ex: HttpExchange): Any {
        val path = ex.requestURI.rawPath
        if (!path.startsWith("/api/")) fail(404, "Not found")
        val seg = path.removePrefix("/api/").split("/").filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val (key, run) = routes.entries.firstOrNull { (k, _) ->
            val (method, pattern) = k.split(" ").let { it[0] to it[1].split("/") }
            method == ex.requestMethod && pattern.size == seg.size && pattern.zip(seg).all { (p, s) -> p == "*" || p == s }
        } ?: fail(404, "Not found")
        val userId = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()]
        val user = users.find { it.id == userId }
        if (key !in open && user == null) fail(401, "Unauthorized")
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .map { it.split("=", limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") } }.associate { it[0] to it[1] }
        val text = ex.requestBody.use { String(it.readBytes()) }
        val body = if (text.isBlank()) JsonObject() else
            try { JsonParser.parseString(text).asJsonObject } catch (e: Exception) { fail(400, "Invalid JSON body") }
        val args = key.substringAfter(" ").split("/").zip(seg).filter { it.first == "*" }.map { it.second }
        return run(Req(user, args, query, body))
    }

    // Helpers

    private fun nextId(prefix: String) = "$prefix-${++counter}"
    private fun now() = LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
    private fun today() = LocalDate.now(clock)
    private fun code() = "%06d".format(Random.nextInt(1_000_000))
    private fun hash(salt: String, pin: String) =
        MessageDigest.getInstance("SHA-256").digest("$salt:$pin".toByteArray()).joinToString("") { "%02x".format(it) }
    private fun required(vararg values: String) { if (values.any { it.isEmpty() }) fail(400, "All fields are required") }
    private fun pinOk(pin: String) = pin.matches(Regex("\\d{4,6}")) || fail(400, "PIN must be 4-6 digits")

    /** The signed-in user if the phone is theirs, else the latest user registered with it. */
    private fun userByPhone(phone: String, me: User?) =
        me?.takeIf { norm(it.phone) == norm(phone) } ?: users.lastOrNull { norm(it.phone) == norm(phone) }

    private fun issueToken(user: User): Map<String, String> {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val payload = gson.toJson(mapOf("sub" to user.id, "iat" to clock.millis() / 1000))
        val token = listOf("""{"alg":"none","typ":"JWT"}""".toByteArray(), payload.toByteArray(), Random.nextBytes(16))
            .joinToString(".") { enc.encodeToString(it) }
        tokens[token] = user.id
        return mapOf("token" to token, "phone" to user.phone)
    }

    private fun owns(r: Req, propertyId: String) = properties.any { it.id == propertyId && it.ownerId == r.me.id }
    private fun property(r: Req, id: String) =
        properties.find { it.id == id && owns(r, id) } ?: fail(404, "Property not found")
    private fun unit(r: Req, id: String) =
        units.find { it.id == id && owns(r, it.propertyId) } ?: fail(404, "Unit not found")
    private fun tenancy(r: Req, id: String) =
        tenancies.find { it.id == id && owns(r, unitOf(it).propertyId) } ?: fail(404, "Tenancy not found")
    private fun paymentsOf(t: Tenancy) = payments.filter { it.tenancyId == t.id }
    private fun unitOf(t: Tenancy) = units.first { it.id == t.unitId }
    private fun tenanciesOf(p: Property) = tenancies.filter { unitOf(it).propertyId == p.id }

    /** Rent for each month from the start month to this month (to the end month once ended), less payments. */
    private fun balance(t: Tenancy): Double {
        val last = YearMonth.from(t.endDate?.takeIf { !t.active } ?: today())
        val months = if (t.start.isAfter(today())) 0
        else maxOf(0, ChronoUnit.MONTHS.between(YearMonth.from(t.start), last) + 1)
        return money(months * unitOf(t).rentAmount - paymentsOf(t).sumOf { it.amount })
    }

    /** One shape for both tenancy lists (each model reads the keys it knows). */
    private fun row(t: Tenancy) = mapOf("tenancyId" to t.id, "unitId" to t.unitId, "unitNumber" to unitOf(t).unitNumber,
        "tenantName" to t.name, "tenantPhone" to t.phone, "startDate" to "${t.start}", "active" to t.active,
        "status" to if (t.active) "ACTIVE" else "INACTIVE", "balance" to balance(t))
    private fun details(u: RentUnit) = tenancies.lastOrNull { it.unitId == u.id }.let { t ->
        mapOf("unitNumber" to u.unitNumber, "rentAmount" to u.rentAmount, "accountNumber" to u.accountNumber,
            "isOccupied" to (t?.active == true), "tenancyId" to t?.id, "tenancyActive" to t?.active,
            "tenantName" to t?.name, "tenantPhone" to t?.phone)
    }
    private fun walletJson(w: Wallet) = mapOf("balance" to w.balance, "totalCollected" to money(w.sum("CREDIT")),
        "payoutSetupComplete" to (w.mpesaPhone != null || w.accountNumber != null), "mpesaPhone" to w.mpesaPhone,
        "accountNumber" to w.accountNumber, "bankName" to w.bankName, "pinSet" to (w.pinHash != null))

    // Auth

    private fun register(r: Req): Any {
        val (name, phone, email, password) = listOf("fullName", "phone", "email", "password").map(r::str)
        required(name, phone, email, password)
        if (users.any { it.email.equals(email, ignoreCase = true) }) fail(409, "Email already registered")
        return issueToken(User(nextId("user"), name, phone, email, password).also { users += it })
    }

    private fun login(r: Req): Any {
        val email = r.str("email"); val password = r.str("password")
        if (email.isEmpty() || password.isEmpty()) fail(400, "Email and password are required")
        return issueToken(users.find { it.email.equals(email, ignoreCase = true) && it.password == password }
            ?: fail(401, "Invalid email or password"))
    }

    private fun sendOtp(r: Req): Any {
        val phone = norm(r.query["phone"].orEmpty())
        if (phone.isEmpty() || userByPhone(phone, r.user) == null) fail(400, "Unknown phone number")
        if (otps[phone]?.let { clock.millis() - it.sentAt < 60_000 } == true) fail(429, "Wait before requesting another OTP")
        otps[phone] = Otp(code(), clock.millis()).also { println("OTP for $phone: ${it.code}") }
        return done("OTP sent")
    }

    private fun setPin(r: Req): Any {
        val phone = norm(r.str("email")); val pin = r.str("pin")
        val otp = otps[phone]
        if (otp == null || otp.code != r.str("otp")) fail(400, "Invalid OTP")
        if (clock.millis() - otp.sentAt > 5 * 60_000) fail(400, "OTP expired")
        pinOk(pin)
        val user = userByPhone(phone, r.user) ?: fail(404, "User not found")
        user.pinHash = hash(user.id, pin)
        otps.remove(phone)
        return done("PIN set")
    }

    private fun pinLogin(r: Req): Any {
        val user = users.lastOrNull { norm(it.phone) == norm(r.str("phone")) && it.pinHash != null }
            ?: fail(404, "User not found")
        if (user.pinHash != hash(user.id, r.str("pin"))) fail(401, "Invalid PIN")
        return issueToken(user)
    }

    // Properties, Units, Tenancies

    private fun createProperty(r: Req): Any {
        val (name, address, city, country) = listOf("name", "address", "city", "country").map(r::str)
        required(name, address, city, country)
        return Property(nextId("prop"), r.me.id, name, address, city, country).also { properties += it }
    }

    private fun createUnit(r: Req): Any {
        val p = property(r, r.str("propertyId"))
        val number = r.str("unitNumber").ifEmpty { fail(400, "Unit number is required") }
        val rent = r.num("rentAmount").takeIf { it > 0 } ?: fail(400, "Invalid rentAmount")
        if (units.any { it.propertyId == p.id && it.unitNumber.equals(number, true) }) {
            fail(409, "Unit number already exists")
        }
        return RentUnit(nextId("unit"), p.id, number, rent, "RM%05d".format(units.size + 1)).also { units += it }
    }

    private fun assign(r: Req): Any {
        val u = unit(r, r.args[0])
        val (name, phone, date) = listOf("fullName", "phoneNumber", "startDate").map(r::str)
        required(name, phone, date)
        val start = try { LocalDate.parse(date) } catch (e: Exception) { fail(400, "Invalid startDate, use yyyy-MM-dd") }
        tenancies.filter { it.unitId == u.id && it.active }.forEach { it.active = false; it.endDate = today() }
        tenancies += Tenancy(nextId("tenancy"), u.id, name, phone, start)
        return details(u)
    }

    private fun deactivate(r: Req): Any {
        val t = tenancy(r, r.args[0])
        if (t.active) { t.active = false; t.endDate = today() }
        return done("Tenancy deactivated")
    }

    // Payments, Reports

    /** M-Pesa's notice of a rent payment to a unit's account number; open, as M-Pesa calls it. */
    private fun confirmPayment(r: Req): Any {
        val account = r.str("accountNumber")
        val amount = r.num("amount").takeIf { it > 0 } ?: fail(400, "Invalid amount")
        val u = units.find { it.accountNumber.equals(account, ignoreCase = true) } ?: fail(404, "Account not found")
        val t = tenancies.find { it.unitId == u.id && it.active } ?: fail(404, "No active tenancy for account $account")
        val receipt = r.str("receiptNumber").ifEmpty { "RCPT%06d".format(++counter) }
        if (payments.any { it.receiptNumber == receipt }) fail(409, "Duplicate receipt $receipt")
        val txId = r.str("transactionId").ifEmpty { "TX%06d".format(++counter) }
        payments += Payment(t.id, amount, today().toString(), "MPESA", receipt, txId)
        val wallet = properties.first { it.id == u.propertyId }.wallet
        wallet.txs += Tx(nextId("wtx"), amount, "CREDIT", "PAYMENT", receipt, now())
        return done("Payment recorded") + mapOf("tenancyId" to t.id, "receiptNumber" to receipt, "transactionId" to txId)
    }

    private fun monthlyReport(r: Req): Any {
        val month = r.query["month"]?.toIntOrNull()?.takeIf { it in 1..12 }
        val year = r.query["year"]?.toIntOrNull()
        if (month == null || year == null) fail(400, "Invalid month or year")
        val ym = YearMonth.of(year, month)
        return tenanciesOf(property(r, r.query["propertyId"].orEmpty()))
            .filter { t -> !t.start.isAfter(ym.atEndOfMonth()) && (t.active || t.endDate?.isBefore(ym.atDay(1)) != true) }
            .map { t ->
                val paid = paymentsOf(t).filter { it.paymentDate.startsWith("$ym") }.sumOf { it.amount }
                mapOf("tenancyId" to t.id, "tenantName" to t.name, "unitNumber" to unitOf(t).unitNumber,
                    "rentCharged" to unitOf(t).rentAmount, "amountPaid" to money(paid))
            }
    }

    // Wallet

    private fun payoutSetup(r: Req): Any {
        val w = property(r, r.args[0]).wallet
        val (bank, account, mpesa) = listOf("bankName", "accountNumber", "mpesaPhone").map(r::str)
        when {
            mpesa.isNotEmpty() -> { w.mpesaPhone = mpesa; w.bankName = null; w.accountNumber = null }
            bank.isNotEmpty() && account.isNotEmpty() ->
                { w.mpesaPhone = null; w.bankName = bank; w.accountNumber = account }
            else -> fail(400, "Give an M-Pesa phone, or a bank name and account number")
        }
        return done("Payout details saved")
    }

    private fun setWalletPin(r: Req): Any {
        val p = property(r, r.str("propertyId"))
        pinOk(r.str("pin"))
        val nationalId = r.str("nationalId").ifEmpty { fail(400, "National ID is required") }
        p.wallet.apply { pinHash = hash(p.id, r.str("pin")); this.nationalId = nationalId; phone = r.str("phone") }
        return done("Wallet PIN set")
    }

    private fun payout(r: Req): Any {
        val p = property(r, r.str("propertyId"))
        val w = p.wallet
        val amount = r.num("amount")
        when {
            w.pinHash == null -> fail(400, "Wallet PIN not set")
            w.pinHash != hash(p.id, r.str("pin")) -> fail(400, "Invalid PIN")
            w.mpesaPhone == null && w.accountNumber == null -> fail(400, "Payout details not set")
            amount <= 0 -> fail(400, "Invalid amount")
            amount > w.balance -> fail(400, "Insufficient balance")
        }
        val reference = "PAYOUT-${w.txs.count { it.category == "PAYOUT" } + 1}"
        w.txs += Tx(nextId("wtx"), amount, "DEBIT", "PAYOUT", reference, now())
        return done("Payout requested") + ("reference" to reference)
    }

    private fun forgotWalletPin(r: Req): Any {
        val p = property(r, r.str("propertyId"))
        if (p.wallet.nationalId == null || p.wallet.nationalId != r.str("nationalId")) fail(400, "Invalid national ID")
        p.wallet.resetOtp = code().also { println("Wallet PIN reset OTP for property ${p.id} (${p.wallet.phone}): $it") }
        return done("OTP sent")
    }

    // Subscriptions

    private fun mySubscription(r: Req): Any {
        val sub = subs[r.me.id] ?: return mapOf("status" to "NONE")
        val status = if (LocalDateTime.now(clock).isAfter(sub.expiresAt)) "EXPIRED" else "ACTIVE"
        return mapOf("status" to status, "planId" to sub.planId, "expiresAt" to sub.expiresAt.withNano(0).toString())
    }

    /** Records a pending STK push; the stand-in never completes it by itself (see markStkPaid). */
    private fun stkPush(r: Req): Any {
        val plan = plans.find { it.id == r.str("planId") } ?: fail(400, "Unknown plan")
        val user = r.me.takeIf { it.id == r.str("userId") } ?: fail(400, "Unknown user")
        val phone = r.str("phone").ifEmpty { fail(400, "Enter phone number") }
        stks += Stk(user.id, phone, plan.id)
        println("STK push to $phone for plan ${plan.id} (KES ${plan.price}): awaiting payment")
        return done("STK push sent")
    }

    private companion object {
        fun fail(code: Int, message: String): Nothing = throw Fail(code, message)
        fun done(message: String) = mapOf("message" to message)
        fun money(x: Double) = Math.round(x * 100) / 100.0
        /** Phones compare without spaces or '+', and 07... as 2547... */
        fun norm(phone: String) = phone.replace(Regex("\\s"), "").replace("+", "")
            .let { if (it.length == 10 && it.startsWith("0")) "254" + it.drop(1) else it }
    }
}

/** Runs the stand-in on 127.0.0.1, port from args[0] (default 8080), until killed. */
fun main(args: Array<String>) {
    val backend = StandInBackend().start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("Stand-in backend at ${backend.baseUrl}")
    Thread.currentThread().join()
}
