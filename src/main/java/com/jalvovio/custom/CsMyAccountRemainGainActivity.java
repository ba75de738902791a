/*
 * Runs a withdrawal screen: the user enters an amount no larger than the available balance passed
 * in through the launching intent, a six-character trade password, and a province and city picked
 * from lists parsed out of a raw XML resource. onCreate binds the views, loads the province/city
 * tree and sets the listeners, in that order, because the loader writes into labels bound by init.
 * Submitting validates the input locally, then runs CheckPass against the server; only a matching
 * reply chains into GainAccount, which posts the withdrawal. A loading dialog opened before
 * CheckPass stays up across both requests and is closed by whichever step ends the chain. The
 * pickers share pPosition and isCity, so the city list always follows the last chosen province.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.CityModel;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CountyModel;
import com.jalvovio.bean.ProvinceModel;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 提现
 *
 */
public class CsMyAccountRemainGainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate before init runs, because init already passes it to
     * ShareHelper and the dialog builder.
     */
    private Context mContext;
    /**
     * 左箭头的布局
     */
    private RelativeLayout mLeftLayout;

    private TextView mTotal_moneyLabel;
    private TextView mBankCardLabel;
    private TextView mSubmitLabel;

    private EditText mMoneyLabel;
    private EditText mPassLabel;

    private TextView mOutLabel;// 提醒提现超过总额

    /**
     * Available balance as a decimal string from the intent extra "gain_money"; every amount check
     * parses it as a float.
     */
    private String gain_money;
    private String pass;
    private String amount;

    TextView money, time;
    TextView sure;

    private TextView mProvinceLabel;
    private TextView mCityLabel;

    private RelativeLayout mProvinceLayout;
    private RelativeLayout mCityLayout;

    /**
     * Filled only by analysisXML; the label setup and both pickers index into it, so it must hold
     * at least one province with one city.
     */
    private List<ProvinceModel> provinceList;

    private String AddressXML;// 地址信息

    /**
     * Index of the chosen province in provinceList; the city picker lists that province's cities.
     */
    private int pPosition;// 省級城市下標
    private int cPosition;// 市級城市下標
    /**
     * Set to false when the chosen province has no cities, which makes taps on the city row do
     * nothing.
     */
    private boolean isCity = true;
    private boolean isCounty = true;

    AlertDialog myDialog;
    AlertDialog myDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_my_account_remain_gain);
        mContext = this;
        init();
        initProvinceData();
        setListener();

    }

    private void setListener() {
        mLeftLayout.setOnClickListener(this);
        mSubmitLabel.setOnClickListener(this);
        mProvinceLayout.setOnClickListener(this);
        mCityLayout.setOnClickListener(this);
        // Keeps the amount field in money form while the user types. Each setText here fires
        // onTextChanged again with the corrected text, so each rule must leave text that no rule
        // changes again, or the watcher would loop.
        mMoneyLabel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot: for "12.345" the dot is at index 2, so 6 -
                    // 1 - 2 = 3 is over 2 and the text is cut to index 2 + 3, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mMoneyLabel.setText(s);
                        mMoneyLabel.setSelection(s.length());
                    }
                }
                // substring(0) is the whole string, so this only matches a field that is just ".";
                // it becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mMoneyLabel.setText(s);
                    mMoneyLabel.setSelection(2);
                }

                // Blocks leading zeros: "05" is cut back to "0", while "0.5" is kept because its
                // second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mMoneyLabel.setText(s.subSequence(0, 1));
                        mMoneyLabel.setSelection(1);
                        // Returns before the balance check; the setText above has already
                        // re-entered this method with "0", and that call runs the check.
                        return;
                    }
                }
                // Shows the over-limit warning whenever the typed amount is larger than the
                // available balance, and hides it otherwise.
                if (s.toString().length() > 0) {
                    boolean b = CompairMomey(gain_money, s.toString());
                    if (!b) {
                        mOutLabel.setVisibility(View.VISIBLE);
                    } else {
                        mOutLabel.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        mProvinceLayout = (RelativeLayout) findViewById(R.id.cs_remain_gain_province_layout);
        mCityLayout = (RelativeLayout) findViewById(R.id.cs_remain_gain_city_layout);
        mProvinceLabel = (TextView) findViewById(R.id.cs_remain_gain_province);
        mCityLabel = (TextView) findViewById(R.id.cs_remain_gain_city);

        mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(this, "提现", R.drawable.cs_top_back, 0, true, false);
        mTotal_moneyLabel = (TextView) findViewById(R.id.cs_remain_gain_total_money);
        mBankCardLabel = (TextView) findViewById(R.id.cs_remain_gain_backcard);
        mSubmitLabel = (TextView) findViewById(R.id.cs_remain_gain_submit);
        mMoneyLabel = (EditText) findViewById(R.id.cs_remain_gain_money);
        mPassLabel = (EditText) findViewById(R.id.cs_remain_gain_pass);
        mOutLabel = (TextView) findViewById(R.id.cs_remain_gain_out);
        mBankCardLabel.setText("尾号"
                + Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
        // Without the extra, gain_money stays null and the field shows no upper-limit hint.
        if (getIntent().getStringExtra("gain_money") != null) {
            gain_money = getIntent().getStringExtra("gain_money");
            mTotal_moneyLabel.setText(gain_money);
            mMoneyLabel.setHint("此次最多可提现" + gain_money + "元");
            // Exact string match: a balance of "0.00" opens a dialog whose only button closes the
            // screen, so a zero balance can't start a withdrawal.
            if (gain_money.equals("0.00")) {
                setAmountDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_left_layout) {
            finish();
        } else if (v.getId() == R.id.cs_remain_gain_submit) {
            pass = mPassLabel.getText().toString();
            amount = mMoneyLabel.getText().toString();
            // Rejects an empty field and the literal zero forms; the text watcher already stops
            // forms like "00" and more than two decimals, so these strings cover the zero inputs
            // it lets through.
            if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, "0")
                    || TextUtils.equals(amount, "0.0")
                    || TextUtils.equals(amount, "0.00")) {
                Utils.showToast(mContext, "提现金额不正确");
                return;
            }
            if (TextUtils.isEmpty(pass)) {
                Utils.showToast(mContext, "请输入交易密码");
            } else {
                // The trade password must be exactly six characters; its content isn't checked
                // here, only by the server.
                if (pass.length() != 6) {
                    Utils.showToast(mContext, "请输入正确的交易密码");
                } else {
                    boolean b = CompairMomey(gain_money, amount);
                    if (!b) {
                        Utils.showToast(mContext, "提现金额超出你的可提现总额");
                        return;
                    }
                    // Opens the loading dialog; CheckPass or GainAccount closes it, depending on
                    // where the chain stops.
                    Utils.dialogLoad(mContext, "正在加载中");
                    new CheckPass(HttpPostDate.tradePass_check("3")).execute();
                }
            }
        } else if (v.getId() == R.id.cs_remain_gain_province_layout) {
            createDialog(1);
        } else if (v.getId() == R.id.cs_remain_gain_city_layout) {

            // Ignored while the chosen province has no cities, so the city picker never opens an
            // empty list.
            if (isCity) {
                createDialog(2);
            }
        }
    }

    /**
     * 设置可提现金额为0时点击确认的Dialog
     */
    private void setAmountDialog() {
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.cs_amount_dialog);
        myDialog.getWindow().findViewById(R.id.cs_amount_dialog_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        finish();
                    }
                });

    }

    /**
     * Returns true when the amount is at most the balance, comparing as floats: "100.00" against
     * "99.99" gives false. A string Float.parseFloat can't parse throws NumberFormatException.
     */
    private boolean CompairMomey(String gain_money, String account) {
        if (Float.parseFloat(gain_money) >= Float.parseFloat(account))
            return true;
        else
            return false;
    }

    /**
     * 加载省市数据，默认选中第一个省和它的第一个市
     */
    public void initProvinceData() {
        // Reads the whole raw file into one string, then parses it into provinceList; the first
        // province and its first city become the default selection.
        AddressXML = getRawAddress().toString();
        try {
            analysisXML(AddressXML);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Assumes the resource has a root element, at least one province, and at least one city in
        // that province.
        mProvinceLabel.setText(provinceList.get(0).getProvince());
        mCityLabel.setText(((CityModel) provinceList.get(0).getCity_list().get(0)).getCity());
        pPosition = 0;
        cPosition = 0;
    }

    /**
     * 获取address文件中的内容
     */
    public StringBuffer getRawAddress() {
        // 获得raw文件夹下address文件的输入流
        InputStream in = this.getResources().openRawResource(R.raw.address);

        // 将输入流转换为字符流
        InputStreamReader isr = new InputStreamReader(in);
        // readLine drops line terminators and the lines are joined with nothing between them, so
        // the XML must not rely on line breaks inside text or attribute values.
        BufferedReader br = new BufferedReader(isr);

        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Closes the reader chain from the outside in after reading, even if reading failed
            // part way.
            br.close();
            isr.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb;

    }

    /**
     * 解析xml格式输出结果 保存到List<ProvinceModel>中
     *
     * @param data
     * @throws XmlPullParserException
     */

    @SuppressWarnings({"static-access", "deprecation"})
    public void analysisXML(String data) throws XmlPullParserException {
        // Builders for the current province, city and area; each one is finished at its end tag
        // and added to the list one level up.
        ProvinceModel province = null;
        CityModel city = null;
        CountyModel county = null;
        List<CityModel> cityList = null;
        List<CountyModel> countyList = null;
        ByteArrayInputStream xmlData;
        try {
            xmlData = new ByteArrayInputStream(data.getBytes("UTF-8"));
            XmlPullParser xmlPull = XmlPullParserFactory.newInstance().newPullParser();
            xmlPull.setInput(xmlData, "utf-8");
            int type = xmlPull.getEventType();
            String name;
            // Walks the pull-parser events once. Each element's name comes from its first
            // attribute, whatever that attribute is called, and the code expects area inside city,
            // city inside province, and province inside root.
            while (type != xmlPull.END_DOCUMENT) {
                name = xmlPull.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("root".equals(name)) {
                            // A root start tag replaces provinceList with a new empty list, so
                            // each parse rebuilds the tree from scratch.
                            provinceList = new ArrayList<ProvinceModel>();

                        } else if ("province".equals(name)) {
                            String pName = xmlPull.getAttributeValue(0);
                            province = new ProvinceModel();
                            province.setProvince(pName);
                            cityList = new ArrayList<CityModel>();
                        } else if ("city".equals(name)) {
                            String cName = xmlPull.getAttributeValue(0);
                            city = new CityModel();
                            city.setCity(cName);
                            countyList = new ArrayList<CountyModel>();
                        } else if ("area".equals(name)) {
                            String coName = xmlPull.getAttributeValue(0);
                            county = new CountyModel();
                            county.setCounty(coName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("root".equals(name)) {
                            // 根节点结束，无需处理
                        } else if ("province".equals(name)) {
                            // A province's city list is attached only at its end tag, once all its
                            // cities have been added.
                            province.setCity_list(cityList);
                            provinceList.add(province);
                        } else if ("city".equals(name)) {
                            city.setCounty_list(countyList);
                            cityList.add(city);
                        } else if ("area".equals(name)) {
                            countyList.add(county);
                        }
                        break;
                }
                type = xmlPull.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成一个dialog
     *
     * @param type 1 是省级，2是市级
     */
    public void createDialog(final int type) {

        ListView lv = new ListView(this);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("列表选择框");
        // Type 1 lists all provinces; type 2 lists the cities of the province at pPosition.
        if (type == 1) {
            ProvinceAdapter pAdapter = new ProvinceAdapter(provinceList);
            lv.setAdapter(pAdapter);
        } else if (type == 2) {
            CityAdapter cAdapter = new CityAdapter(
                    provinceList.get(pPosition).getCity_list());
            lv.setAdapter(cAdapter);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // Picking a province resets the city to that province's first city, or clears it
                // and sets isCity to false when it has none.
                if (type == 1) {
                    pPosition = position;
                    mProvinceLabel.setText(provinceList.get(position)
                            .getProvince());
                    if (provinceList.get(position).getCity_list().size() < 1) {
                        mCityLabel.setText("");
                        isCity = false;
                    } else {
                        isCity = true;
                        mCityLabel.setText(((CityModel) provinceList.get(position)
                                .getCity_list().get(0)).getCity());
                        cPosition = 0;
                    }

                } else if (type == 2) {
                    // The click position is used directly as the city index, because the adapters
                    // return null from getItem.
                    cPosition = position;
                    mCityLabel
                            .setText(((CityModel) provinceList.get(pPosition).getCity_list()
                                    .get(position)).getCity());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(lv);
        dialog.show();
    }

    /**
     * 设置提现成功点击确认的Dialog
     */
    public void setMsgDialog() {
        // Success dialog: shows the submitted amount and the local time, and its button closes the
        // screen. As in setAmountDialog, the layout is set after show().
        myDialog2 = new AlertDialog.Builder(mContext).create();
        myDialog2.show();
        myDialog2.setCanceledOnTouchOutside(false);
        myDialog2.getWindow().setContentView(R.layout.cs_dialog_remain_gain);

        money = (TextView) myDialog2.getWindow().findViewById(
                R.id.cs_dialog_remain_gain_money);
        time = (TextView) myDialog2.getWindow().findViewById(
                R.id.cs_dialog_remain_gain_time);
        sure = (TextView) myDialog2.getWindow().findViewById(
                R.id.cs_dialog_remain_gain_sure);
        money.setText(amount + "元");
        time.setText(getCurrentTime());
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog2.dismiss();
                finish();
            }
        });
    }

    /**
     * 获取当前时间
     *
     * @return String 时间
     */
    public String getCurrentTime() {
        // Formats as year/month/day and 24-hour hour:minute, for example "yyyy/MM/dd HH:mm" gives
        // four-digit year first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获得当前时间
        String str = formatter.format(curDate);
        return str;
    }

    // 提现请求
    class GainAccount extends BaseTask1 {
        public GainAccount(JSONObject lists) {
            super(true, mContext, Contants.CS_Gain, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Closes the loading dialog first, so every outcome ends with it gone.
            Utils.closeDialog();
            // A code of 2 is the completed-request case; any other code shows a network-error
            // toast.
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo ri = JsonTools.jsonObj(result, CsSuccessInfo.class);
                    String message = ri.success;
                    // "1" opens the success dialog and "0" asks the user to retry; any other value
                    // ends with only the dialog closed.
                    if (message.equals("1")) {
                        //提示提现成功
                        setMsgDialog();
                    } else if (message.equals("0")) {
                        Utils.showToast(mContext, "提交失败，请重新尝试");

                    }
                }
            } else {
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }
    }

    /**
     * Sends the password check built by HttpPostDate.tradePass_check("3") to
     * Contants.CS_TRADE_PASS and decides from the reply's success field whether to start the
     * withdrawal.
     */
    class CheckPass extends BaseTask1 {
        public CheckPass(JSONObject jo) {
            super(true, mContext, Contants.CS_TRADE_PASS, jo, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo ri = JsonTools.jsonObj(result, CsSuccessInfo.class);
                    String message = ri.success;
                    // "2" means the password is wrong. A value longer than two characters is
                    // compared with the typed password, and only a match goes on to GainAccount.
                    if (message.equals("2")) {
                        Utils.closeDialog();
                        Utils.showToast(mContext, "交易密码不正确，请重新输入");
                    } else if (message.length() > 2) {
                        if (mPassLabel.getText().toString().equals(message)) {
                            Double account = Double.valueOf(Double.parseDouble(mMoneyLabel
                                    .getText().toString()));
                            // Builds the request from stored user and card data, the amount
                            // reformatted by Utils.setMoneyParse2, and the chosen city and
                            // province label texts. The loading dialog stays open because
                            // GainAccount closes it.
                            new GainAccount(HttpPostDate.setGain(ShareHelper
                                    .getUserId(mContext) + "", Utils
                                    .setMoneyParse2(mMoneyLabel.getText()
                                            .toString()), ShareHelper
                                    .getUserBankCard(mContext), ShareHelper
                                    .getUserBankType(mContext), ShareHelper
                                    .getUserBankType(mContext), mCityLabel
                                    .getText().toString(), mProvinceLabel
                                    .getText().toString(), ShareHelper
                                    .getRealuser(mContext))).execute();
                        } else {
                            Utils.closeDialog();
                            Utils.showToast(mContext, "交易密码不正确，请重新输入");
                        }
                    } else {
                        // Any other short reply closes the loading dialog with no message.
                        Utils.closeDialog();
                    }
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }

    }

    /**
     * Lists province names in the picker. getItem returns null and getItemId returns 0, so the
     * click listener reads the position and indexes provinceList itself.
     */
    class ProvinceAdapter extends BaseAdapter {
        public List<ProvinceModel> adapter_list;

        public ProvinceAdapter(List<ProvinceModel> list) {
            adapter_list = list;
        }

        public int getCount() {
            return adapter_list.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Builds a new padded TextView for every row and ignores the recycled view passed in.
         */
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            TextView tv = new TextView(CsMyAccountRemainGainActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(arg0).getProvince());
            return tv;
        }
    }

    /**
     * Lists the cities of one province, with the same row building and the same null getItem as
     * ProvinceAdapter.
     */
    class CityAdapter extends BaseAdapter {
        public List<CityModel> adapter_list;

        public CityAdapter(List<CityModel> list) {
            adapter_list = list;
        }

        public int getCount() {
            return adapter_list.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(int arg0, View arg1, ViewGroup arg2) {
            TextView tv = new TextView(CsMyAccountRemainGainActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(arg0).getCity());
            return tv;
        }
    }

}
