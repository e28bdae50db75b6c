/*
 * Audio tools screen with three buttons, each of which first stores its view id and calls
 * showVideoAd. The overridden fragmentAdClose turns that stored id into a media picker launch and
 * then resets it to -1. The audio button picks a video with request code 1, whose result opens
 * VideoToAudioActivity. The clip and bgm buttons pick audio with codes 2 and 3, whose results open
 * CutterActivity or MixingActivity with the first picked item's path.
 */
package voice.changer.biansheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import voice.changer.biansheng.R;
import voice.changer.biansheng.activty.CutterActivity;
import voice.changer.biansheng.activty.MixingActivity;
import voice.changer.biansheng.activty.VideoToAudioActivity;
import voice.changer.biansheng.ad.AdFragment;
import voice.changer.biansheng.entity.PickerMediaParameter;
import voice.changer.biansheng.view.PickerMediaContract;

public class Tab2Frament extends AdFragment implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    // id of the view that started the ad, -1 when none
    private int clickPos = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach because the Activity Result API only allows it before
        // the fragment is created.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            // Nothing happens when isPicker() is false; otherwise only the first entry of
            // getResultData() is used, so the list must be non-empty.
            if (result.isPicker()) {
                switch (result.getRequestCode()) {
                    case 1:
                        Intent intent1 = new Intent(mContext, VideoToAudioActivity.class);
                        // Code 1 passes the whole item as a Parcelable under videoPath, while
                        // codes 2 and 3 pass only its path string.
                        intent1.putExtra("videoPath", (Parcelable) result.getResultData().get(0));
                        startActivity(intent1);
                        break;
                    case 2:
                        CutterActivity.show(getContext(), result.getResultData().get(0).getPath());
                        break;
                    case 3:
                        MixingActivity.show(getContext(), result.getResultData().get(0).getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void init() {
        topBar.setTitle("音频工具");
    }

    @Override
    @OnClick({R.id.audio, R.id.clip, R.id.bgm})
    public void onClick(View view) {
        // The view id is stored rather than a position, so fragmentAdClose can switch on the same
        // R.id values.
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        topBar.post(new Runnable() {
            @Override
            public void run() {
                // An id outside the three cases falls through the switch and launches nothing.
                if (clickPos != -1) {
                    switch (clickPos) {
                        case R.id.audio:
                            pickerMedia.launch(new PickerMediaParameter().video().requestCode(1));
                            break;
                        case R.id.clip:
                            pickerMedia.launch(new PickerMediaParameter().audio().requestCode(2));
                            break;
                        case R.id.bgm:
                            pickerMedia.launch(new PickerMediaParameter().audio().requestCode(3));
                            break;
                    }
                }
                // Cleared after every close, so an ad closing without a new tap launches no
                // picker.
                clickPos = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }
}
