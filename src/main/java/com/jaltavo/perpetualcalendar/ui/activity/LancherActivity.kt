/*
 * Shows a consent screen with a checkbox and tappable links to the user agreement and privacy
 * policy, then hands off to WelcomeUI. onCreate first reads the protocol flag. When the flag is
 * false, the screen forwards straight to WelcomeUI and closes. Otherwise initViews wires the
 * buttons, and the confirm button works only after the checkbox sets agreed; it then asks for the
 * listed permissions under code 22. Every exit path writes false to the protocol flag before
 * launching WelcomeUI, so a later start takes the early forward in onCreate.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.R.id
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewHtmlUI
import com.jaltavo.perpetualcalendar.util.AppConfig
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.PermissionHelper
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.UserInfoModel

class LancherActivity : BaseActivity(){

    /**
     * Mirrors the checkbox state. Only the checkbox's change listener in initViews sets it, and
     * the confirm button reads it.
     */
    var agreed = false

    /**
     * checkPermissions requests these together; each entry is the permission string held by its
     * AppConfig.PermissionType.
     */
    private val permissions = arrayOf(AppConfig.PermissionType.ACCESS_FINE_LOCATION.permissionName,
        AppConfig.PermissionType.EXTRA_STORAGE.permissionName,
        AppConfig.PermissionType.READ_EXTERNAL_STORAGE.permissionName,
        AppConfig.PermissionType.READ_PHONE_STATE.permissionName)
    /**
     * Tags the request so onRequestPermissionsResult reacts only to this activity's own permission
     * dialog.
     */
    private val permissionRequestCode = 22


    private fun buildProtocolText(): SpannableStringBuilder {
        val agreementText = "请您在使用嘟嘟万年历前仔细阅读并同意《用户许可协议》"
        val privacyText = "和《隐私政策说明》"

        // agreementText has 26 characters, with 《 at 18 and 》 at 25, which gives the span [18,
        // 26). After the append, the privacy span lands at [27, 35).
        val agreementBuilder = SpannableStringBuilder(agreementText)
        val privacyBuilder = SpannableStringBuilder(privacyText)
        // The span covers 《 through 》. The end is indexOf("》") + 1 because span ends are
        // exclusive. In privacyText, 《 is at 1 and 》 is at 8, so the span is [1, 9).
        agreementBuilder.setSpan(object : ClickableSpan() {
            // Opens the in-app web page for the user agreement, passing "userProtocol" as the key
            // to WelcomeUI's sibling WebViewHtmlUI.
            override fun onClick(widget: View) {
                WebViewHtmlUI.start(this@LancherActivity, "用户协议", "userProtocol")
            }

            // Replaces the default link look with color BE0 and no underline; both spans use the
            // same style.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(this@LancherActivity, R.color.BE0))
                ds.setUnderlineText(false)
            }
        }, agreementText.indexOf("《", 0, false), agreementText.indexOf("》", 0, false) + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewHtmlUI.start(this@LancherActivity, "隐私政策", "userPrivate")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(this@LancherActivity, R.color.BE0))
                ds.setUnderlineText(false)
            }
        }, privacyText.indexOf("《", 0, false), privacyText.indexOf("》", 0, false) + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // privacyBuilder's span offsets are relative to its own text. Appending it copies that span and
        // shifts it past agreementText.
        return agreementBuilder.append(privacyBuilder)
    }

    private fun checkPermissions() {
        // Only onGranted is handled here. onRequestPermissionsResult also sends the user on,
        // whatever the grant outcome.
        PermissionHelper.requestPermissions(this, permissionRequestCode, permissions, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                Logger.error("获取权限+2")
                UserInfoModel.setProtocolShown(false)
                WelcomeUI.launch(App.instance)
                finish()
            }
        })
    }


    fun initViews() {
        val tvProtocol = findViewById<TextView>(id.tv_protocol)
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.setText(buildProtocolText(), TextView.BufferType.SPANNABLE)

        findViewById<TextView>(id.tv_i_know).setOnClickListener {

            // Until the checkbox is ticked, tapping only shows a toast asking the user to agree
            // first.
            if (!agreed) {
                ToastUtil.show("请先勾选同意《用户许可协议》和《隐私政策说明》!")
            } else {
                UserInfoModel.setProtocolShown(false)
                checkPermissions()
            }
        }

        // Declining skips the permission request but still clears the flag and moves on, like the
        // other exits.
        findViewById<TextView>(id.tv_no_granted).setOnClickListener{
            UserInfoModel.setProtocolShown(false)
            WelcomeUI.launch(App.instance)
            finish()
        }

        findViewById<CheckBox>(id.cb_box).setOnCheckedChangeListener { _, isChecked -> agreed = isChecked }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window calls must come before setContentView adds content, so they run ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The welcome screen starts here whenever the flag reads false, and this screen then
        // closes without showing its own layout.
        if (!UserInfoModel.isProtocolShown()){
            WelcomeUI.launch(this)
            // super.onCreate still runs on this early path because Android throws if an activity's
            // onCreate returns without calling it.
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lancher)
        hideTitleBar()

        initViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes fall through and leave this screen open.
        if (requestCode == permissionRequestCode) {
            // 无论授权结果如何，都进入启动页
            UserInfoModel.setProtocolShown(false)
            WelcomeUI.launch(App.instance)
            finish()
        }
    }
}
