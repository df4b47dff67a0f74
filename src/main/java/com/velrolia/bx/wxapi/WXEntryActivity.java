/*
 * Receives the results of WeChat open SDK requests. Each intent that reaches the activity goes to
 * the shared IWXAPI, which calls back onResp on this handler. onResp first switches on the error
 * code; on success it switches again on the response type. A login sends its auth code to a
 * channel method, a share shows a short toast, and a mini-program response goes once to the static
 * handler. Denied, unsupported, cancelled and unknown codes instead show a long toast naming the
 * error.
 */
package com.velrolia.bx.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velrolia.bx.R;
import com.velrolia.bx.channel.TnaChannel;
import com.velrolia.bx.utils.WechatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives WeChat SDK callbacks. Successful login, share and mini-program results finish the
 * activity early, and every other outcome shows a long toast and finishes it.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * These aliases are compile-time constants, so the type switch in onResp can use them as case
     * labels.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    private static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    private static final int RETURN_MSG_TYPE_LAUNCH_WX_MINIPROGRAM = ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent is what calls onResp on this handler. Any exception here is printed and
        // swallowed rather than crashing the activity.
        try {
            Intent intent = getIntent();
            api = WechatUtils.getInstance(getApplicationContext()).getWxApi();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent when an existing instance
        // is reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * The handler is static, so it is shared by every instance of this activity; onResp reads it
     * and clears it.
     */
    public static WechatUtils.Companion.OnMiniProgramHandler miniProgramHandler;

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // result holds the string resource id of the error toast, which is chosen by errCode.
        int result = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errCode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errCode_unsupported;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errCode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN://登陆
                        // The cast holds because the response type is login. The trimmed code is
                        // sent in a one-entry map to the channel method "onWeiXinLogin".
                        String code = ((SendAuth.Resp) baseResp).code.trim();
                        Map map = new HashMap(1);
                        map.put("code", code);
                        TnaChannel.Companion.get().basicChannel.invokeMethod("onWeiXinLogin", map);
                        this.finish();
                        // Returning here skips the long error toast at the end of the method.
                        return;
                    case RETURN_MSG_TYPE_SHARE://分享
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        this.finish();
                        return;
                    case RETURN_MSG_TYPE_LAUNCH_WX_MINIPROGRAM://拉起小程序
                        if (miniProgramHandler != null) {
                            String out = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                            miniProgramHandler.onResult(out);
                            // The handler is cleared after its first use, so a later mini-program
                            // response cannot reach the same callback again.
                            miniProgramHandler = null;
                        }
                        this.finish();
                        return;
                    default:
                        break;
                }
                break;
            default:
                // This covers any error code not listed above.
                result = R.string.errCode_unknown;
        }
        // This is reached for denied, unsupported, cancelled and unknown codes; each shows its
        // message as a long toast before the activity closes.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        this.finish();
    }
}
