package com.jaltavo.perpetualcalendar

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.util.PermissionHelper
import rx.subjects.PublishSubject

/**
 * Base of every screen: registers with App's activity stack while it lives, puts the screen's
 * layout under a title bar of its own (R.layout.activity_base), shows the loading dialog of its
 * requests and emits its lifecycle on publishSubject, so that requests end with the screen.
 */
open class BaseActivity : AppCompatActivity(), BaseView {

    interface PermissionCallback {
        fun onGranted()
        fun onDenied(list: ArrayList<String>)
    }

    override val publishSubject: PublishSubject<ActivityLifeCircleEvent> = PublishSubject.create()

    /** The callback of the checkPermission request that awaits the user's answer. */
    private var permissionCallback: PermissionCallback? = null

    /** When false, the loading dialog can't be closed with the back key, whatever the request asks. */
    private var loadingDialogCanCancel = true

    private val baseLayout: ViewGroup by lazy {
        layoutInflater.inflate(R.layout.activity_base, null) as ViewGroup
    }
    private val titleBar: View by lazy { baseLayout.findViewById<View>(R.id.toolbar)!! }
    private val titleText: TextView by lazy { baseLayout.findViewById<TextView>(R.id.toolbar_title)!! }
    private val backImage: ImageView by lazy { baseLayout.findViewById<ImageView>(R.id.toolbar_back)!! }
    private val rightLayout: View by lazy { baseLayout.findViewById<View>(R.id.top_right)!! }
    private val rightImage: ImageView by lazy { baseLayout.findViewById<ImageView>(R.id.right_icon)!! }
    private val rightText: TextView by lazy { baseLayout.findViewById<TextView>(R.id.rightTitle)!! }

    /** The back icon of the title bar (a drawable or mipmap id); tapping it closes the screen. */
    var backSrc: Int = 0
        set(value) {
            field = value
            backImage.setImageResource(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.addActivity(this)
        publishSubject.onNext(ActivityLifeCircleEvent.CREATE)
    }

    override fun setContentView(layoutResID: Int) {
        val content = baseLayout.findViewById<ViewGroup>(R.id.content_container)!!
        content.removeAllViews()
        layoutInflater.inflate(layoutResID, content, true)
        backImage.setOnClickListener { finish() }
        super.setContentView(baseLayout)
    }

    override fun onStart() {
        super.onStart()
        publishSubject.onNext(ActivityLifeCircleEvent.START)
    }

    override fun onResume() {
        super.onResume()
        publishSubject.onNext(ActivityLifeCircleEvent.RESUME)
    }

    override fun onPause() {
        publishSubject.onNext(ActivityLifeCircleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        publishSubject.onNext(ActivityLifeCircleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        publishSubject.onNext(ActivityLifeCircleEvent.DESTROY)
        dismissDialog()
        App.instance.removeActivity(this)
        super.onDestroy()
    }

    //##################################### title bar

    fun hideTitleBar() {
        titleBar.visibility = View.GONE
    }

    /** Activity.setTitle (and Kotlin's `title =`) end here, so the title bar shows the screen's title. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleText.text = title
    }

    fun setTitleTextColor(colorRes: Int) {
        titleText.setTextColor(ContextCompat.getColor(this, colorRes))
    }

    /** Colours the title bar's background. */
    fun setTitleBarColor(colorRes: Int) {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, colorRes))
    }

    fun setRightTitle(text: String, listener: View.OnClickListener, colorRes: Int) {
        rightLayout.visibility = View.VISIBLE
        rightText.visibility = View.VISIBLE
        rightText.text = text
        rightText.setTextColor(ContextCompat.getColor(this, colorRes))
        rightLayout.setOnClickListener(listener)
    }

    fun setRightTitleImg(resId: Int) {
        rightLayout.visibility = View.VISIBLE
        rightImage.visibility = View.VISIBLE
        rightImage.setImageResource(resId)
    }

    //##################################### loading dialog

    override fun showDialog(msg: String, cancelable: Boolean) {
        BaseView.LoadingDialog.show(this, msg, cancelable && loadingDialogCanCancel)
    }

    fun showLoading(msg: String) {
        showDialog(msg, loadingDialogCanCancel)
    }

    override fun dismissDialog() {
        BaseView.LoadingDialog.dismiss(this)
    }

    fun setLoadingDialogCanCancel(canCancel: Boolean) {
        loadingDialogCanCancel = canCancel
    }

    //##################################### permissions

    /**
     * Runs callback.onGranted at once when every permission is held; otherwise asks the user for the
     * missing ones and answers in onRequestPermissionsResult: onGranted, or onDenied with those
     * refused. showTip is part of the callers' signature only: no caller asks for a tip (HomeUI
     * passes false and logs the refusal itself), so nothing reads it.
     */
    fun checkPermission(permissions: ArrayList<String>, callback: PermissionCallback, showTip: Boolean) {
        permissionCallback = callback
        PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_CODE, permissions.toTypedArray()) {
            permissionCallback = null
            callback.onGranted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallback
        if (requestCode != PERMISSION_REQUEST_CODE || callback == null) {
            return
        }
        permissionCallback = null
        val denied = ArrayList<String>()
        for (i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i])
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted()
        } else {
            callback.onDenied(denied)
        }
    }

    companion object {
        /** checkPermission's request code (LancherActivity uses 22 for its own request). */
        private const val PERMISSION_REQUEST_CODE = 21
    }
}
