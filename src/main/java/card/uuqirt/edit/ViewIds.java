package card.uuqirt.edit;

/**
 * The ids of the views the code looks up, by the names it uses.
 */
public final class ViewIds {
    public static final int ad_container = R.id.ad_container;
    public static final int banner_container = R.id.banner_container;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int btn_clear = R.id.btn_clear;
    public static final int color_list = R.id.color_list;
    public static final int color_picker = R.id.color_picker;
    public static final int et_txt = R.id.et_txt;
    public static final int fl_picture = R.id.fl_picture;
    public static final int graffiti = R.id.graffiti;
    public static final int image = R.id.image;
    public static final int iv_picture = R.id.iv_picture;
    public static final int list = R.id.list;
    public static final int mosaic = R.id.mosaic;
    public static final int qib_redo = R.id.qib_redo;
    public static final int qib_undo = R.id.qib_undo;
    public static final int qtv_save = R.id.qtv_save;
    public static final int qtv_share = R.id.qtv_share;
    public static final int rg_graffiti = R.id.rg_graffiti;
    public static final int sb_size = R.id.sb_size;
    public static final int topbar = R.id.topbar;
    public static final int tv_size = R.id.tv_size;
}
