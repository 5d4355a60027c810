/*
 * Checks the storage layer without a device, under Robolectric. A CardModel must survive a Parcel
 * round trip, and LitePal must save cards and query them by the simi flag. CardRepository must
 * hand out fixed template groups and colour scales, and ImageSaver and FileUtils must write,
 * create and delete on disk. The card helper builds every card from template 03 with the same two
 * colour models, so each test varies only the name and simi.
 */
package card.uuqirt.edit;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;

import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.ImageSaver;
import card.uuqirt.edit.entity.CardModel;
import card.uuqirt.edit.entity.ColorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Builds an unsaved card on template 03 with fixed icon and info colours. simi is the field
     * the second test's queries filter on, with 0 and 1 as the two values used.
     */
    private static CardModel card(String name, int simi) {
        CardModel card = new CardModel(R.mipmap.ic_card_front03, R.mipmap.ic_card_reverse03, R.layout.model_front03,
                R.layout.model_reverse03, new ColorModel(0xff112233, 12, 4), new ColorModel(0xff445566, 30, 6));
        card.setName(name);
        card.setSimi(simi);
        return card;
    }

    @Test
    public void cardModelComesBackFromParcelWithEveryField() {
        CardModel card = card("李四", 1);
        card.setCompany("c");
        card.setPosition("p");
        card.setTel("1");
        card.setEmail("e");
        card.setWeb("w");
        card.setAddr("a");
        card.setIconAlphaProgress(51);
        card.setInfoAlphaProgress(102);
        card.setId(42);
        card.setForegroundFront("/f.png");
        card.setForegroundReverse("/r.png");
        // Writing and reading back through a Parcel checks that writeToParcel and CREATOR keep the
        // same field order. A swapped pair of same-typed fields would show up as mismatched values
        // below.
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);
        CardModel back = CardModel.CREATOR.createFromParcel(parcel);
        assertEquals(R.mipmap.ic_card_front03, back.getFront());
        assertEquals(R.mipmap.ic_card_reverse03, back.getReverse());
        assertEquals(R.layout.model_front03, back.getFrontLayout());
        assertEquals(R.layout.model_reverse03, back.getReverseLayout());
        // Joining the seven text fields checks them in one assertion. Because each value is
        // distinct, a swap between any two fields changes the joined string.
        assertEquals("c李四p1ewa", back.getCompany() + back.getName() + back.getPosition() + back.getTel()
                + back.getEmail() + back.getWeb() + back.getAddr());
        // The two colour models travel nested, so colour, progress and position are compared for
        // both to catch values read back into the wrong model.
        assertEquals(0xff112233, back.getIconColorModel().getColor());
        assertEquals(12, back.getIconColorModel().getProgress());
        assertEquals(4, back.getIconColorModel().getPosition());
        assertEquals(0xff445566, back.getInfoColorModel().getColor());
        assertEquals(30, back.getInfoColorModel().getProgress());
        assertEquals(6, back.getInfoColorModel().getPosition());
        assertEquals(51, back.getIconAlphaProgress());
        assertEquals(102, back.getInfoAlphaProgress());
        assertEquals(1, back.getSimi());
        assertEquals(42, back.getId());
        assertEquals("/f.png", back.getForegroundFront());
        assertEquals("/r.png", back.getForegroundReverse());
    }

    @Test
    public void savedCardsComeBackNewestFirstAndUpdateTouchesOneRow() {
        CardModel first = card("A", 0);
        CardModel secret = card("S", 1);
        CardModel second = card("B", 0);
        // save returns true on success and assigns the row id that the assertions below compare.
        assertTrue(first.save());
        assertTrue(secret.save());
        assertTrue(second.save());
        // Distinct ids show that each save inserts a new row.
        assertNotEquals(first.getId(), second.getId());

        // Ordering by id descending puts the newest first: B, then A, with the simi=1 card left
        // out.
        List<CardModel> cards = LitePal.order("id desc").where("simi=?", "0").find(CardModel.class);
        assertEquals(2, cards.size());
        assertEquals("B", cards.get(0).getName());
        assertEquals(second.getId(), cards.get(0).getId());
        assertEquals(first.getId(), cards.get(1).getId());
        // A layout value read back from the database shows that it is stored as a column.
        assertEquals(R.layout.model_reverse03, cards.get(1).getReverseLayout());

        ContentValues values = new ContentValues();
        values.put("simi", 1);
        // Updating by id changes only first's row. Afterwards simi 0 holds just B, and simi 1
        // holds S and A.
        LitePal.update(CardModel.class, values, first.getId());
        cards = LitePal.order("id desc").where("simi=?", "0").find(CardModel.class);
        assertEquals(1, cards.size());
        assertEquals("B", cards.get(0).getName());
        assertEquals(2, LitePal.order("id desc").where("simi=?", "1").find(CardModel.class).size());
    }

    @Test
    public void repositoryGroupsTemplatesAndBuildsColourScales() {
        // There are three groups of five. getAllCards joins them so that templates 01 to 15 run in
        // order: index 0 has layout 01, index 5 has 06 and index 14 has front 15.
        assertEquals(5, CardRepository.getDefaultCards().size());
        assertEquals(5, CardRepository.getClassicCards().size());
        assertEquals(5, CardRepository.getModernCards().size());
        List<CardModel> all = CardRepository.getAllCards();
        assertEquals(15, all.size());
        assertEquals(R.layout.model_front01, all.get(0).getFrontLayout());
        assertEquals(R.layout.model_reverse06, all.get(5).getReverseLayout());
        assertEquals(R.mipmap.ic_card_front15, all.get(14).getFront());

        ColorModel base = new ColorModel(0xff0000ff, 60, 5);
        // The scale has 11 steps from black through the base to white, with the base itself at
        // index 5. Step 1 is one fifth of the base, since blue 255 × 1/5 = 51 gives rgb(0,0,51).
        // Steps keep the base's progress, as index 7 shows with 60.
        List<ColorModel> variants = CardRepository.getColorVariants(base);
        assertEquals(11, variants.size());
        assertEquals(Color.BLACK, variants.get(0).getColor());
        assertEquals(base, variants.get(5));
        assertEquals(Color.WHITE, variants.get(10).getColor());
        assertEquals(Color.rgb(0, 0, 51), variants.get(1).getColor());
        assertEquals(60, variants.get(7).getProgress());

        // Grays follow the same 11 steps, with mid grey 128 at index 5 and white at index 10.
        List<ColorModel> grays = CardRepository.getGrayColors();
        assertEquals(11, grays.size());
        assertEquals(Color.rgb(128, 128, 128), grays.get(5).getColor());
        assertEquals(Color.WHITE, grays.get(10).getColor());
    }

    @Test
    public void colourBarIsSampledAcrossItsWidth() {
        // Alpha is forced opaque before comparing, so only the RGB at position 0 must be pure red.
        ColorModel left = CardRepository.getColorAt(0);
        assertEquals(Color.RED, left.getColor() | 0xff000000);
        // A third of the way along, the bar is mostly green, and at the end it is back near red.
        // The margins are wide, so the hue maths need not match exactly.
        ColorModel third = CardRepository.getColorAt(33);
        assertTrue(Color.green(third.getColor()) > 200 && Color.red(third.getColor()) < 60);
        ColorModel end = CardRepository.getColorAt(100);
        assertEquals(100, end.getProgress());
        assertTrue(Color.red(end.getColor()) > 200 && Color.green(end.getColor()) < 60);

        // There are 14 seek colours. Black comes first; progress starts at 0 at index 1 and
        // reaches 50 at index 7, and index 9 is blue-heavy.
        List<ColorModel> seek = CardRepository.getColorSeekColors();
        assertEquals(14, seek.size());
        assertEquals(Color.BLACK, seek.get(0).getColor());
        assertEquals(0, seek.get(1).getProgress());
        assertEquals(50, seek.get(7).getProgress());
        assertTrue(Color.blue(seek.get(9).getColor()) > 200);
    }

    @Test
    public void imageSaverAndFolderHelpersWorkOnDisk() {
        // A 4×3 bitmap is small enough to decode back and check its width.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        String path = ImageSaver.saveBitmapDefault(App.getContext(), bitmap);
        File file = new File(path);
        assertEquals(App.getContext().getSaveDir(), file.getParent());
        // Saved names are IMG_, 8 digits, an underscore, 6 digits, an underscore, 5 digits and
        // then .png.
        assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}_\\d{5}\\.png"));
        assertEquals(4, BitmapFactory.decodeFile(path).getWidth());

        // Every folder here lives under a throwaway root in the temp path, and that root is
        // removed at the end.
        File root = new File(App.getContext().getTempPath(), "a");
        // createFolder reports by message: created the first time, then already existing for the
        // same path.
        assertEquals("创建文件夹成功", FileUtils.createFolder(new File(root, "b/c").getPath()));
        assertEquals("文件夹已存在，无需创建", FileUtils.createFolder(new File(root, "b/c").getPath()));
        // Saving into b writes a PNG file. Using that file's path as a folder then yields the
        // failure message.
        String plainFile = ImageSaver.saveBitmapToDir(null, bitmap, new File(root, "b").getPath());
        assertEquals("创建文件夹失败", FileUtils.createFolder(plainFile));
        // When the target folder does not exist, saveBitmapToDir returns an empty path.
        assertEquals("", ImageSaver.saveBitmapToDir(null, bitmap, new File(root, "none").getPath()));
        // deleteFolder removes the tree and returns true, and it returns false when the path is
        // already gone.
        assertTrue(FileUtils.deleteFolder(root.getPath()));
        assertFalse(root.exists());
        assertFalse(FileUtils.deleteFolder(root.getPath()));
    }
}
