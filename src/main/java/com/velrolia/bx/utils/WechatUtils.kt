/*
 * Wraps the WeChat open SDK for one app: it builds login, mini-program launch and share requests
 * and hands them to the single IWXAPI the instance holds. The constructor creates and registers
 * that API, so every public method relies on it already existing, and each send goes through a
 * safe call on the nullable handle. Sharing routes a ShareInfo by its type to a builder for that
 * kind of content, which turns the payload into a WXMediaMessage inside a SendMessageToWX request
 * tagged with a scene. getInstance keeps one shared instance, which WXPayEntryActivity also reuses
 * to dispatch SDK callbacks.
 */
package com.velrolia.bx.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.velrolia.bx.entity.ImageMessage
import com.velrolia.bx.entity.MediaMessage
import com.velrolia.bx.entity.MiniProgramMessage
import com.velrolia.bx.entity.ProductMessage
import com.velrolia.bx.entity.ShareInfo
import com.velrolia.bx.entity.ShareMessageType
import com.velrolia.bx.entity.TextMessage
import com.velrolia.bx.entity.WebpageMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatUtils(private val context: Context) {

    /**
     * Set during construction. It is nullable, so every use goes through a safe call and a missing
     * handle turns a send into a no-op rather than a crash.
     */
    private var mWXApi: IWXAPI? = null
    private var shareInfo: ShareInfo? = null

    /**
     * Read-only access to the SDK handle. WXPayEntryActivity asserts it non-null, so the handle
     * must exist before that activity is launched.
     */
    val wxApi: IWXAPI?
        get() = mWXApi

    private fun initWechatSdk(context: Context) {
        // Creates the API only when none exists yet, then registers it with the app id.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)
        }
        mWXApi?.registerApp(WX_APP_ID)
    }

    /**
     * Runs at construction, so the API is created and registered before any request method can be
     * called.
     */
    init {
        initWechatSdk(context)
    }

    /**
     * 启动小程序
     * @param appId 小程序appId
     * @param path 小程序要跳转的页面
     */
    fun launchMiniProgram(appId: String, path: String) {
        // The SDK's userName field carries the mini program id here, and the type is fixed to the
        // release build, so this method cannot open other build types.
        val req = WXLaunchMiniProgram.Req().also {
            it.userName = appId
            it.path = path
            it.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        mWXApi?.sendReq(req)
    }

    /**
     * 微信登录
     */
    fun login() {
        // Both scope and state are fixed constants. The SDK returns the state in the auth
        // response, where it can be compared with WX_LOGIN_STATE.
        val req = SendAuth.Req().also {
            it.scope = WX_LOGIN_SCOPE
            it.state = WX_LOGIN_STATE
        }
        mWXApi?.sendReq(req)
    }

    /**
     * 分享到会话
     */
    fun shareToSession(shareInfo: ShareInfo) {
        share(shareInfo, WX_SCENE_SESSION)
    }

    /**
     * 分享到朋友圈
     */
    fun shareToTimeline(shareInfo: ShareInfo) {
        share(shareInfo, WX_SCENE_TIMELINE)
    }

    private fun share(shareInfo: ShareInfo, scene: Int) {
        // Each branch converts the untyped data payload into the entity for that kind before
        // building a request. Any type without a branch falls through to the toast and sends
        // nothing.
        when (shareInfo.type) {
            ShareMessageType.text -> {
                shareTextMessage(
                    shareInfo.data.toJavaObject(TextMessage::class.java).text,
                    scene
                )
            }
            ShareMessageType.image -> {
                var imageMessage = shareInfo.data.toJavaObject(ImageMessage::class.java)
                shareImageMessage(imageMessage, scene)
            }
            ShareMessageType.webpage -> {
                val webpageMessage = shareInfo.data.toJavaObject(WebpageMessage::class.java)
                shareWebpageMessage(webpageMessage, scene)
            }
            ShareMessageType.product -> {
                val productMessage = shareInfo.data.toJavaObject(ProductMessage::class.java)
                // The media message is built but not shared
                val mediaMessage = MediaMessage(productMessage.name, "我在示例商城发现了一个不错的商品,赶快来看看吧", productMessage.mainPicture)
            }
            else -> {
                // Uses the context captured at construction, which for the shared instance is
                // whichever context first called getInstance.
                Toast.makeText(context, "暂不支持该操作", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 直接分享小程序
     */
    private fun shareMiniProgram(miniProgramMessage: MiniProgramMessage) {
        val miniProgramObject = WXMiniProgramObject().also {
            it.webpageUrl = miniProgramMessage.webpageUrl
            it.miniprogramType = miniProgramMessage.miniprogramType
            it.userName = miniProgramMessage.appId
            it.path = miniProgramMessage.path
        }

        val message = WXMediaMessage(miniProgramObject).also {
            it.title = miniProgramMessage.media.title
            it.description = miniProgramMessage.media.description
        }

        Thread{
            val bitmap = BitmapUtils.getBitmap(miniProgramMessage.media.thumbData + "")
            if(bitmap != null) message.thumbData = Util.bmpToByteArray(BitmapUtils.imageZoom(bitmap, 60.0),false)
            val req = SendMessageToWX.Req().also {
                it.transaction = buildTransaction("miniProgram")
                it.message = message
                it.scene = SendMessageToWX.Req.WXSceneSession
            }
            Handler(Looper.getMainLooper()).post{
                mWXApi?.sendReq(req)
            }
        }.start()
    }

    private fun shareWebpageMessage(webpageMessage: WebpageMessage, scene: Int){
        val webpageObject = WXWebpageObject().also {
            it.webpageUrl = webpageMessage.webpageUrl
        }

        val message = WXMediaMessage(webpageObject).also {
            it.title = webpageMessage.title
            it.description = webpageMessage.description
        }
        // The thumbnail bitmap is loaded off the main thread, and the finished request is then
        // posted back to the main looper for sending. The thumbnail is assigned before the post,
        // so the send always sees it.
        Thread{
            val bitmap = BitmapUtils.getBitmap(webpageMessage.thumbData + "")
            // If no bitmap loads, the share still goes out, just without thumbData.
            if(bitmap != null) message.thumbData = Util.bmpToByteArray(BitmapUtils.imageZoom(bitmap,60.0), false)
            val req = SendMessageToWX.Req().also {
                it.transaction = buildTransaction("webpage")
                it.message = message
                it.scene = scene
            }
            Handler(Looper.getMainLooper()).post{
                mWXApi?.sendReq(req)
            }
        }.start()
    }

    /**
     * Unlike the webpage path, this loads the bitmap on the calling thread.
     */
    private fun shareImageMessage(imageMessage: ImageMessage, scene: Int){
        val bitmap = BitmapUtils.getBitmap(imageMessage.imagePath)
        // The let block yields sendReq's Boolean, or null when the bitmap failed to load or the
        // API is null. Only null triggers the failure toast, so a false return from sendReq shows
        // nothing.
        val sendResult = bitmap?.let { source ->
            val wxImageObject = WXImageObject(source)
            val message = WXMediaMessage().also {
                it.mediaObject = wxImageObject

                // The thumbnail is a THUMB_SIZE square (150 by 150) regardless of the source's
                // aspect ratio. Recycling source right after relies on WXImageObject having
                // already read the pixels in its constructor.
                val thumb = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true)
                source.recycle()
                it.thumbData = Util.bmpToByteArray(thumb, true)
            }

            val req = SendMessageToWX.Req().also {
                it.transaction = buildTransaction("imgshareappdata")
                it.message = message
                it.scene = scene
            }
            mWXApi?.sendReq(req)
        }
        if(sendResult == null){
            Toast.makeText(context, "分享图片失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareTextMessage(text: String, scene: Int) {
        val textObject = WXTextObject().also {
            it.text = text
        }

        val message = WXMediaMessage().also {
            it.mediaObject = textObject
            // The text is also copied into description, so it appears in both fields of the
            // message.
            it.description = text
        }

        val request = SendMessageToWX.Req().also {
            it.transaction = buildTransaction("text")
            it.message = message
            it.scene = scene
        }

        mWXApi?.sendReq(request)
    }

    /**
     * Appends the current time in milliseconds to the kind, e.g. "text" at 1234 ms gives
     * "text1234", and a null kind gives "1234" alone. Two calls of the same kind within one
     * millisecond produce the same id.
     */
    private fun buildTransaction(type: String?): String {
        return if(type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    companion object{
        /**
         * Holds the first instance created. Later getInstance calls return it no matter which
         * context they pass.
         */
        private var mInstance: WechatUtils? = null

        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val THUMB_SIZE = 150
        private const val WX_LOGIN_SCOPE = "snsapi_userinfo"
        /**
         * The SDK's session and timeline scene values, which go straight into the request's scene
         * field.
         */
        const val WX_SCENE_SESSION = SendMessageToWX.Req.WXSceneSession
        const val WX_SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline
        const val WX_LOGIN_STATE = "android"

        /**
         * 返回一个单例
         * @param context
         * @return WechatUtils
         */
        @JvmStatic
        fun getInstance(context: Context): WechatUtils {
            // The first caller's context is kept for the instance's whole lifetime, which is why
            // WXPayEntryActivity passes its application context rather than itself.
            if(mInstance == null){
                mInstance = WechatUtils(context)
            }
            return mInstance!!
        }

        interface OnMiniProgramHandler{
            fun onResult(msg: String)
        }
    }
}
