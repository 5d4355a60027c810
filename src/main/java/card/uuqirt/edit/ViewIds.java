package card.uuqirt.edit;

/**
 * Ids of the views the screens look up, by the names the code uses.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int adContainer1 = R.id.adContainer1;
    public static final int adContainer2 = R.id.adContainer2;
    public static final int ad_container1 = R.id.ad_container1;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int btnLocalMaterial = R.id.btnLocalMaterial;
    public static final int btnMaterial = R.id.btnMaterial;
    public static final int btnPrivate = R.id.btnPrivate;
    public static final int btn_add_text = R.id.btn_add_text;
    public static final int btn_card_info = R.id.btn_card_info;
    public static final int cl_material = R.id.cl_material;
    public static final int contentLayout = R.id.contentLayout;
    public static final int et_text = R.id.et_text;
    public static final int frameFront = R.id.frameFront;
    public static final int frameReverse = R.id.frameReverse;
    public static final int iv_color_line = R.id.iv_color_line;
    public static final int iv_qrcode = R.id.iv_qrcode;
    public static final int modelView = R.id.modelView;
    public static final int model_view_front = R.id.model_view_front;
    public static final int model_view_reverse = R.id.model_view_reverse;
    public static final int radioGroupDirection = R.id.radioGroupDirection;
    public static final int rb_card_direction_front = R.id.rb_card_direction_front;
    // BackgroundActivity checks by this name the button its group reports as rb_card_direction_front.
    public static final int rbCardDirectionFront = R.id.rb_card_direction_front;
    public static final int rb_card_direction_reverse = R.id.rb_card_direction_reverse;
    public static final int rb_color_icon = R.id.rb_color_icon;
    public static final int rb_color_info = R.id.rb_color_info;
    public static final int rb_color_sticker = R.id.rb_color_sticker;
    public static final int recyclerBackground = R.id.recyclerBackground;
    public static final int recycler_color = R.id.recycler_color;
    public static final int recycler_color_default = R.id.recycler_color_default;
    public static final int recycler_color_sel = R.id.recycler_color_sel;
    public static final int recycler_material = R.id.recycler_material;
    public static final int rg_card_direction = R.id.rg_card_direction;
    public static final int rg_color_target = R.id.rg_color_target;
    public static final int rg_material = R.id.rg_material;
    public static final int sb_color = R.id.sb_color;
    public static final int sb_transparency = R.id.sb_transparency;
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int tvContent = R.id.tvContent;
    public static final int tvSave = R.id.tvSave;
}
