/*
 * Feedback form that only checks its text. Blank or whitespace-only input shows a warning;
 * anything else shows a success tip and closes the screen.
 */
package card.uuqirt.edit.activty;

import android.text.TextUtils;
import android.widget.EditText;

import card.edit.base.BaseActivity;
import card.uuqirt.edit.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText text = findViewById(R.id.et_feedback);
        findViewById(R.id.submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(text.getText().toString().trim())) {
                showWarningTip(v, "请输入反馈内容");
            } else {
                showSuccessTip(v, "提交成功，感谢您的反馈");
                // Finishing 1000 ms later keeps the success tip on screen for that time.
                v.postDelayed(this::finish, 1000);
            }
        });
    }
}
