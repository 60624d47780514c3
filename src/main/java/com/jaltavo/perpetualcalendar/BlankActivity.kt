package com.jaltavo.perpetualcalendar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI

/**
 * Target of KeepLiveService's notification. It hands the link of the extra "Push_Url" on to
 * HomeUI as the intent data with isPush=true (as WelcomeUI does), then finishes.
 */
class BlankActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("Push_Url")
        val home = Intent(this, HomeUI::class.java)
        if (!TextUtils.isEmpty(url)) {
            home.data = Uri.parse(url)
        }
        home.putExtra("isPush", true)
        startActivity(home)
        finish()
    }
}
