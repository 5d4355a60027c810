/*
 * Text editor on the PsEditActivity flow. The text field, the typeface list and the colour picker
 * each trigger a fresh render once the picture has loaded. render always starts from a copy of the
 * shared picture, so earlier text is never baked in and colorBitmap is not drawn on. Confirm
 * refuses empty text with a warning by returning null, which keeps the screen open.
 */
package card.uuqirt.edit.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import card.edit.adapter.TypefaceAdapter;
import card.uuqirt.edit.R;
import card.uuqirt.edit.ViewIds;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.view.ColorPickerView;

import java.util.Arrays;

/**
 * 文字页面: typed text drawn across the middle of the picture in the chosen typeface and colour.
 */
public final class PsTxtActivity extends PsEditActivity {
    public static final Companion Companion = new Companion();
    private final TypefaceAdapter adapter = new TypefaceAdapter();
    /**
     * Seeded from the picker's starting colour in initEditor and updated on every colour change.
     */
    private int textColor;

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String path) {
            PsEditActivity.start(context, PsTxtActivity.class, path);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_txt;
    }

    @Override
    protected String getTitleText() {
        return "文字";
    }

    @Override
    protected void initEditor() {
        // Five fixed typefaces; render reads the selected one back through getSelectedItem.
        adapter.setList(Arrays.asList(Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE, Typeface.create(Typeface.SERIF, Typeface.BOLD), Typeface.DEFAULT_BOLD));
        showChoices(adapter);
        ((EditText) findViewById(ViewIds.et_txt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ready) {
                    showPicture();
                }
            }
        });
        ColorPickerView picker = findViewById(ViewIds.color_picker);
        // Read before the listener is set, so the first render uses the colour the picker shows.
        textColor = picker.getColor();
        picker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                textColor = color;
                if (ready) {
                    showPicture();
                }
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }
        });
    }

    /**
     * Leading and trailing spaces are dropped, so whitespace-only input counts as empty in both
     * render and getResultPicture.
     */
    private String getText() {
        return ((EditText) findViewById(ViewIds.et_txt)).getText().toString().trim();
    }

    // A copy of the picture with the text centred, shrunk to fit 90% of the width.
    private Bitmap render() {
        // Canvas needs a mutable bitmap, and drawing on this copy leaves the shared picture
        // untouched.
        Bitmap bitmap = CardRepository.colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String text = getText();
        if (!text.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(adapter.getSelectedItem());
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            float maxWidth = bitmap.getWidth() * 0.9f;
            // The starting size is an eighth of the width, and the next line shrinks it so the
            // text is at most 90% as wide as the picture. It never enlarges the text. Example:
            // width 800 gives size 100 and a limit of 720; text measuring 1440 at size 100 is cut
            // to size 50, about 720 wide.
            paint.setTextSize(bitmap.getWidth() / 8f);
            paint.setTextSize(Math.min(paint.getTextSize(), paint.getTextSize() * maxWidth / paint.measureText(text)));
            // With a baseline at (height - ascent - descent) / 2 the middle of the glyph box sits
            // at half the height, since ascent is negative. CENTER alignment centres the text on
            // x.
            new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f, (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
        return bitmap;
    }

    @Override
    protected void showPicture() {
        ((ImageView) findViewById(ViewIds.image)).setImageBitmap(render());
    }

    @Override
    protected Bitmap getResultPicture() {
        // Checked here because the preview accepts empty text and shows the plain picture.
        if (getText().isEmpty()) {
            showWarningTip(topBar, "请输入文字");
            return null;
        }
        // A fresh render, so the result matches the current text, typeface and colour.
        return render();
    }
}
