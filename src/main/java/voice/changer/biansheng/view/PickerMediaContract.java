package voice.changer.biansheng.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import voice.changer.biansheng.activty.PickerMediaActivity;
import voice.changer.biansheng.entity.PickerMediaParameter;
import voice.changer.biansheng.entity.PickerMediaResutl;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {

    /**
     * Taken from the last input passed to createIntent and reused in parseResult, so one contract
     * instance serves one launch at a time.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (input != null) {
            requestCode = input.getRequestCode();
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA, input);
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResutl pickerMediaResutl = new PickerMediaResutl(requestCode);
        // Only the picker's RESULT_OK with a non-empty list fills the result; any other outcome still
        // returns an object that carries the request code.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // The returned list uses the same key as the options extra sent in, not PICKER_MEDIA_DATA.
            ArrayList result = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if (result != null && result.size() > 0) {
                pickerMediaResutl.addData(result);
            }
        }
        return pickerMediaResutl;
    }

}
