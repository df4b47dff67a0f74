/*
 * Checks the app's WeChat integration against a simulated WeChat. setUp installs a
 * "com.tencent.mm" package whose signature is read from the SDK's own class file, then starts the
 * app. Requests the app sends show up as activity starts aimed at that package and are rebuilt
 * into SDK request objects. Answers go back by building the app's WXEntryActivity or
 * WXPayEntryActivity with an intent that carries the response and the message fields the SDK
 * checks. Shared static state is reset around each test: the WechatUtils instance by reflection in
 * setUp, and the mini program handler and provider record in tearDown.
 */
package com.velrolia.bx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.utils.WechatUtils;
import com.velrolia.bx.wxapi.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Plays WeChat: installed with its certificate, it reads what the SDK sends it and answers. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * The package name is also the prefix of the token extra and of the metadata key set below.
     */
    private static final String MM = "com.tencent.mm";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The field is looked up by name, so renaming mInstance in WechatUtils makes every test
        // fail here with NoSuchFieldException.
        Field f = WechatUtils.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null); // bind the SDK to this test's app
        // WeChat's certificate, as the SDK checks it (a UTF-8 constant of its class file).
        byte[] b = IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        // ISO-8859-1 maps each byte to one char, so the index found in the string is also the byte
        // offset in b.
        int i = new String(b, StandardCharsets.ISO_8859_1).indexOf("308202eb");
        PackageInfo wx = new PackageInfo();
        wx.packageName = MM;
        // The two bytes before the marker are the constant's big-endian u2 length from the
        // class-file format (bytes 0x01 and 0x02 would give 258), so the signature text is the
        // whole constant starting at the marker.
        wx.signatures = new Signature[] {new Signature(new String(b, i, (b[i - 2] & 255) << 8 | b[i - 1] & 255))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString(MM + ".BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", MM + ".PayUI");
        // The package is installed before startApp, so the app sees WeChat as present from its
        // first start.
        shadowOf(app.getPackageManager()).installPackage(wx);
        main = StartTest.startApp();
    }

    @After
    public void tearDown() {
        // These statics are set by single tests; clearing them keeps one test's handler or record
        // from reaching the next.
        WXEntryActivity.miniProgramHandler = null;
        WeChatProvider.launched = null;
    }

    /** The next request sent to WeChat, waiting (bounded) for those sent from a worker thread. */
    private Bundle sentToWeChat() throws InterruptedException {
        // Up to 250 rounds of 20 ms (about 5 seconds), each idling the main looper and then
        // draining started activities; intents not aimed at WeChat are dropped, and null comes
        // back on timeout.
        for (int n = 0; n < 250; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Matches on the component's package only, whichever WeChat activity is targeted.
                if (i.getComponent() != null && MM.equals(i.getComponent().getPackageName())) return i.getExtras();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** WeChat answering: the response plus the message fields the SDK checks, with its checksum. */
    private <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras, and the entry activity rebuilds
        // the response from them.
        resp.toBundle(extras);
        // The checksum is computed from exactly the content, SDK version and package put in the
        // extras, so these three must stay in step with it.
        String content = "weixin://sendresp";
        Intent intent = new Intent(app, entry).putExtras(extras).putExtra("wx_token_key", MM + ".openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", MM).putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, MM));
        // setup() runs the activity through create, start and resume; idling afterwards runs
        // whatever it posted before the caller asserts.
        T activity = Robolectric.buildActivity(entry, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void wxPaySendsPayReqAndAnswersWithWeChatsResult() throws Exception {
        Map<String, Object> args = Map.of("partnerId", "p1", "prepayId", "wx42", "packageValue", "Sign=WXPay",
                "nonceStr", "n0", "timeStamp", "1700000000", "sign", "s1");
        DartExecutor dart = main.getFlutterEngine().getDartExecutor(); // wxPay answers only when WeChat does
        // The reply stays unanswered until a response reaches WXPayEntryActivity.
        DartExecutor.Reply reply = dart.call("bx_wx_channel", "wxPay", args);
        PayReq req = new PayReq();
        req.fromBundle(sentToWeChat());
        // The request carries the app id the app sends, followed by the six arguments unchanged
        // and in the same order.
        assertEquals("YOUR_WECHAT_APP_ID p1 wx42 Sign=WXPay n0 1700000000 s1", String.join(" ", req.appId,
                req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertFalse(reply.replied);
        // A new PayResp has errCode 0, which ends in a true reply and a finishing entry activity.
        assertTrue(answer(WXPayEntryActivity.class, new PayResp()).isFinishing());
        assertEquals(true, reply.value);

        reply = dart.call("bx_wx_channel", "wxPay", args);
        PayResp cancelled = new PayResp();
        // A non-zero code ends the call with an error whose code is the number as text and whose
        // message is errStr.
        cancelled.errCode = -2;
        cancelled.errStr = "用户取消";
        answer(WXPayEntryActivity.class, cancelled);
        assertEquals("-2 用户取消", reply.errorCode + " " + reply.errorMessage);
    }

    @Test
    public void weiXinLoginSendsAuthAndForwardsTrimmedCode() throws Exception {
        // Unlike wxPay, the call replies "ok" at once; the login code reaches Dart later, as a
        // native call.
        assertEquals("ok", StartTest.call(main, "bx_wx_channel", "weiXinLogin", null).value);
        // Registration shows up as a broadcast whose message content names the app id.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> // the app registered with WeChat
                "weixin://registerapp?appid=YOUR_WX_APP_ID".equals(i.getStringExtra("_mmessage_content"))));
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo android", req.scope + " " + req.state);
        SendAuth.Resp resp = new SendAuth.Resp();
        // The surrounding spaces and the newline must be trimmed before the code is forwarded.
        resp.code = " c0de \n";
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
        List<DartExecutor.NativeCall> calls = main.getFlutterEngine().getDartExecutor().getNativeCalls();
        DartExecutor.NativeCall last = calls.get(calls.size() - 1);
        assertEquals("AppBasicChannel onWeiXinLogin", last.channel + " " + last.method);
        assertEquals(Map.of("code", "c0de"), last.arguments);
    }

    /** WeChat's provider that launchMiniProgram asks. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Selection args of the last "/launchWXMiniprogram" query; static so the test can read
         * them from outside the provider, and cleared in tearDown.
         */
        static String[] launched;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            // Queries to other paths are ignored, and every query returns a null cursor.
            if (u.getPath().equals("/launchWXMiniprogram")) launched = args;
            return null;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void miniProgramIsLaunchedAndItsResultHandedOnOnce() {
        // The provider is registered under the authority the SDK queries.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        WechatUtils.getInstance(main).launchMiniProgram("gh_mini", "pages/order?id=7");
        // copyOfRange excludes its end, so indices 1 to 3 are checked (user name, path, type), and
        // index 0 is not compared.
        assertEquals("gh_mini pages/order?id=7 " + WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE,
                String.join(" ", Arrays.copyOfRange(WeChatProvider.launched, 1, 4)));

        String[] got = new String[2];
        // The first message lands in got[0] and any later one in got[1], so a second hand-over
        // would leave got[1] non-null.
        WXEntryActivity.miniProgramHandler = msg -> got[got[0] == null ? 0 : 1] = msg;
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "{\"paid\":1}";
        assertTrue(answer(WXEntryActivity.class, mini).isFinishing());
        // The same response is delivered twice, and got[1] must stay null.
        answer(WXEntryActivity.class, mini);
        assertArrayEquals(new String[] {"{\"paid\":1}", null}, got);
    }

    @Test
    public void entryActivityToastsShareSuccessAndErrors() {
        // A new response has errCode 0, which counts as success.
        assertTrue(answer(WXEntryActivity.class, new SendMessageToWX.Resp()).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        String[] texts = {"发送被拒绝", "不支持错误", "发送取消", "发送返回"};
        int[] codes = {-4, -5, -2, -1}; // ERR_AUTH_DENIED, ERR_UNSUPPORT, ERR_USER_CANCEL, ERR_COMM (unknown)
        // Each code must give its own long toast, and -1 stands for a code the activity does not
        // name.
        for (int i = 0; i < codes.length; i++) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
    }

    /**
     * goToShare replies true even when nothing is sent, so sends = false skips waiting for a
     * WeChat request that never comes.
     */
    private SendMessageToWX.Req share(String type, Map<String, Object> data, int scene, boolean sends) throws Exception {
        assertEquals(true, StartTest.call(main, "AppBasicChannel", "goToShare",
                Map.of("type", type, "data", data, "scene", scene)).value);
        return sends ? new SendMessageToWX.Req(sentToWeChat()) : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs it
    public void goToShareSendsEachKindToItsScene() throws Exception {
        SendMessageToWX.Req req = share("text", Map.of("text", "你好"), 0, true);
        assertEquals(0, req.scene); // WXSceneSession
        assertEquals("你好", ((WXTextObject) req.message.mediaObject).text);

        File image = new File(app.getCacheDir(), "share.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // A blank 300×200 PNG in the cache dir, used as the shared image and as the webpage
            // thumbnail.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        req = share("image", Map.of("imagePath", image.getPath()), 1, true);
        assertEquals(1, req.scene); // WXSceneTimeline
        // The image share must carry both the full image data and a thumbnail.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0 && req.message.thumbData.length > 0);

        req = share("webpage", Map.of("webpageUrl", "https://bx.app.example/p/1", "title", "T", "description", "D",
                "thumbData", image.getPath()), 1, true);
        assertEquals(1, req.scene);
        assertEquals("https://bx.app.example/p/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
        // Successful shares show no toast.
        assertNull(ShadowToast.getLatestToast());

        // A missing file gives a failure toast and nothing is sent.
        share("image", Map.of("imagePath", image.getPath() + ".gone"), 0, false);
        assertEquals("分享图片失败", ShadowToast.getTextOfLatestToast());
        // Unsupported types send nothing; only the toast left after "media" is checked.
        share("product", Map.of("id", "1", "name", "N", "mainPicture", "m.png"), 0, false);
        share("media", Map.of(), 0, false);
        assertEquals("暂不支持该操作", ShadowToast.getTextOfLatestToast());
        // No activity start at all is left, so none of the last three shares reached WeChat.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
