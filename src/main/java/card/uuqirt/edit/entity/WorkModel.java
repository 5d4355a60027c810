/*
 * A record that LitePal's LitePalSupport can persist, pairing an id with two path strings and able
 * to pass between Android components as a Parcelable. The parcel constructor reads the fields in
 * the same order that writeToParcel writes them: id, front path, reverse path.
 */
package card.uuqirt.edit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public final class WorkModel extends LitePalSupport implements Parcelable {
    /**
     * Android finds the creator through a static field with this name, and the private nested
     * constructor makes this the only instance.
     */
    public static final CREATOR CREATOR = new CREATOR();
    private long id;
    private String frontPath = "";
    private String reversePath = "";

    public WorkModel() {
    }

    public WorkModel(Parcel parcel) {
        this();
        this.id = parcel.readLong();
        String front = parcel.readString();
        // A null string read from the parcel becomes empty, so a path set to null before writing
        // comes back as "".
        this.frontPath = front == null ? "" : front;
        String reverse = parcel.readString();
        this.reversePath = reverse == null ? "" : reverse;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public final String getFrontPath() {
        return this.frontPath;
    }

    public final long getId() {
        return this.id;
    }

    public final String getReversePath() {
        return this.reversePath;
    }



    public final void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setReversePath(String reversePath) {
        this.reversePath = reversePath;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.frontPath);
        parcel.writeString(this.reversePath);
    }

    public static final class CREATOR implements Creator<WorkModel> {
        private CREATOR() {
        }

        @Override
        public WorkModel createFromParcel(Parcel parcel) {
            return new WorkModel(parcel);
        }

        @Override
        public WorkModel[] newArray(int i) {
            return new WorkModel[i];
        }
    }
}
