/*
 * Shows an investment plan screen where a seek bar picks a risk level from 0.0 to 10.0, with two
 * four-row lists beside it: the allocation rates tied to that level and the user's real rates
 * fetched from the server. On each resume setDate reads the stored level and answer from
 * ShareHelper. It fills the assessed rates from the shared Contants.ALL_ANSWERS table, or fetches
 * that table with QuestionTask when it is empty, then loads real rates with RealTask when a user
 * id is stored, or zero placeholders when not. Moving the bar onto a multiple of 5 looks up the
 * matching answer row and rebuilds both adapters. The two adapters share subrates: the assessed
 * list records each rate it draws, and the real list subtracts that rate from its own for the
 * right-hand value.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAnswerInfo;
import com.jalvovio.bean.CsManagerReal;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the start label, login label and first layout, and
 * its own seek bar listener; both are attached in setListener on every resume.
 */
public class CsPropertyActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * 控件
     */
    private TextView mStartLabel, mLoginLabel;
    private ImageView mNocontentImage, mAgainImage;
    private LinearLayout mLayout1, mLayout2;
    private ListViewForScrollView mFillListView, mRealListView;
    private TextView mDangerLabel, mProDangerLabel, mExplainLabel;

    /**
     * width is the screen width in pixels; fDensity is the number of pixels per seek bar unit
     * across the usable track, set once in init.
     */
    private double width, fDensity;
    /**
     * 滑动条位置
     */
    private int numbers;
    private SeekBar mSeekBar;

    RealGroupAdapter mRealAdapter;
    private GroupAdapter mAdapter, mOrgAdapter;
    private List<CsAnswerInfo> infos;

    /**
     * 名字，颜色，图像
     */
    private String[] names = {"稳赚", "高利", "金牛", "专享"};
    /**
     * bgs and bg are indexed by row position alongside names, giving each of the four rows its own
     * progress drawable and rate text color in both adapters; getCount returns names.length, so
     * all three arrays and every rate list must hold at least four entries.
     */
    private int[] bgs = {R.drawable.progress_img, R.drawable.progress_img1,
            R.drawable.progress_img2, R.drawable.progress_img3};

    private int[] bg = {R.color.cs_img, R.color.cs_img1, R.color.cs_img2,
            R.color.cs_img3};

    /**
     * All three lists follow the row order of names; org_rates holds the assessed rates,
     * real_rates the server rates and subrates the rates GroupAdapter has drawn, and setDate
     * recreates them on each resume.
     */
    private List<String> org_rates;
    private List<String> real_rates;
    private List<String> subrates;

    /**
     * 稳赚，高利，金牛，专享
     */
    private String winsure;
    private String high;
    private String tature;
    private String vip;
    private String level;

    private int progress = 20;
    private String[] levels = {"0.0", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5", "9.0", "9.5", "10.0"};

    private Context mContext;
    /**
     * 两次点击退出
     */
    private long mFirstClickTime;

    /**
     * 弹出PopupWindow
     */
    PopupWindow popupWindow;

    /**
     * FLAG_FIRST makes setContent persist the matched rates; setContent tests flag == 1 literally,
     * so this value must stay 1.
     */
    private static int FLAG_FIRST = 1;
    private static int FLAG_NOT_FIRST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_property_deploy);
        mContext = this;
        init();
    }

    /**
     * init only binds views and measures the screen; listeners and data are set in onResume so
     * they refresh each time the screen returns.
     */
    private void init() {
        mAgainImage = (ImageView) findViewById(R.id.cs_pro_image);
        BarUtils.setBar(this, "投资方案", 0, 0, false, false);
        mFillListView = (ListViewForScrollView) findViewById(R.id.cs_property_listview);
        mRealListView = (ListViewForScrollView) findViewById(R.id.cs_property_listview1);
        mSeekBar = (SeekBar) findViewById(R.id.cs_pro_seek);
        mDangerLabel = (TextView) findViewById(R.id.cs_pro_danger);
        mProDangerLabel = (TextView) findViewById(R.id.cs_pro_org_danger);
        mExplainLabel = (TextView) findViewById(R.id.cs_pro_explain);
        mLayout1 = (LinearLayout) findViewById(R.id.cs_pro_org_layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.cs_pro_org_layout2);
        mStartLabel = (TextView) findViewById(R.id.cs_pro_start);
        mNocontentImage = (ImageView) findViewById(R.id.cs_pro_nocontent);
        mLoginLabel = (TextView) findViewById(R.id.cs_pro_login);

        width = (double) Utils.getScreenPx(mContext);
        // For example, on a 1080 px screen where the two dip2px calls give 90 and 120 px, fDensity
        // is (1080 - 90 - 120) / 100 = 8.7 px per unit.
        fDensity = ((width - Utils.dip2px(this, 30) - Utils.dip2px(this, 40)) / (double) 100);
    }

    private void initSeekBarProgress(String level) {
        // The level string maps to a progress of ten times its value, so "3.5" gives 35 and levels
        // 0.0 to 10.0 span 0 to 100; a non-numeric string throws NumberFormatException.
        numbers = (int) (Float.parseFloat(level) * 10);

        mSeekBar.setProgress(numbers);

        LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsStrength.leftMargin = (int) (numbers * fDensity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDate();
        setListener();
    }

    /**
     * 根据等级得到相应类型
     */
    private String getTypeByLevel(String content) {
        // The five bands split 0 to 10 in steps of 2, with each upper bound inclusive: "2.0" is
        // the first band and "3.5" the second; a value outside 0 to 10 falls through every branch
        // and is returned unchanged.
        float t = Float.parseFloat(content);
        if (t >= 0.0f && t <= 2.0f) {
            content = "非常保守";
        } else if (t > 2.0f && t <= 4.0f) {
            content = "保守";
        } else if (t > 4.0f && t <= 6.0f) {
            content = "平衡";
        } else if (t > 6.0f && t <= 8.0f) {
            content = "激进";
        } else if (t > 8.0f && t <= 10.0f) {
            content = "非常激进";
        }
        return content;
    }

    private void setDate() {
        // With a stored level, its number and band name show in the first layout and the second is
        // hidden; without one, "0" and its band name are set and only the second layout shows.
        if (ShareHelper.getLevel(mContext) != null) {
            mProDangerLabel.setText(ShareHelper.getLevel(mContext));
            mExplainLabel.setText(getTypeByLevel(ShareHelper.getLevel(mContext)));
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        } else {
            mProDangerLabel.setText("0");
            mExplainLabel.setText(getTypeByLevel("0"));
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }
        // Fresh lists on every resume keep rates from an earlier visit from piling up behind the
        // four rows.
        org_rates = new ArrayList<String>();
        real_rates = new ArrayList<String>();
        subrates = new ArrayList<String>();
        // Three paths follow: stored answer and level with a loaded table, stored answer and level
        // with an empty table, and no stored answer or level.
        if (ShareHelper.getAnswer(mContext) != null && ShareHelper.getLevel(mContext) != null) {
            // Contants.ALL_ANSWERS is static, so once any screen has filled it later resumes skip
            // the network and look the level up at once.
            if (Contants.ALL_ANSWERS.size() > 0) {
                infos = Contants.ALL_ANSWERS;
                // FLAG_FIRST here is what saves the matched rates as the stored real answer.
                setContent(ShareHelper.getLevel(mContext), org_rates, FLAG_FIRST);
                setSeekLayout(ShareHelper.getLevel(mContext), ShareHelper.getRealAnswer(mContext));
                setAssessAdapter(org_rates);
                // A positive stored user id makes the screen fetch real rates; otherwise four
                // "0.0%" placeholders fill the real list and the login label is shown.
                if (ShareHelper.getUserId(mContext) > 0) {
                    mNocontentImage.setVisibility(View.GONE);
                    mLoginLabel.setVisibility(View.GONE);
                    new RealTask(HttpPostDate.getRealTeam(""
                            + ShareHelper.getUserId(mContext))).execute();
                } else {
                    Utils.closeDialog();
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                    setRealAdapter(real_rates);
                    mNocontentImage.setVisibility(View.GONE);
                    mLoginLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // With an empty table, the assessed list shows four "0%" rows at once and
                // QuestionTask redraws it when the table arrives.
                infos = Contants.ALL_ANSWERS;
                org_rates.add("0%");
                org_rates.add("0%");
                org_rates.add("0%");
                org_rates.add("0%");
                mSeekBar.setProgress(0);
                mDangerLabel.setText("0.0");
                setAssessAdapter(org_rates);
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    // The request carries a fixed answer string; its reply's data array becomes
                    // the shared answer table used for every level lookup.
                    new QuestionTask(HttpPostDate.setQuestion("A,B,C,D,E,A,B,C"))
                            .execute();
                } else {
                    Utils.showToast(mContext, "网络未连接,请链接网络");
                }
            }
        } else {
            // Without a stored answer or level, the assessed rows stay at "0%" and the second
            // layout asks for an assessment, but real rates are still fetched for a logged-in
            // user.
            infos = Contants.ALL_ANSWERS;
            org_rates.add("0%");
            org_rates.add("0%");
            org_rates.add("0%");
            org_rates.add("0%");
            mDangerLabel.setText("0.0");
            setAssessAdapter(org_rates);
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
            if (ShareHelper.getUserId(mContext) > 0) {
                mNocontentImage.setVisibility(View.GONE);
                mLoginLabel.setVisibility(View.GONE);
                new RealTask(HttpPostDate.getRealTeam(""
                        + ShareHelper.getUserId(mContext))).execute();
            } else {
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                setRealAdapter(real_rates);
                mNocontentImage.setVisibility(View.GONE);
                mLoginLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setRealContent(String level, String answer) {
        if (Contants.ALL_ANSWERS.size() > 0) {
            infos = Contants.ALL_ANSWERS;
            setContent(answer, org_rates, FLAG_NOT_FIRST);
            setSeekLayout(level, answer);
            mSeekBar.setProgress(0);
            setAssessAdapter(org_rates);
        } else {
            org_rates.add("0%");
            org_rates.add("0%");
            org_rates.add("0%");
            org_rates.add("0%");
            mSeekBar.setProgress(0);
            mDangerLabel.setText("0.0");
            setAssessAdapter(org_rates);
            if (HttpUtils_2.netWorkStatus(mContext)) {
                new QuestionTask(
                        HttpPostDate.setQuestion("A,B,C,D,E,A,B,C")).execute();
            } else {
                Utils.showToast(mContext, "网络未连接,请链接网络");
            }
        }
    }

    /**
     * 根据答案来设置内容
     *
     * @param level
     */
    private void setContent(String level, List<String> rates, int flag) {
        // The scan matches by exact string equality, so the label text must have the table's
        // format, such as "3.5"; if no row matches, rates, bar and label are left as they were,
        // and if several match, the last one wins.
        for (int i = 0; i < infos.size(); i++) {
            if (level.equals(infos.get(i).getRiskLevel())) {
                CsAnswerInfo info = infos.get(i);
                winsure = info.getWenzhuan();
                vip = info.getZhuanxiang();
                tature = info.getJinniu();
                high = info.getGaoli();
                level = info.getRiskLevel();

                // Clearing first keeps the list at four entries, added in the same order as names.
                rates.clear();
                rates.add(winsure);
                rates.add(high);
                rates.add(tature);
                rates.add(vip);

                // The stored answer joins the four rates with commas in row order.
                if (flag == 1) {
                    ShareHelper.setRealAnswer(mContext, winsure + ","
                            + high + "," + tature + "," + vip);
                }
                // On later resumes the listener is already attached, so a change here re-enters
                // onProgressChanged, which repeats this lookup with FLAG_NOT_FIRST; the repeat
                // sets the same value, so there is no further callback.
                mSeekBar.setProgress((int) (Float.parseFloat(level) * 10));
                mDangerLabel.setText(level);
            }
        }
    }

    /**
     * Only the level is used; the second argument has no effect.
     */
    private void setSeekLayout(String level, String content) {
        initSeekBarProgress(level);
    }

    private void setListener() {
        mSeekBar.setOnSeekBarChangeListener(this);
        mStartLabel.setOnClickListener(this);
        mLoginLabel.setOnClickListener(this);
        mLayout1.setOnClickListener(this);
        // The clicked row's position, 0 to 3 since there are four rows, is passed as the
        // "home_click" extra in string form.
        mFillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(mContext, CsHomePdtActivity.class);
                if (arg2 == 0) {
                    intent.putExtra("home_click", "0");
                } else if (arg2 == 1) {
                    intent.putExtra("home_click", "1");
                } else if (arg2 == 2) {
                    intent.putExtra("home_click", "2");
                } else if (arg2 == 3) {
                    intent.putExtra("home_click", "3");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * A new adapter is built on every call, and its constructor empties subrates before the rows
     * are drawn again.
     */
    private void setAssessAdapter(List<String> org_rates) {
        mOrgAdapter = new GroupAdapter(CsPropertyActivity.this, org_rates);
        mFillListView.setAdapter(mOrgAdapter);
    }

    private void setRealAdapter(List<String> real_rates) {
        mRealAdapter = new RealGroupAdapter(CsPropertyActivity.this, real_rates);
        mRealListView.setAdapter(mRealAdapter);
        // The guide overlay shows until it has been clicked through once, which stores 1. Because
        // this runs on every real-rate refresh, it can pop up again during seek-bar moves until
        // then. It is shown once the list is attached to the window, as onResume runs before that.
        if (ShareHelper.getProFloor(mContext) != 1) {
            initPopuptWindow();
            // The final copy lets the posted Runnable show the popup built here, even if the
            // popupWindow field is replaced or set to null before it runs.
            final PopupWindow popup = popupWindow;
            mFillListView.post(new Runnable() {
                @Override
                public void run() {
                    popup.showAtLocation(mFillListView, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The first layout and the start label both open the question screen with the same
        // "pro_pruse" extra; the login label opens the login screen.
        switch (v.getId()) {
            case R.id.cs_pro_org_layout1:
                Intent intent = new Intent(mContext, CsQuestionActivity.class);
                intent.putExtra("pro_pruse", "1");
                startActivity(intent);
                break;
            case R.id.cs_pro_start:
                Intent intent2 = new Intent(mContext, CsQuestionActivity.class);
                intent2.putExtra("pro_pruse", "1");
                startActivity(intent2);
                break;
            case R.id.cs_pro_login:
                Intent intent3 = new Intent(mContext, CsLoginActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Draws the four assessed rows and, as a side effect of drawing, records each row's rate into
     * the shared subrates list.
     */
    class GroupAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> trates;

        public GroupAdapter(Context mContext, List<String> rates) {
            this.mContext = mContext;
            trates = rates;
            // Emptying subrates here restarts the record each time a new assessed adapter is set.
            subrates.clear();
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.cs_property_item, null);
                holder = new ViewHolder();
                holder.pro_title = (TextView) convertView
                        .findViewById(R.id.cs_pro_item_name);
                holder.pro_rate = (TextView) convertView
                        .findViewById(R.id.cs_pro_item_rate);
                holder.pro_image = (ProgressBar) convertView
                        .findViewById(R.id.cs_pro_item_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.pro_title.setText(names[position]);
            holder.pro_rate.setText(trates.get(position));
            holder.pro_rate.setTextColor(getResources()
                    .getColor(bg[position]));
            holder.pro_image.setProgressDrawable(getResources().getDrawable(
                    bgs[position]));
            // Integer.parseInt reads the text before "%", so "8%" gives a bar of 8; the rate must
            // be a whole number for this to parse.
            holder.pro_image.setProgress(Integer.parseInt(trates.get(position)
                    .split("%")[0]));
            // A rate is appended every time a row is drawn, redraws included, and RealGroupAdapter
            // reads subrates by position, so its rows rely on the assessed rows having drawn those
            // positions first.
            subrates.add(trates.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView pro_title;
            public TextView pro_rate;
            public ProgressBar pro_image;
        }

    }

    /**
     * Draws the four real-rate rows, each with a bar, its rate, and the gap between the real rate
     * and the assessed rate in the same row.
     */
    class RealGroupAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> trates;

        public RealGroupAdapter(Context mContext, List<String> rates) {
            this.mContext = mContext;
            trates = rates;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.cs_property_real_item, null);
                holder = new ViewHolder();
                holder.pro_title = (TextView) convertView
                        .findViewById(R.id.cs_pro_Real_name);
                holder.pro_rate = (TextView) convertView
                        .findViewById(R.id.cs_pro_Real_rate);
                holder.pro_image = (ProgressBar) convertView
                        .findViewById(R.id.cs_pro_Real_progress);
                holder.pro_value = (TextView) convertView
                        .findViewById(R.id.cs_pro_Real_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.pro_title.setText(names[position]);
            holder.pro_rate.setText(trates.get(position));
            holder.pro_rate
                    .setTextColor(getResources().getColor(bg[position]));
            holder.pro_image.setProgressDrawable(getResources().getDrawable(
                    bgs[position]));
            // The bar rounds any positive rate up past its whole part: "3.2%" gives 3 + 1 = 4,
            // "3.0%" gives 4, and "0.0%" stays 0.
            t = Float.parseFloat(trates.get(position).split("%")[0]);
            if (t > 0) {
                holder.pro_image.setProgress((int) t + 1);
            } else {
                holder.pro_image.setProgress((int) t);
            }
            // The right-hand value comes from getSubValue with the assessed rate recorded for this
            // same position.
            holder.pro_value.setText(getSubValue(
                    trates.get(position), subrates.get(position)));
            holder.pro_value.setTextColor(getResources().getColor(
                    bg[position]));

            // The no-content image shows only when all four rates are exactly the string "0%"; any
            // other text, "0.0%" included, hides it.
            if (trates.get(0).equals("0%") && trates.get(1).equals("0%") && trates.get(2).equals("0%") && trates.get(3).equals("0%")) {
                mNocontentImage.setVisibility(View.VISIBLE);
            } else {
                mNocontentImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Scratch value reused by getView for the parsed rate of the row being drawn.
         */
        float t;

        class ViewHolder {
            public TextView pro_title;
            public TextView pro_rate;
            public ProgressBar pro_image;
            private TextView pro_value;
        }
    }

    /**
     * The difference is cut toward zero, not rounded: "12.5%" minus "8%" gives 4.5 and returns
     * "4%", and "3%" minus "5.5%" gives -2.5 and returns "-2%".
     */
    private String getSubValue(String real, String ques) {
        int value = 0;
        value = (int) (Float.parseFloat(real.split("%")[0]) - Float
                .parseFloat(ques.split("%")[0]));
        return value + "%";
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 只在0.5的整数倍处刷新
        if (progress % 5 == 0) {
            String t = (progress / 10) + "." + (progress % 10);
            mDangerLabel.setText(t);
            // The text just set is read back so setContent looks up the row for the new level
            // without saving it as the stored answer.
            setContent(mDangerLabel.getText().toString(), org_rates, FLAG_NOT_FIRST);
            setAssessAdapter(org_rates);
            // The real list is redrawn only once it has rates, so its differences follow the newly
            // recorded assessed rates.
            if (real_rates != null && real_rates.size() > 0) {
                setRealAdapter(real_rates);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    class QuestionTask extends BaseTask1 {

        /**
         * Posts the answer request to Contants.QUESTION_SUBMIT through BaseTask1.
         */
        public QuestionTask(JSONObject lists) {
            super(CsPropertyActivity.this.mContext, Contants.QUESTION_SUBMIT, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // A resultOk of 2 is handled as a reply; a null result is then ignored, a JSON error
            // is only printed, and any other code closes the dialog and shows a connection toast.
            if (resultOk == 2) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray array = object.getJSONObject("result")
                                .getJSONArray("data");
                        // Storing the parsed rows in the static table lets later resumes skip this
                        // request.
                        Contants.ALL_ANSWERS = JsonTools.jsonObjArray(array,
                                CsAnswerInfo.class);
                        infos = Contants.ALL_ANSWERS;
                        // The assessed rows and bar move to the stored level only if one exists;
                        // otherwise the assessed list is redrawn with the rates it already holds.
                        if (ShareHelper.getLevel(mContext) != null) {
                            setContent(ShareHelper.getLevel(mContext), org_rates, FLAG_NOT_FIRST);
                            setSeekLayout(ShareHelper.getLevel(mContext), ShareHelper.getRealAnswer(mContext));
                        }

                        setAssessAdapter(org_rates);
                        // Same login split as in setDate: a positive user id starts RealTask,
                        // otherwise zero placeholders fill the real list and the login label is
                        // shown.
                        if (ShareHelper.getUserId(mContext) > 0) {
                            Utils.closeDialog();
                            mNocontentImage.setVisibility(View.GONE);
                            mLoginLabel.setVisibility(View.GONE);
                            new RealTask(HttpPostDate.getRealTeam(""
                                    + ShareHelper.getUserId(mContext)))
                                    .execute();
                        } else {
                            Utils.closeDialog();
                            real_rates.add("0.0%");
                            real_rates.add("0.0%");
                            real_rates.add("0.0%");
                            real_rates.add("0.0%");
                            setRealAdapter(real_rates);
                            mNocontentImage.setVisibility(View.GONE);
                            mLoginLabel.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    class RealTask extends BaseTask1 {

        public RealTask(JSONObject lists) {
            // Posts the user id request to Contants.CS_MANAGER_REAL.
            super(true, CsPropertyActivity.this.mContext, Contants.CS_MANAGER_REAL, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // The dialog is closed first, so it goes away on success, empty reply and failure
            // alike.
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsManagerReal real = JsonTools.jsonObj(result,
                            CsManagerReal.class);
                    // The four server fields are appended in the order of names, so each lines up
                    // with its assessed row.
                    real_rates.add(real.getWz());
                    real_rates.add(real.getGl());
                    real_rates.add(real.getJn());
                    real_rates.add(real.getZx());
                } else {
                    // An empty reply still fills four "0.0%" entries so the real list can draw all
                    // its rows.
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                    real_rates.add("0.0%");
                }
                setRealAdapter(real_rates);
            } else {
                // On a failed call the user sees a toast, and the real list still gets zero
                // placeholders.
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                real_rates.add("0.0%");
                setRealAdapter(real_rates);
            }
        }
    }

    @Override
    public void onBackPressed() {
        checkedBack();
    }

    private void checkedBack() {
        // Back presses more than 3000 ms apart only show the toast and restart the timer; a second
        // press within 3000 ms ends the app. Since the timer starts at 0, the first press always
        // shows the toast.
        if ((System.currentTimeMillis() - mFirstClickTime) > (3000)) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mFirstClickTime = System.currentTimeMillis();
        } else {
            goBack();
        }
    }

    /**
     * Ends every activity tracked by ActivityStack, not just this one.
     */
    private void goBack() {
        ActivityStack.getInstance().finishAllActivity();
    }

    /**
     * Counts clicks on the guide overlay; it lives on the activity and is not reset when
     * initPopuptWindow builds a new overlay, so an overlay built after it reaches 2 closes on its
     * first click.
     */
    int flag1 = 0;

    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.cs_floot, null, false);
        final ImageView imageView = (ImageView) popupWindow_view.findViewById(R.id.cs_image);
        imageView.setImageResource(R.drawable.meng6);
        // 创建全屏的PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果 [R.style.AnimationFade 是自定义的一个动画]
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        // Clicks step the overlay through three images: the first click shows meng8, the second
        // meng7, and the third closes it and stores 1 through setProFloor, which stops
        // setRealAdapter from showing it again.
        popupWindow_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (flag1 == 2) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        ShareHelper.setProFloor(mContext, 1);
                        popupWindow = null;
                    }
                } else if (flag1 == 0) {
                    imageView.setImageResource(R.drawable.meng8);
                    flag1++;
                } else if (flag1 == 1) {
                    imageView.setImageResource(R.drawable.meng7);
                    flag1++;
                }
            }
        });

    }
}
