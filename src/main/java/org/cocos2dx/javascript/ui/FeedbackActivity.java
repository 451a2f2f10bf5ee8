/*
 * Feedback screen: onCreate calls ButterKnife.bind and adds a watcher that mirrors the message
 * length into a counter, and onDestroy releases that binding. onViewClicked either closes the
 * screen or posts the trimmed message and contact text through CommonApi.feedback. The request
 * runs on an io thread and its answer is handled on the main thread, where only a code of 0 counts
 * as accepted.
 */
package org.cocos2dx.javascript.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelia.master_base.b.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.http.api.CommonApi;

/**
 * Feedback screen: the message (its length counted as typed) and an optional QQ number go to
 * the app server; the screen closes once the server takes them.
 */
public class FeedbackActivity extends Activity {
    LinearLayout backLl;
    EditText msg;
    TextView msgNum;
    EditText msgQq;
    TextView submit;

    /**
     * Set in onCreate and released in onDestroy, so onDestroy relies on onCreate having run first.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        unbinder = ButterKnife.bind(this);
        msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, before any trimming, so spaces the submit step drops still
                // count: for example, "  hi " shows 5.
                msgNum.setText(String.valueOf(s.length()));
            }
        });
    }

    @SuppressLint("CheckResult")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.submit:
                // Trimmed so a message of only spaces reads as empty and is stopped here, before
                // any request is sent.
                String content = msg.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "请输入反馈内容");
                    return;
                }
                // The contact text is trimmed too and may be empty; it is sent either way.
                CommonApi.commonApi.feedback(content, msgQq.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // A null body or any non-zero code shows the failure toast and keeps
                            // the screen open for another try; an error in the stream does the
                            // same.
                            if (data != null && data.getCode() == 0) {
                                ToastUtils.showToast(this, "提交成功，感谢您的反馈");
                                finish();
                            } else {
                                ToastUtils.showToast(this, "提交失败，请稍后再试");
                            }
                        }, e -> ToastUtils.showToast(this, "提交失败，请稍后再试"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
