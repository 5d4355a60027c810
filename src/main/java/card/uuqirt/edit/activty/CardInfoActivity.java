/*
 * Edits a card's seven text fields and passes the card on. The card comes from the "CardModel"
 * extra or starts empty. showFields copies the card into the inputs, and readFields copies the
 * inputs back into that same object. The background and text screens receive the current card and
 * replace it when they return one with RESULT_OK. Confirm reads the fields before the card leaves
 * the screen.
 */
package card.uuqirt.edit.activty;

import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import card.uuqirt.edit.R;
import card.uuqirt.edit.ad.BaseActivity;
import card.uuqirt.edit.entity.CardModel;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The card's seven fields. type 0 is a new card from a template, 1 a saved card; both go on to
 * MakeActivity with the same type, unless the screen was started for a result, which gets the card.
 */
public class CardInfoActivity extends BaseActivity {
    /**
     * These view ids are in the same order as the values array in showFields and the setter
     * indexes in readFields; reordering one without the others puts text into the wrong field.
     */
    private static final int[] FIELDS = {R.id.et_company, R.id.et_name, R.id.et_position, R.id.et_tel,
            R.id.et_email, R.id.et_web, R.id.et_addr};
    private CardModel cardModel;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("名片信息");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Defaults to 0 when the extra is absent; it is only forwarded to MakeActivity.
        type = getIntent().getIntExtra("type", 0);
        cardModel = getIntent().getParcelableExtra("CardModel");
        if (cardModel == null) {
            cardModel = new CardModel();
        }
        showFields();
        // BackgroundActivity and TextActivity edit the current card and give it back.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // A missing result intent or card leaves the current card and inputs
                    // unchanged, so backing out of a sub-screen keeps what was typed.
                    CardModel back = result.getData() == null ? null
                            : result.getData().getParcelableExtra("CardModel");
                    if (result.getResultCode() == RESULT_OK && back != null) {
                        cardModel = back;
                        showFields();
                    }
                });
        findViewById(R.id.btn_background).setOnClickListener(v ->
                launcher.launch(new Intent(this, BackgroundActivity.class).putExtra("CardModel", readFields())));
        findViewById(R.id.btn_text).setOnClickListener(v ->
                launcher.launch(new Intent(this, TextActivity.class).putExtra("CardModel", readFields())));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The return value is ignored because readFields writes into cardModel, which is the
            // object passed on below.
            readFields();
            // getCallingActivity is non-null only when this screen was launched for a result.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, new Intent().putExtra("CardModel", cardModel));
            } else {
                MakeActivity.Companion.start(this, cardModel, type);
            }
            finish();
        });
    }

    private void showFields() {
        String[] values = {cardModel.getCompany(), cardModel.getName(), cardModel.getPosition(), cardModel.getTel(),
                cardModel.getEmail(), cardModel.getWeb(), cardModel.getAddr()};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /**
     * Overwrites all seven fields of the held cardModel with the raw input text, empty strings
     * included, and returns that same object rather than a copy.
     */
    private CardModel readFields() {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString();
        }
        cardModel.setCompany(values[0]);
        cardModel.setName(values[1]);
        cardModel.setPosition(values[2]);
        cardModel.setTel(values[3]);
        cardModel.setEmail(values[4]);
        cardModel.setWeb(values[5]);
        cardModel.setAddr(values[6]);
        return cardModel;
    }
}
