/*
 * Shows a screen for a login on a PC. Two views open the chat with FILE_HELPER_ID and close this
 * screen, and a third view opens a bottom sheet that asks the user to confirm logging the PC out.
 * Confirming sends the exit message from LoginStatusMessage to the "pchelper" private conversation
 * through RongIM. The activity is registered on Rong's EventBus from onCreate until onDestroy.
 * While it is registered, any LoginStatusEvent closes the screen.
 */
package cn.obvizo.ui.activity

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.TextView

import cn.obvizo.R
import cn.obvizo.app.IBOSApp
import cn.obvizo.library.base.BaseAty
import cn.obvizo.library.event.LoginStatusEvent
import cn.obvizo.ui.activity.chat.ChatAty
import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage
import cn.obvizo.util.Tools

import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_login_manager.*

import kotlin.properties.Delegates

class LoginManagerActivity : BaseAty() {

    companion object {
        val FILE_HELPER_ID: String = "filehelper"
        val FILE_HELPER_NAME: String = "文件助手"
    }

    /**
     * This is replaced each time showPcExitConfirm runs. Reading it before the first call throws
     * IllegalStateException, because Delegates.notNull has no initial value.
     */
    var bottomSheetDialog by Delegates.notNull<BottomSheetDialog>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_manager)
        // This must stay paired with the unregister in onDestroy, or the bus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this)
        toolbarBuilder.showLeft(false)
                .withBack(true)
                .showRight(false)
                .withTitle("登录管理")
                .show()
        iv_sendfile.setOnClickListener {
            startActivity(ChatAty.getChatIntent(this, FILE_HELPER_ID, FILE_HELPER_NAME, Conversation.ConversationType.PRIVATE.name))
            // Finishing here means that pressing back from the chat does not return to this
            // screen.
            finish()
        }
        tvsendfile.setOnClickListener {
            startActivity(ChatAty.getChatIntent(this, FILE_HELPER_ID, FILE_HELPER_NAME, Conversation.ConversationType.PRIVATE.name))
            finish()
        }
        tv_exit_pc.setOnClickListener { showPcExitConfirm() }
    }

    fun showPcExitConfirm() {
        // A new sheet is built on every tap, so the cancel and exit listeners always act on the
        // sheet that is showing.
        this.bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.item_exit_pclogin_confirm_sheet, null)
        bottomSheetDialog.setContentView(view)
        (view.findViewById(R.id.tvCancel) as TextView).setOnClickListener { bottomSheetDialog.dismiss() }
        (view.findViewById(R.id.tvExit) as TextView).setOnClickListener {
            bottomSheetDialog.dismiss()
            showOpDialog(this, "正在退出", true)
            // No callbacks are passed, so this call reports nothing back to this class.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "pchelper", LoginStatusMessage.getExitPcMsg(), "你有一条消息", null, null, null)
        }
        (view.parent as View).setBackgroundColor(ResourcesCompat.getColor(IBOSApp.getInstance().resources, R.color.transparent, null))
        bottomSheetDialog.show()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * In Rong's EventBus, a method with this name is called on the main thread for each posted
     * LoginStatusEvent.
     */
    fun onEventMainThread(event: LoginStatusEvent) {
        // If the content is exactly "pc:online", the screen finishes without a toast. Any other
        // content, including null, shows the success toast first.
        val isPcLogin = "pc:online" == event.message.content
        if (!isPcLogin) {
            Tools.showSuccessToast(this, "退出成功")
        }
        finish()
    }
}
