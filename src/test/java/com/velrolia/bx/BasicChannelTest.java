/*
 * Robolectric tests of the AppBasicChannel methods that Dart calls: OSS upload, image picking,
 * device id, face verification, payment, the AES key and unknown methods. setUp clears the shared
 * OSS client and starts the app fresh. tearDown resets the static test switches of PayTask,
 * RPVerify and JPushInterface, so no result carries over to the next test.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.channel.TnaChannel;
import com.velrolia.bx.utils.AESUtils;
import com.velrolia.bx.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.flutter.embedding.engine.dart.DartExecutor.Reply;
import localserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class BasicChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() {
        // The OSS client lives in TnaChannel's companion and so outlasts a single test. Clearing
        // it before start keeps the "not initialised" checks meaningful.
        TnaChannel.Companion.setOssClient(null);
        main = StartTest.startApp();
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        RPVerify.setResultForTest(null);
        JPushInterface.resetForTest();
    }

    /**
     * Builds the argument map from alternating key and value pairs, so call("initOSS", "bucket",
     * "b") sends {bucket=b}. kv must have an even length. An Object[] such as init is passed as
     * the varargs array itself.
     */
    private Reply call(String method, Object... kv) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        return StartTest.call(main, "AppBasicChannel", method, args);
    }

    private static void assertError(Reply r, String code, String message) {
        assertTrue(r.failed);
        assertEquals(code, r.errorCode);
        assertEquals(message, r.errorMessage);
    }

    private String file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }

    @Test
    public void updateFileUploadsToOssAndAnswersUrls() throws Exception {
        OssServer oss = new OssServer("bx-bucket").start();
        Object[] init = {"endpoint", oss.endpoint(), "tokenService", oss.tokenServiceUrl(),
                "bucket", "bx-bucket", "bucketDomain", "https://cdn.test"};
        String a = file("photo.jpg", "A");
        String b = file("pic.v2.png", "B");
        // Uploads are refused while no client exists. After initOSS fails for a missing bucket or
        // bucketDomain, they are still refused, so a failed init leaves OSS uninitialised.
        assertError(call("updateFile", "files", List.of(a)), "-1", "OSS未初始化");
        assertError(call("initOSS", "bucketDomain", "https://cdn.test"), "-1", "bucket名称不能为空");
        assertError(call("initOSS", "bucket", "bx-bucket"), "-1", "OSS Bucket Domain不能为空");
        assertError(call("updateFile", "files", List.of(a)), "-1", "OSS未初始化");
        assertEquals("ok", call("initOSS", init).value);
        assertError(call("updateFile", "files", List.of()), "-1", "请选择文件");

        // This call goes straight to the executor instead of StartTest.call, so the test can see
        // the reply is still pending before it waits with StartTest.await.
        Reply uploading = main.getFlutterEngine().getDartExecutor().call("AppBasicChannel", "updateFile",
                Map.of("files", List.of(a, b), "basePath", "avatar"));
        assertFalse(uploading.replied); // the uploads run off the main thread
        String[] urls = ((String) StartTest.await(uploading).value).split(",");
        // Each URL is the bucketDomain, then bx, the basePath and a 36-character UUID name. The
        // name keeps only the last extension, so pic.v2.png gives .png.
        assertTrue(urls[0], urls[0].matches("https://cdn\\.test/bx/avatar/[0-9a-f-]{36}\\.jpg"));
        assertTrue(urls[1], urls[1].matches("https://cdn\\.test/bx/avatar/[0-9a-f-]{36}\\.png"));
        assertArrayEquals("A".getBytes(), oss.object("bx-bucket", urls[0].substring(17)));
        assertArrayEquals("B".getBytes(), oss.object("bx-bucket", urls[1].substring(17)));
        // Without basePath, the key goes under default/images/ and the current day. The day is
        // read both before and after the call, so a run that crosses midnight still passes.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String before = day.format(new Date());
        String url = (String) call("updateFile", "files", List.of(a)).value;
        String key = url.substring(17, url.lastIndexOf('/'));
        assertTrue(url, key.equals("bx/default/images/" + before) || key.equals("bx/default/images/" + day.format(new Date())));
        assertArrayEquals("A".getBytes(), oss.object("bx-bucket", url.substring(17)));

        // Index 5 holds the bucket value, so this re-inits against a bucket the server lacks. The
        // server's own error code and message pass through to the reply.
        init[5] = "no-bucket";
        call("initOSS", init);
        Reply r = call("updateFile", "files", List.of(a));
        assertEquals("NoSuchBucket", r.errorCode);
        assertTrue(r.errorMessage, r.errorMessage.contains("The specified bucket does not exist."));
        oss.stop();
        // With the server stopped, the upload cannot connect and is reported as code 2 with the
        // network message.
        assertError(call("updateFile", "files", List.of(a)), "2", "网络异常请检查网络");
    }

    private LocalMedia media(String path, String cut, String compressed) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setCut(cut != null);
        m.setCutPath(cut);
        m.setCompressed(compressed != null);
        m.setCompressPath(compressed);
        return m;
    }

    private Reply choose(Class<?> screen, Map<String, Object> args) throws Exception {
        // PictureSelector ignores a picker start within 800 ms of the last one.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Long.MIN_VALUE / 2 sets the last start far in the past. The current time minus it cannot
        // overflow and is always more than 800 ms.
        last.setLong(null, Long.MIN_VALUE / 2);
        Reply r = main.getFlutterEngine().getDartExecutor().call("AppBasicChannel", "imagesChoose", args);
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each choose
        // sees only its own start.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(r.replied);
        return r;
    }

    @Test
    public void imagesChooseConfiguresPickerAndAnswersChosenPaths() throws Exception {
        Reply r = choose(PictureSelectorCameraEmptyActivity.class,
                Map.of("isOnlyCamera", true, "crop", Map.of("width", 200, "height", 100)));
        PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        assertTrue(c.camera && c.enableCrop && c.isCompress);
        assertEquals(200, c.cropWidth);
        assertEquals(100, c.cropHeight);
        PictureSelectionConfig.listener.onResult(Arrays.asList(media("/o/1.jpg", "/c/1.jpg", "/z/1.jpg"),
                media("/o/2.jpg", "file:///c/2.jpg", null), media("/o/3.jpg", null, null)));
        assertEquals("/z/1.jpg,/c/2.jpg,/o/3.jpg", r.value);

        // Without crop arguments, camera-only mode does not crop, and the crop size stays at its
        // default of 400 by 400. A cancel fails the reply with the code "cancel".
        r = choose(PictureSelectorCameraEmptyActivity.class, Map.of("isOnlyCamera", true));
        c = PictureSelectionConfig.getInstance();
        assertTrue(c.isCompress && !c.enableCrop && c.cropWidth == 400 && c.cropHeight == 400);
        PictureSelectionConfig.listener.onCancel();
        assertEquals("cancel", r.errorCode);

        // The gallery picker runs with the camera off. It crops but does not compress, and it
        // takes the given min and max counts.
        r = choose(PictureSelectorActivity.class, Map.of("minSelectNum", 2, "maxSelectNum", 5));
        c = PictureSelectionConfig.getInstance();
        assertTrue(!c.camera && c.enableCrop && !c.isCompress);
        assertEquals(2, c.minSelectNum);
        assertEquals(5, c.maxSelectNum);
        assertEquals(400, c.cropWidth);
        PictureSelectionConfig.listener.onResult(Arrays.asList(media("/o/4.jpg", "/c/4.jpg", null)));
        assertEquals("/c/4.jpg", r.value);
    }

    @Test
    public void getOaIdStoresRegistrationIdAndRetriesWhenEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.resetForTest();
        assertEquals("", call("getOaId").value);
        assertEquals("", new PreferencesUtils().getString("deviceId"));
        JPushInterface.init(app);
        String id = JPushInterface.getRegistrationID(app);
        assertNotEquals("", id);
        assertEquals(id, call("getOaId").value);
        assertEquals(id, new PreferencesUtils().getString("deviceId"));
        JPushInterface.resetForTest();
        assertEquals(id, call("getOaId").value);
    }

    @Test
    public void faceRecognitionAnswersWhetherVerified() throws Exception {
        // The forced RPVerify result decides the answer: a pass gives true, and a fail or no
        // result gives false. None of these shows a toast.
        RPVerify.setResultForTest(RPResult.AUDIT_PASS);
        assertEquals(true, call("faceRecognition", "verifyToken", "t").value);
        RPVerify.setResultForTest(RPResult.AUDIT_FAIL);
        assertEquals(false, call("faceRecognition", "verifyToken", "t").value);
        RPVerify.setResultForTest(null);
        assertEquals(false, call("faceRecognition", "verifyToken", "t").value);
        assertNull(ShadowToast.getTextOfLatestToast());
        call("faceRecognition", "verifyToken", "");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersTrueOnlyWhenPaid() throws Exception {
        // By default the payment is unpaid, so the reply fails with code 6001 and the cancelled
        // message.
        assertError(call("alipay", "orderInfo", "o"), "6001", "用户中途取消");
        PayTask.setPaidForTest(true);
        assertEquals(true, call("alipay", "orderInfo", "o").value);
    }

    @Test
    public void secretKeyEncryptsAndUnknownMethodFails() throws Exception {
        // Each call returns a new 16-byte key as Base64.
        String key = (String) call("initSecretKey").value;
        assertEquals(16, Base64.getDecoder().decode(key).length);
        assertNotEquals(key, call("initSecretKey").value);
        // Both encrypt forms give the same ciphertext for the same key and text. decrypt restores
        // the original text, including its non-ASCII characters.
        String secret = AESUtils.encrypt(AESUtils.loadKeyAES(key), "你好 bx");
        assertNotEquals("你好 bx", secret);
        assertEquals("你好 bx", AESUtils.decrypt(key, secret));
        assertEquals(secret, AESUtils.encrypt(key, "你好 bx", "utf-8"));
        // Bad input returns null instead of throwing. The cases are a 3-byte ciphertext, a
        // one-character string that isn't valid Base64, a one-character key, and a 3-byte key.
        assertNull(AESUtils.decrypt(key, "AQID"));
        assertNull(AESUtils.decrypt(key, "A"));
        assertNull(AESUtils.decrypt("A", secret));
        assertNull(AESUtils.encrypt("AQID", "x", "utf-8"));
        assertError(call("nope"), "-1", "方法不存在");
    }
}
