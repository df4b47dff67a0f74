/*
 * Shows the friend contact book. It fetches the IM friend list and groups friends by the uppercase
 * pinyin of the first character of their remark or nickname. A TreeMap keeps the groups ordered by
 * key, and the finished array goes to the RecyclerView adapter. initView must run before initData
 * because the success callback uses groupAdapter. The adapter update is posted to the main looper,
 * so it runs on the UI thread whichever thread delivers the result.
 */
package com.velrolia.bx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.velrolia.bx.adapter.ChatFriendBookGroupAdapter;
import com.velrolia.bx.databinding.ActivityChatFriendBookBinding;
import com.velrolia.bx.entity.chat.ChatBookGroupWarp;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 好友通讯录
 */
public class ChatFriendBookActivity extends AppCompatActivity {

    private ActivityChatFriendBookBinding binding;
    /**
     * Created in initView and filled only by the success callback of the friend-list request.
     */
    private ChatFriendBookGroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChatFriendBookBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Makes the navigation-bar icons dark and uses the toolbar as the title bar for the
        // immersive status bar.
        ImmersionBar.with(this)
                .navigationBarDarkIcon(true)
                .titleBar(binding.toolbar)
                .init();

        initView();

        initData();
    }


    private void initView() {
        groupAdapter = new ChatFriendBookGroupAdapter();

        binding.bookRecyclerView.setAdapter(groupAdapter);

        // The toolbar's navigation button closes the screen.
        binding.toolbar.setNavigationOnClickListener( v-> finish());
    }

    private void initData() {
        V2TIMManager.getFriendshipManager()
                .getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {

                        // One format object is reused for every friend, so all keys come out
                        // uppercase.
                        HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
                        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);

                        // TreeMap orders keys by natural String order. Every friend key is either
                        // "#" or a pinyin string, so the "#" group sorts before all letter groups.
                        Map<String, ChatBookGroupWarp> groupMap = new TreeMap<>();

                        // 1.构建分组数组
                        for (V2TIMFriendInfo friend : v2TIMFriendInfoList) {
                            String nickNameFirstLetter = getNickNameFirstLetter(friend, pinyinFormat);
                            // A friend either joins an existing group with the same key or starts
                            // a new single-item group.
                            if (groupMap.containsKey(nickNameFirstLetter)) {
                                ChatBookGroupWarp groupWarp = groupMap.get(nickNameFirstLetter);
                                groupWarp.getItems().add(new ChatBookGroupWarp.ChatBookGroupItemWarp(friend));
                            } else {
                                List<ChatBookGroupWarp.ChatBookGroupItemWarp> items = new ArrayList<>();
                                items.add(new ChatBookGroupWarp.ChatBookGroupItemWarp(friend));
                                groupMap.put(nickNameFirstLetter, new ChatBookGroupWarp(nickNameFirstLetter, items));
                            }
                        }

                        // 2.新的朋友和群组内容加入到数组
                        List<ChatBookGroupWarp.ChatBookGroupItemWarp> applyAndGroup = new ArrayList<>();
                        applyAndGroup.add(new ChatBookGroupWarp.ChatBookGroupItemWarp(ChatBookGroupWarp.ChatBookFriendType.APPLY));
                        applyAndGroup.add(new ChatBookGroupWarp.ChatBookGroupItemWarp(ChatBookGroupWarp.ChatBookFriendType.GROUP));
                        // The new-friend and group-chat rows go under their own "" key, which sorts
                        // first; the other groups follow in key order.
                        groupMap.put("", new ChatBookGroupWarp("", applyAndGroup));

                        // 3.数据组装完成，更新所有数据
                        ChatBookGroupWarp[] groupArrays = new ChatBookGroupWarp[groupMap.size()];
                        // values() returns the groups in key order, which becomes the display
                        // order.
                        groupMap.values().toArray(groupArrays);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                groupAdapter.setData(Arrays.asList(groupArrays));
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure the error is only logged and the adapter keeps whatever data
                        // it had.
                        Log.e(ChatFriendBookActivity.class.getSimpleName(), "获取好友失败:" + desc + "【" + code + "】");
                    }
                });
    }


    /**
     * 获取好友备注（为空时取昵称）首字的拼音，无法转换时返回 "#"
     */
    private String getNickNameFirstLetter(V2TIMFriendInfo friend, HanyuPinyinOutputFormat pinyinFormat) {
        // Fallback key for an empty name, a first character without a pinyin reading, or a format
        // error.
        String result = "#";
        try {
            // The friend remark wins when it is non-empty; otherwise the profile nickname is used.
            String name = !TextUtils.isEmpty(friend.getFriendRemark()) ?
                    friend.getFriendRemark() :
                    friend.getUserProfile().getNickName();
            if (!TextUtils.isEmpty(name)) {
                // Only the first character is converted, and for a character with several readings
                // the first one is taken. Non-Chinese characters such as the "T" in "Tom" return
                // null and keep "#".
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0), pinyinFormat);
                if (pinyins != null && pinyins.length > 0) {
                    result = pinyins[0];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
        }
        return result;
    }

}
