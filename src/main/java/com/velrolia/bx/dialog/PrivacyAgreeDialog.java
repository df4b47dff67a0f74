package com.velrolia.bx.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velrolia.bx.IValueCallback;
import com.velrolia.bx.databinding.DialogPrivacyAgreeBinding;

/**
 * 隐私协议弹窗. Back and outside touches do not close it, so the user must press one of the two
 * buttons; agree answers true, cancel false, and either closes the dialog first.
 */
public class PrivacyAgreeDialog extends DialogFragment {

    private IValueCallback<Boolean> onButtonClickCallback;

    /**
     * The callback is not kept across re-creation of the fragment (e.g. rotation).
     */
    public PrivacyAgreeDialog setOnButtonClickCallback(IValueCallback<Boolean> callback) {
        this.onButtonClickCallback = callback;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogPrivacyAgreeBinding binding = DialogPrivacyAgreeBinding.inflate(inflater, container, false);
        binding.buttonAgree.setOnClickListener(v -> answer(true));
        binding.buttonCancel.setOnClickListener(v -> answer(false));
        return binding.getRoot();
    }

    private void answer(boolean agree) {
        dismiss();
        if (onButtonClickCallback != null) {
            onButtonClickCallback.onCallback(agree);
        }
    }
}
