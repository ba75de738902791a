/*
 * Runs a three-step identity check screen. A row of step markers joined by two lines sits above
 * three panels, and only the current step's marker and panel are highlighted or shown. onCreate
 * inflates the layout, looks up the views, wires the back and submit clicks, then opens on step
 * one. Submitting checks the entered name and ID number and, when both pass, moves the screen to
 * the second step through setStatus, the one method that changes the markers and panels.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.Utils;

/**
 * 身份认证
 *
 */
public class FAMyICActivity extends BaseActivity implements View.OnClickListener {
    private CustomEditText mIc_name;
    private CustomEditText mIc_num;
    private RelativeLayout backLayout;
    private TextView mtv;
    private LinearLayout mlayout1;
    private LinearLayout mlayout2;
    private LinearLayout mlayout3;
    /**
     * Held for the toasts shown from onClick.
     */
    private Context mContext;
    private TextView mIc_btn;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    /**
     * Last values read from the two inputs; overwritten on each submit tap, even when the checks
     * fail.
     */
    private String name;
    private String ic_num;
    private ImageView mLine1;
    private ImageView mLine2;
    private TextView mTop1;
    private TextView mTop2;
    private TextView mTop3;
    private TextView mIc_pass;
    private TextView mIc_pass1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        mContext = FAMyICActivity.this;
        // init must run before setListener and setStatus, since both use views it looks up and
        // would throw NullPointerException on null fields.
        init();
        setListener();
        setStatus(true, false, false);
    }

    private void init() {
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("身份认证");
        mTop1 = (TextView) findViewById(R.id.ic_top1);
        mTop2 = (TextView) findViewById(R.id.ic_top2);
        mTop3 = (TextView) findViewById(R.id.ic_top3);
        mLine1 = (ImageView) findViewById(R.id.ic_line1);
        mLine2 = (ImageView) findViewById(R.id.ic_line2);
        mIc_name = (CustomEditText) findViewById(R.id.ic_name);
        mIc_num = (CustomEditText) findViewById(R.id.ic_num);
        mIc_btn = (TextView) findViewById(R.id.ic_btn);
        mlayout1 = (LinearLayout) findViewById(R.id.layout1);
        mlayout2 = (LinearLayout) findViewById(R.id.layout2);
        mlayout3 = (LinearLayout) findViewById(R.id.layout3);

    }

    private void setListener() {
        backLayout.setOnClickListener(this);
        mIc_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        } else if (v.getId() == R.id.ic_btn) {
            name = mIc_name.getText().toString();
            ic_num = mIc_num.getText().toString();
            // Checks run in order and stop at the first failure, so an empty name is reported even
            // when the number is also empty.
            if (TextUtils.isEmpty(name)) {
                Utils.showToast(mContext, "请填写真实姓名");
            } else if (TextUtils.isEmpty(ic_num)) {
                Utils.showToast(mContext, "请填写真实的身份证号码");
            } else if (ic_num.length() != 18) {
                Utils.showToast(mContext, "请填写真实的身份证号码");
            } else {
                // With flag1 false, setStatus takes its second branch because flag2 is tested
                // before flag3, so this shows step two and the third argument has no effect.
                setStatus(false, true, true);
            }

        }
    }

    /**
     * Shows one step: the first true flag, in the order flag1, flag2, flag3, picks the branch, and
     * all false leaves the views unchanged. The parameters shadow the fields of the same names, so
     * those fields are not written.
     */
    private void setStatus(boolean flag1, boolean flag2, boolean flag3) {
        if (flag1) {
            mTop1.setBackgroundResource(R.drawable.ic_blue);
            mLine1.setImageResource(R.drawable.line_blue);
            mTop2.setBackgroundResource(R.drawable.ic_gray);
            mLine2.setImageResource(R.drawable.line_gray);
            mTop3.setBackgroundResource(R.drawable.ic_gray);
            mlayout1.setVisibility(View.VISIBLE);
            mlayout2.setVisibility(View.GONE);
            mlayout3.setVisibility(View.GONE);
        } else if (flag2) {
            mTop1.setBackgroundResource(R.drawable.ic_gray);
            mLine1.setImageResource(R.drawable.line_gray);
            mTop2.setBackgroundResource(R.drawable.ic_blue);
            mLine2.setImageResource(R.drawable.line_blue);
            mTop3.setBackgroundResource(R.drawable.ic_gray);
            mlayout1.setVisibility(View.GONE);
            mlayout2.setVisibility(View.VISIBLE);
            mlayout3.setVisibility(View.GONE);
        } else if (flag3) {
            mTop1.setBackgroundResource(R.drawable.ic_gray);
            mLine1.setImageResource(R.drawable.line_gray);
            mTop2.setBackgroundResource(R.drawable.ic_gray);
            mLine2.setImageResource(R.drawable.line_gray);
            mTop3.setBackgroundResource(R.drawable.ic_blue);
            mlayout1.setVisibility(View.GONE);
            mlayout2.setVisibility(View.GONE);
            mlayout3.setVisibility(View.VISIBLE);
        }

    }

}
