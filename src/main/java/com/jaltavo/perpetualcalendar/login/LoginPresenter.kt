package com.jaltavo.perpetualcalendar.login

import com.jaltavo.perpetualcalendar.BaseActivity

class LoginPresenter(mActivity: BaseActivity, loginListener: LoginListener) {
    private val mActivity: BaseActivity
    private val mLoginListener: LoginListener


    /**
     * Keeps the activity and listener as private fields.
     */
    init {
        this.mActivity = mActivity
        mLoginListener = loginListener
    }



    interface LoginListener

}
