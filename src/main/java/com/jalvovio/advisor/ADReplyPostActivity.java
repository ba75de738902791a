/*
 * Posts a reply to a forum thread. The thread id and form hash come from intent extras. On submit,
 * the content must be non-empty and the network up, and then getdata sends a form POST through
 * xUtils using the cookie store from CookieUtils. The JSON answer is parsed with Gson into
 * ADReplyPostEntity. Only messageval post_reply_succeed closes the screen, and any other answer
 * shows the server's message text.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.entity.ADReplyPostEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;

public class ADReplyPostActivity extends BaseActivityAd implements View.OnClickListener{
    private HttpUtils httpUtils;
    private Context mContext;
    private CustomEditText mContentLabel;
    private TextView mSubmitLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_replypost);
        initActionBarWithTitle("帖子回复");
        mContext=this;
        Init();
        setListener();

        // getExtras() must be non-null, so the caller has to pass extras. tid and formhash are
        // null when their keys are absent.
        tid = getIntent().getExtras().getString("tid");
        formhash = getIntent().getExtras().getString("formhash");
    }

    private void Init() {

        mSubmitLabel=(TextView) findViewById(R.id.ad_submit);
        mContentLabel=(CustomEditText) findViewById(R.id.ad_reply_content);
    }
    private void setListener() {
    	 mSubmitLabel.setOnClickListener(this);
    }

    public static final boolean needLogin = true;
    private String tid ;
    private String formhash;
    private String content;
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ad_submit){
            content = mContentLabel.getText().toString();
            if(TextUtils.isEmpty(content)){
                Utils.showToast(this, "请输入内容......");
                return;
            }
            // When offline, no request is sent and no dialog is opened, so the dialog is only ever
            // closed by a request callback.
            boolean temp = HttpUtil.netWorkStatus(this);
            if (!temp) {
                Toast.makeText(this,R.string.net_state, Toast.LENGTH_SHORT).show();
            }else{
                Utils.dialogLoad(this, "正在提交中");
                getdata();
            }
        }

    }

    private void getdata() {
        httpUtils=new HttpUtils();
        //创建请求对象
        RequestParams params = new RequestParams("utf-8");//设置默认编码
        params.addBodyParameter("formhash", formhash);
        params.addBodyParameter("wysiwyg", "1");
        params.addBodyParameter("message", content);
        params.addBodyParameter("usesig", "1");
        Log.e("TEST_TAG", params.toString());

        // Setting the cookie store before send makes the request carry the cookies held by
        // CookieUtils.
        httpUtils.configCookieStore(CookieUtils.getCookieStore());
        // The tid from the intent is appended to the query string. Both callbacks close the
        // loading dialog opened in onClick.
        httpUtils.send(HttpRequest.HttpMethod.POST,  "http://demo.forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&fid=2&tid=" + tid + "&module=sendreply&replysubmit=yes" ,params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.showToast(ADReplyPostActivity.this, "回帖失败");
                Utils.closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.closeDialog();
                String result = responseInfo.result;
                // A parse error or a missing message object throws into the catch. The catch only
                // prints the stack trace, so the screen stays open and no toast is shown.
                try {
                    Gson gson=new Gson();
                    ADReplyPostEntity fromJson = gson.fromJson(result, ADReplyPostEntity.class);
                    if(fromJson.getMessage().getMessageval().equals("post_reply_succeed")){
                        Utils.showToast(ADReplyPostActivity.this, "回帖成功");
                        ADReplyPostActivity.this.finish();
                    }else{
                        Utils.showToast(ADReplyPostActivity.this, fromJson.getMessage().getMessagestr());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
