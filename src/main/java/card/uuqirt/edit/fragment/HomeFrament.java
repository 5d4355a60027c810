/*
 * Shows the home screen: three groups of card templates in a list, plus the name and position from
 * the newest saved card, with buttons that act on that card. Template taps and button clicks do
 * not act directly. They store what was tapped in selectedCard or clickedView and call
 * triggerPendingAction. handlePendingClick then reads those fields, runs one action and resets
 * both. The saved-card state lives in cards and hasCard. onFirstShow fills it from a LitePal
 * query, and upDate reloads it when a RefreshWorkEvent arrives. The share, edit and preview
 * actions all use cards.get(0).
 */
package card.uuqirt.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import card.uuqirt.edit.R;
import card.uuqirt.edit.activty.CardInfoActivity;
import card.uuqirt.edit.ad.AdFragment;
import card.edit.adapter.HomeMainAdapter;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.HomeItemClickListener;
import card.uuqirt.edit.entity.RefreshWorkEvent;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.FileUtils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import cc.shinichi.library.ImagePreview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class HomeFrament extends AdFragment {
    private HomeMainAdapter adapter;
    /**
     * Template picked in the list. handlePendingClick uses it only when no button click is
     * pending, then clears it.
     */
    private CardModel selectedCard;
    /**
     * Button that was clicked. It is checked before selectedCard, so a pending button click wins
     * if both are set.
     */
    private View clickedView;
    /**
     * Saved cards ordered by id descending, so index 0 is the newest one. The list is replaced on
     * every refresh.
     */
    private List<CardModel> cards;
    /**
     * True only when cards is non-empty. It guards every cards.get(0) in the button actions.
     */
    private boolean hasCard;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bg)
    QMUIRadiusImageView2 bg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.iv_touxiang)
    ImageView iv_touxiang;
    @BindView(R.id.qr_show)
    ImageView qr_show;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void onFirstShow() {
        // Registers for RefreshWorkEvent posts, which EventBus delivers to upDate on the main
        // thread.
        EventBus.getDefault().register(this);
        adapter = new HomeMainAdapter();
        // The three groups go to the adapter as one list of lists, in fixed order: default,
        // classic, then modern.
        List<List<CardModel>> listList = new ArrayList<>();
        listList.add(CardRepository.getDefaultCards());
        listList.add(CardRepository.getClassicCards());
        listList.add(CardRepository.getModernCards());

        adapter.setList(listList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A template tap does not open the editor here. It is stored and run through the same
        // pending-action path as the buttons.
        adapter.setClickListener(new HomeItemClickListener() {
            @Override
            public void click(CardModel model) {
                selectedCard = model;
                triggerPendingAction();
            }
        });

        // Loads rows whose simi column equals "0", newest id first. upDate repeats this query and
        // the fallback text, so change both together.
        cards = LitePal.order("id desc").where("simi=?", "0").find(CardModel.class);
        if (cards.size() > 0) {
            CardModel cardModel = cards.get(0);
            name.setText("姓名：" + cardModel.getName());
            job.setText("职位：" + cardModel.getPosition());
            hasCard = true;
        } else {
            // With no saved card, fixed placeholder text is shown and hasCard is false, so the
            // buttons show warnings instead of acting.
            name.setText("姓名：张三");
            job.setText("职位：总经理");
            hasCard = false;
        }
    }

    /**
     * Share, edit, scan and more all take the pending path, and clickedView records which one was
     * used.
     */
    @OnClick({R.id.share, R.id.edit, R.id.scan, R.id.more})
    public void onClick(View view) {
        clickedView = view;
        triggerPendingAction();
    }

    // Runs the action remembered by the last button click or card selection.
    @Override
    protected void handlePendingClick() {
        // Posted to the list's queue, so the action runs on the main thread after the current call
        // returns, not inside it.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null) {
                    switch (clickedView.getId()) {
                        // Shares the newest card's foreground front image through FileUtils.
                        case R.id.share:
                            if (hasCard) {
                                FileUtils.shareFile(context, cards.get(0).getForegroundFront());
                            } else {
                                list.post(() -> showNoShareCard());
                            }
                            break;
                        case R.id.edit:
                            if (hasCard) {
                                Intent intent = new Intent(getContext(), CardInfoActivity.class);
                                // type 1 is sent with the newest saved card as the CardModel
                                // extra. The template path below sends type 0 with the selected
                                // template instead.
                                intent.putExtra("type", 1);
                                intent.putExtra("CardModel", cards.get(0));
                                startActivity(intent);
                            } else {
                                list.post(() -> showNoEditCard());
                            }
                            break;
                        case R.id.scan:
                            if (hasCard) {
                                // Opens the newest card's front image in a full-screen preview,
                                // with a download button and no close button.
                                ImagePreview preview = ImagePreview.getInstance();
                                preview.setContext(requireContext());
                                preview.setImage(cards.get(0).getForegroundFront());
                                preview.setShowDownButton(true);
                                preview.setShowCloseButton(false);
                                preview.start();
                            } else {
                                list.post(() -> showNoPreviewCard());
                            }
                            break;
                        // more has no action here. It only falls through to the reset below.
                        case R.id.more:
                            break;
                    }
                } else if (selectedCard != null) {
                    Intent intent = new Intent(getContext(), CardInfoActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("CardModel", selectedCard);
                    startActivity(intent);
                }
                // Both fields are reset after every run, so one click or tap triggers at most one
                // action.
                selectedCard = null;
                clickedView = null;
            }

            private void showNoPreviewCard() {
                showWarningTip(list, "没有可以预览的名片");
            }

            private void showNoEditCard() {
                showWarningTip(list, "没有可以编辑的内容");
            }

            private void showNoShareCard() {
                showWarningTip(list, "没有可以分享的电子名片");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDate(RefreshWorkEvent event) {
        if (event != null) {
            cards = LitePal.order("id desc").where("simi=?", "0").find(CardModel.class);
            if (cards.size() > 0) {
                CardModel cardModel = cards.get(0);
                name.setText("姓名：" + cardModel.getName());
                job.setText("职位：" + cardModel.getPosition());
                hasCard = true;
            } else {
                name.setText("姓名：张三");
                job.setText("职位：总经理");
                hasCard = false;
            }
        }
    }
}
