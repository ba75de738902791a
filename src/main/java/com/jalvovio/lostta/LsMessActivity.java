/*
 * Collects an investment amount next to a spinner filled from R.array.spinnername. Its button
 * rejects an empty amount, then opens LsOrderActivity with the amount when ShareHelper.getPay
 * returns false, or LsResultActivity when it returns true.
 */
package com.jalvovio.lostta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

public class LsMessActivity extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    private Context mContext;
    private Spinner mls_spinner;
    private EditText mls_amount;
    private Button mls_next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ls_message, null);
        mActivity = getActivity();
        mContext = getActivity();
        init(view);
        setListerner();
        return view;
    }

    private void setListerner() {
        mls_next.setOnClickListener(this);
    }

    private void init(View view) {
        mls_spinner = (Spinner) view.findViewById(R.id.ls_mess_spinner);
        String[] mItems = getResources().getStringArray(R.array.spinnername);
        // The string array feeds the spinner through a plain ArrayAdapter that uses the platform's
        // dropdown item layout.
        ArrayAdapter<String> _Adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mItems);
        mls_spinner.setAdapter(_Adapter);
        mls_amount = (EditText) view.findViewById(R.id.ls_mess_amount);
        mls_next = (Button) view.findViewById(R.id.ls_message_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ls_message_btn) {
            // Only emptiness is checked; the text is passed on as a string and is never parsed as
            // a number.
            if (TextUtils.isEmpty(mls_amount.getText().toString())) {
                Utils.showToast(mContext, "投资金额不能为空");
            } else {
                if (!ShareHelper.getPay(mContext)) {
                    Intent intent = new Intent(mContext, LsOrderActivity.class);
                    // The amount goes in as a string extra under the key "amount"; the result
                    // screen gets no extra.
                    intent.putExtra("amount", mls_amount.getText().toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LsResultActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

}
