/*
 * Models one editable business card: drawable and layout resource ids for both faces, seven
 * contact strings, icon and info colors with alpha progress values, and two foreground strings. It
 * is saved through LitePalSupport and passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor must visit the same fields in the same order and with the same types,
 * because a parcel has no field names. Each ColorModel is flattened into three ints (color,
 * progress, position) and rebuilt on read. Setters for strings and colors reject null, so the text
 * and color fields stay non-null.
 */
package card.uuqirt.edit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import card.uuqirt.edit.R;

import kotlin.jvm.internal.Intrinsics;

import org.litepal.crud.LitePalSupport;

public final class CardModel extends LitePalSupport implements Parcelable {
    /**
     * Parcelable requires a public static CREATOR field.
     */
    public static final CREATOR CREATOR = new CREATOR();
    /**
     * Starts at 1 until setId or the parcel overwrites it; it travels as a long, the only non-int,
     * non-string value in the parcel.
     */
    private long id = 1L;
    /**
     * These four ints are resource ids, so they are only valid within this app's build and must
     * not be stored as fixed numbers elsewhere.
     */
    private int front = R.mipmap.ic_card_front01;
    private int reverse = R.mipmap.ic_card_reverse01;
    private int frontLayout = R.layout.model_front01;
    private int reverseLayout = R.layout.model_front01;

    /**
     * Placeholder text shown until the user edits it; note that a null string read from a parcel
     * becomes an empty string, not these defaults.
     */
    private String company = "某某科技发展有限公司";
    private String name = "张三";
    private String position = "总经理";
    private String tel = "13000000000";
    private String email = "user@mail.example";
    private String web = "www.card.example";
    private String addr = "科技广场1001号";

    //图标颜色值
    private ColorModel iconColorModel = new ColorModel(0xff007999, 41, 3);
    //资料颜色值
    private ColorModel infoColorModel = new ColorModel(0xff007999, 41, 3);

    /**
     * Both alpha values default to 0 and their setters accept any int without range checks.
     */
    private int iconAlphaProgress;
    private int infoAlphaProgress;


    private int simi;

    public final String getCompany() {
        return company;
    }

    public final void setCompany(String company) {
        // checkNotNullParameter is applied to every String and ColorModel setter, so these fields are guarded from
        // a null value and the parcel always writes a non-null string.
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final String getPosition() {
        return this.position;
    }

    public final void setPosition(String position) {
        Intrinsics.checkNotNullParameter(position, "<set-?>");
        this.position = position;
    }

    public final String getTel() {
        return this.tel;
    }

    public final void setTel(String tel) {
        Intrinsics.checkNotNullParameter(tel, "<set-?>");
        this.tel = tel;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "<set-?>");
        this.email = email;
    }

    public final String getWeb() {
        return this.web;
    }

    public final void setWeb(String web) {
        Intrinsics.checkNotNullParameter(web, "<set-?>");
        this.web = web;
    }

    public final String getAddr() {
        return this.addr;
    }

    public final void setAddr(String addr) {
        Intrinsics.checkNotNullParameter(addr, "<set-?>");
        this.addr = addr;
    }

    public final ColorModel getIconColorModel() {
        return this.iconColorModel;
    }

    public final void setIconColorModel(ColorModel iconColorModel) {
        Intrinsics.checkNotNullParameter(iconColorModel, "<set-?>");
        this.iconColorModel = iconColorModel;
    }

    public final ColorModel getInfoColorModel() {
        return this.infoColorModel;
    }

    public final void setInfoColorModel(ColorModel infoColorModel) {
        Intrinsics.checkNotNullParameter(infoColorModel, "<set-?>");
        this.infoColorModel = infoColorModel;
    }

    /**
     * Returns 0 because the parcel holds only ints, longs and strings and no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final int getFront() {
        return this.front;
    }

    public final void setFront(int front) {
        this.front = front;
    }

    public final int getReverse() {
        return this.reverse;
    }

    public final void setReverse(int reverse) {
        this.reverse = reverse;
    }

    public final int getFrontLayout() {
        return this.frontLayout;
    }

    public final void setFrontLayout(int frontLayout) {
        this.frontLayout = frontLayout;
    }

    public final int getReverseLayout() {
        return this.reverseLayout;
    }

    public final void setReverseLayout(int reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    public final int getIconAlphaProgress() {
        return this.iconAlphaProgress;
    }

    public final void setIconAlphaProgress(int iconAlphaProgress) {
        this.iconAlphaProgress = iconAlphaProgress;
    }

    public final int getInfoAlphaProgress() {
        return this.infoAlphaProgress;
    }

    public final void setInfoAlphaProgress(int infoAlphaProgress) {
        this.infoAlphaProgress = infoAlphaProgress;
    }

    public final int getSimi() {
        return this.simi;
    }

    public final void setSimi(int simi) {
        this.simi = simi;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Although declared after the methods, these initializers still run before any constructor
     * body, so the parcel constructor's assignments win.
     */
    private String foregroundFront = "";
    private String foregroundReverse = "";

    public final String getForegroundFront() {
        return this.foregroundFront;
    }

    public final void setForegroundFront(String foregroundFront) {
        Intrinsics.checkNotNullParameter(foregroundFront, "<set-?>");
        this.foregroundFront = foregroundFront;
    }

    public final String getForegroundReverse() {
        return this.foregroundReverse;
    }

    public final void setForegroundReverse(String foregroundReverse) {
        Intrinsics.checkNotNullParameter(foregroundReverse, "<set-?>");
        this.foregroundReverse = foregroundReverse;
    }

    /**
     * Leaves every field at its declared default; each other constructor chains here through
     * this() before assigning.
     */
    public CardModel() {
    }

    /**
     * Replaces only the four resource ids; the text, colors, alpha values and id keep their
     * defaults.
     */
    public CardModel(int front, int reverse, int frontLayout, int reverseLayout) {
        this();
        this.front = front;
        this.reverse = reverse;
        this.frontLayout = frontLayout;
        this.reverseLayout = reverseLayout;
    }

    public CardModel(int front, int reverse, int frontLayout, int reverseLayout, ColorModel iconColorModel, ColorModel infoColorModel) {
        this();
        // A null color model throws here, before any field is assigned, so a half-built card
        // cannot result.
        Intrinsics.checkNotNullParameter(iconColorModel, "iconColorModel");
        Intrinsics.checkNotNullParameter(infoColorModel, "infoColorModel");
        this.front = front;
        this.reverse = reverse;
        this.frontLayout = frontLayout;
        this.reverseLayout = reverseLayout;
        this.iconColorModel = iconColorModel;
        this.infoColorModel = infoColorModel;
    }

    /**
     * Reads in write order: four ints for resources, seven strings, six ints for the two colors,
     * three ints (alpha values and simi), one long id, then two strings. Reading one value too
     * many or too few shifts every later field.
     */
    public CardModel(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.front = parcel.readInt();
        this.reverse = parcel.readInt();
        this.frontLayout = parcel.readInt();
        this.reverseLayout = parcel.readInt();
        String readString = parcel.readString();
        // Converting a null string to an empty one keeps the same non-null rule the setters
        // enforce.
        this.company = readString == null ? "" : readString;
        String readString2 = parcel.readString();
        this.name = readString2 == null ? "" : readString2;
        String readString3 = parcel.readString();
        this.position = readString3 == null ? "" : readString3;
        String readString4 = parcel.readString();
        this.tel = readString4 == null ? "" : readString4;
        String readString5 = parcel.readString();
        this.email = readString5 == null ? "" : readString5;
        String readString6 = parcel.readString();
        this.web = readString6 == null ? "" : readString6;
        String readString7 = parcel.readString();
        this.addr = readString7 == null ? "" : readString7;
        // Java evaluates arguments left to right, so the three reads fill color, progress and
        // position in that order, matching the constructor's parameter order and the three writes.
        this.iconColorModel = new ColorModel(parcel.readInt(), parcel.readInt(), parcel.readInt());
        this.infoColorModel = new ColorModel(parcel.readInt(), parcel.readInt(), parcel.readInt());
        this.iconAlphaProgress = parcel.readInt();
        this.infoAlphaProgress = parcel.readInt();
        this.simi = parcel.readInt();
        // Must be readLong to match writeLong; an int read here would leave four bytes unread and
        // misalign both foreground strings.
        this.id = parcel.readLong();
        String readString8 = parcel.readString();
        this.foregroundFront = readString8 == null ? "" : readString8;
        String readString9 = parcel.readString();
        this.foregroundReverse = readString9 == null ? "" : readString9;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The flags argument is ignored; every field is always written in full. Adding a field
        // means adding it at the same position here and in the Parcel constructor.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.front);
        parcel.writeInt(this.reverse);
        parcel.writeInt(this.frontLayout);
        parcel.writeInt(this.reverseLayout);
        parcel.writeString(this.company);
        parcel.writeString(this.name);
        parcel.writeString(this.position);
        parcel.writeString(this.tel);
        parcel.writeString(this.email);
        parcel.writeString(this.web);
        parcel.writeString(this.addr);
        // The color models are never null here, because the constructors and setters reject null.
        parcel.writeInt(this.iconColorModel.getColor());
        parcel.writeInt(this.iconColorModel.getProgress());
        parcel.writeInt(this.iconColorModel.getPosition());
        parcel.writeInt(this.infoColorModel.getColor());
        parcel.writeInt(this.infoColorModel.getProgress());
        parcel.writeInt(this.infoColorModel.getPosition());
        parcel.writeInt(this.iconAlphaProgress);
        parcel.writeInt(this.infoAlphaProgress);
        parcel.writeInt(this.simi);
        parcel.writeLong(this.id);
        parcel.writeString(this.foregroundFront);
        parcel.writeString(this.foregroundReverse);
    }

    /**
     * The private constructor means the static CREATOR field holds the only instance, which
     * Android calls to rebuild cards and arrays.
     */
    public static final class CREATOR implements Parcelable.Creator<CardModel> {
        private CREATOR() {
        }

        @Override // android.os.Parcelable.Creator
        public CardModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CardModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CardModel[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills its slots afterward.
            return new CardModel[size];
        }
    }
}
