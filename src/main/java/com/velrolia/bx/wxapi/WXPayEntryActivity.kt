/*
 * Receives WeChat SDK callbacks and turns payment results into an app-wide broadcast. onCreate
 * takes the SDK handle from the shared WechatUtils and lets it parse the launching intent, which
 * calls back onReq or onResp on this activity. A payment response is copied into a WeiXinResponse
 * and sent under WxBroadcastReceiver's action.
 */
package com.velrolia.bx.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velrolia.bx.component.WxBroadcastReceiver
import com.velrolia.bx.component.WxBroadcastReceiver.WeiXinResponse
import com.velrolia.bx.component.WxBroadcastReceiver.WeiXinType
import com.velrolia.bx.utils.WechatUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the shared utility has no API handle yet.
        api = WechatUtils.getInstance(applicationContext).wxApi!!
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if(resp != null){
            if(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
                val data = WeiXinResponse().also {
                    it.errorCode = resp.errCode
                    it.errorMsg = resp.errStr
                    it.type = WeiXinType.PAY
                }
                val intent = Intent().also {
                    it.action = WxBroadcastReceiver.ACTION
                    it.putExtra(WxBroadcastReceiver.DATA, data)
                }
                sendBroadcast(intent)
            }
        }
        // Runs for every response, including null and non-payment ones, so the activity closes
        // after any result.
        finish()
    }

}
