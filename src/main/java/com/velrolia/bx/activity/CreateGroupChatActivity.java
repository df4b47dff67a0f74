/*
 * Inflates the group-chat creation layout through view binding and shows it as the activity's
 * content, keeping the binding in a field.
 */
package com.velrolia.bx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrolia.bx.databinding.ActivityCreateGroupChatBinding;

/**
 * 创建群聊页面
 */
public class CreateGroupChatActivity extends AppCompatActivity {

    private ActivityCreateGroupChatBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateGroupChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
