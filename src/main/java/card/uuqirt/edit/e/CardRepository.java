/*
 * Supplies the card templates and colour palettes the editor offers. Template lists are static
 * caches filled on their first request, and getAllCards joins the default, classic and modern
 * groups in that order. Palettes come either from blending channels between two colours or from
 * sampling the middle row of the seek-bar bitmap. Each ColorModel carries a colour, a progress
 * value and a slot on a scale from 0 for black to 10 for white.
 */
package card.uuqirt.edit.e;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import card.uuqirt.edit.App;
import card.uuqirt.edit.R;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.ColorModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据仓库
 */
@SuppressWarnings("WeakerAccess")
public class CardRepository {
    //全部模板
    private final static List<CardModel> allCards = new ArrayList<>();
    /**
     * Per-group caches: each getter fills its own list once and later returns that same instance,
     * so every caller shares it and can change it.
     */
    private final static List<CardModel> defaultCards = new ArrayList<>();
    private final static List<CardModel> classicCards = new ArrayList<>();
    private final static List<CardModel> modernCards = new ArrayList<>();
    //预设颜色
    public static final LinkedList<ColorModel> presetColors = new LinkedList<>();
    //预设渐变色
    private final static List<ColorModel> colorSeekColors = new ArrayList<>();
    public static Bitmap colorBitmap = null;
    public static Bitmap colorBitmapCache = null;

    public CardRepository() {
    }

    /**
     * 获取黑白渐变色
     */
    public static List<ColorModel> getGrayColors() {
        // Builds a fresh list of 11 entries on every call: black at slot 0, nine greys at slots 1
        // to 9 and white at slot 10.
        List<ColorModel> colors = new ArrayList<>();
        //黑色
        colors.add(new ColorModel(Color.BLACK, Color.WHITE, 0));
        //黑白渐变色
        for (int i = 1; i < 10; i++) {
            // Step i blends i/10 of the way to white; i = 5 gives each channel 0 + 255 * 0.5 + 0.5
            // = 128, so mid grey (128, 128, 128).
            int color = blendColor(Color.BLACK, Color.WHITE, i / 10F);
            colors.add(new ColorModel(color, -1, i));
        }
        //白色
        colors.add(new ColorModel(Color.WHITE, Color.WHITE, 10));

        return colors;
    }

    /**
     * 获取名片模板
     */
    public static List<CardModel> getAllCards() {
        // Fills the combined cache only while it is empty. The group getters fill themselves on
        // demand, so the result is the same whichever getter was called first, and this list holds
        // the same CardModel objects as the group lists.
        List<CardModel> result = allCards;
        //懒加载
        if (result.isEmpty()) {
            result.addAll(getDefaultCards());
            result.addAll(getClassicCards());
            result.addAll(getModernCards());
        }
        return result;
    }

    public static List<CardModel> getDefaultCards() {
        List<CardModel> result = defaultCards;
        //懒加载
        if (result.isEmpty()) {
            result.add(new CardModel());
            result.add(new CardModel(R.mipmap.ic_card_front02, R.mipmap.ic_card_reverse02, R.layout.model_front02, R.layout.model_reverse02,
                    new ColorModel(Color.BLACK, Color.WHITE, 0), new ColorModel(Color.BLACK, Color.WHITE, 0)));
            result.add(new CardModel(R.mipmap.ic_card_front03, R.mipmap.ic_card_reverse03, R.layout.model_front03, R.layout.model_reverse03,
                new ColorModel(0xff997700, 12, 4), new ColorModel(0xff997700, 12, 4)));
            result.add(new CardModel(R.mipmap.ic_card_front04, R.mipmap.ic_card_reverse04, R.layout.model_front04, R.layout.model_reverse04,
                new ColorModel(0xff002066, 50, 2), new ColorModel(0xff002066, 50, 2)));
            result.add(new CardModel(R.mipmap.ic_card_front05, R.mipmap.ic_card_reverse05, R.layout.model_front05, R.layout.model_reverse05,
                    new ColorModel(Color.BLACK, Color.WHITE, 0), new ColorModel(Color.BLACK, Color.WHITE, 0)));
        }
        return result;
    }

    public static List<CardModel> getClassicCards() {
        List<CardModel> result = classicCards;
        //懒加载
        if (result.isEmpty()) {
            // The first classic template uses the constructor that takes no front or back colour
            // models.
            result.add(new CardModel(R.mipmap.ic_card_front06, R.mipmap.ic_card_reverse06, R.layout.model_front06, R.layout.model_reverse06));
            result.add(new CardModel(R.mipmap.ic_card_front07, R.mipmap.ic_card_reverse07, R.layout.model_front07, R.layout.model_reverse07,
                new ColorModel(Color.WHITE, Color.WHITE, 10), new ColorModel(Color.WHITE, Color.WHITE, 10)));
            result.add(new CardModel(R.mipmap.ic_card_front08, R.mipmap.ic_card_reverse08, R.layout.model_front08, R.layout.model_reverse08,
                new ColorModel(0xff005599, 46, 3), new ColorModel(Color.BLACK, Color.WHITE, 0)));
            result.add(new CardModel(R.mipmap.ic_card_front09, R.mipmap.ic_card_reverse09, R.layout.model_front09, R.layout.model_reverse09,
                new ColorModel(0xfe00caff, 41, 5), new ColorModel(0xff808080, Color.WHITE, 5)));
            result.add(new CardModel(R.mipmap.ic_card_front10, R.mipmap.ic_card_reverse10, R.layout.model_front10, R.layout.model_reverse10,
                new ColorModel(0xffffd566, 11, 7), new ColorModel(0xffffd566, 11, 7)));
        }
        return result;
    }

    public static List<CardModel> getModernCards() {
        List<CardModel> result = modernCards;
        //懒加载
        if (result.isEmpty()) {
            result.add(new CardModel(R.mipmap.ic_card_front11, R.mipmap.ic_card_reverse11, R.layout.model_front11, R.layout.model_reverse11,
                new ColorModel(Color.WHITE, Color.WHITE, 10), new ColorModel(Color.WHITE, Color.WHITE, 10)));
            result.add(new CardModel(R.mipmap.ic_card_front12, R.mipmap.ic_card_reverse12, R.layout.model_front12, R.layout.model_reverse12,
                new ColorModel(0xffffd566, 11, 7), new ColorModel(0xffffd566, 11, 7)));
            result.add(new CardModel(R.mipmap.ic_card_front13, R.mipmap.ic_card_reverse13, R.layout.model_front13, R.layout.model_reverse13,
                new ColorModel(Color.WHITE, Color.WHITE, 10), new ColorModel(Color.WHITE, Color.WHITE, 10)));
            result.add(new CardModel(R.mipmap.ic_card_front14, R.mipmap.ic_card_reverse14, R.layout.model_front14, R.layout.model_reverse14,
                new ColorModel(Color.BLACK, Color.WHITE, 0), new ColorModel(Color.WHITE, Color.WHITE, 10)));
            result.add(new CardModel(R.mipmap.ic_card_front15, R.mipmap.ic_card_reverse15, R.layout.model_front15, R.layout.model_reverse15,
                new ColorModel(Color.BLACK, Color.WHITE, 0), new ColorModel(Color.BLACK, Color.WHITE, 0)));
        }
        return result;
    }

    /**
     * 创建颜色
     */
    public static ColorModel getColorAt(int progress) {
        // Decodes the seek-bar image again on every call. Progress 0 to 100 maps linearly across
        // its width, so width 400 and progress 25 give x = 100. Progress 100 gives x = width, one
        // past the last pixel, so x is clamped to width - 1.
        Bitmap bitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.ic_text_color_seek_bar);
        int x = (int) (bitmap.getWidth() / 100F * progress);
        if (x >= bitmap.getWidth()) {
            x = bitmap.getWidth() - 1;
        }
        int y = bitmap.getHeight() / 2;
        int color = bitmap.getPixel(x, y);
        // The sampled colour goes to slot 5, the middle of the black-to-white scale, where
        // getColorVariants places the base colour between slots 4 and 6.
        return new ColorModel(color, progress, 5);
    }

    /**
     * 获取渐变色条中的颜色
     */
    public static List<ColorModel> getColorSeekColors() {
        List<ColorModel> result = colorSeekColors;
        // Built only once: black first, then 13 samples at twelfths of the width for i = 0 to 12,
        // so 14 entries in all. At i = 12, x equals the width and is clamped the same way as in
        // getColorAt.
        if (result.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.ic_text_color_seek_bar);
            //黑色
            result.add(new ColorModel(Color.BLACK, Color.WHITE, 0));
            //中间颜色
            for (int i = 0; i <= 12; i++) {
                int x = (int) (bitmap.getWidth() * 1F / 12 * i);
                if (x >= bitmap.getWidth()) {
                    x = bitmap.getWidth() - 1;
                }
                int y = bitmap.getHeight() / 2;
                int color = bitmap.getPixel(x, y);
                // Reverses the mapping in getColorAt to get back a progress from 0 to 100; width
                // 360 and i = 3 give x = 90, and progress is 90 / 3.6 = 25.
                int progress = (x == 0) ? 0 : (int) (x / (bitmap.getWidth() / 100F));
                colorSeekColors.add(new ColorModel(color, progress, 5));
            }
        }
        return colorSeekColors;
    }

    /**
     * 颜色混合
     */
    private static int blendColor(int c1, int c2, float ratio) {
        int r1 = Color.red(c1);
        int r2 = Color.red(c2);
        int g1 = Color.green(c1);
        int g2 = Color.green(c2);
        int b1 = Color.blue(c1);
        int b2 = Color.blue(c2);

        int red = (int) (r1 + ((r2 - r1) * ratio + 0.5));
        int green = (int) (g1 + ((g2 - g1) * ratio + 0.5));
        int blue = (int) (b1 + ((b2 - b1) * ratio + 0.5));

        return Color.argb(255, red, green, blue);
    }

    /**
     * 获取某个颜色差色
     */
    public static List<ColorModel> getColorVariants(ColorModel colorModel) {
        // Returns 11 shades around a base colour: black at slot 0, then blends toward the base at
        // 1/5 to 4/5 in slots 1 to 4, then the passed object itself, then blends toward white in
        // slots 6 to 9, and white at slot 10. Every new entry copies the base's progress.
        List<ColorModel> result = new ArrayList<>();

        //黑色
        result.add(new ColorModel(Color.BLACK, colorModel.getProgress(), 0));
        //黑色和底色渐变色
        for (int i = 1; i < 5; i++) {
            int color = blendColor(Color.BLACK, colorModel.getColor(), i / 5F);
            result.add(new ColorModel(color, colorModel.getProgress(), i));
        }
        //底色
        result.add(colorModel);
        //白色和底色渐变色
        for (int i = 1; i < 5; i++) {
            // Here the base is the start colour, so i = 1 stays closest to the base and i = 4
            // comes nearest to white.
            int color = blendColor(colorModel.getColor(), Color.WHITE, i / 5F);
            result.add(new ColorModel(color, colorModel.getProgress(), i + 5));
        }
        //白色
        result.add(new ColorModel(Color.WHITE, colorModel.getProgress(), 10));
        return result;
    }
}
