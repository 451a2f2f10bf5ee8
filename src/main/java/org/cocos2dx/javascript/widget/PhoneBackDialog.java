/*
 * Shows a consent dialog with a privacy notice and two clickable agreement links, and reports
 * acceptance through AgreeListener. onCreate fills the layout and makes the dialog non-cancelable,
 * so only the agree and disagree buttons close it. Tapping a link starts MyWebViewActivity with a
 * url extra. That url is read from PreAdConfigs under a per-link key, with a fixed fallback
 * address.
 */
package org.cocos2dx.javascript.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.common.theone.interfaces.common.admodel.PreAdConfigs;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ui.MyWebViewActivity;

public class PhoneBackDialog extends Dialog implements View.OnClickListener {
    /**
     * This is an instance method, so an existing dialog is needed to create another with these
     * arguments.
     */
    public PhoneBackDialog getIntance(Context context, AgreeListener listener) {
        return new PhoneBackDialog(context, listener);
    }

    private Activity activity;
    private AgreeListener listener;

    public PhoneBackDialog(Context context, AgreeListener listener) {
        super(context, R.style.Dialog);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.listener = listener;
    }

    private TextView tv_desc;
    private TextView tv_unagree;
    private TextView tv_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phoneback);
        setCancelable(false);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_unagree = (TextView) findViewById(R.id.tv_unagree);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        TextView title = (TextView) findViewById(R.id.content);
        tv_unagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        title.setText("服务协议及隐私政策\n" + "我们依据最新的法律，向您说明应用的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。\n" +
                "我们承诺：\n" +
                "我们会严格按《网络安全法》《信息网络传播保护条例》等保护您的个人信息\n" +
                "如果未经您的授权，我们不会使用您的个人信息用于您未授权的其他途径或目的。");

        SpannableString applicationAgreement = new SpannableString("《用户协议》");
        // Each span covers the whole label and carries that label as its text;
        // AgreementLinkSpan.onClick compares that text to pick the page.
        applicationAgreement.setSpan(new AgreementLinkSpan("《用户协议》"), 0, applicationAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privatePolicy = new SpannableString("《隐私协议》");
        privatePolicy.setSpan(new AgreementLinkSpan("《隐私协议》"), 0, privatePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_desc.setText("请充分阅读并理解");
        tv_desc.append(applicationAgreement);
        tv_desc.append(" 和 ");
        tv_desc.append(privatePolicy);

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans, so
        // the links would not open.
        tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this button notifies the listener. tv_unagree dismisses without calling it.
            case R.id.tv_agree:
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
                break;
            case R.id.tv_unagree:
                dismiss();

                break;
        }
    }

    class AgreementLinkSpan extends ClickableSpan {

        private String linkText;

        public AgreementLinkSpan(String linkText) {
            this.linkText = linkText;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //是否下划线
            ds.setUnderlineText(false);
            // Drops the default link underline and uses the colorFont1 resource in place of the
            // link color.
            ds.setColor(getContext().getResources().getColor(R.color.colorFont1));
        }

        @Override
        public void onClick(View widget) {
            if (TextUtils.isEmpty(linkText)) {
                return;
            }
            // Only the exact privacy label opens the privacy page. Every other non-empty label,
            // including the user agreement one, opens the agreement page.
            if (linkText.equals("《隐私协议》")) {
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url", PreAdConfigs.getInstance().getValue("index_private_url", "http://static.example/privacy.html"));
                getContext().startActivity(intent);

            } else {//用户服务协议
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url", PreAdConfigs.getInstance().getValue("index_agreement_url", "http://static.example/agreement.html"));
                getContext().startActivity(intent);

            }
        }
    }

    public interface AgreeListener {
        void onAgree();
    }
}
