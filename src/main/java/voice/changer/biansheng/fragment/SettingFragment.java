/*
 * Settings screen that opens feedback or one of two PrivacyActivity documents when a row is
 * tapped, with no ad step in between. Taps reach viewClick through SettingFragment_ViewBinding,
 * which wires all three ids to it.
 */
package voice.changer.biansheng.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import voice.changer.biansheng.R;
import voice.changer.biansheng.activty.FeedbackActivity;
import voice.changer.biansheng.activty.PrivacyActivity;
import voice.changer.biansheng.ad.AdFragment;

public class SettingFragment extends AdFragment {


    /**
     * Dispatches on the tapped view's id. layoutPrivacy shows ShowPolicy, policy shows
     * ShowUserAgreement, and any other id is ignored.
     */
    @OnClick({R.id.feedback, R.id.layoutPrivacy, R.id.policy})
    public void viewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * Nothing to set up beyond the click bindings.
     */
    @Override
    protected void init() {
    }
}
