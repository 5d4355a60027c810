/*
 * Pairs a small mipmap resource id with a large raw resource id for logo and symbol material. The
 * Companion singleton builds two fixed catalogs, twenty logos and twenty symbols, in numbered
 * order. Each call returns a new ArrayList, so a caller may sort, filter or remove entries without
 * affecting later calls or other callers. An entry's list index is one less than the number in its
 * resource names, so position-based lookups depend on the add order below.
 */
package card.uuqirt.edit.entity;

import card.uuqirt.edit.R;

import java.util.ArrayList;

public final class MaterialModel {
    /**
     * Static singleton standing in for a companion object; its private constructor makes this
     * field the only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Both ids are final, so an instance cannot change once built and can be shared freely between
     * lists.
     */
    private final int largeIcon;
    private final int smallIcon;

    /**
     * The arguments come small then large, the reverse of the field declaration order. Swapping
     * them at a call site would still compile and silently exchange the two resources.
     */
    public MaterialModel(int smallIcon, int largeIcon) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }

    public final int getLargeIcon() {
        return this.largeIcon;
    }

    public final int getSmallIcon() {
        return this.smallIcon;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the logo catalog by pairing each ic_logo_xNN mipmap with the ic_logo_dNN raw
         * resource for NN from 01 to 20. For example, get(0) holds x01 with d01 and get(19) holds
         * x20 with d20. A new logo needs both resources and a new line here in sequence, or the
         * index mapping breaks.
         */
        public final ArrayList<MaterialModel> loadLogo() {
            ArrayList<MaterialModel> arrayList = new ArrayList<>();
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x01, R.raw.ic_logo_d01));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x02, R.raw.ic_logo_d02));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x03, R.raw.ic_logo_d03));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x04, R.raw.ic_logo_d04));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x05, R.raw.ic_logo_d05));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x06, R.raw.ic_logo_d06));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x07, R.raw.ic_logo_d07));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x08, R.raw.ic_logo_d08));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x09, R.raw.ic_logo_d09));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x10, R.raw.ic_logo_d10));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x11, R.raw.ic_logo_d11));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x12, R.raw.ic_logo_d12));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x13, R.raw.ic_logo_d13));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x14, R.raw.ic_logo_d14));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x15, R.raw.ic_logo_d15));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x16, R.raw.ic_logo_d16));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x17, R.raw.ic_logo_d17));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x18, R.raw.ic_logo_d18));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x19, R.raw.ic_logo_d19));
            arrayList.add(new MaterialModel(R.mipmap.ic_logo_x20, R.raw.ic_logo_d20));
            return arrayList;
        }

        /**
         * Builds the symbol catalog the same way from the ic_symbol_xNN and ic_symbol_dNN pairs,
         * 01 to 20. It is a separate list from the logo catalog, so the same index in each refers
         * to unrelated material.
         */
        public final ArrayList<MaterialModel> loadSymbol() {
            ArrayList<MaterialModel> arrayList = new ArrayList<>();
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x01, R.raw.ic_symbol_d01));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x02, R.raw.ic_symbol_d02));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x03, R.raw.ic_symbol_d03));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x04, R.raw.ic_symbol_d04));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x05, R.raw.ic_symbol_d05));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x06, R.raw.ic_symbol_d06));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x07, R.raw.ic_symbol_d07));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x08, R.raw.ic_symbol_d08));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x09, R.raw.ic_symbol_d09));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x10, R.raw.ic_symbol_d10));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x11, R.raw.ic_symbol_d11));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x12, R.raw.ic_symbol_d12));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x13, R.raw.ic_symbol_d13));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x14, R.raw.ic_symbol_d14));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x15, R.raw.ic_symbol_d15));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x16, R.raw.ic_symbol_d16));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x17, R.raw.ic_symbol_d17));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x18, R.raw.ic_symbol_d18));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x19, R.raw.ic_symbol_d19));
            arrayList.add(new MaterialModel(R.mipmap.ic_symbol_x20, R.raw.ic_symbol_d20));
            return arrayList;
        }
    }
}
