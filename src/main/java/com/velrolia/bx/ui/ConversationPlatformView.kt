/*
 * Embeds the IM SDK's conversation list in a Flutter screen as a RecyclerView inside a status
 * layout. Construction inflates the layout, shows the loading state, and registers the view both
 * as handler of its own method channel and as an SDK conversation listener. The Flutter side must
 * send "loadConversation" to fill the list, which only works once the SDK reports a logged-in
 * state. After that, conversations the SDK reports as new or changed are pushed into the same
 * adapter, until dispose unregisters both handlers.
 */
package com.velrolia.bx.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrolia.bx.R
import com.velrolia.bx.adapter.ChatConversationAdapter
import com.velrolia.bx.view.statusview.StatusRelativeLayout
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class ConversationPlatformView(context: Context, messenger: BinaryMessenger,id:Int):V2TIMConversationListener(),PlatformView,MethodChannel.MethodCallHandler {
    private lateinit var conversationRecycler: RecyclerView
    private lateinit var smartRefreshView: SmartRefreshLayout
    private var statusView: StatusRelativeLayout? = null
    private val contentView:View = LayoutInflater.from(context).inflate(R.layout.layout_chat_conversation,null,false)
    /**
     * The view id is appended to the channel name so each embedded instance has its own channel,
     * e.g. id 3 gives "platform_im_conversation_view3".
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger,"platform_im_conversation_view$id")
    private val conversationAdapter:ChatConversationAdapter = ChatConversationAdapter()
    /**
     * Runs after the property initializers above, so contentView and conversationAdapter already
     * exist when initView reads them; placing this block before those declarations would hand
     * initView unset values.
     */
    init {
        initView()
        methodChannel.setMethodCallHandler(this)
        V2TIMManager.getConversationManager().addConversationListener(this)
    }


    override fun getView(): View {
        return contentView
    }

    private fun initView(){
        // Here view resolves to getView(), i.e. the inflated contentView.
        statusView = view.findViewById(R.id.status_view)
        smartRefreshView = view.findViewById(R.id.smart_refresh_view)
        conversationRecycler = view.findViewById<RecyclerView>(R.id.conversation_recycler).apply {
            adapter = conversationAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // The loading state stays on screen until loadConversation succeeds or fails.
        statusView?.showLoadingContent()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if(call.method == "loadConversation"){
            loadConversation(call,result)
        }else{
            result.notImplemented()
        }
    }

    private fun loadConversation(call: MethodCall, result: MethodChannel.Result) {
        // Conversations are only requested once the IM login has completed; before that the
        // call fails.
        if(V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED){
            // Starts at sequence 0 and asks for at most 50 conversations, so only this first batch
            // is loaded; no further pages are requested here.
            V2TIMManager.getConversationManager().getConversationList(0,50,object :V2TIMValueCallback<V2TIMConversationResult>{
                override fun onSuccess(conversationResult: V2TIMConversationResult?) {
                    // A null result is treated as an empty list, which setData shows in place of
                    // the current list.
                    conversationAdapter.setData(conversationResult?.conversationList ?: emptyList())
                    statusView?.showContent()
                    result.success(true)
                }

                override fun onError(code: Int, error: String?) {
                    statusView?.showNoNetworkContent()
                    // The message joins the SDK text and code, e.g. "timeout" with code 6012
                    // becomes "timeout[6012]".
                    result.error(code.toString(), "$error[$code]", null)
                }
            })
        } else {
            // The status view is left unchanged here, so it keeps showing the loading state.
            result.error("-1", "未登录", null)
        }
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
        super.onNewConversation(conversationList)
        // A null list from the SDK becomes an empty list before it reaches the adapter's update.
        conversationAdapter.update(conversationList ?: emptyList())
    }

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
        super.onConversationChanged(conversationList)
        conversationAdapter.update(conversationList ?: emptyList())
    }

    override fun dispose() {
        // Without this removal the SDK manager would keep this listener registered and go on
        // updating a disposed view's adapter.
        V2TIMManager.getConversationManager().removeConversationListener(this)
        methodChannel.setMethodCallHandler(null)
    }


}
