/*
 * Bridges a Flutter app to native Android services by registering five MethodChannels on one
 * FlutterEngine's binary messenger and answering each Dart call with an SDK call: Tencent IM login
 * and friendship management, WeChat pay and login, reward video ads, OSS uploads with image
 * picking, face verification, Alipay and JPush settings. init has to run first, because every
 * handler reads the activity and WeChat receiver that it stores on the shared instance, and those
 * fields are lateinit. When an SDK answers on a background thread or from a worker thread, the
 * handler posts its reply to the main looper, because Flutter expects MethodChannel results on the
 * platform thread. The OSS client, bucket name and bucket domain live in the companion object:
 * initOSS sets them and updateFile reads them, so Dart must call initOSS before uploading.
 */
package com.velrolia.bx.channel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.alipay.sdk.app.PayTask
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.mirinor.mob.QbManager
import com.mirinor.mob.RewardPosition
import com.mirinor.mob.config.QbRewardVideoConfig
import com.velrolia.bx.BxApplication
import com.velrolia.bx.activity.ChatFriendBookActivity
import com.velrolia.bx.component.AppUpdateUtils
import com.velrolia.bx.component.GlideEngine
import com.velrolia.bx.component.WxBroadcastReceiver
import com.velrolia.bx.component.ZJAdBroadcastReceiver
import com.velrolia.bx.entity.DownloadInfo
import com.velrolia.bx.entity.InteractiveType
import com.velrolia.bx.entity.PositionModel
import com.velrolia.bx.entity.ShareInfo
import com.velrolia.bx.entity.ShareMessageType
import com.velrolia.bx.entity.ZJAdInfo
import com.velrolia.bx.utils.AESUtils
import com.velrolia.bx.utils.ConstantUtils
import com.velrolia.bx.utils.DateUtil
import com.velrolia.bx.utils.FileUtils
import com.velrolia.bx.utils.PreferencesUtils
import com.velrolia.bx.utils.WechatUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult
import com.tencent.imsdk.v2.V2TIMFriendGroup
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Date
import java.util.UUID

/**
 * Singleton channel hub with a private constructor. Callers get the one instance through get() and
 * then call init once the FlutterEngine exists.
 */
class TnaChannel private constructor() {
    /**
     * Host activity stored by init. Handlers use it as the context for SDK calls, toasts,
     * PictureSelector, PayTask and starting activities, so any handler that runs before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    /**
     * Receives WeChat SDK results. wxPay installs its reply callback on it before sending the pay
     * request, so the payment outcome reaches the pending Dart result.
     */
    lateinit var wxBroadcastReceiver: WxBroadcastReceiver
    lateinit var adBroadcastReceiver: ZJAdBroadcastReceiver
    /**
     * Channel "AppBasicChannel", assigned in initBasicChannel; holds the handler for keys, OSS,
     * sharing, updates, images, face verification and Alipay.
     */
    lateinit var basicChannel: MethodChannel
    lateinit var chatChannel: MethodChannel
    /**
     * Channel "BXPushChannel", assigned in initPushChannel.
     */
    lateinit var pushChannel: MethodChannel
    /**
     * Channel "BXZJADChannel". It stays null until initZjADChannel runs. The reward video listener
     * calls invokeMethod on it to push onAdExpose and onAdClick events to Dart while the original
     * call is still waiting.
     */
    var zjAdChannel: MethodChannel? = null

    /**
     * Stores the host objects on the singleton, then registers a handler for each channel name on
     * the engine's messenger. Handlers read the stored fields only when a call arrives, not while
     * they are being registered. Calling init again registers fresh handlers under the same
     * channel names, and these replace the earlier ones on that messenger.
     */
    fun init(
        activity: Activity,
        flutterEngine: FlutterEngine,
        wxBroadcastReceiver: WxBroadcastReceiver,
        zjAdBroadcastReceiver: ZJAdBroadcastReceiver
    ) {  //渠道注册
        // Writes go to the instance returned by getInstance rather than to this; the two are the
        // same object when init is reached through get().
        getInstance()?.activity = activity
        getInstance()?.wxBroadcastReceiver = wxBroadcastReceiver
        getInstance()?.adBroadcastReceiver = zjAdBroadcastReceiver
        // The one messenger shared by every channel, so all five channels talk to the same Dart
        // isolate.
        val messenger: BinaryMessenger = flutterEngine.dartExecutor.binaryMessenger
        initBasicChannel(messenger)
        initPushChannel(messenger)
        initZjADChannel(messenger)
        initChatChannel(messenger)
        initWeiXinChannel(messenger)
    }

    /**
     * 初始化聊天渠道
     */
    private fun initChatChannel(messenger: BinaryMessenger) {
        // Registers the IM handler under "ChatChannel". This is a local value, so the handler, not
        // a field, keeps the channel in use.
        val chatChannel = MethodChannel(messenger, "ChatChannel")
        // Dispatches on the method name. Most branches start an asynchronous IM call and reply
        // later from its callback, so each Dart call receives at most one success or error.
        chatChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                /**
                 * 登出
                 */
                "logout" -> {
                    // Only calls the SDK when the session is not already logged out. Otherwise it
                    // replies true at once, so Dart can call logout repeatedly without getting an
                    // error.
                    if (V2TIMManager.getInstance()
                            .loginStatus != V2TIMManager.V2TIM_STATUS_LOGOUT
                    ) {
                        V2TIMManager.getInstance().logout(object : V2TIMCallback {
                            override fun onSuccess() {
                                Log.i(TnaChannel::class.java.simpleName, "登出成功")
                                // The IM callback runs outside the Flutter platform thread's
                                // control, so the reply is posted to the main looper before
                                // result.success is called.
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(TnaChannel::class.java.simpleName, "$desc[$code]")
                                Handler(Looper.getMainLooper()).post {
                                    // Errors use the fixed code "-1", with the SDK description and
                                    // numeric code folded into the message; for example, desc
                                    // "timeout" and code 6012 give the message "timeout[6012]".
                                    result.error("-1", "$desc[$code]", null)
                                }
                            }

                        })
                    } else {
                        result.success(true)
                    }
                }
                /**
                 * 登录
                 */
                "login" -> {
                    // uid and userSig come straight from the Dart arguments and are null when
                    // absent. They are passed to login without any checks.
                    val uid = call.argument<String>("uid")
                    val userSig = call.argument<String>("userSig")
                    // Logs in only when the status is LOGOUT. For any other status, such as logged
                    // in or logging in, the call replies true without comparing uid to the current
                    // session.
                    if (V2TIMManager.getInstance()
                            .loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT
                    ) {
                        V2TIMManager.getInstance().login(uid, userSig, object : V2TIMCallback {
                            override fun onSuccess() {
                                Log.i(TnaChannel::class.java.simpleName, "登录成功")
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(TnaChannel::class.java.simpleName, "$desc[$code]")
                                Handler(Looper.getMainLooper()).post {
                                    result.error("-1", "$desc[$code]", null)
                                }
                            }

                        })
                    } else {
                        result.success(true)
                    }
                }
                /**
                 * 获取登录状态
                 */
                "getLoginStatus" -> {
                    // Returns the SDK's raw integer login status constant; Dart has to interpret
                    // it with the same numeric values.
                    result.success(V2TIMManager.getInstance().loginStatus)
                }

                /**
                 * 根据用户ID集合获取用户好友信息
                 */
                "getFriendListByUsers" -> {
                    // Looks up friend info for the given IDs and replies with the SDK's result
                    // list as it stands. Failures reply with the SDK code as the error code
                    // string, unlike login and logout, which use "-1".
                    val userIds = call.argument<List<String>>("userIds")
                    V2TIMManager.getFriendshipManager()
                        .getFriendsInfo(userIds, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                            override fun onSuccess(info: List<V2TIMFriendInfoResult>?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.success(info)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 获取好友列表
                 */
                "getFriendList" -> {
                    // Replies with the whole friend list from the SDK callback, posted to the main
                    // looper.
                    V2TIMManager.getFriendshipManager()
                        .getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                            override fun onSuccess(friendList: List<V2TIMFriendInfo>) {
                                Handler(Looper.getMainLooper()).post {
                                    result.success(friendList)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })
                }

                /**
                 * 获取好友申请列表
                 */
                "getFriendApplicationList" -> {
                    // Replies with the SDK's application result object, which holds the pending
                    // friend applications.
                    V2TIMManager.getFriendshipManager()
                        .getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
                            override fun onSuccess(friendApplicationList: V2TIMFriendApplicationResult) {
                                Handler(Looper.getMainLooper()).post {
                                    result.success(friendApplicationList)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 接受好友申请
                 */
                "acceptFriendApplication" -> {
                    // Accepting takes two steps. It fetches the full application list, picks the
                    // first entry whose userID equals the argument, and then accepts that entry
                    // object. The accept call needs the SDK's application object, not just an ID.
                    val userId = call.argument<String>("userId")
                    V2TIMManager.getFriendshipManager()
                        .getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
                            override fun onSuccess(info: V2TIMFriendApplicationResult) {
                                val application =
                                    info.friendApplicationList.firstOrNull { it.userID == userId }
                                // No matching application (including a null userId that matches no
                                // entry) replies with error "404", and no accept call is made.
                                if (application == null) {
                                    Handler(Looper.getMainLooper()).post {
                                        result.error("404", "用户不存在[404]", null)
                                    }

                                } else {
                                    // Passes response type 1 to acceptFriendApplication exactly as
                                    // written. Success replies true and ignores the operation
                                    // result.
                                    V2TIMManager.getFriendshipManager().acceptFriendApplication(
                                        application,
                                        1,
                                        object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                                            override fun onSuccess(operationResult: V2TIMFriendOperationResult?) {
                                                Handler(Looper.getMainLooper()).post {
                                                    result.success(true)
                                                }
                                            }

                                            override fun onError(code: Int, desc: String?) {
                                                Handler(Looper.getMainLooper()).post {
                                                    result.error(
                                                        code.toString(),
                                                        "$desc[$code]",
                                                        null
                                                    )
                                                }
                                            }
                                        })
                                }

                            }

                            // This error comes from fetching the application list, not from the
                            // accept step; both report the SDK code in the same way.
                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 拒绝好友申请
                 */
                "refuseFriendApplication" -> {
                    // Uses the same lookup as accept, finding the first application with this
                    // userID or replying "404", then refuses that application object.
                    val userId = call.argument<String>("userId")
                    V2TIMManager.getFriendshipManager()
                        .getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
                            override fun onSuccess(info: V2TIMFriendApplicationResult) {
                                val application =
                                    info.friendApplicationList.firstOrNull { it.userID == userId }
                                if (application == null) {
                                    Handler(Looper.getMainLooper()).post {
                                        result.error("404", "用户不存在[404]", null)
                                    }

                                } else {
                                    V2TIMManager.getFriendshipManager()
                                        .refuseFriendApplication(
                                            application,
                                            object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                                                override fun onSuccess(operationResult: V2TIMFriendOperationResult?) {
                                                    Handler(Looper.getMainLooper()).post {
                                                        result.success(true)
                                                    }
                                                }

                                                override fun onError(
                                                    code: Int,
                                                    desc: String?
                                                ) {
                                                    Handler(Looper.getMainLooper()).post {
                                                        result.error(
                                                            code.toString(),
                                                            "$desc[$code]",
                                                            null
                                                        )
                                                    }
                                                }
                                            })
                                }

                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 撤销好友申请
                 */
                "deleteFriendApplication" -> {
                    // Uses the same lookup, finding the first application with this userID or
                    // replying "404", then deletes that application, which removes it from the
                    // list.
                    val userId = call.argument<String>("userId")
                    V2TIMManager.getFriendshipManager()
                        .getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
                            override fun onSuccess(info: V2TIMFriendApplicationResult) {
                                val application =
                                    info.friendApplicationList.firstOrNull { it.userID == userId }
                                if (application == null) {
                                    Handler(Looper.getMainLooper()).post {
                                        result.error("404", "用户不存在[404]", null)
                                    }

                                } else {
                                    V2TIMManager.getFriendshipManager().deleteFriendApplication(
                                        application,
                                        object : V2TIMCallback {
                                            override fun onSuccess() {
                                                Handler(Looper.getMainLooper()).post {
                                                    result.success(true)
                                                }
                                            }

                                            override fun onError(code: Int, desc: String?) {
                                                Handler(Looper.getMainLooper()).post {
                                                    result.error(
                                                        code.toString(),
                                                        "$desc[$code]",
                                                        null
                                                    )
                                                }
                                            }
                                        })
                                }

                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 添加好友
                 */
                "addFriend" -> {
                    // All fields are optional strings from Dart. userId goes into the
                    // V2TIMFriendAddApplication constructor, and addSource and addWording are
                    // assigned even when null.
                    val userId = call.argument<String>("userId")
                    val friendRemark = call.argument<String>("friendRemark")
                    val friendGroup = call.argument<String>("friendGroup")
                    val addWording = call.argument<String>("addWording")
                    val addSource = call.argument<String>("addSource")
                    val friendAddApplication = V2TIMFriendAddApplication(userId)
                    friendAddApplication.addSource = addSource
                    // Requests a two-way friendship (BOTH), which matches the type
                    // deleteFromFriendList uses when removing friends.
                    friendAddApplication.addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH
                    friendAddApplication.addWording = addWording
                    // Group and remark are set only when non-empty, so an empty string from Dart
                    // leaves these fields at the application's own defaults instead of setting
                    // them to blank.
                    if (!TextUtils.isEmpty(friendGroup)) {
                        friendAddApplication.friendGroup = friendGroup
                    }
                    if (!TextUtils.isEmpty(friendRemark)) {
                        friendAddApplication.friendRemark = friendRemark
                    }
                    V2TIMManager.getFriendshipManager()
                        .addFriend(friendAddApplication, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                            // Replies true once the SDK reports success. The operation result is
                            // only logged, so Dart does not learn whether the request was added
                            // directly or is waiting for approval.
                            override fun onSuccess(operationResult: V2TIMFriendOperationResult) {
                                Log.i(
                                    TnaChannel::class.java.simpleName,
                                    "addFriend[${operationResult}]"
                                )
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })

                }

                /**
                 * 删除好友
                 */
                "deleteFromFriendList" -> {
                    // Deletes the listed users with a two-way delete. Success replies true and
                    // ignores the per-user results in the list, so Dart gets true even if
                    // individual entries in that list report a failure.
                    val userIds = call.argument<List<String>>("userIds")
                    V2TIMManager.getFriendshipManager()
                        .deleteFromFriendList(userIds, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                                override fun onSuccess(operationResult: List<V2TIMFriendOperationResult>) {
                                    Handler(Looper.getMainLooper()).post {
                                        result.success(true)
                                    }
                                }

                                override fun onError(code: Int, desc: String?) {
                                    Handler(Looper.getMainLooper()).post {
                                        result.error(code.toString(), "$desc[$code]", null)
                                    }
                                }
                            })
                }

                /**
                 * 获取用户群组列表
                 */
                "getUserGroupList" -> {
                    // Lists friend groups by passing null as the group-name list, then replies
                    // with the SDK's group list as it stands.
                    V2TIMManager.getFriendshipManager()
                        .getFriendGroups(null, object : V2TIMValueCallback<List<V2TIMFriendGroup>> {
                            override fun onSuccess(friendGroupList: List<V2TIMFriendGroup>) {
                                Handler(Looper.getMainLooper()).post {
                                    result.success(friendGroupList)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 创建用户群组
                 */
                "createUserGroup" -> {
                    // Creates a named friend group and puts the given users into it in one SDK
                    // call. Success replies true and ignores the per-user results.
                    val groupName = call.argument<String>("groupName")
                    val userIds = call.argument<List<String>>("userIds")
                    V2TIMManager.getFriendshipManager().createFriendGroup(groupName,
                        userIds, object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                            override fun onSuccess(operationResults: List<V2TIMFriendOperationResult>?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }
                        })
                }

                /**
                 * 添加好友到指定群组
                 */
                "addFriendsToFriendGroup" -> {
                    // Adds users to an existing group by name. Success replies true, the per-user
                    // results are only logged, and errors are logged before the reply.
                    val groupName = call.argument<String>("groupName")
                    val userIds = call.argument<List<String>>("userIds")
                    V2TIMManager.getFriendshipManager().addFriendsToFriendGroup(
                        groupName,
                        userIds,
                        object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                            override fun onSuccess(operationResults: List<V2TIMFriendOperationResult>?) {
                                Log.i(TnaChannel::class.java.simpleName, "添加好友到分组成功")
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(
                                    TnaChannel::class.java.simpleName,
                                    "添加好友到分组失败,$desc【$code】"
                                )
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })
                }

                /**
                 * 重命名好友分组
                 */
                "renameFriendGroup" -> {
                    // Renames a friend group from oldName to newName. Both names are passed
                    // through without checks.
                    val oldName = call.argument<String>("oldName")
                    val newName = call.argument<String>("newName")
                    V2TIMManager.getFriendshipManager().renameFriendGroup(
                        oldName,
                        newName,
                        object : V2TIMCallback {
                            override fun onSuccess() {
                                Log.i(TnaChannel::class.java.simpleName, "修改好友分组的名称成功")
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(
                                    TnaChannel::class.java.simpleName,
                                    "修改好友分组的名称失败,$desc【$code】"
                                )
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })
                }

                /**
                 * 删除好友分组
                 */
                "deleteFriendGroup" -> {
                    // Deletes every group named in the list in one call. Success replies true.
                    val groups = call.argument<List<String>>("groups")
                    V2TIMManager.getFriendshipManager().deleteFriendGroup(
                        groups,
                        object : V2TIMCallback {
                            override fun onSuccess() {
                                Log.i(TnaChannel::class.java.simpleName, "删除好友分组成功")
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(
                                    TnaChannel::class.java.simpleName,
                                    "删除好友分组失败,$desc【$code】"
                                )
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })
                }

                /**
                 * 从指定分组中删除多个好友
                 */
                "deleteFriendsFromFriendGroup" -> {
                    // Removes the listed users from the named group. The friendships themselves
                    // stay in place, so this differs from deleteFromFriendList.
                    val groupName = call.argument<String>("groupName")
                    val userIds = call.argument<List<String>>("userIds")
                    V2TIMManager.getFriendshipManager().deleteFriendsFromFriendGroup(
                        groupName,
                        userIds,
                        object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                            override fun onSuccess(operationResults: List<V2TIMFriendOperationResult>?) {
                                Log.i(TnaChannel::class.java.simpleName, "从分组中删除多个好友成功")
                                Handler(Looper.getMainLooper()).post {
                                    result.success(true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {
                                Log.e(
                                    TnaChannel::class.java.simpleName,
                                    "从分组中删除多个好友失败,$desc【$code】"
                                )
                                Handler(Looper.getMainLooper()).post {
                                    result.error(code.toString(), "$desc[$code]", null)
                                }
                            }

                        })
                }

                /**
                 * 打开好友通讯录页面
                 */
                "openFriendBookPage" -> {
                    // Starts the native friend book screen from the application context taken from
                    // the activity. It replies true as soon as the screen is launched, not when it
                    // closes.
                    val intent = Intent(activity.applicationContext, ChatFriendBookActivity::class.java)
                    activity.startActivity(intent)
                    result.success(true)
                }

                /**
                 * 打开群聊聊天页面
                 */
                "openGroupChatPage" -> {
                    val groupId = call.argument<String>("groupId")
                }

                /**
                 * 打开单聊聊天页面
                 */
                "openSingleChatPage" -> {
                    val userId = call.argument<String>("userId")
                }

            }
        }
    }

    /**
     * 初始化微信渠道
     */
    private fun initWeiXinChannel(messenger: BinaryMessenger) {
        // Registers the WeChat handler under "bx_wx_channel". Like the chat channel, it is a local
        // value and only the handler keeps it in use.
        val wxChannel = MethodChannel(messenger, "bx_wx_channel")
        wxChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "wxPay" -> {
                    // Builds the pay request from server-signed fields passed through by Dart.
                    // Every field except appId comes from the call arguments unchanged, so they
                    // must match what the server signed.
                    val pay = PayReq()
                    pay.appId = "YOUR_WECHAT_APP_ID"
                    pay.partnerId = call.argument("partnerId")
                    pay.prepayId = call.argument("prepayId")
                    pay.packageValue = call.argument("packageValue")
                    pay.nonceStr = call.argument("nonceStr")
                    pay.timeStamp = call.argument("timeStamp")
                    pay.sign = call.argument("sign")
                    // Installs the reply callback before sending the request, so the result
                    // broadcast can reach it. The callback ignores any event type other than PAY.
                    // Error code 0 replies true; any other code becomes the error code string
                    // together with the SDK's message.
                    wxBroadcastReceiver.setCallback {
                        if (it.type == WxBroadcastReceiver.WeiXinType.PAY) {
                            if (it.errorCode == 0) {
                                result.success(true)
                            } else {
                                result.error(it.errorCode.toString(), it.errorMsg, null)
                            }
                        }
                    }
                    // Sends the pay request through the shared WeChat API. The Dart call finishes
                    // only when the broadcast callback above fires.
                    WechatUtils.getInstance(activity).wxApi?.sendReq(pay)
                }
                "weiXinLogin" -> {
                    // Starts WeChat login and replies "ok" right away. The login outcome is not
                    // returned through this call.
                    WechatUtils.getInstance(activity.baseContext).login()
                    result.success("ok")
                }
            }
        }
    }

    /**
     * 初始化激励视频渠道
     */
    private fun initZjADChannel(messenger: BinaryMessenger) {
        // Assigns the field rather than a local value, because the ad listener later uses
        // zjAdChannel to push events back to Dart.
        zjAdChannel = MethodChannel(messenger, "BXZJADChannel")
        zjAdChannel?.setMethodCallHandler { call, adResult ->
            when (call.method) {
                "openRewardVideoAd" -> {
                    // Creates one ZJAdInfo per request. Every event and the final reply return a
                    // snapshot of this object, so the fields set by earlier callbacks carry over
                    // into later ones.
                    try {
                        val userId: String? = call.argument("userId")
                        val info = ZJAdInfo()
                        info.uid = userId
                        info.positionModel = PositionModel.REWARD_VIDEO.name
                        info.pid = "YOUR_AD_PID"
                        // Loads a vertical reward video for this user with playNow set, so the ad
                        // is shown as soon as it loads and the Dart call waits until it closes or
                        // fails.
                        val config = QbRewardVideoConfig.Builder()
                            .codeId("YOUR_REWARD_VIDEO_CODE_ID")
                            .userId(userId)
                            .playNow(true)
                            .orientation(QbManager.Orientation.VIDEO_VERTICAL)
                            .build()
                        QbManager.loadRewardVideo(
                            config, activity,
                            object : QbManager.RewardVideoLoadListener() {
                                // The cached callback does nothing, because playNow already shows
                                // the ad.
                                override fun onRewardVideoCached(rewardVideoAd: RewardPosition?) {
                                }

                                // Only marks the info as rewarded and sends nothing to Dart. Dart
                                // sees the reward in the interactiveType of the reply that onClose
                                // sends later.
                                override fun onRewardVerify() {
                                    Log.e(
                                        TnaChannel::class.java.simpleName,
                                        "触发激励"
                                    )
                                    info.interactiveType = InteractiveType.REWARD.name
                                }

                                // Load failure is one of the two paths that complete the Dart
                                // call. It replies with success carrying an ERROR interactiveType
                                // and a message, not with result.error, so Dart must check
                                // interactiveType.
                                override fun onFail(message: String?) {
                                    Log.e(
                                        TnaChannel::class.java.simpleName,
                                        "广告加载失败:$message"
                                    )
                                    info.interactiveType = InteractiveType.ERROR.name
                                    info.errorMsg = "广告加载失败,请重新点击"
                                    adResult.success(info.toMap())
                                }

                                // Records the order number as adTaskId, using an empty string when
                                // it is null, and pushes an onAdExpose event. The pending call
                                // stays open, and the adTaskId is also present in the final reply.
                                override fun onExposure(orderNo: String?) {
                                    info.adTaskId = orderNo ?: ""
                                    info.interactiveType = InteractiveType.EXPOSURE.name
                                    zjAdChannel?.invokeMethod("onAdExpose", info.toMap())
                                }

                                override fun onClick() {
                                    Log.e(
                                        TnaChannel::class.java.simpleName,
                                        "激励视频广告被点击"
                                    )
                                    // Marks a click and pushes onAdClick. If the user clicks after
                                    // the reward callback, this overwrites REWARD; for example,
                                    // the order exposure, reward, click, close replies with CLICK,
                                    // while exposure, click, reward, close replies with REWARD.
                                    info.interactiveType = InteractiveType.CLICK.name
                                    zjAdChannel?.invokeMethod("onAdClick", info.toMap())
                                }

                                // Closing completes the Dart call with the info map. Its
                                // interactiveType is whichever value the latest callback set:
                                // EXPOSURE, REWARD or CLICK.
                                override fun onClose() {
                                    Log.e(
                                        TnaChannel::class.java.simpleName,
                                        "激励视频广告被关闭"
                                    )
                                    adResult.success(info.toMap())
                                }

                            })
                    } catch (error: Error) {
                        adResult.error("0", error.message, null)
                    }
                }
            }
        }

    }


    /**
     * 初始化基础渠道
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun initBasicChannel(messenger: BinaryMessenger) {
        // Registers "AppBasicChannel". This is the only handler here with an else branch, which
        // answers unknown method names with an error.
        basicChannel = MethodChannel(messenger, "AppBasicChannel")
        basicChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "initSecretKey" -> {
                    // Replies with the value AESUtils.getKeyAES_128 returns, unchanged.
                    result.success(AESUtils.getKeyAES_128())
                }
                //阿里云 OSS初始化 获取token
                "initOSS" -> {
                    // tokenService is the URL the OSS credentials provider calls for temporary
                    // tokens. Both it and endpoint may be null and are passed on without checks.
                    val serviceUrl: String? = call.argument("tokenService")
                    val endpoint: String? = call.argument("endpoint")
                    val bucketName: String = call.argument("bucket") ?: ""
                    // The bucket name goes into the companion so that updateFile can build each
                    // PutObjectRequest from it.
                    ossBucketName = bucketName
                    if (TextUtils.isEmpty(bucketName)) {
                        result.error("-1", "bucket名称不能为空", null)
                        return@setMethodCallHandler
                    }
                    val bucketDomain: String = call.argument("bucketDomain") ?: ""
                    // The domain is the prefix of every URL that updateFile returns, in the form
                    // domain/key.
                    ossBucketDomain = bucketDomain
                    if (TextUtils.isEmpty(bucketDomain)) {
                        result.error("-1", "OSS Bucket Domain不能为空", null)
                        return@setMethodCallHandler
                    }
                    //通过STS服务获取Token
                    val credentialProvider: OSSCredentialProvider =
                        OSSAuthCredentialsProvider(serviceUrl)
                    // Client settings: 15-second connect and socket timeouts, at most 5 requests
                    // in flight, and 2 retries after a failure.
                    val conf = ClientConfiguration()
                    conf.connectionTimeout = 15 * 1000 // 连接超时
                    conf.socketTimeout = 15 * 1000 // socket超时
                    conf.maxConcurrentRequest = 5 // 最大并发请求数
                    conf.maxErrorRetry = 2 // 失败后最大重试次数
                    // Replaces any earlier client, so later uploads use the newest endpoint and
                    // token service. updateFile treats a null client as not initialised.
                    ossClient = OSSClient(activity.applicationContext, endpoint, credentialProvider, conf)
                    result.success("ok")
                }
                "goToShare" -> {
                    // type must exactly match a ShareMessageType constant name. A missing type
                    // fails the !! check and an unknown name makes valueOf throw; either way the
                    // handler throws before it can reply. data is wrapped as a JSON object for the
                    // sharing code.
                    val shareInfo = ShareInfo(
                        ShareMessageType.valueOf(call.argument<String>("type")!!),
                        JSONObject(call.argument<Map<String, Any?>>("data"))
                    )
                    // Only the timeline scene value goes to the timeline; any other value,
                    // including a missing scene, shares to a chat session.
                    if (call.argument<Int>("scene") == WechatUtils.WX_SCENE_TIMELINE) {
                        WechatUtils.getInstance(activity).shareToTimeline(shareInfo)
                    } else {
                        WechatUtils.getInstance(activity).shareToSession(shareInfo)
                    }
                    result.success(true)
                }
                //版本更新
                "versionUpdate" -> {
                    // Always replies with an empty string, whatever happens. Problems are shown
                    // only as toasts: one for a missing params string and one for JSON that fails
                    // to parse or any other exception in the block.
                    val params = call.argument<String>("params")
                    if (TextUtils.isEmpty(params)) {
                        Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show()
                    } else {
                        try {
                            val infoModel = JSONObject.parseObject(params, DownloadInfo::class.java)
                            // Any difference in version name triggers the update flow, whether the
                            // server version is newer or older.
                            if (infoModel.prodVersionName != BxApplication.systemInfo.versionName) {//对比和当前版本标记不同则提示更新
                                // Sets forceUpdateFlag to 2 and raises the version code to one
                                // above the installed code; for example, an installed code of 41
                                // becomes 42. This makes checkUpdate treat the package as newer
                                // whatever code the server sent.
                                infoModel.forceUpdateFlag = 2
                                infoModel.prodVersionCode =
                                    BxApplication.systemInfo.versionCode.toInt() + 1
                                AppUpdateUtils.getInstance().checkUpdate(infoModel)
                            }
                        } catch (e: Exception) {
                            Toast.makeText(activity, "版要更新失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                    result.success("")
                }
                //获取设备唯一标识
                "getOaId" -> {
                    // Returns a cached device ID. On the first call the JPush registration ID is
                    // stored under DEVICE_ID, and later calls return the stored value even if the
                    // registration ID changes. If the registration ID is still empty, the empty
                    // value is stored and the lookup runs again on the next call.
                    var deviceId: String? = PreferencesUtils().getString(ConstantUtils.DEVICE_ID)
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = JPushInterface.getRegistrationID(activity)
                        PreferencesUtils().putString(ConstantUtils.DEVICE_ID, deviceId)
                    }
                    result.success(deviceId)
                }
                //选择图片
                "imagesChoose" -> {
                    // Defaults when a key is missing: gallery mode, select at least 1 and at most
                    // 1 image, and no crop map. A key that is present but holds null fails its !!
                    // check and throws.
                    val isOnlyCamera =
                        if (call.hasArgument("isOnlyCamera")) call.argument<Boolean>("isOnlyCamera")!! else false
                    val minSelectNum =
                        if (call.hasArgument("minSelectNum")) call.argument<Int>("minSelectNum")!! else 1
                    val maxSelectNum =
                        if (call.hasArgument("maxSelectNum")) call.argument<Int>("maxSelectNum")!! else 1
                    val crop =
                        if (call.hasArgument("crop")) call.argument<Map<String, Any?>>("crop") else null
                    // The crop map must hold Int values under width and height, or the cast
                    // throws. Without a crop map the crop size is 400 by 400.
                    val cropWidth: Int = if (crop != null) crop["width"] as Int else 400
                    val cropHeight: Int = if (crop != null) crop["height"] as Int else 400
                    // The camera path crops only when a crop map was given and always compresses
                    // at quality 7. The gallery path always crops at the chosen size, never
                    // compresses, and applies the selection limits.
                    if (isOnlyCamera) {
                        PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine())
                            .isEnableCrop(crop != null)// 是否裁剪 true or false
                            .isCompress(true)// 是否压缩 true or false
                            .compressQuality(7)
                            .cropImageWideHigh(
                                cropWidth,
                                cropHeight
                            )// 裁剪宽高
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(mediaList: MutableList<LocalMedia>?) {
                                    val imgPaths = arrayListOf<String>()
                                    mediaList?.run {
                                        for (media: LocalMedia in mediaList) {
                                            // Chooses one file per item: the cropped file if it
                                            // was cut and not compressed, the compressed file if
                                            // it was compressed (this covers cut plus compressed
                                            // as well), otherwise the original path. Each URI is
                                            // turned into a file path.
                                            if (media.isCut && !media.isCompressed) {
                                                // 裁剪过
                                                val uri = Uri.parse(media.cutPath)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            } else if (media.isCompressed) {
                                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                                val uri = Uri.parse(media.compressPath)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            } else {
                                                // 原图
                                                val uri = Uri.parse(media.path)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            }
                                        }
                                    }
                                    // Joins the paths with commas, so two images give
                                    // "/a.jpg,/b.jpg" and a null or empty list gives an empty
                                    // string.
                                    result.success(imgPaths.joinToString(separator = ","))
                                }

                                // Cancelling replies with the error code "cancel", which lets Dart
                                // tell a user cancel apart from other failures.
                                override fun onCancel() {
                                    result.error("cancel", "取消选择", null)
                                }
                            })
                    } else {
                        PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine())
                            .minSelectNum(minSelectNum)
                            .maxSelectNum(maxSelectNum)
                            .isCompress(false)
                            .isEnableCrop(true)// 是否裁剪 true or false
                            .cropImageWideHigh(
                                cropWidth,
                                cropHeight
                            )// 裁剪宽高
                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                // Uses the same path selection and comma-joined reply as the
                                // camera branch.
                                override fun onResult(mediaList: MutableList<LocalMedia>?) {
                                    val imgPaths = arrayListOf<String>()
                                    mediaList?.run {
                                        for (media: LocalMedia in mediaList) {
                                            if (media.isCut && !media.isCompressed) {
                                                // 裁剪过
                                                val uri = Uri.parse(media.cutPath)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            } else if (media.isCompressed) {
                                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                                val uri = Uri.parse(media.compressPath)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            } else {
                                                // 原图
                                                val uri = Uri.parse(media.path)
                                                val path = FileUtils.getFilePathByUri_BELOWAPI11(
                                                    uri,
                                                    activity.applicationContext
                                                )
                                                imgPaths.add(path)
                                            }
                                        }
                                    }
                                    result.success(imgPaths.joinToString(separator = ","))
                                }

                                override fun onCancel() {
                                    result.error("cancel", "取消选择", null)
                                }

                            })
                    }
                }
                //上传文件到OSS
                "updateFile" -> {
                    // Requires initOSS to have run in this process. Without a client, the call
                    // replies with an error and nothing is uploaded.
                    if (ossClient == null) {
                        result.error("-1", "OSS未初始化", null)
                        return@setMethodCallHandler
                    }
                    // Entries are local file paths. A missing list is treated as empty and
                    // rejected, so it never starts a thread.
                    val files = call.argument<List<String>>("files") ?: emptyList()
                    if (files.isEmpty()) {
                        result.error("-1", "请选择文件", null)
                        return@setMethodCallHandler
                    }
                    // Object keys go under basePath. The default is default/images/ followed by
                    // today's date in yyyy-MM-dd form.
                    val basePath = call.argument<String>("basePath")
                        ?: "default/images/${DateUtil.formatDate(Date(), "yyyy-MM-dd")}"
                    // Collects the public URLs in upload order. Only the worker thread fills it,
                    // and the list is read only after all uploads finish.
                    val fileNameList = ArrayList<String>()
                    // The uploads block, so they run on their own thread, and the reply is posted
                    // back to the main looper.
                    Thread {
                        val handler = Handler(Looper.getMainLooper())
                        try {
                            for (file in files) {
                                // Each object gets a random UUID name that keeps the extension
                                // from the last dot in the path, dot included. For example,
                                // "/sdcard/a.photo.jpg" becomes "<uuid>.jpg" under key
                                // "bx/<basePath>/<uuid>.jpg", and a path with no dot gets no
                                // suffix.
                                val uuid = UUID.randomUUID().toString()
                                val suffix = file.substring(
                                    file.lastIndexOf(".").takeIf { it >= 0 } ?: file.length,
                                ).trim()
                                val fileName = "${uuid}${suffix}"
                                val key = "bx/${basePath}/${fileName}"
                                // 构造上传请求。
                                val request = PutObjectRequest(ossBucketName, key, file)
                                Log.e(
                                    TnaChannel::class.java.simpleName,
                                    "OBJECT_KEY$key ,FILE_NAME=$fileName"
                                )
                                // putObject blocks and throws on failure. Files upload one after
                                // another, so the first failure stops the loop, and the URLs of
                                // files already uploaded are not sent to Dart.
                                ossClient!!.putObject(request)
                                // The URL returned for a file is the bucket domain joined with its
                                // object key.
                                fileNameList.add("${ossBucketDomain}/${key}")
                            }
                            // On success the URLs are returned as one comma-separated string, in
                            // the same order as the input files.
                            handler.post { result.success(fileNameList.joinToString(",")) }
                        } catch (e: Exception) {
                            // Maps errors to codes: a ClientException (a local or network failure)
                            // gives "2" with a fixed message, a ServiceException passes through
                            // the server's error code and raw message, and anything else gives
                            // "-1" with the exception message.
                            if (e is ClientException) {
                                // 本地异常如网络异常等。
                                Log.e(TnaChannel::class.java.simpleName, e.message, e)
                                handler.post { result.error("2", "网络异常请检查网络", null) }
                                return@Thread
                            } else if (e is ServiceException) {
                                // 服务异常。
                                handler.post { result.error(e.errorCode, e.rawMessage, null) }
                                return@Thread
                            } else {
                                handler.post { result.error("-1", e.message, null) }
                            }
                        }
                    }.start()
                }
                //人脸识别
                "faceRecognition" -> {
                    // An empty or missing token shows a toast and replies "-1" without starting
                    // verification.
                    val verifyToken = call.argument<String>("verifyToken")
                    if (TextUtils.isEmpty(verifyToken)) {
                        Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show()
                        result.error("-1", "参数错误", null)
                        return@setMethodCallHandler
                    }
                    try {
                        RPVerify.start(
                            activity,
                            verifyToken,
                            object : RPEventListener {
                                override fun onFinish(
                                    auditResult: RPResult,
                                    code: String,
                                    msg: String
                                ) {
                                    // A pass replies true. AUDIT_FAIL and AUDIT_NOT both reply
                                    // false, so Dart only sees pass or no pass, not the reason.
                                    when (auditResult) {
                                        RPResult.AUDIT_PASS -> { /**认证通过 */
                                            result.success(true)
                                        }
                                        RPResult.AUDIT_FAIL -> {
                                            result.success(false)
                                        }
                                        RPResult.AUDIT_NOT -> {
                                            result.success(false)
                                        } //不通过
                                        else -> {
                                        }
                                    }
                                }

                            })
                    } catch (ex: Exception) {
                        Log.e(TnaChannel.javaClass.simpleName, ex.toString(), ex)
                    }
                }
                "alipay" -> {
                    // PayTask.payV2 blocks until the payment flow ends, so it runs on its own
                    // thread and the reply is posted back to the main looper.
                    val orderInfo: String? = call.argument("orderInfo")
                    Thread {
                        val payTask = PayTask(activity)
                        val payRes = payTask.payV2(orderInfo, true)
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            // Only the status string "9000" counts as success. Any other status
                            // becomes the error code, with the SDK's msg as the message.
                            if ("9000" == payRes["resultStatus"]) { //支付成功
                                result.success(true)
                            } else { //支付失败
                                result.error(payRes["resultStatus"], payRes["msg"], null)
                            }
                        }
                    }.start()
                }
                else -> {
                    // Unknown method names on this channel get error "-1" instead of being left
                    // unanswered.
                    result.error("-1", "方法不存在", null)
                }
            }
        }
    }

    /**
     * 初始化推送渠道
     */
    private fun initPushChannel(messenger: BinaryMessenger) {
        // Registers "BXPushChannel" and keeps it in the pushChannel field.
        pushChannel = MethodChannel(messenger, "BXPushChannel")
        pushChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                //获取设备唯一标识
                "getRegistration" -> {
                    // Returns the live JPush registration ID each time, unlike getOaId, which
                    // caches the first value in preferences.
                    result.success(JPushInterface.getRegistrationID(activity))
                }
                "setSilenceTime" -> {
                    // All four values are required. A missing one fails its !! check and throws
                    // before any reply is sent. The hours and minutes are passed to JPush as
                    // given.
                    val startHour = call.argument<Int>("startHour")
                    val startMinute = call.argument<Int>("startMinute")
                    val endHour = call.argument<Int>("endHour")
                    val endMinute = call.argument<Int>("endMinute")
                    JPushInterface.setSilenceTime(activity, startHour!!, startMinute!!, endHour!!, endMinute!!)
                    result.success(true)
                }
            }
        }
    }

    /**
     * Holds the singleton and the OSS state. These values belong to the process rather than to an
     * engine, so a second init keeps the last OSS client and bucket settings.
     */
    companion object {
        private var instance: TnaChannel? = null
        private const val PERMISSION_STORAGE_CODE = 10001
        private const val PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
        private val PERMS = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET",
            "android.permission.WRITE_CALENDAR",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"
        )
        /**
         * Null until initOSS succeeds. updateFile checks it before starting any upload.
         */
        var ossClient: OSS? = null
        /**
         * Bucket name and public domain from the most recent initOSS call, used to build object
         * requests and returned URLs.
         */
        private var ossBucketName = ""
        private var ossBucketDomain = ""

        /**
         * Creates the instance on first use and returns the same object after that, so it never
         * returns null and the !! in get() holds.
         */
        private fun getInstance(): TnaChannel? {
            if (instance == null) {
                instance = TnaChannel()
            }
            return instance
        }

        /**
         * Public accessor for the singleton; call init on it before any channel traffic arrives.
         */
        fun get(): TnaChannel {
            return getInstance()!!
        }
    }
}
