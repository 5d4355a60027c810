/*
 * Lets the user add text stickers to either side of a card and recolour the stickers, the card
 * icon or the info text, then exports the stickers and returns the edited CardModel to the caller.
 * The card arrives as an extra, is drawn by a front and a reverse ModelView, and can be replaced
 * by the result of CardInfoActivity. CardRepository.presetColors is the shared state: its head is
 * the current colour, which every picker writes and which applyStickerColor and new text read. The
 * colour adapters are lateinit and assigned in setupColorPickers, which setupListeners runs before
 * it registers the other listeners.
 */
package card.uuqirt.edit.activty

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import card.uuqirt.edit.R
import card.uuqirt.edit.ViewIds
import card.uuqirt.edit.ad.BaseActivity
import card.edit.adapter.SelectableAdapter
import card.uuqirt.edit.entity.CardModel
import card.uuqirt.edit.entity.ColorModel
import card.uuqirt.edit.e.PermissionUtils
import card.uuqirt.edit.e.CardRepository
import card.uuqirt.edit.view.ModelView
import card.uuqirt.edit.view.stickers.Sticker
import card.uuqirt.edit.view.stickers.StickerView
import card.uuqirt.edit.view.stickers.TextSticker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

/**
 * @Description: 文字贴纸
 */
class TextActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_text
    }

    /**
     * The confirm button does not export directly: exportCard runs only from the permission
     * callback's onGranted, so nothing is exported or returned unless that request is granted.
     */
    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).apply {
            setTitle("文字")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }

            addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener {
                PermissionUtils.requestPermissions(
                    this@TextActivity,
                    object : PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            exportCard()
                        }
                    },
                    "android.permission.MANAGE_EXTERNAL_STORAGE",
                )
            }
        }
        setupCardViews()
        setupListeners()

        loadAd(
            findViewById<FrameLayout>(ViewIds.ad_container1),
            findViewById<FrameLayout>(ViewIds.ad_container2),
        )
    }

    private fun setupCardViews() {
        // The incoming card may be absent; it is passed as is to setModelFront and
        // setModelReverse.
        val currentCard = intent.getParcelableExtra<CardModel>("CardModel")

        findViewById<ModelView>(ViewIds.model_view_front).setModelFront(currentCard)
        findViewById<ModelView>(ViewIds.model_view_reverse).setModelReverse(currentCard)
        // The launcher is registered once here and reused by the card-info button; each launch
        // sends the front view's current card.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    // The card is replaced only on RESULT_OK with a non-null CardModel extra, and
                    // both views are then given the same new object.
                    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                        val data = result.data
                        val newCard = data?.getParcelableExtra<CardModel>("CardModel")
                        if (newCard != null) {
                            findViewById<ModelView>(ViewIds.model_view_front).cardInfoModel = newCard
                            findViewById<ModelView>(ViewIds.model_view_reverse).cardInfoModel = newCard
                        }
                    }
                }
            }
        )

        findViewById<QMUIAlphaImageButton>(ViewIds.btn_card_info).setOnClickListener {
            val intent = Intent(contextRef, CardInfoActivity::class.java)
            val modelView = findViewById<ModelView>(ViewIds.model_view_front)
            intent.putExtra("CardModel", modelView.cardInfoModel)
            launcher.launch(intent)
        }
    }

    private fun setupListeners() {
        // setupColorPickers must come first because it assigns mColorSelAdapter and mColorAdapter,
        // which applyColor and applyStickerColor use from the listeners below.
        setupColorPickers()
        // 切换卡片正反面
        findViewById<RadioGroup>(ViewIds.rg_card_direction).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                // Only one side is visible at a time, and clearSticker is called on the side being
                // hidden; exportCard checks these buttons to switch the shown side.
                R.id.rb_card_direction_front -> {
                    findViewById<ModelView>(ViewIds.model_view_front).apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<ModelView>(ViewIds.model_view_reverse).apply {
                        visibility = View.GONE
                    }.clearSticker()
                }
                R.id.rb_card_direction_reverse -> {
                    findViewById<ModelView>(ViewIds.model_view_front).apply {
                        visibility = View.GONE
                    }.clearSticker()
                    findViewById<ModelView>(ViewIds.model_view_reverse).apply {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        // 透明度
        findViewById<SeekBar>(ViewIds.sb_transparency).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The bar is read only when the drag ends. Text stickers take 255 minus progress as
            // alpha, so progress 55 gives alpha 200 and progress 0 gives 255. Icon and info get
            // the raw progress instead, matching the iconAlphaProgress and infoAlphaProgress
            // values read back when those targets are chosen.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val alphaProgress = (255 - findViewById<SeekBar>(ViewIds.sb_transparency).progress)
                if (findViewById<RadioButton>(ViewIds.rb_color_sticker).isChecked) {
                    findViewById<ModelView>(ViewIds.model_view_front).setStickerAlpha(alphaProgress)
                    findViewById<ModelView>(ViewIds.model_view_reverse).setStickerAlpha(alphaProgress)
                } else if (findViewById<RadioButton>(ViewIds.rb_color_icon).isChecked) {
                    findViewById<ModelView>(ViewIds.model_view_front).setIconAlphaProgress(findViewById<SeekBar>(ViewIds.sb_transparency).progress)
                    findViewById<ModelView>(ViewIds.model_view_reverse).setIconAlphaProgress(findViewById<SeekBar>(ViewIds.sb_transparency).progress)
                } else if (findViewById<RadioButton>(ViewIds.rb_color_info).isChecked) {
                    findViewById<ModelView>(ViewIds.model_view_front).setInfoAlphaProgress(findViewById<SeekBar>(ViewIds.sb_transparency).progress)
                    findViewById<ModelView>(ViewIds.model_view_reverse).setInfoAlphaProgress(findViewById<SeekBar>(ViewIds.sb_transparency).progress)
                }
            }

        })
        // 选择文字贴纸 设置颜色、透明度
        val listener = object : StickerView.OnCheckStickerListener {
            // Selecting a text sticker loads its colour and alpha back into the pickers:
            // applyColor makes the colour the head of presetColors and sets the transparency bar
            // to 255 minus alpha, so alpha 200 puts the bar at 55. The sticker target is then
            // checked. Other sticker types are ignored.
            override fun onStickerChecked(sticker: Sticker) {
                if (sticker is TextSticker) {
                    applyColor(sticker.colorModel, 255 - sticker.alpha)
                    findViewById<RadioButton>(ViewIds.rb_color_sticker).isChecked = true
                }
            }
        }
        // One listener serves both sides.
        findViewById<ModelView>(ViewIds.model_view_front).setOnCheckStickerListener(listener)
        findViewById<ModelView>(ViewIds.model_view_reverse).setOnCheckStickerListener(listener)
        // 添加文字
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_add_text).setOnClickListener {
            // Empty input only shows a toast. Otherwise the sticker goes to the side whose
            // direction button is checked, and the keyboard is hidden and the field cleared for
            // the next text.
            val text = findViewById<EditText>(ViewIds.et_text).text.toString()
            if (text.isEmpty()) {
                val toast = Toast.makeText(this@TextActivity, "请输入文字", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                val modelView = if (findViewById<RadioButton>(ViewIds.rb_card_direction_front).isChecked) {
                    findViewById<ModelView>(ViewIds.model_view_front)
                } else {
                    findViewById<ModelView>(ViewIds.model_view_reverse)
                }
                // New text always takes the head of presetColors, the most recent colour, and the
                // alpha inverted from the bar.
                modelView.setStickerText(
                    text,
                    CardRepository.presetColors[0],
                    255 - findViewById<SeekBar>(ViewIds.sb_transparency).progress)

                QMUIKeyboardHelper.hideKeyboard(findViewById<QMUIAlphaImageButton>(ViewIds.btn_add_text))
                findViewById<EditText>(ViewIds.et_text).setText("")
            }
        }
        // 切换颜色设置对象
        findViewById<RadioGroup>(ViewIds.rg_color_target).setOnCheckedChangeListener { _, checkId ->
            val colorModel: ColorModel
            val alpha: Int
            // Icon and info colours are read from the front view's card after clearSticker on both
            // sides. The sticker target, or any other id, returns without touching the pickers.
            when (checkId) {
                R.id.rb_color_icon -> {
                    val modelView = findViewById<ModelView>(ViewIds.model_view_front)
                    modelView.clearSticker()
                    findViewById<ModelView>(ViewIds.model_view_reverse).clearSticker()
                    colorModel = modelView.cardInfoModel.iconColorModel
                    alpha = modelView.cardInfoModel.iconAlphaProgress
                }
                R.id.rb_color_info -> {
                    val modelView = findViewById<ModelView>(ViewIds.model_view_front)
                    modelView.clearSticker()
                    findViewById<ModelView>(ViewIds.model_view_reverse).clearSticker()
                    colorModel = modelView.cardInfoModel.infoColorModel
                    alpha = modelView.cardInfoModel.infoAlphaProgress
                }
                else -> return@setOnCheckedChangeListener
            }
            applyColor(colorModel, alpha)
        }
    }

    /**
     * Both adapters are assigned in setupColorPickers and used by every picker handler, applyColor
     * and applyStickerColor; reaching them before that throws.
     */
    private lateinit var mColorSelAdapter: ColorSelAdapter;
    private lateinit var mColorAdapter: ColorAdapter;
    /**
     * Wires three pickers: the recent grid (mColorSelAdapter, 2 columns) mirrors presetColors, the
     * default grid is fixed (7 columns), and the variant row (mColorAdapter, 11 columns) is
     * derived from the hue bar. Each pick that changes the head of presetColors refreshes the
     * recent grid and applies the colour through applyStickerColor.
     */
    private fun setupColorPickers() {
        val colorBarId = ViewIds.sb_color
        val colorSel = CardRepository.presetColors
        // presetColors must never be empty: later code reads its first element and index 0 without
        // checks.
        if (colorSel.isEmpty()) {
            colorSel.add(ColorModel(Color.BLACK, Color.WHITE, 0))
        }
        mColorAdapter = ColorAdapter()
        mColorSelAdapter = ColorSelAdapter()
        val defaultAdapter = DefaultColorAdapter()

        // Position 0 is already the current colour, so only other entries react. The picked entry
        // moves to the head and is applied, the hue bar jumps to its stored progress (50 for
        // gray), the variant row is rebuilt from that hue and the entry's stored position is
        // selected again.
        mColorSelAdapter.setOnItemClickListener { adapter, view, position ->
            if (position != 0) {
                val colorModel = mColorSelAdapter.getItem(position)
                CardRepository.presetColors.run {
                    remove(colorModel)
                    addFirst(colorModel)
                    mColorSelAdapter.setList(this)
                }
                applyStickerColor()

                findViewById<SeekBar>(colorBarId).progress =
                    if (colorModel.progress == -1) 50 else colorModel.progress

                if (colorModel.progress == -1) {
                    mColorAdapter.setNewInstance(CardRepository.getGrayColors())
                } else {
                    mColorAdapter.setNewInstance(CardRepository.getColorVariants(CardRepository.getColorAt(findViewById<SeekBar>(colorBarId).progress)))
                }
                mColorAdapter.setSelectedPosition(colorModel.position)
            }
        }
        // A default colour also resets the variant row: gray selects index 0 and a hue selects
        // index 5 of its variants. These steps run even when the colour is already the head; only
        // the list update and applyStickerColor are skipped then.
        defaultAdapter.setOnItemClickListener { adapter, view, position ->
            val colorModel = defaultAdapter.getItem(position) as ColorModel
            val presetColors = CardRepository.presetColors
            if (presetColors.first.color != colorModel.color) {
                // presetColors holds at most 4 recent colours: an existing entry is moved to the
                // front, otherwise the oldest is dropped before adding. With 4 entries A,B,C,D,
                // picking new E gives E,A,B,C.
                if (!presetColors.remove(colorModel)) {
                    if (presetColors.size == 4) {
                        presetColors.removeLast()
                    }
                }
                presetColors.addFirst(colorModel)
                mColorSelAdapter.setList(presetColors)
                applyStickerColor()
            }

            findViewById<SeekBar>(colorBarId).progress =
                if (colorModel.progress == -1) 50 else colorModel.progress

            if (colorModel.progress == -1) {
                mColorAdapter.setNewInstance(CardRepository.getGrayColors())
                mColorAdapter.setSelectedPosition(0)

            } else {
                mColorAdapter.setNewInstance(CardRepository.getColorVariants(colorModel))
                mColorAdapter.setSelectedPosition(5)
            }
        }
        // Acts only when setSelectedPosition returns true. The tapped variant then follows the
        // same head-and-cap rule as the default grid, without moving the hue bar.
        mColorAdapter.setOnItemClickListener { adapter, view, position ->
            if (mColorAdapter.setSelectedPosition(position)) {
                val colorModel = mColorAdapter.getItem(position)
                val presetColors = CardRepository.presetColors
                if (presetColors.first.color != colorModel.color) {
                    if (!presetColors.remove(colorModel)) {
                        if (presetColors.size == 4) {
                            presetColors.removeLast()
                        }
                    }
                    presetColors.addFirst(colorModel)
                    mColorSelAdapter.setList(presetColors)
                    applyStickerColor()
                }

            }
        }

        // The bar starts at the head colour's hue, or mid-scale 50 for a gray head.
        findViewById<SeekBar>(colorBarId).progress = colorSel[0].progress.let {
            if (it == -1) {
                50
            } else {
                it
            }
        }
        findViewById<SeekBar>(colorBarId).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The variant row is rebuilt from the hue at the bar's position. Whatever
            // getSelectedItem then returns becomes the candidate head, with the list kept to 4
            // entries as above.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mColorAdapter.setNewInstance(CardRepository.getColorVariants(CardRepository.getColorAt(findViewById<SeekBar>(colorBarId).progress)))
                val colorModel = mColorAdapter.getSelectedItem()
                CardRepository.presetColors.run {
                    if (first.color != colorModel.color) {
                        if (!remove(colorModel)) {
                            if (size == 4) {
                                removeLast()
                            }
                        }
                        addFirst(colorModel)
                        mColorSelAdapter.setList(this)
                        applyStickerColor()
                    }
                }
            }
        })


        // The decoration needs the colour line's measured height, which is known only after
        // layout, hence post; attaching the layout managers and adapters waits here too.
        // bottomSpace is that height minus 56dp, so a 400px line at density 3 leaves 400 - 168 =
        // 232px under the first grid row.
        findViewById<ImageView>(ViewIds.iv_color_line).post {
            val bottomSpace =
                findViewById<ImageView>(ViewIds.iv_color_line).height - QMUIDisplayHelper.dp2px(
                    contextRef, 56
                )
            findViewById<RecyclerView>(ViewIds.recycler_color_sel).apply {
                addItemDecoration(gridSpacing(bottomSpace, 2))
                layoutManager = GridLayoutManager(this@TextActivity.contextRef, 2)
                adapter = mColorSelAdapter
                mColorSelAdapter.setNewInstance(colorSel)
            }
            findViewById<RecyclerView>(ViewIds.recycler_color_default).apply {
                addItemDecoration(gridSpacing(bottomSpace, 7))
                layoutManager = GridLayoutManager(this@TextActivity.contextRef, 7)
                adapter = defaultAdapter

            }
            findViewById<RecyclerView>(ViewIds.recycler_color).apply {
                layoutManager = GridLayoutManager(this@TextActivity.contextRef, 11)
                (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
                adapter = mColorAdapter
            }
            // A gray-scale colour (progress -1), such as the default black seed, shows the gray
            // row instead of hue variants.
            if (colorSel[0].progress == -1) {
                mColorAdapter.setNewInstance(CardRepository.getGrayColors())
            } else {
                mColorAdapter.setNewInstance(CardRepository.getColorVariants(CardRepository.getColorAt(colorSel[0].progress)))
            }
        }
    }

    /**
     * Puts colorModel at the head of presetColors, removing any earlier copy. It rebuilds the
     * variant row from the colour's hue, or shows the gray row, selects the colour's stored
     * position and sets the transparency bar to progress. Callers pass the value the bar should
     * show: 255 minus alpha for stickers, or the stored alpha progress for icon and info. It does
     * not call applyStickerColor, so what is drawn keeps its colour.
     */
    private fun applyColor(colorModel: ColorModel, progress: Int) {
        CardRepository.presetColors.run {
            remove(colorModel)
            addFirst(colorModel)
            mColorSelAdapter.setList(this)
        }

        findViewById<SeekBar>(ViewIds.sb_color).progress = if (colorModel.progress == -1) 50 else colorModel.progress

        if (colorModel.progress == -1) {
            mColorAdapter.setNewInstance(CardRepository.getGrayColors())
        } else {
            mColorAdapter.setNewInstance(CardRepository.getColorVariants(CardRepository.getColorAt(findViewById<SeekBar>(ViewIds.sb_color).progress)))
        }
        mColorAdapter.setSelectedPosition(colorModel.position)

        findViewById<SeekBar>(ViewIds.sb_transparency).progress = progress
    }

    /**
     * Sends the head of presetColors to whichever target is checked, on both sides at once.
     * Stickers also get alpha 255 minus the transparency bar. Icon and info take only the colour
     * here, because their alpha comes from the transparency listener. If no target is checked,
     * nothing changes.
     */
    private fun applyStickerColor() {
        if (findViewById<RadioButton>(ViewIds.rb_color_sticker).isChecked) {
            findViewById<ModelView>(ViewIds.model_view_front).setTextStickerStyle(
                CardRepository.presetColors[0],
                255 - findViewById<SeekBar>(ViewIds.sb_transparency).progress
            )
            findViewById<ModelView>(ViewIds.model_view_reverse).setTextStickerStyle(
                CardRepository.presetColors[0],
                255 - findViewById<SeekBar>(ViewIds.sb_transparency).progress
            )
        } else if (findViewById<RadioButton>(ViewIds.rb_color_icon).isChecked) {
            findViewById<ModelView>(ViewIds.model_view_front).setIconColorModel(CardRepository.presetColors[0])
            findViewById<ModelView>(ViewIds.model_view_reverse).setIconColorModel(CardRepository.presetColors[0])
        } else if (findViewById<RadioButton>(ViewIds.rb_color_info).isChecked) {
            findViewById<ModelView>(ViewIds.model_view_front).setInfoColorModel(CardRepository.presetColors[0])
            findViewById<ModelView>(ViewIds.model_view_reverse).setInfoColorModel(CardRepository.presetColors[0])
        }
    }

    /**
     * Each side is made visible before its exportSticker call: checking the front button shows the
     * front, and post waits for that layout pass. The card's previous foregroundFront is passed in
     * and replaced by the returned uid before the reverse side is shown and exported the same way.
     * Only after the second callback is the loading dismissed and the card, holding both uids,
     * returned with RESULT_OK.
     */
    private fun exportCard() {
        showLoading("")
        findViewById<RadioButton>(ViewIds.rb_card_direction_front).isChecked = true
        findViewById<ModelView>(ViewIds.model_view_front).post {
            // card comes from the front view, and the reverse result is written to this same
            // object, which is the one returned.
            val card = findViewById<ModelView>(ViewIds.model_view_front).cardInfoModel
            findViewById<ModelView>(ViewIds.model_view_front).exportSticker(
                card.foregroundFront,
                object : ModelView.ResultCallback {
                    override fun onResult(uid: String) {
                        card.foregroundFront = uid

                        findViewById<RadioButton>(ViewIds.rb_card_direction_reverse).isChecked = true
                        findViewById<ModelView>(ViewIds.model_view_reverse).post {
                            findViewById<ModelView>(ViewIds.model_view_reverse).exportSticker(
                                card.foregroundReverse,
                                object : ModelView.ResultCallback {
                                    override fun onResult(uid: String) {
                                        dismissLoading()

                                        card.foregroundReverse = uid

                                        val intent = Intent().apply {
                                            putExtra("CardModel", card)
                                        }
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }

                                })
                        }
                    }

                })
        }
    }

    /**
     * Its data is CardRepository.getColorSeekColors(), fixed when the adapter is built; each cell
     * only shows the colour as its background.
     */
    private class DefaultColorAdapter() : BaseQuickAdapter<ColorModel, BaseViewHolder>(R.layout.item_color_default, CardRepository.getColorSeekColors()) {
        override fun convert(holder: BaseViewHolder, item: ColorModel) {
            holder.setBackgroundColor(R.id.qiv2_item, item.color)
        }

    }

    /**
     * Draws presetColors. Each swatch is tinted with its colour, white ones get 2px padding and
     * others none, and iv_item2 is shown only at position 0, the current colour.
     */
    private class ColorSelAdapter() : BaseQuickAdapter<ColorModel, BaseViewHolder>(R.layout.item_color_sel) {

        override fun convert(holder: BaseViewHolder, colorModel: ColorModel) {
            holder.getView<ImageView>(R.id.iv_item1).apply {
                setColorFilter(colorModel.color)
                if (colorModel.color != Color.WHITE) {
                    setPadding(0, 0, 0, 0)
                } else {
                    setPadding(2, 2, 2, 2)
                }
            }
            holder.setVisible(R.id.iv_item2, getItemPosition(colorModel) == 0)
        }
    }

    /**
     * Shows the variant row with a mark on the selected cell; selection starts at 0 before any
     * data is set. The mark on the last cell is tinted colorPrimary, and other marks get a color
     * filter of 0. Unselected cells hide the mark but keep its space (INVISIBLE).
     */
    private class ColorAdapter() : SelectableAdapter<ColorModel, BaseViewHolder>(R.layout.item_color) {

        init {
            selectedPosition = 0
        }

        override fun convert(holder: BaseViewHolder, colorModel: ColorModel) {
            holder.setBackgroundColor(R.id.v_item, colorModel.color)

            holder.getView<ImageView>(R.id.iv_item).apply {
                if (selectedPosition == getItemPosition(colorModel)) {
                    visibility = View.VISIBLE

                    if (getItemPosition(colorModel) == itemCount - 1) {
                        setColorFilter(ContextCompat.getColor(this@ColorAdapter.context, R.color.colorPrimary))

                    } else {
                        setColorFilter(0)
                    }
                } else {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Swaps the argument order to match GridSpacingDecoration's constructor, spanCount first.
     */
    private fun gridSpacing(bottomSpace: Int, spanCount: Int): GridSpacingDecoration {
        return GridSpacingDecoration(
            spanCount,
            bottomSpace
        )
    }
}
