/*
 * Shows a one-column list of the stored CardModel rows whose simi column is "0", with the highest
 * id first, and opens a locked area through the iv view. A list tap stores selectCard and opens a
 * menu. The menu choice sets mCode, and a tap on left, right or iv sets mView. Both then call the
 * inherited triggerPendingAction(), and handlePendingClick() does the work on the main thread and
 * clears all three fields. The password lives under "mima" in the "simi" preferences. update()
 * reloads the list on each RefreshWorkEvent, including the one this class posts after it moves a
 * card.
 */
package card.uuqirt.edit.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import card.uuqirt.edit.R;
import card.uuqirt.edit.activty.CardInfoActivity;
import card.uuqirt.edit.activty.SimiActivity;
import card.uuqirt.edit.ad.AdFragment;
import card.edit.adapter.TabAdapter;
import card.uuqirt.edit.d.GridSpacingItemDecoration;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.PreferenceHelper;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.RefreshWorkEvent;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import cc.shinichi.library.ImagePreview;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

/**
 * Lists cards stored with simi = 0 and routes each action (share, preview, edit, move to the
 * private wallet, open the private wallet) through triggerPendingAction(), so the action itself runs later in
 * handlePendingClick().
 */
public class Tab3Frament extends AdFragment {

    @BindView(R.id.list)  RecyclerView list;
    @BindView(R.id.topbar)  QMUITopBarLayout topbar;

    /**
     * Holds the password under the key "mima". An empty string from getString("mima", "") means no
     * password has been created yet, and each check below branches on that.
     */
    private PreferenceHelper spHelper;
    private TabAdapter       adapter;
    /**
     * Set by a list tap just before the menu opens, and read by menu codes 0 to 3 in
     * handlePendingClick(), which then sets it back to null.
     */
    private CardModel        selectCard;
    /**
     * Index of the chosen menu entry, or -1 when no menu choice is waiting.
     */
    private int              mCode = -1;
    /**
     * Non-null only while a click on left, right or iv waits for handlePendingClick(); it takes precedence
     * over mCode there.
     */
    private View             mView;
    private void  initRecycler() {
        adapter = new TabAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        list.setLayoutManager(manager);
        // Both spacing values are converted from dp to pixels for the current screen density
        // before the decoration gets them.
        list.addItemDecoration(new GridSpacingItemDecoration(1, QMUIDisplayHelper.dp2px(getContext(), 14), QMUIDisplayHelper.dp2px(getContext(), 0)));
        list.setAdapter(adapter);
        // The menu actions work on selectCard, so it must be assigned before showDialog() opens
        // the menu.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            selectCard= adapter.getItem(position);
            showDialog();
        });
        // Runs last because initData() fills the adapter created at the top of this method.
        initData();
    }

    private void initData() {
        // Only rows with simi equal to "0" are loaded. A card updated to simi 1 drops out on the
        // next reload. Ordering by "id desc" puts ids 7, 5, 2 in that order.
        List<CardModel> cardModels = LitePal.order("id desc").where("simi=?", "0").find(CardModel.class);
        // The query result replaces the whole list. With no rows, the empty_ui layout is shown
        // instead.
        adapter.setList(cardModels);
        adapter.setEmptyView(R.layout.empty_ui);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void onViewInflated() {
        // Registered here so that update() can rebuild the list. update() needs the adapter, which
        // initRecycler() creates a few lines below on the same thread.
        EventBus.getDefault().register(this);
        topbar.setTitle("名片卡包");
        spHelper = new PreferenceHelper(getContext(), "simi");
        initRecycler();
    }

    private void showDialog() {
        // The order matters: handlePendingClick() maps indices 0 to 3 to these entries in this order.
        String[] items = new String[]{"分享", "浏览", "编辑", "添加到私密卡包"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getActivity());
        builder.addItems(items, (dialog, which) -> {
            // Only the index is recorded here; handlePendingClick() performs the action once triggerPendingAction() has
            // run.
            mCode = which;
            triggerPendingAction();
            dialog.dismiss();
        });
        builder.show();
    }


    // code 0 stores the entered text as the initial password, any other code checks it
    private void showDialog(String title, int code) {
        QMUIDialog.EditTextDialogBuilder dialog = new QMUIDialog.EditTextDialogBuilder(getActivity());
        dialog.setTitle("提示");
        dialog.setPlaceholder(title);
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.addAction("取消", (cancelDialog, which) -> cancelDialog.dismiss());
        dialog.addAction("确定", (inputDialog, which) -> {
            CharSequence text = dialog.getEditText().getText();
            // Empty input leaves the dialog open and repeats the placeholder text as a toast.
            if (text != null && text.length() > 0) {
                if (code == 0) {
                    // Code 0 writes the new password without comparing it to any existing one.
                    spHelper.putString("mima", text.toString());
                    // The tip is posted, so it runs after this click handler, including the
                    // dismiss below, has finished.
                    topbar.post(() -> showSuccessTip(topbar, "私密卡包创建成功"));
                } else {
                    if (text.toString().equals(spHelper.getString("mima", ""))) {
                        startActivity(new Intent(getContext(), SimiActivity.class));
                    } else {
                        topbar.post(() -> showErrorTip(topbar, "密码错误"));
                    }
                }
                inputDialog.dismiss();
            } else {
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }


    @OnClick({R.id.left, R.id.right, R.id.iv})
    public void onClick(View view) {
        // Only R.id.iv leads to an action in handlePendingClick(); left and right just clear the pending
        // state there.
        mView = view;
        triggerPendingAction();
    }

    @Override
    protected void handlePendingClick() {
        // The runnable is posted to topbar, so it reads mView, mCode and selectCard when it runs,
        // not when handlePendingClick() is called.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // mView is checked first. If a tap and a menu choice were both pending, only the
                // tap is handled, and the reset at the end discards mCode.
                if (mView != null) {
                    if (mView.getId() == R.id.iv) {
                        // A stored password leads to the check dialog (code 1). Without one, the
                        // create dialog (code 0) opens first.
                        if (!TextUtils.isEmpty(spHelper.getString("mima", ""))) {
                            showDialog("请输入密码", 1);
                        } else {
                            showDialog("请输入初始密码", 0);
                        }
                    }
                } else {
                    if (mCode != -1) {
                        if (mCode == 0) {
                            FileUtils.shareFile(context, selectCard.getForegroundFront());
                        } else if (mCode == 1) {
                            ImagePreview preview = ImagePreview.getInstance();
                            preview.setContext(requireContext());
                            preview.setImage(selectCard.getForegroundFront());
                            preview.setShowDownButton(true);
                            preview.setShowCloseButton(false);
                            preview.start();
                        } else if (mCode == 2) {
                            Intent intent = new Intent(getContext(), CardInfoActivity.class);
                            // Passing selectCard as an extra compiles only because CardModel is
                            // Serializable or Parcelable.
                            intent.putExtra("type", 1);
                            intent.putExtra("CardModel", selectCard);
                            startActivity(intent);
                        } else if (mCode == 3) {
                            // With no password yet, the card stays in this list and the create
                            // dialog opens. The user must choose the menu entry again after
                            // creating a password.
                            if (!TextUtils.isEmpty(spHelper.getString("mima", ""))) {
                                ContentValues values = new ContentValues();
                                values.put("simi", 1);
                                // Sets simi to 1 for this card's row id. The RefreshWorkEvent
                                // below also reaches this fragment's update(), so initData()
                                // reruns and the card leaves the list.
                                LitePal.update(CardModel.class, values, selectCard.getId());
                                EventBus.getDefault().post(new RefreshWorkEvent());
                            } else {
                                showDialog("请输入初始密码", 0);
                            }

                        }
                    }
                }
                // The pending state is reset after every run, so a later handlePendingClick() without a
                // new click or menu choice does nothing.
                mView = null;
                mCode = -1;
                selectCard = null;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(RefreshWorkEvent event) {
        // A non-null event reloads the list from the database.
        if (event != null)
            initData();
    }
}
