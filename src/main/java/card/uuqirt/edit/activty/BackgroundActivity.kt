/*
 * Lets the user restyle a CardModel by picking a template from a list, then returns the result to
 * the caller. The model arrives as the "CardModel" extra, or as a fresh CardModel when that extra
 * is absent. It is held in mCardModel, which the confirm button, the direction radio group and the
 * list's click handler all read or change. Picking a template copies its layouts and color models
 * into mCardModel and redraws the ModelView on whichever side is checked. Confirm sends mCardModel
 * back under the same key with RESULT_OK, while the back button just finishes.
 */
package card.uuqirt.edit.activty

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import card.uuqirt.edit.R
import card.uuqirt.edit.ViewIds
import card.uuqirt.edit.ad.BaseActivity
import card.edit.adapter.CardPreviewAdapter
import card.uuqirt.edit.e.CardRepository
import card.uuqirt.edit.entity.CardModel
import card.uuqirt.edit.view.ModelView

import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BackgroundActivity : BaseActivity() {
    /**
     * Changed in place by template picks and assigned only in initViews, so it must not be read
     * before initViews runs.
     */
    private lateinit var mCardModel: CardModel

    override fun getLayoutId(): Int = R.layout.activity_background

    override fun initViews() {

        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("背景")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.topbar_right_btn)
            .setOnClickListener {

                // This runs only on click, after initViews has assigned mCardModel further down,
                // so the lateinit field is set by then.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("CardModel", mCardModel)
                })
                finish()
            }

        mCardModel = intent.getParcelableExtra("CardModel") ?: CardModel()

        findViewById<ModelView>(ViewIds.modelView).apply {
            setModelFront(mCardModel)
        }

        findViewById<RadioGroup>(ViewIds.radioGroupDirection).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_card_direction_front -> findViewById<ModelView>(ViewIds.modelView).setModelFront(
                    mCardModel)
                R.id.rb_card_direction_reverse -> {
                    findViewById<ModelView>(ViewIds.modelView).setModelReverse(mCardModel)
                }
            }
        }

        val adapter = CardPreviewAdapter()
        adapter.setOnItemClickListener{ _, _, position ->
            if (adapter.setSelectedPosition(position)){
                    val data=adapter.getItem(position) as CardModel
                // Take over the chosen template's layouts and colors, resetting both alpha levels
                mCardModel.let {
                    it.frontLayout=data.frontLayout
                    it.reverseLayout=data.reverseLayout
                    it.iconAlphaProgress=0
                    it.infoAlphaProgress=0
                    it.iconColorModel=data.iconColorModel
                    it.infoColorModel=data.infoColorModel
                }
                    if (findViewById<RadioButton>(ViewIds.rbCardDirectionFront).isChecked){
                        findViewById<ModelView>(ViewIds.modelView).setModelFront(
                            mCardModel)
                    }else {
                        findViewById<ModelView>(ViewIds.modelView).setModelReverse(mCardModel)
                    }
                }
        }
        findViewById<RecyclerView>(ViewIds.recyclerBackground).apply {
            layoutManager = StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL)
            (itemAnimator as SimpleItemAnimator).apply {
                supportsChangeAnimations=false
            }
            this.adapter=adapter
        }

        // Each item must be a CardModel, because the click handler casts it to one.
        adapter.setList(CardRepository.getAllCards())

        loadAd(findViewById(ViewIds.frameFront),findViewById(ViewIds.frameReverse))

    }
}
