/*
 * Shows a consent dialog whose text links to the user agreement and privacy policy, and remembers
 * acceptance in the "first" flag of the "LuckyPrivacy" preferences. showPrivacy shows it only
 * while that flag is still true; accepting writes it false, declining leaves it, so a later
 * showPrivacy call shows the dialog again. Views are looked up in initView during onCreate, and
 * refreshView rebuilds the link text and the decline button's visibility both then and after every
 * show. Each button dismisses the dialog before it reports to the OnClickBottomListener.
 */
package voice.changer.biansheng.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import voice.changer.biansheng.R;
import voice.changer.biansheng.activty.PrivacyActivity;

public class PrivacyDialog extends Dialog {

    private QMUIAlphaImageButton negtiveBn;
    private QMUIAlphaImageButton positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private String message;
    private TextView tv_yd;
    private String title;
    private String positive;
    private String negtive;
    private int imageResId;

    private boolean isSingle;
    public OnClickBottomListener onClickBottomListener;

    /**
     * Uses the CustomDialog theme; isSingle starts false, so both buttons appear unless
     * setSingle(true) is called before show.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.imageResId = -1;
        this.isSingle = false;
    }
    /**
     * Returns true when the dialog was shown, meaning acceptance is not yet stored; a missing
     * preference counts as not yet accepted.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener){
        boolean isFirst =  context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (isFirst) {
            new PrivacyDialog(context)
                    .setOnClickBottomListener(onClickBottomListener)
                    .show();
        }
        return isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog_layout);

        // Outside touches do not dismiss it; the back key is not blocked here, and cancelling that
        // way calls no listener and leaves the flag true.
        setCanceledOnTouchOutside(false);

        // initView needs the layout set just above for findViewById, and refreshView needs tv_yd
        // and negtiveBn from initView, so this order must hold.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        //确定
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // showPrivacy call from the listener below already sees false.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        //取消
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores nothing, so the next showPrivacy call shows the dialog again.
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    /*
     * 设置协议文字和按钮显示
     */
    private void refreshView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("点击阅读《用户协议》和《隐私政策》");

        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };

        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        // Offsets refer to the fixed text: 4–10 is 《用户协议》 including its brackets, opening the user agreement.
        // Editing the string means updating every offset here.
        builder.setSpan(agreement, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 12–17 runs from the character after the second 《 to the end of the 17-character text, so
        // tapping 隐私政策》 opens the policy.
        builder.setSpan(policy, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yd.setText(builder);

        //设置颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#653D80"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#653D80"));
        // Colour and bold-italic cover 4–10 and 11–17, the two bracketed titles in full, including
        // the 《 at 11.
        builder.setSpan(foregroundColorSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //加粗倾斜
        StyleSpan b1 = new StyleSpan(Typeface.BOLD_ITALIC);

        StyleSpan b2 = new StyleSpan(Typeface.BOLD_ITALIC);
        builder.setSpan(b1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(b2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(builder);

        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(builder);

        // With isSingle true the decline button is gone, leaving accepting as the only button out.
        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first call, so the views exist before refreshView uses
        // them; later shows apply the current isSingle value.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);

        tv_yd = findViewById(R.id.tv_yd);

        messageTv = findViewById(R.id.message);

        // Builds the same linked text as refreshView so tv_yd is filled as soon as the layout
        // loads; onCreate rebuilds it right after through refreshView.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("点击阅读《用户协议》和《隐私政策》");

        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };

        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        builder.setSpan(agreement, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(policy, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yd.setText(builder);

        //设置颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#653D80"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#653D80"));
        builder.setSpan(foregroundColorSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //加粗倾斜
        StyleSpan b1 = new StyleSpan(Typeface.BOLD_ITALIC);

        builder.setSpan(b1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(b1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(builder);
    }


    /**
     * Returns this so calls chain before show, as showPrivacy does; with a null listener a tap
     * only dismisses, and accepting still saves the flag.
     */
    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PrivacyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivacyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public PrivacyDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public PrivacyDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public PrivacyDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public PrivacyDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Called after the dialog is dismissed: onPositiveClick once acceptance is saved,
     * onNegtiveClick when the user declines.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
