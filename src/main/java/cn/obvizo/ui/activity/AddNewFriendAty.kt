/*
 * Screen for adding friends: it shows the user's own mobile number, opens either the phone-number
 * search screen or the phone-contacts screen, and sends a fixed invitation to WeChat friends,
 * WeChat Moments or QQ through ShareSDK. The title, text, image and link live in the companion
 * object, so all three share methods send the same content. Each share method builds that
 * platform's share parameters, looks up the platform and calls share on it; nothing here listens
 * for the share's outcome.
 */
package cn.obvizo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.obvizo.R
import cn.obvizo.app.IBOSApp
import cn.obvizo.library.base.BaseAty
import cn.obvizo.ui.activity.contact.MobileContactAty
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import kotlinx.android.synthetic.main.add_new_friend_aty.*

class AddNewFriendAty : BaseAty() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_new_friend_aty)
        toolbarBuilder.showLeft(false).withBack(true).showRight(false).withTitle("添加好友").show()
        // Reads the mobile number from the app-wide IBOSApp.user at creation time, so that object
        // and its userinfo must already be filled in before this screen opens.
        tvMyPhone.text = "我的手机号码： ${IBOSApp.user.userinfo.userMobile}"
        ll_search.setOnClickListener { startActivity(AddSearchContactAty.obtainAddSearchContactIntent(this)) }
        rlAddByPhoneBook.setOnClickListener { startActivity(Intent(this, MobileContactAty::class.java)) }
        rlAddByWx.setOnClickListener { shareToWx() }
        rlAddByWxCircle.setOnClickListener { shareToWxCircle() }
        rlAddByQQ.setOnClickListener { shareToQQ() }
    }

    // Shared invitation content; changing a value here changes what every one of the three
    // platforms receives.
    companion object {
        val SHARE_TITLE = "酷办公，办公也能耍个酷！"
        val SHARE_TEXT = "今天我终于用上#酷办公#啦！没想到办公也能这么酷，这么高大上，快来试试吧，一般人我不告诉他哦！"
        val SHARE_IMAGE_URL = "http://img.app.example/icons/co/128.png"
        val SHARE_URL = "http://app.example/Web/Index/download"

        /**
         * Callers such as other screens use this instead of building the Intent themselves; it
         * needs no extras.
         */
        fun obtainAddNewFriendIntent(context: Context): Intent {
            return Intent(context, AddNewFriendAty::class.java)
        }
    }

    //微信--朋友圈
    fun shareToWxCircle() {
        // The ShareParams subclass is specific to Moments, and the platform is looked up with this
        // activity as context.
        var sp = WechatMoments.ShareParams()
        var plat = ShareSDK.getPlatform(this, WechatMoments.NAME)
        sp.shareType = Platform.SHARE_TEXT//设置分享类型
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = SHARE_TITLE
        sp.text = SHARE_TEXT
        sp.imageUrl = SHARE_IMAGE_URL
        sp.url = SHARE_URL
        // No action listener is set on the platform here, so success, failure or cancellation is
        // not reported back to this screen.
        plat.share(sp)
    }


    //QQ好友分享
    fun shareToQQ() {
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_TEXT//设置分享类型
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.url = SHARE_URL
        sp.title = SHARE_TITLE
        sp.imageUrl = SHARE_IMAGE_URL
        sp.text = SHARE_TEXT
        // Unlike the two WeChat methods, the QQ platform is looked up without passing a context.
        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.share(sp)
    }

    //    微信好友分享
    fun shareToWx() {
        var sp = Wechat.ShareParams()
        var pl = ShareSDK.getPlatform(this, Wechat.NAME)
        sp.shareType = Platform.SHARE_TEXT//设置分享类型
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = SHARE_TITLE
        sp.text = SHARE_TEXT
        sp.imageUrl = SHARE_IMAGE_URL
        sp.url = SHARE_URL
        pl.share(sp)
    }

}
