/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start puts in. The policy comes from a server request unless the build's channel string
 * equals one fixed value. In that case, as on every failure path, a bundled asset page is loaded
 * instead. After each page finishes, JavaScript calls pass the company and app names into it, and
 * for that same channel a notice text as well.
 */
package card.uuqirt.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import card.uuqirt.edit.R;
import card.edit.base.BaseActivity;
import card.uuqirt.edit.entity.PolicyModel;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {
    /**
     * Both fields are filled by the PrivacyActivity_ViewBinding constructor, which looks up each
     * view by id and checks its type.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * A type of 0 opens the privacy policy, and any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    private void loadPolicy() {
        showLoading("加载中...");
        // POSTs a form with a single field. RxLife.toMain delivers the parsed PolicyModel on the
        // main thread, with the subscription tied to this activity's lifecycle.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicy");
        request.add("umengid", "card.uuqirt.edit");
        request
            .asClass(PolicyModel.class)
            .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        dismissLoading();
                        // Falls back to the bundled policy page when the code isn't the success
                        // code, obj is null or the content is empty. onError does the same.
                        if (policyModel.code == PolicyModel.SUCCESSCODE) {
                            PolicyModel.Obj obj = policyModel.obj;
                            if (obj != null) {
                                String content = obj.privContent;
                                if (!TextUtils.isEmpty(content)) {
                                    // The content goes through Html.fromHtml and toString first,
                                    // and the resulting string is what gets loaded as the page.
                                    String htmlStr = Html.fromHtml(content).toString();
                                    webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }

    @Override
    protected void initViews() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript has to be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, whether it came from the server content or an
                // asset file. The results of the script calls are ignored by the empty callbacks.
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                if ("vivo".equals(getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
        // Only the privacy policy has a server source, and the user agreement always comes from
        // its asset file.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            if (!"vivo".equals(getString(R.string.channel))) {
                loadPolicy();
            } else {
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(PrivacyActivity.this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
