/*
 * Shows a titled screen whose right-hand "选择" button launches the media picker for one picture,
 * tagged with request code 1. The result callback calls only isPicked() and keeps nothing.
 * handlePendingClick() is empty, so a pending action from the AdFragment base does nothing here.
 */
package card.uuqirt.edit.fragment;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ad.AdFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

public class Tab4Fragment extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void onViewInflated() {
        topbar.setTitle("语录");
        // The button is wired before pickerLauncher is assigned; that works because a click can
        // only come after onViewInflated() has returned.
        topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(view -> {
            PickerMediaParameter pictureSelectionModel = new PickerMediaParameter();
            // picture() limits the pick to images, and requestCode(1) tags the request so the
            // result carries that code back.
            pictureSelectionModel.picture();
            pictureSelectionModel.requestCode(1);
            pickerLauncher.launch(pictureSelectionModel);
        });
          pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public void onActivityResult(PickerMediaResult result) {
                result.isPicked();
            }

        });

    }

    @Override
    protected void handlePendingClick() {

    }
}
