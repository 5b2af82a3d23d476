package com.ixritia.rentmanager

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.pin.CreatePinActivity
import com.ixritia.rentmanager.pin.PinUnlockActivity
import com.ixritia.rentmanager.utils.Prefs
import kotlinx.coroutines.launch

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every branch starts exactly one screen and finishes this one.
        lifecycleScope.launch {
            val tokenManager = TokenManager(this@LauncherActivity)
            val token = tokenManager.getToken()

            // ⛔ لا يوجد توكن → يروح للصفحة الرئيسية (MainActivity)
            if (token.isNullOrEmpty()) {
                goToMain()
                return@launch
            }

            try {
                val api = RetrofitClient.api(this@LauncherActivity)
                val res = api.hasPin()

                if (res.isSuccessful) {
                    // A null body or null hasPin counts as no PIN and leads to PIN creation.
                    if (res.body()?.hasPin == true) {
                        // ✔ المستخدم مسجّل و عنده PIN → يروح لصفحة PIN
                        goToPin()
                    } else {
                        // ✔ المستخدم مسجّل بدون PIN → يروح لإنشاء PIN
                        goToCreatePin()
                    }
                } else {
                    // في حالة خطأ من السيرفر → يروح للرئيسية، أو لصفحة PIN إذا عنده PIN على هذا الجهاز
                    goToPinOrMain()
                }

            } catch (e: Exception) {
                // Any thrown error, such as no network, falls back to MainActivity, or to PIN
                // unlock when a PIN was made on this device.
                e.printStackTrace()
                // في حالة فشل الطلب → يروح للرئيسية، أو لصفحة PIN إذا عنده PIN على هذا الجهاز
                goToPinOrMain()
            }
        }
    }

    private fun goToPin() {
        startActivity(Intent(this, PinUnlockActivity::class.java))
        // finish() drops the launcher so Back does not return to it.
        finish()
    }

    private fun goToCreatePin() {
        startActivity(Intent(this, CreatePinActivity::class.java))
        finish()
    }

    /** When the PIN check fails, a PIN made on this device still guards the saved token. */
    private fun goToPinOrMain() {
        if (Prefs.hasPin(this)) goToPin() else goToMain()
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
