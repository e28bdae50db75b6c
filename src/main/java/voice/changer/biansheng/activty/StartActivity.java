/*
 * Acts as a first-launch gate: the first start shows a consent dialog with tappable links to the
 * user agreement and the privacy policy, and later starts go straight to LauncherActivity. The
 * choice is stored in the "first" boolean of the "LuckyPrivacy" preferences and is written only
 * when the user accepts, so declining lets the dialog reappear on the next launch. init must call
 * initView before refreshView and initEvent, because both use the TextView and buttons that
 * initView looks up.
 */
package voice.changer.biansheng.activty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import voice.changer.biansheng.R;
import voice.changer.biansheng.base.BaseActivity;

public class StartActivity extends BaseActivity {

    /**
     * Container of the consent dialog, bound by StartActivity_ViewBinding and made visible only on
     * the first launch.
     */
    @BindView(R.id.dialog)
    View dialog;
    private TextView titleTv;
    private TextView tv_yd;
    private TextView messageTv;
    private QMUIAlphaImageButton negtiveBn;
    private QMUIAlphaImageButton positiveBn;

    @Override
    protected void init() {
        // A missing key reads as true, so a fresh install shows the dialog.
        boolean isFirst = getSharedPreferences("LuckyPrivacy", MODE_PRIVATE).getBoolean("first", true);
        if (isFirst) {
            dialog.setVisibility(View.VISIBLE);
        } else {
            // finish does not return from init, so the view setup below still runs for an activity
            // that is already closing.
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so the next start skips the dialog and opens
                // LauncherActivity directly.
                getSharedPreferences("LuckyPrivacy", MODE_PRIVATE).edit().putBoolean("first", false).apply();
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes this screen without touching the flag, so the dialog appears
                // again on the next start.
                finish();
            }
        });
    }

    /**
     * Rebuilds the same clickable link text that initView sets, then applies it to tv_yd again.
     */
    private void refreshView() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("点击阅读《用户协议》和《隐私政策》");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(StartActivity.this, PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(StartActivity.this, PrivacyActivity.ShowPolicy);
            }
        };
        // The text is 17 characters long. Indices 4 to 9 are the first bracketed title with both
        // brackets, and indices 12 to 16 are the second title plus its closing bracket, because
        // the end index is exclusive.
        ssb.setSpan(agreement, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(policy, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yd.setText(ssb);

        // fcsA and the new span use the same colour. The colour and bold italic spans cover 4 to
        // 10 and 11 to 17, which are both full bracketed titles.
        ForegroundColorSpan fcsA = new ForegroundColorSpan(Color.parseColor("#653D80"));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#653D80")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fcsA, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan ssA = new StyleSpan(Typeface.BOLD_ITALIC);
        StyleSpan ssB = new StyleSpan(Typeface.BOLD_ITALIC);
        ssb.setSpan(ssA, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(ssB, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans. Without it the links are drawn but
        // cannot be tapped.
        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(ssb);
        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(ssb);
    }

    /**
     * Looks up the dialog's buttons and text views, then gives tv_yd the link text in the same way
     * refreshView does.
     */
    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        tv_yd = findViewById(R.id.tv_yd);
        messageTv = findViewById(R.id.message);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("点击阅读《用户协议》和《隐私政策》");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(StartActivity.this, PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(StartActivity.this, PrivacyActivity.ShowPolicy);
            }
        };
        ssb.setSpan(agreement, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(policy, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yd.setText(ssb);


        ForegroundColorSpan fcsA = new ForegroundColorSpan(Color.parseColor("#653D80"));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#653D80")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(fcsA, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan ssA = new StyleSpan(Typeface.BOLD_ITALIC);
        ssb.setSpan(ssA, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(ssA, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_yd.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yd.setText(ssb);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }
}
