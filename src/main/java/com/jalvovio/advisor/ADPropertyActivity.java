/*
 * Shows an asset-allocation screen that fetches a table of allocation entries from the server and
 * displays the entry matching a risk level as four percentages with four progress bars. onCreate
 * builds a comma-joined answer string, either from a fixed list or from intent extras, and
 * onResume posts it through baseTask. When the response arrives, the entries are kept in infos and
 * in Contants2.ALL_ANSWERS; if the answers came from the intent, the returned level is saved and
 * passed to setSeekLayout. Moving the seek bar, by hand or through setSeekLayout, calls
 * setContent, which looks up and shows the entry for that level.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Propert;
import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.advisor.util.HttpPostTask;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsAnswerInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产配置
 */
public class ADPropertyActivity extends BaseActivityAd {

	/**
	 * Four bars for the four allocation percentages, each given the drawable at the same index of
	 * bgs in init.
	 */
	private ProgressBar mProgressBar, mProgressBar2, mProgressBar3,
			mProgressBar4;
	/**
	 * mt to mt4 show the percentage texts of the matched entry, in the same order as the bars;
	 * ad_pro_org_danger shows the level.
	 */
	private TextView mt, mt2, mt3, mt4, ad_pro_org_danger;
	public Context mContext;
	private int[] bgs = new int[] { R.drawable.progress_img,
			R.drawable.progress_img1, R.drawable.progress_img2,
			R.drawable.progress_img3, };
	/**
	 * flag is true when the answers came from intent extras; getData uses it to choose between
	 * saving the server's level and restoring or clearing the saved one.
	 */
	private boolean flag, flag1;
	private Propert mPropert;
	/**
	 * Progress is ten times the level, so level 3.5 sits at progress 35.
	 */
	private SeekBar mBar;
	/** 风险等级 */
	private String[] levels = { "0.0", "0.5", "1.0", "1.5", "2.0", "2.5",
			"3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0",
			"7.5", "8.0", "8.5", "9.0", "9.5", "10.0" };
	/** 进度条上面的控件 */
	private LinearLayout mSignLayout0, mSignLayout1, mSignLayout2,
			mSignLayout3, mSignLayout4, mSignLayout5, mSignLayout6,
			mSignLayout7, mSignLayout8, mSignLayout9, mSignLayout10,
			mSignLayout11, mSignLayout12, mSignLayout13, mSignLayout14,
			mSignLayout15, mSignLayout16, mSignLayout17, mSignLayout18,
			mSignLayout19, mSignLayout20;
	/**
	 * The initializer copies the fields while they are still null, so every slot is null until
	 * initSign fills it; setSeekLayout depends on initSign having run first, which onCreate does
	 * before the task starts.
	 */
	private LinearLayout[] lays = { mSignLayout0, mSignLayout1, mSignLayout2,
			mSignLayout3, mSignLayout4, mSignLayout5, mSignLayout6,
			mSignLayout7, mSignLayout8, mSignLayout9, mSignLayout10,
			mSignLayout11, mSignLayout12, mSignLayout13, mSignLayout14,
			mSignLayout15, mSignLayout16, mSignLayout17, mSignLayout18,
			mSignLayout19, mSignLayout20 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_prepert_peizhi);
		initActionBarWithTitle("资产配置");
		mContext = this;
		init();
		initSign();
		number = 0;
		// The "big" extra is read without a check; "1" selects a fixed eight-answer string, and
		// any other value reads the answers from the extras.
		big = getIntent().getExtras().getString("big");
		if (big.equals("1")) {
			flag = false;
			version = "A,B,C,E,D,A,C,D";
		} else {
			flag = true;
			getInten();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen sends the request again; version must
		// already be set by onCreate.
		new baseTask(HttpPostTask.setZichan(version)).execute();
	}

	private String msex;
	private String leixing;
	private String fengxian;
	private String work;
	private String zichan;
	private String souyi;
	private String mubiao;
	private String time;
	private String bili;
	private String geren;
	private String shouru;
	private String version;
	private String level;
	/**
	 * Latest seek bar progress, reset to 0 in onCreate.
	 */
	private int number;
	private String big;

	/**
	 * 接收传过来的值
	 */
	public void getInten() {
		msex = getIntent().getExtras().getString("sex");
		leixing = getIntent().getExtras().getString("leixing");
		fengxian = getIntent().getExtras().getString("fengxian");
		work = getIntent().getExtras().getString("work");
		zichan = getIntent().getExtras().getString("zichan");
		souyi = getIntent().getExtras().getString("souyi");
		mubiao = getIntent().getExtras().getString("mubiao");
		time = getIntent().getExtras().getString("time");
		bili = getIntent().getExtras().getString("bili");
		geren = getIntent().getExtras().getString("geren");
		shouru = getIntent().getExtras().getString("shouru");
		big = getIntent().getExtras().getString("big");
		// Eleven values joined with commas in a fixed order; a missing extra appears as the text
		// "null" in the string.
		version = msex + "," + leixing + "," + fengxian + "," + work + ","
				+ zichan + "," + souyi + "," + mubiao + "," + time + "," + bili
				+ "," + geren + "," + shouru;
	}

	private void init() {
		ad_pro_org_danger = (TextView) findViewById(R.id.ad_pro_org_danger);
		mBar = (SeekBar) findViewById(R.id.ad_pro_seek);

		mt = (TextView) findViewById(R.id.ad_pro_item_rate);
		mt2 = (TextView) findViewById(R.id.ad_pro_item_rat2);
		mt3 = (TextView) findViewById(R.id.ad_pro_item_rate3);
		mt4 = (TextView) findViewById(R.id.ad_pro_item_rate4);
		mProgressBar = (ProgressBar) findViewById(R.id.ad_pro_item_progress);
		mProgressBar.setProgressDrawable(getResources()
				.getDrawable(bgs[0]));
		mProgressBar2 = (ProgressBar) findViewById(R.id.ad_pro_item_progress2);
		mProgressBar2.setProgressDrawable(getResources().getDrawable(
				bgs[1]));
		mProgressBar3 = (ProgressBar) findViewById(R.id.ad_pro_item_progress3);
		mProgressBar3.setProgressDrawable(getResources().getDrawable(
				bgs[2]));
		mProgressBar4 = (ProgressBar) findViewById(R.id.ad_pro_item_progress4);
		mProgressBar4.setProgressDrawable(getResources().getDrawable(
				bgs[3]));
		/** 监听滑动进度条 */
		mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/** 滑动到什么位置的时候 */
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				number = progress;
				// Converts progress back to a level: 35 * 0.1 is computed as a double, and the
				// float cast rounds it to exactly 3.5, which setContent prints as "3.5" to match
				// the "x.y" level strings.
				float proText = (float) (number * 0.1);
				setContent(proText);

			}

			/** 刚触摸到SeekBar的时候 */
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			/** 停止拖动SeekBar的时候 */
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/** 设置每个图标的高亮度 */
	private void setSeekLayout(String level) {
		// Shows only the marker whose level string equals level and hides the other twenty; a
		// level not in levels hides every marker and leaves the bar where it was.
		for (int i = 0; i < levels.length; i++) {
			if (level.equals(levels[i])) {
				lays[i].setVisibility(View.VISIBLE);
				ad_pro_org_danger.setText(ShareHelper.getLevel(mContext));
				float leveln = Float.parseFloat(level);
				// Setting the progress fires onProgressChanged, which is how the matching entry's
				// percentages get displayed; for "3.5" the bar goes to 35.
				mBar.setProgress((int) (leveln * 10));
			} else {
				lays[i].setVisibility(View.GONE);
			}
		}
	}

	/** 设置显示内容 */
	private void setContent(float pro) {
		// 数据尚未加载完成
		if (infos == null) {
			// Seek bar changes that arrive before the first successful response sets infos are
			// ignored here.
			return;
		}
		// If no entry has an equal risk level, nothing on screen changes; if several do, each is
		// applied in turn and the last one stays.
		String proText = String.valueOf(pro);
		for (int i = 0; i < infos.size(); i++) {
			if (proText.equals(infos.get(i).getRiskLevel())) {
				CsAnswerInfo info = infos.get(i);
				ad_pro_org_danger.setText(proText);
				mt.setText(info.getWenzhuan());
				mt2.setText(info.getGaoli());
				mt3.setText(info.getZhuanxiang());
				mt4.setText(info.getJinniu());

				// Each text is cut at the first "%" and the rest parsed as a whole number, so
				// "40%" sets the bar to 40; parseInt throws if that part is not an integer.
				String wen = info.getWenzhuan().split("%")[0];
				String gaoli = info.getGaoli().split("%")[0];
				String zhuanxiang = info.getZhuanxiang().split("%")[0];
				String jinniu = info.getJinniu().split("%")[0];

				int letf = Integer.parseInt(wen);
				int center = Integer.parseInt(gaoli);
				int right = Integer.parseInt(zhuanxiang);
				int falshlight = Integer.parseInt(jinniu);

				mProgressBar.setProgress(letf);
				mProgressBar2.setProgress(center);
				mProgressBar3.setProgress(right);
				mProgressBar4.setProgress(falshlight);
			}
		}

	}

	/** 初始化底部线条 */
	private void initSign() {
		// Fills lays with the 21 markers so that index i matches levels[i].
		lays[0] = (LinearLayout) findViewById(R.id.cs_pro_layout0);
		lays[1] = (LinearLayout) findViewById(R.id.cs_pro_layout1);
		lays[2] = (LinearLayout) findViewById(R.id.cs_pro_layout2);
		lays[3] = (LinearLayout) findViewById(R.id.cs_pro_layout3);
		lays[4] = (LinearLayout) findViewById(R.id.cs_pro_layout4);
		lays[5] = (LinearLayout) findViewById(R.id.cs_pro_layout5);
		lays[6] = (LinearLayout) findViewById(R.id.cs_pro_layout6);
		lays[7] = (LinearLayout) findViewById(R.id.cs_pro_layout7);
		lays[8] = (LinearLayout) findViewById(R.id.cs_pro_layout8);
		lays[9] = (LinearLayout) findViewById(R.id.cs_pro_layout9);
		lays[10] = (LinearLayout) findViewById(R.id.cs_pro_layout10);
		lays[11] = (LinearLayout) findViewById(R.id.cs_pro_layout11);
		lays[12] = (LinearLayout) findViewById(R.id.cs_pro_layout12);
		lays[13] = (LinearLayout) findViewById(R.id.cs_pro_layout13);
		lays[14] = (LinearLayout) findViewById(R.id.cs_pro_layout14);
		lays[15] = (LinearLayout) findViewById(R.id.cs_pro_layout15);
		lays[16] = (LinearLayout) findViewById(R.id.cs_pro_layout16);
		lays[17] = (LinearLayout) findViewById(R.id.cs_pro_layout17);
		lays[18] = (LinearLayout) findViewById(R.id.cs_pro_layout18);
		lays[19] = (LinearLayout) findViewById(R.id.cs_pro_layout19);
		lays[20] = (LinearLayout) findViewById(R.id.cs_pro_layout20);
	}

	/**
	 * Null until the first successful response; shared with Contants2.ALL_ANSWERS.
	 */
	private List<CsAnswerInfo> infos;

	/**
	 * 异步加载
	 */
	class baseTask extends BaseTask2 {

		/**
		 * Posts the answer object to Contants2.QUESTION_SUBMIT.
		 */
		public baseTask(JSONObject lists) {
			super(mContext, Contants2.QUESTION_SUBMIT, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 counts as success; any other code closes the dialog and shows a
			// connection-failure toast.
			if (resultOk == 2) {
				if (result != null) {
					Utils.closeDialog();
					try {
						JSONObject js = new JSONObject(result);
						JSONArray array = js.getJSONObject("result")
								.getJSONArray("data");
						Contants2.ALL_ANSWERS = JsonTools.jsonObjArray(array,
								CsAnswerInfo.class);
						infos = Contants2.ALL_ANSWERS;
						if (flag) {
							// Cleared first, so if getString throws for a missing key the fields
							// stay empty instead of keeping an earlier value.
							Contants2.SCRORE = "";
							Contants2.LEVEL = "";
							Contants2.SCRORE = js.getString("risk");
							Contants2.LEVEL = js.getString("level");

							ShareHelper.setAnswer(mContext,
									js.getString("risk"));
							ShareHelper.setLevel(mContext,
									js.getString("level"));
							// Moves the bar to the returned level, which in turn fills the
							// percentages through setContent.
							setSeekLayout(Contants2.LEVEL);
						} else {
							// With pro_pruse "1" the saved level and score are reloaded into
							// Contants; otherwise both become null, and since they are then
							// written back to ShareHelper, that path clears the saved values.
							if (getIntent().getStringExtra("pro_pruse") != null
									&& getIntent().getStringExtra("pro_pruse")
											.equals("1")) {
								Contants.LEVEL = ShareHelper
										.getLevel(mContext);
								Contants.SCRORE = ShareHelper
										.getAnswer(mContext);
							} else {
								Contants.SCRORE = null;
								Contants.LEVEL = null;
							}
							ShareHelper.setAnswer(mContext, Contants.SCRORE);
							ShareHelper.setLevel(mContext, Contants.LEVEL);
						}
					} catch (JSONException e) {
						// A malformed response is only logged, and the screen keeps what it showed
						// before.
						e.printStackTrace();
					}
				}

			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}

	}
}
