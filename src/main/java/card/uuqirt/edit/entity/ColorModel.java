/*
 * Holds an int color plus two ints, progress and position, that are fixed at construction; only
 * color can change.
 */
package card.uuqirt.edit.entity;

public final class ColorModel {
    private int color;
    private final int position;
    private final int progress;

    public ColorModel(int color, int progress, int position) {
        this.color = color;
        this.progress = progress;
        this.position = position;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * Equality and hash use color alone, so two instances that differ only in progress or position
     * compare equal and share a hash code.
     */
    public int hashCode() {
        return this.color;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return (obj instanceof ColorModel) && ((ColorModel) obj).color == this.color;
    }
}
