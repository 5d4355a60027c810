/*
 * Builds the tab bar in code from TITLES and switches between six fragments that live as long as
 * the activity. Each tab is an equal-width RadioButton whose click calls select with its index.
 * select hides the current fragment and shows, or adds, the chosen one in a single transaction, so
 * each fragment is created once and keeps its state while hidden.
 */
package card.uuqirt.edit.activty;

import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import card.edit.base.BaseActivity;
import card.uuqirt.edit.R;
import card.uuqirt.edit.fragment.HomeFrament;
import card.uuqirt.edit.fragment.SettingFragment;
import card.uuqirt.edit.fragment.Tab2Frament;
import card.uuqirt.edit.fragment.Tab3Frament;
import card.uuqirt.edit.fragment.Tab4Fragment;
import card.uuqirt.edit.fragment.TestFragment;

/**
 * 主页：六个标签页，每个标签第一次选中时才加入
 */
public class MainActivity extends BaseActivity {
    private static final String[] TITLES = {"首页", "名片处理", "名片卡包", "语录", "测试", "我的"};
    /**
     * Indexed by tab position, so it must stay parallel to TITLES.
     */
    private final Fragment[] fragments = {new HomeFrament(), new Tab2Frament(), new Tab3Frament(),
            new Tab4Fragment(), new TestFragment(), new SettingFragment()};
    private Fragment current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        RadioGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            RadioButton tab = new RadioButton(this);
            // Removing the radio circle leaves only the text, coloured by checked state through
            // the tab_text colour list.
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(TITLES[i]);
            tab.setTextSize(12);
            tab.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text));
            tab.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives each of the six tabs an equal share of the row.
            tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        }
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        // Checking the first button does not fire its click listener, so the first fragment is
        // shown by calling select directly.
        select(0);
    }

    private void select(int index) {
        Fragment fragment = fragments[index];
        // Tapping the tab that is already open does nothing.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        // commitNow applies the change at once, so isAdded is accurate on the next select call,
        // even with rapid taps.
        transaction.commitNow();
        current = fragment;
    }
}
