/*
 * Runs the card-processing tab: a top bar with a scan button, the buttons lvjing, tuya, masaike,
 * wenzi, start and textButton, and a video list. The scan button asks for camera permission, then
 * opens CaptureActivity through scanLauncher. A successful scan's codedContent extra goes to
 * ScanResultActivity. The other buttons only store currentView and call triggerPendingAction.
 * handlePendingClick then requests storage permission and starts the media picker, using the
 * button's id as the request code. The pick callback compares that code with each button's id to
 * choose which Ps activity opens. All views are looked up through viewCache, which onDestroyView
 * empties.
 */
package card.uuqirt.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.activty.PsActivity;
import card.uuqirt.edit.activty.PsFilterActivity;
import card.uuqirt.edit.activty.PsGraffitiActivity;
import card.uuqirt.edit.activty.PsMosaicActivity;
import card.uuqirt.edit.activty.PsTxtActivity;
import card.uuqirt.edit.activty.ScanResultActivity;
import card.uuqirt.edit.activty.SimplePlayer;
import card.uuqirt.edit.ad.AdFragment;
import card.edit.adapter.VideoAdapter;
import card.uuqirt.edit.entity.VideoModel;
import card.uuqirt.edit.e.PermissionUtils;
import card.zxing.android.CaptureActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import java.util.HashMap;

public final class Tab2Frament extends AdFragment {

    /**
     * Picker launcher set in onAttach. handlePendingClick skips the launch while it is still null.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;
    /**
     * Button whose click is pending. handlePendingClick sends its id to the picker as the request
     * code.
     */
    private View currentView;
    private VideoModel selectedVideo;
    /**
     * Map from view id to view. findCachedView fills it on demand, and clearViewCache empties it.
     */
    private HashMap<Integer, View> viewCache;


    private void setupVideoList() {
        // Items come from VideoModel.getTab2(), and the list is built once per onFirstShow.
        VideoAdapter adapter = new VideoAdapter(VideoModel.getTab2());
        RecyclerView listView = (RecyclerView) findCachedView(ViewIds.list);
        listView.setLayoutManager(new LinearLayoutManager(this.context));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // Stores the tapped item, then passes its name and rawId to SimplePlayer.
                Tab2Frament.this.selectedVideo = adapter.getItem(position);
                SimplePlayer.launch(context, selectedVideo.name, selectedVideo.rawId);
            }
        });
    }

    private ActivityResultLauncher<Intent> scanLauncher;

    private ActivityResultLauncher<Intent> registerScanner() {
        // Registered once, in onAttach. The result is used only if it is OK and carries data.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if (intent != null && result.getResultCode() == Activity.RESULT_OK) {
                    // codedContent is read from the scanner's result intent. getStringExtra
                    // returns null if that extra is absent, and the null is passed on as is.
                    ScanResultActivity.Companion.start(requireContext(), intent.getStringExtra("codedContent"));
                }
            }
        });
        return launcher;
    }

    private void launchScanner() {
        // Called only from the camera permission callback, by which time onAttach has set
        // scanLauncher.
        scanLauncher.launch(new Intent(getContext(), CaptureActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("名片处理");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.saomiao_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The scanner opens only from onGranted, after the camera permission is granted.
                PermissionUtils.requestPermissions(requireActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        launchScanner();
                    }
                }, "android.permission.CAMERA");
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.lvjing)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // All six buttons follow this pattern: remember the view, then call
                // triggerPendingAction. The picker itself is launched from handlePendingClick.
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.tuya)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.masaike)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.wenzi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        ((QMUIAlphaTextView) findCachedView(ViewIds.textButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // textButton takes the same picker path, but the pick callback opens an editor
                // only for the five ids it checks.
                Tab2Frament.this.currentView = view;
                triggerPendingAction();
            }
        });
        setupVideoList();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // registerForActivityResult must be called before the fragment is started. Doing both
        // registrations in onAttach meets that rule.
        scanLauncher = registerScanner();
        pickLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult result) {
                if (result.isPicked()) {
                    // Only the first picked item is used, even if the result holds more.
                    String s = result.getResultData().get(0).getPath();
                    // The request carries the id of the button that started the pick.
                    int pickedId = result.getRequestCode();

                    // The request code is compared with each button's id in turn. For example, a
                    // code equal to tuya's id fails the lvjing test, matches tuya, and opens
                    // PsGraffitiActivity. A code that matches none opens nothing.
                    View lvjing = Tab2Frament.this.findCachedView(ViewIds.lvjing);
                    if (pickedId == lvjing.getId()) {
                        // Editors start with the context passed to onAttach, which the callback
                        // captured.
                        PsFilterActivity.Companion.start(context, s);
                    } else {
                        View tuya = Tab2Frament.this.findCachedView(ViewIds.tuya);
                        if (pickedId == tuya.getId()) {
                            PsGraffitiActivity.Companion.start(context, s);
                        } else {
                            View masaike = Tab2Frament.this.findCachedView(ViewIds.masaike);
                            if (pickedId == masaike.getId()) {
                                // PsMosaicActivity is started through its launcher field, not
                                // through a Companion start method like the other four.
                                PsMosaicActivity.launcher.launch(context, s);
                            } else {
                                View wenzi = Tab2Frament.this.findCachedView(ViewIds.wenzi);
                                if (pickedId == wenzi.getId()) {
                                    PsTxtActivity.Companion.start(context, s);
                                } else {
                                    View start_filter = Tab2Frament.this.findCachedView(ViewIds.start);
                                    if (pickedId == start_filter.getId()) {
                                        PsActivity.Companion.start(context, s);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Emptying the cache makes the next
        // lookup search the new view.
        clearViewCache();
    }

    @Override
    protected void handlePendingClick() {
        // Posted on the top bar's queue, so the permission request and picker launch run on the
        // main thread after the click has returned.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                // Nothing happens unless a button click has stored currentView.
                if (currentView != null) {
                    PermissionUtils.requestPermissions(requireActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            // Read into a local, so the null check and the launch use the same
                            // launcher.
                            ActivityResultLauncher<PickerMediaParameter> launcher = pickLauncher;
                            if (launcher != null) {
                                PickerMediaParameter request = new PickerMediaParameter();
                                request.picture();
                                View view = currentView;
                                // The clicked button's id goes out as the request code and comes
                                // back in the pick result, where the callback uses it to choose
                                // the editor.
                                request.requestCode(view.getId());
                                launcher.launch(request);
                            }
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks up each id once per view hierarchy. For example, the first
     * findCachedView(ViewIds.topBar) calls findViewById and stores the result, and later calls
     * return the stored view. With no root view it returns null and caches nothing. A null from
     * findViewById is stored, but it reads back as missing, so that id is searched again on the
     * next call.
     */
    public View findCachedView(int viewId) {
        // The map is created on first use, so this works even before any view has been cached.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View cachedView = this.viewCache.get(viewId);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }
}
