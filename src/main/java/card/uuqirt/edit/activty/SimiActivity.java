/*
 * Lists the cards stored with simi = 1, newest id first, and offers four actions for each. Tapping
 * a card keeps it in mCardModel and shows a menu. The chosen index goes into mSave,
 * startDeferredAction is called, and onResumeDeferred then runs the action for that index.
 * Removing a card posts a RefreshWorkEvent, which this screen also receives through update() to
 * reload the list.
 */
package card.uuqirt.edit.activty;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ad.BaseActivity;
import card.edit.adapter.TabAdapter;
import card.uuqirt.edit.d.GridSpacingItemDecoration;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.RefreshWorkEvent;
import card.uuqirt.edit.e.FileUtils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import cc.shinichi.library.ImagePreview;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

public class SimiActivity extends BaseActivity {
    private TabAdapter adapter;
    private CardModel mCardModel;
    /**
     * Index of the chosen menu item; 0 to 3 follow the menu order set in initList.
     */
    private int mSave = 0;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.item_simi;
    }

    @Override
    protected void initViews() {
        // Registered here so update() receives the RefreshWorkEvent posted after a card leaves the
        // list.
        EventBus.getDefault().register(this);
        topbar.setTitle("私密卡包");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        initList();
    }

    @Override
    protected void onResumeDeferred() {
        super.onResumeDeferred();
        topbar.post(() -> {
            // The case numbers must follow the order of the menu strings, since mSave is the
            // tapped position.
            switch (mSave) {
                case 0: {
                    // Shares the file at the card's front image path.
                    FileUtils.shareFile(contextRef, mCardModel.getForegroundFront());
                    break;
                }
                case 1: {
                    ImagePreview viewer = ImagePreview.getInstance();
                    viewer.setContext(self);
                    viewer.setImage(mCardModel.getForegroundFront());
                    viewer.setShowDownButton(true);
                    viewer.setShowCloseButton(false);
                    viewer.start();
                    break;
                }
                case 2: {
                    Intent intent = new Intent(self, CardInfoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("CardModel", mCardModel);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    ContentValues values = new ContentValues();
                    values.put("simi", 0);
                    // Clears the flag by id, so the next query for simi=1 no longer returns this
                    // card.
                    LitePal.update(CardModel.class, values, mCardModel.getId());
                    EventBus.getDefault().post(new RefreshWorkEvent());
                }
            }
        });
    }

    private void initList() {
        adapter = new TabAdapter();
        list.setLayoutManager(new GridLayoutManager(self, 1));
        list.addItemDecoration(new GridSpacingItemDecoration(1, QMUIDisplayHelper.dp2px(self, 14), QMUIDisplayHelper.dp2px(self, 0)));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Kept in a field because the chosen action runs later, from onResumeDeferred.
            mCardModel = adapter.getItem(position);
            String[] strings = new String[]{"分享", "浏览", "编辑", "移出私密卡包"};
            QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(self);
            builder.addItems(strings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSave = which;
                    startDeferredAction();
                    dialog.dismiss();
                }
            });
            builder.show();
        });
        // Newest cards first by descending id, and only rows with simi=1.
        List<CardModel> models = LitePal.order("id desc").where("simi=?", "1").find(CardModel.class);
        adapter.setList(models);
        // The empty layout is shown when the query returns no rows.
        adapter.setEmptyView(R.layout.empty_ui);
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(RefreshWorkEvent event) {
        if (event != null) {
            List<CardModel> models = LitePal.order("id desc").where("simi=?", "1").find(CardModel.class);
            adapter.setList(models);
            adapter.setEmptyView(R.layout.empty_ui);
        }
    }
}
