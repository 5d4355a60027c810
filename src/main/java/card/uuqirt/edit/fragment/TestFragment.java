/*
 * Demo screen with four buttons that launch the media picker: one picture, up to nine pictures, up
 * to nine videos or up to nine audio files, tagged with request codes 1 to 4. The launcher is
 * registered in onAttach(), and its callback turns the request code into a warning tip on the top
 * bar. Views are looked up through findCachedView(), which stores each id's lookup result in
 * viewCache. onDestroyView() empties that cache, so a new view hierarchy is never answered with
 * views from the old one.
 */
package card.uuqirt.edit.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.edit.base.BaseFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {

    /**
     * Assigned in onAttach(). Each button handler reads it into a local and skips the launch while
     * it is still null.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    /**
     * Created on first use by findCachedView(). It maps a view id to its looked-up view and is
     * emptied, not nulled, in onDestroyView().
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void onFirstShow() {
        // The cast requires the view with id top_bar to be a QMUITopBarLayout. A null lookup would
        // make the setTitle call below fail.
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
        topBar.setTitle(R.string.app_name);
        findCachedView(ViewIds.btn_select_photo_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityResultLauncher<PickerMediaParameter> pickerLauncher = TestFragment.this.pickerLauncher;
                if (pickerLauncher != null) {
                    PickerMediaParameter pictureSelectionModel = new PickerMediaParameter();
                    pictureSelectionModel.picture();
                    pictureSelectionModel.requestCode(1);
                    pickerLauncher.launch(pictureSelectionModel);
                }
            }
        });
        findCachedView(ViewIds.btn_select_photo_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityResultLauncher<PickerMediaParameter> pickerLauncher = TestFragment.this.pickerLauncher;
                if (pickerLauncher != null) {
                    PickerMediaParameter pictureSelectionModel = new PickerMediaParameter();
                    pictureSelectionModel.picture();
                    // max(9) caps the selection at nine items. The first button sets no max and
                    // shows the path of a single picture.
                    pictureSelectionModel.max(9);
                    pictureSelectionModel.requestCode(2);
                    pickerLauncher.launch(pictureSelectionModel);
                }
            }
        });
        findCachedView(ViewIds.btn_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityResultLauncher<PickerMediaParameter> pickerLauncher = TestFragment.this.pickerLauncher;
                if (pickerLauncher != null) {
                    PickerMediaParameter pictureSelectionModel = new PickerMediaParameter();
                    pictureSelectionModel.video();
                    pictureSelectionModel.max(9);
                    pictureSelectionModel.requestCode(3);
                    pickerLauncher.launch(pictureSelectionModel);
                }
            }
        });
        findCachedView(ViewIds.btn_select_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityResultLauncher<PickerMediaParameter> pickerLauncher = TestFragment.this.pickerLauncher;
                if (pickerLauncher != null) {
                    PickerMediaParameter pictureSelectionModel = new PickerMediaParameter();
                    pictureSelectionModel.audio();
                    pictureSelectionModel.max(9);
                    pictureSelectionModel.requestCode(4);
                    pickerLauncher.launch(pictureSelectionModel);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback receives every picker result, and the request code set by the launching
        // button says which button it came from.
        this.pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult result) {
                // A result that was not picked, such as a cancelled picker, shows nothing.
                if (result.isPicked()) {
                    int requestCode = result.getRequestCode();
                    QMUITopBarLayout topBar;
                    String message;
                    // request code 1 shows the picked path, the others show how many items were picked
                    if (requestCode == 1) {
                        topBar = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                        // Code 1 shows the path of the first picked item. This relies on
                        // getResultData() holding at least one entry.
                        message = result.getResultData().get(0).getPath();
                    } else if (requestCode == 2) {
                        topBar = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                        // Codes 2 to 4 put the picked count into the message. For example, picking
                        // 3 pictures under code 2 builds the message with 3 in the middle.
                        message = "\u9009\u62e9\u4e86" + result.getResultData().size() + "\u5f20\u56fe\u7247";
                    } else if (requestCode == 3) {
                        topBar = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                        message = "\u9009\u62e9\u4e86" + result.getResultData().size() + "\u4e2a\u89c6\u9891";
                    } else if (requestCode == 4) {
                        topBar = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                        message = "\u9009\u62e9\u4e86" + result.getResultData().size() + "\u4e2a\u97f3\u9891";
                    } else {
                        // Any other request code ends the callback without a tip.
                        return;
                    }
                    showWarningTip(topBar, message);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view hierarchy being destroyed. Emptying the map makes the
        // next lookups search the new root.
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedView(int id) {
        // The map is created lazily, so clearViewCache() has to handle a null viewCache.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A missing entry and an entry stored as null look the same, so an id absent from the
        // layout is searched again on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before the view exists or after it is gone, the lookup returns null and caches
                // nothing.
                return null;
            }
            view = root.findViewById(id);
            // The first call for top_bar stores the result of findViewById(), and a second call
            // returns the stored view without searching.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
