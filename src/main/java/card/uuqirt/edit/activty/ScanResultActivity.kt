/*
 * Shows a scanned text passed in as the "content" extra, lets the user copy it to the clipboard,
 * and can start CaptureActivity for a new scan whose result replaces the shown text. start builds
 * the intent that initViews reads, and rescan goes through launcher, whose callback reads
 * "codedContent" from the returned intent.
 */
package card.uuqirt.edit.activty

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import card.uuqirt.edit.R
import card.uuqirt.edit.ViewIds
import card.uuqirt.edit.ad.BaseActivity
import card.zxing.android.CaptureActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class ScanResultActivity:BaseActivity(){

    companion object{
        /**
         * Callers pass the text to show here, and initViews reads it back under the same "content"
         * key.
         */
        fun start(context: Context, content:String){
            val intent = Intent(context, ScanResultActivity::class.java)
            intent.putExtra("content",content)
            context.startActivity(intent)
        }
    }

    // Registered at construction, since registering after the activity has started is not allowed
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        val data = it.data
        // A non-OK result or a missing result intent is dropped silently, with no toast and the
        // current text kept.
        if(it.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
        val content = data.getStringExtra("codedContent")
        // An OK result without "codedContent" keeps the old text and shows the first message,
        // while a present value replaces the text before the second message.
        val msg = if(content == null){
            "取消扫描"
        }else{
            findViewById<TextView>(ViewIds.tvContent).text = content
            "扫描成功"
        }
        Toast.makeText(self,msg, Toast.LENGTH_LONG).show()
    }

    override fun getLayoutId(): Int = R.layout.activity_scan_result

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("扫描结果")
        findViewById<TextView>(ViewIds.tvContent).text = intent.getStringExtra("content")
        loadAd(findViewById<FrameLayout>(ViewIds.adContainer),findViewById<FrameLayout>(ViewIds.bannerContainer))
    }

    fun copy(v:View){
        val text = findViewById<TextView>(ViewIds.tvContent).text.toString()
        // If the "content" extra was absent, the text was set to null and reads as empty, so
        // nothing is copied and no toast shows.
        if(text.isNotEmpty()) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(text)
            Toast.makeText(self, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    fun rescan(v:View){
        // The scan result arrives later through launcher's callback, not as a return value here.
        val intent = Intent(this@ScanResultActivity, CaptureActivity::class.java)
        launcher.launch(intent)
    }



}
