/*
 * Runs the personal center screen: a user row that shows a login state, plus settings, invite,
 * feedback and help entries that each start another activity. onStart picks the row's text from
 * saved login data in ShareHelper or from a number passed in the launching intent. Tapping the row
 * opens either the profile or the login screen, chosen by ShareHelper's click flag, and a
 * successful login result updates the row and sets that flag.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

/**
 * 我的界面
 *
 */
public class FAMyMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String UPDATE = "update";
    private ImageView mImage;
    private LinearLayout myLayout_invate;
    private LinearLayout myLayout_advice;
    private LinearLayout myLayout_help;
    private RelativeLayout backLayout;
    private TextView mtv;
    private TextView mtv_user_show;
    /**
     * Request code used when starting FALogin for a result.
     */
    public static int INTENT_RESULT = 0;
    public static int INTENT_INTENT = 1;
    private LinearLayout mlayout_show;
    private RelativeLayout mLayout_setting;
    private Context mContext;
    private String mnum;
    private String mpass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        mContext = this;
        findViews();
        setListener();

    }

    private void setListener() {
        mLayout_setting.setOnClickListener(this);
        mlayout_show.setOnClickListener(this);
        myLayout_invate.setOnClickListener(this);
        myLayout_advice.setOnClickListener(this);
        myLayout_help.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When returning from a started activity this runs after onStart, so the text set here
        // replaces the one onStart chose; it acts only on RESULT_OK.
        if (resultCode == RESULT_OK) {

            if (data != null) {
                String number = data.getStringExtra("number");
                mtv_user_show.setText(Utils.setText(number));
                ShareHelper.setIsClick(mContext, true);
            } else {
                // A RESULT_OK with no data resets the row to not logged in without touching the
                // click flag.
                mtv_user_show.setText("尚未登录");
            }

        }

    }

    private void findViews() {
        mLayout_setting = (RelativeLayout) findViewById(R.id.my_set);
        mImage = ((ImageView) findViewById(R.id.iv_photo));
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        // The back control is hidden, so the title bar offers no way to finish this screen.
        backLayout.setVisibility(View.GONE);
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("个人中心");
        mtv_user_show = (TextView) findViewById(R.id.tv_company);
        mlayout_show = (LinearLayout) findViewById(R.id.fm1);
        myLayout_invate = (LinearLayout) findViewById(R.id.my_invite);
        myLayout_advice = (LinearLayout) findViewById(R.id.my_advice);
        myLayout_help = (LinearLayout) findViewById(R.id.my_help);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All three saved values must be present, a user id above -1 and a non-empty number and
        // password; otherwise the intent's number extra is tried, and failing both the row reads
        // as not logged in.
        if (ShareHelper.getUserId(mContext) > -1
                && !TextUtils.isEmpty(ShareHelper.getUserNumShared(mContext))
                && !TextUtils.isEmpty(ShareHelper.getUserPassShared(mContext))) {

            mtv_user_show.setText(Utils.setText(ShareHelper.getUserNumShared(mContext)));
        } else if (getIntent().getStringExtra("number") != null) {
            String number = getIntent().getStringExtra("number");
            mtv_user_show.setText(Utils.setText(number));
            // Taking the number from the intent also sets the click flag, so the next row tap
            // opens the profile rather than login.
            ShareHelper.setIsClick(mContext, true);
        } else {
            mtv_user_show.setText("尚未登录");
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fm1) {
            boolean isclick = ShareHelper.getIsClick(mContext);
            if (isclick) {
                Intent intent = new Intent(this, FAMySelfActivity.class);
                // Passes the row's displayed text, which is Utils.setText's output rather than the
                // raw number.
                intent.putExtra("number", mtv_user_show.getText().toString());
                startActivity(intent);
                // Slide transition; the invite, help and feedback entries below start with the
                // default animation.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                Intent intent = new Intent(this, FALogin.class);
                // Started for a result so onActivityResult can show the logged-in number.
                startActivityForResult(intent, FAMyMainActivity.INTENT_RESULT);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (v.getId() == R.id.my_set) {
            Intent intent = new Intent(this, FAMySettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v.getId() == R.id.my_invite) {
            Intent intent = new Intent(mContext, FAMyInvateActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.my_help) {
            Intent intent = new Intent(mContext, FAHomeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.my_advice) {
            Intent intent = new Intent(mContext, FAMyMessageActivity.class);
            startActivity(intent);
        }

    }

}
