package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.calculate.R
import com.facebook.drawee.view.SimpleDraweeView
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.bean.InviteBubbleRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean
import com.jaltavo.perpetualcalendar.bean.mine.InviteUserBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.ToastUtil
import kotlinx.android.synthetic.main.activity_invite_friends.*
import org.greenrobot.eventbus.EventBus

/**
 * Invite friends (route /recommend): my invite code and the friends I invited (fetchMyInvites),
 * the invite bubbles (fetchInviteBubble), and a field to enter a friend's code
 * (submitInviteCode; an empty code is not sent).
 */
class InvitefriendsUI : BaseActivity() {

    companion object {
        /**
         * @param finishCurrent finish the calling activity (as ActivityLauncher does)
         */
        @JvmStatic
        fun start(context: Context, finishCurrent: Boolean) {
            // No extras are passed.
            ActivityLauncher.startActivity(context, InvitefriendsUI::class.java, finishCurrent, null)
        }
    }

    private val networkError = "咦？网络开小差了？\n快去检查一下网络设置吧"

    private val friends = ArrayList<InviteUserBean.ListBean>()
    /**
     * Built on the same list that loadInvites clears and refills.
     */
    private val adapter = FriendAdapter(friends)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friends)
        setTitle("邀请好友")
        rc_user.layoutManager = LinearLayoutManager(this)
        rc_user.adapter = adapter
        tv_comit.setOnClickListener { submitCode() }
        // Both requests start at once; their replies may come in either order, and each writes
        // only its own views.
        loadInvites()
        loadBubbles()
    }

    private fun loadInvites() {
        RequestHelper.request(App.xtmService.fetchMyInvites(), object : ResponseSubscriber<InviteUserBean>(this, true, true) {
            override fun onNext(t: Response<InviteUserBean>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    // The count is shown in a sentence, for example 3 gives "已邀请 3 人".
                    tv_code.text = t.Result.code
                    tv_people_list.text = "已邀请 ${t.Result.count} 人"
                    friends.clear()
                    // A null list leaves the list empty.
                    t.Result.list?.let { friends.addAll(it) }
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }

    private fun loadBubbles() {
        // There is no onError override, so a failure is only logged by LoadingSubscriber and shows
        // no toast; a non-200 reply is ignored.
        RequestHelper.request(App.xtmService.fetchInviteBubble(), object : ResponseSubscriber<InviteBubbleRet>(this, false, false) {
            override fun onNext(t: Response<InviteBubbleRet>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    // Bubbles go one per line, so ["a","b"] becomes "a" and "b" on two lines; a
                    // null list shows nothing.
                    tv_prompt.text = t.Result.list?.joinToString("\n") ?: ""
                }
            }
        })
    }

    private fun submitCode() {
        // Trimmed, so a code of only spaces counts as empty and is not sent.
        val code = et_code.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入邀请码")
            return
        }
        // The dialog cannot be canceled while the code is checked.
        RequestHelper.request(App.xtmService.submitInviteCode(code), object : ResponseSubscriber<BaseBean>(this, true, false) {
            override fun onNext(t: Response<BaseBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    // On success the toasted message is the Result's errorMsg field, not the
                    // envelope's ErrorMsg.
                    ToastUtil.show(t.Result?.errorMsg ?: "")
                    // Cleared only on success; on a failed status the code stays for editing.
                    et_code.setText("")
                    // Posted only on a 200 status, after the field is cleared.
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }

    /** One invited friend: avatar, nickname and when. */
    private class FriendAdapter(data: List<InviteUserBean.ListBean>) :
        BaseQuickAdapter<InviteUserBean.ListBean, BaseViewHolder>(R.layout.item_invite_friend, data) {

        override fun convert(helper: BaseViewHolder, item: InviteUserBean.ListBean) {
            // Fresco loads the avatar from the string URI.
            helper.getView<SimpleDraweeView>(R.id.sdv_head).setImageURI(item.avatar)
            helper.setText(R.id.tv_user_name, item.nickname)
            helper.setText(R.id.tv_time, item.createTime)
        }
    }
}
