/*
 * Collects answers to an eleven-question multiple-choice form and passes them to
 * ADPropertyActivity. onCreate inflates the layout and init finds the views and registers this
 * instance as their listener. After that, onCheckedChanged turns each group's checked button into
 * a letter and stores it in one of eleven public String fields, and onClick reads those fields.
 * Each field stays null until its group first reports a recognised check, so the submit button's
 * null test is what separates a finished form from an unfinished one. The skip link opens the same
 * activity without answers, and a "big" extra of "1" or "2" tells the two launches apart.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.advisor.bean.Propert;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;

/**
 * One instance acts as both click and checked-change listener, so each callback identifies its
 * source by comparing the passed view or group reference against the fields set in init.
 */
public class ADProperty extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	public RelativeLayout mImageView;

	public ImageView mRight;

	public TextView mView;

	private Context mContext;

	public Button mButton;

	/**
	 * One answer slot per RadioGroup, in order from ad_rg to ad_rg11. null means no matching
	 * option has been checked yet; once set, a slot is only overwritten, never reset to null.
	 */
	public String sex, leixing, fengxian, work, zichan, souyi, mubiao, time,
			bili, geren, shouru;

	TextView mTextView;
	/**
	 * Buttons grouped by question: the seventh and ninth groups have four buttons, the eighth has
	 * three, and the others have five, which limits the letters each slot can receive.
	 */
	RadioButton ad_r, ad_r2, ad_r3, ad_r4, ad_r5, ad_r_two, ad_r_two2,
			ad_r_two3, ad_r_two4, ad_r_two5, ad_r_three, ad_r_three2,
			ad_r_three3, ad_r_three4, ad_r_three5, ad_r_frou, ad_r_frou2,
			ad_r_frou3, ad_r_frou4, ad_r_frou5, ad_r_five, ad_r_five2,
			ad_r_five3, ad_r_five4, ad_r_five5, ad_r_six, ad_r_six2,
			ad_r_six3, ad_r_six4, ad_r_six5, ad_r_seven, ad_r_seven2,
			ad_r_seven3, ad_r_seven4, ad_r_eight, ad_r_eight2, ad_r_eight3,
			ad_r_niet, ad_r_niet2, ad_r_niet3, ad_r_niet4, ad_r_ten,
			ad_r_ten2, ad_r_ten3, ad_r_ten4, ad_r_ten5, ad_r_eleven,
			ad_r_eleven2, ad_r_eleven3, ad_r_eleven4, ad_r_eleven5;

	RadioGroup ad_rg, ad_rg2, ad_rg3, ad_rg4, ad_rg5, ad_rg6, ad_rg7, ad_rg8,
			ad_rg9, ad_rg10, ad_rg11;

	private Propert mPropert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before init runs, because every findViewById there searches this
		// content view; a missing id would return null and the first setter call on it would
		// throw.
		setContentView(R.layout.ad_preperty);
		init();
	}

	private void init() {
		mRight = (ImageView) findViewById(R.id.ad_bar_right);
		// The right-hand action bar icon is hidden, so the text view below is the only right-side
		// control.
		mRight.setVisibility(View.GONE);

		/**
		 * 跳过答题
		 */
		mView = (TextView) findViewById(R.id.ad_actionbar_bar_r);
		mView.setVisibility(View.VISIBLE);
		mView.setText("跳过");
		// Registering this routes a tap on the skip text to the last branch of onClick.
		mView.setOnClickListener(this);

		mButton = (Button) findViewById(R.id.ad_onclick);
		mButton.setOnClickListener(this);

		mImageView = (RelativeLayout) findViewById(R.id.ad_actionbar_left_layout);
		// The whole left layout, not just an icon, receives the click, which makes it the back
		// target.
		mImageView.setOnClickListener(this);

		/**
		 * RadioGroup//一共十一个
		 */
		ad_rg = (RadioGroup) findViewById(R.id.ad_rg);
		ad_rg2 = (RadioGroup) findViewById(R.id.ad_rg2);
		ad_rg3 = (RadioGroup) findViewById(R.id.ad_rg3);
		ad_rg4 = (RadioGroup) findViewById(R.id.ad_rg4);
		ad_rg5 = (RadioGroup) findViewById(R.id.ad_rg5);
		ad_rg6 = (RadioGroup) findViewById(R.id.ad_rg6);
		ad_rg7 = (RadioGroup) findViewById(R.id.ad_rg7);
		ad_rg8 = (RadioGroup) findViewById(R.id.ad_rg8);
		ad_rg9 = (RadioGroup) findViewById(R.id.ad_rg9);
		ad_rg10 = (RadioGroup) findViewById(R.id.ad_rg10);
		ad_rg11 = (RadioGroup) findViewById(R.id.ad_rg11);

		/**
		 * RadioButton
		 */
		ad_r = (RadioButton) findViewById(R.id.ad_r);
		ad_r2 = (RadioButton) findViewById(R.id.ad_r2);
		ad_r3 = (RadioButton) findViewById(R.id.ad_r3);
		ad_r4 = (RadioButton) findViewById(R.id.ad_r4);
		ad_r5 = (RadioButton) findViewById(R.id.ad_r5);

		ad_r_two = (RadioButton) findViewById(R.id.ad_r_two);
		ad_r_two2 = (RadioButton) findViewById(R.id.ad_r_two2);
		ad_r_two3 = (RadioButton) findViewById(R.id.ad_r_two3);
		ad_r_two4 = (RadioButton) findViewById(R.id.ad_r_two4);
		ad_r_two5 = (RadioButton) findViewById(R.id.ad_r_two5);

		ad_r_three = (RadioButton) findViewById(R.id.ad_r_three);
		ad_r_three2 = (RadioButton) findViewById(R.id.ad_r_three2);
		ad_r_three3 = (RadioButton) findViewById(R.id.ad_r_three3);
		ad_r_three4 = (RadioButton) findViewById(R.id.ad_r_three4);
		ad_r_three5 = (RadioButton) findViewById(R.id.ad_r_three5);

		ad_r_frou = (RadioButton) findViewById(R.id.ad_r_frou);
		ad_r_frou2 = (RadioButton) findViewById(R.id.ad_r_frou2);
		ad_r_frou3 = (RadioButton) findViewById(R.id.ad_r_frou3);
		ad_r_frou4 = (RadioButton) findViewById(R.id.ad_r_frou4);
		ad_r_frou5 = (RadioButton) findViewById(R.id.ad_r_frou5);

		ad_r_five = (RadioButton) findViewById(R.id.ad_r_five);
		ad_r_five2 = (RadioButton) findViewById(R.id.ad_r_five2);
		ad_r_five3 = (RadioButton) findViewById(R.id.ad_r_five3);
		ad_r_five4 = (RadioButton) findViewById(R.id.ad_r_five4);
		ad_r_five5 = (RadioButton) findViewById(R.id.ad_r_five5);

		ad_r_six = (RadioButton) findViewById(R.id.ad_r_six);
		ad_r_six2 = (RadioButton) findViewById(R.id.ad_r_six2);
		ad_r_six3 = (RadioButton) findViewById(R.id.ad_r_six3);
		ad_r_six4 = (RadioButton) findViewById(R.id.ad_r_six4);
		ad_r_six5 = (RadioButton) findViewById(R.id.ad_r_six5);

		ad_r_seven = (RadioButton) findViewById(R.id.ad_r_seven);
		ad_r_seven2 = (RadioButton) findViewById(R.id.ad_r_seven2);
		ad_r_seven3 = (RadioButton) findViewById(R.id.ad_r_seven3);
		ad_r_seven4 = (RadioButton) findViewById(R.id.ad_r_seven4);

		ad_r_eight = (RadioButton) findViewById(R.id.ad_r_eight);
		ad_r_eight2 = (RadioButton) findViewById(R.id.ad_r_eight2);
		ad_r_eight3 = (RadioButton) findViewById(R.id.ad_r_eight3);

		ad_r_niet = (RadioButton) findViewById(R.id.ad_r_niet);
		ad_r_niet2 = (RadioButton) findViewById(R.id.ad_r_niet2);
		ad_r_niet3 = (RadioButton) findViewById(R.id.ad_r_niet3);
		ad_r_niet4 = (RadioButton) findViewById(R.id.ad_r_niet4);

		ad_r_ten = (RadioButton) findViewById(R.id.ad_r_ten);
		ad_r_ten2 = (RadioButton) findViewById(R.id.ad_r_ten2);
		ad_r_ten3 = (RadioButton) findViewById(R.id.ad_r_ten3);
		ad_r_ten4 = (RadioButton) findViewById(R.id.ad_r_ten4);
		ad_r_ten5 = (RadioButton) findViewById(R.id.ad_r_ten5);

		ad_r_eleven = (RadioButton) findViewById(R.id.ad_r_eleven);
		ad_r_eleven2 = (RadioButton) findViewById(R.id.ad_r_eleven2);
		ad_r_eleven3 = (RadioButton) findViewById(R.id.ad_r_eleven3);
		ad_r_eleven4 = (RadioButton) findViewById(R.id.ad_r_eleven4);
		ad_r_eleven5 = (RadioButton) findViewById(R.id.ad_r_eleven5);

		/**
		 * 监听器
		 */
		ad_rg.setOnCheckedChangeListener(this);
		// All eleven groups share this listener; onCheckedChanged decides which question changed
		// by comparing the group reference.
		ad_rg2.setOnCheckedChangeListener(this);
		ad_rg3.setOnCheckedChangeListener(this);
		ad_rg4.setOnCheckedChangeListener(this);
		ad_rg5.setOnCheckedChangeListener(this);
		ad_rg6.setOnCheckedChangeListener(this);
		ad_rg7.setOnCheckedChangeListener(this);
		ad_rg8.setOnCheckedChangeListener(this);
		ad_rg9.setOnCheckedChangeListener(this);
		ad_rg10.setOnCheckedChangeListener(this);
		ad_rg11.setOnCheckedChangeListener(this);

		mTextView = (TextView) findViewById(R.id.ad_actionbar_bar_text);
		mTextView.setText("投资风险评估");
	}

	@Override
	public void onClick(View v) {
		// Plain reference comparison works here because each view is looked up once in init and
		// the same object is what Android passes back.
		if (v == mImageView) {
			finish();
			// Called right after finish so that this pair of animations replaces the default exit
			// transition.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v == mButton) {
			// All eleven slots must be non-null. For example, if ten groups are answered but
			// ad_rg8 never was, time is null, the test fails and only the toast appears.
			if(sex!=null && leixing!=null && fengxian!=null && work!=null && zichan!=null && souyi!=null && mubiao!=null && time!=null && bili!=null  && geren!=null && shouru!=null){

			Intent intent = new Intent(this, ADPropertyActivity.class);
			intent.putExtra("sex", sex);
			intent.putExtra("leixing", leixing);
			intent.putExtra("fengxian", fengxian);
			intent.putExtra("work", work);
			intent.putExtra("zichan", zichan);
			intent.putExtra("souyi", souyi);
			intent.putExtra("mubiao", mubiao);
			intent.putExtra("time", time);
			intent.putExtra("bili", bili);
			intent.putExtra("geren", geren);
			intent.putExtra("shouru", shouru);
			// "2" marks a full submission carrying all eleven answers, as opposed to the skip
			// path's "1".
			intent.putExtra("big", "2");

			// This activity is not finished here, so returning to it keeps the checked buttons and
			// the stored slots.
			startActivity(intent);
			}
			else{
				Toast.makeText(this, "有没有做完的题目", Toast.LENGTH_SHORT).show();
			}
		}

		else if (v == mView) {
			// The skip path adds no answer extras, only "big" set to "1", so it works regardless
			// of how many questions were answered.
			Intent intent = new Intent(ADProperty.this,
					ADPropertyActivity.class);
			intent.putExtra("big", "1");
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int checkedId) {
		mPropert = new Propert();
		/**
		 * 记录每道题选中的选项
		 */
		if (rg == ad_rg) {
			// checkedId is compared with each button's id in turn. An id that matches none, such
			// as the -1 RadioGroup reports when its check is cleared, leaves the slot unchanged.
			if (checkedId == ad_r.getId()) {
				sex = "A";

			} else if (checkedId == ad_r2.getId()) {
				sex = "A";
			} else if (checkedId == ad_r3.getId()) {
				sex = "A";
			}

			else if (checkedId == ad_r4.getId()) {
				sex = "A";
			}

			else if (checkedId == ad_r5.getId()) {
				sex = "A";
			}
		} else if (rg == ad_rg2) {
			// Within each group the letter follows the button's position, so the first button
			// always maps to "A".
			if (checkedId == ad_r_two.getId()) {
				leixing = "A";
			} else if (checkedId == ad_r_two2.getId()) {
				leixing = "B";
			} else if (checkedId == ad_r_two3.getId()) {
				leixing = "C";
			}

			else if (checkedId == ad_r_two4.getId()) {
				leixing = "D";
			}

			else if (checkedId == ad_r_two5.getId()) {
				leixing = "F";
			}
		} else if (rg == ad_rg3) {
			if (checkedId == ad_r_three.getId()) {
				fengxian = "A";

			} else if (checkedId == ad_r_three2.getId()) {
				fengxian = "B";
			} else if (checkedId == ad_r_three3.getId()) {
				fengxian = "C";
			}

			else if (checkedId == ad_r_three4.getId()) {
				fengxian = "D";
			}

			else if (checkedId == ad_r_three5.getId()) {
				fengxian = "F";
			}
		} else if (rg == ad_rg4) {
			if (checkedId == ad_r_frou.getId()) {
				work = "A";

			} else if (checkedId == ad_r_frou2.getId()) {
				work = "B";
			} else if (checkedId == ad_r_frou3.getId()) {
				work = "C";
			}

			else if (checkedId == ad_r_frou4.getId()) {
				work = "D";
			}

			else if (checkedId == ad_r_frou5.getId()) {
				work = "F";
			}
		} else if (rg == ad_rg5) {
			if (checkedId == ad_r_five.getId()) {
				zichan = "A";

			} else if (checkedId == ad_r_five2.getId()) {
				zichan = "B";
			} else if (checkedId == ad_r_five3.getId()) {
				zichan = "C";
			}

			else if (checkedId == ad_r_five4.getId()) {
				zichan = "D";
			}

			else if (checkedId == ad_r_five5.getId()) {
				zichan = "F";
			}
		} else if (rg == ad_rg6) {
			if (checkedId == ad_r_six.getId()) {
				souyi = "A";

			} else if (checkedId == ad_r_six2.getId()) {
				souyi = "B";
			} else if (checkedId == ad_r_six3.getId()) {
				souyi = "C";
			}

			else if (checkedId == ad_r_six4.getId()) {
				souyi = "D";
			}

			else if (checkedId == ad_r_six5.getId()) {
				souyi = "F";
			}
		} else if (rg == ad_rg7) {
			// This group has only four buttons, so mubiao can only be A to D.
			if (checkedId == ad_r_seven.getId()) {
				mubiao = "A";

			} else if (checkedId == ad_r_seven2.getId()) {
				mubiao = "B";
			} else if (checkedId == ad_r_seven3.getId()) {
				mubiao = "C";
			}

			else if (checkedId == ad_r_seven4.getId()) {
				mubiao = "D";
			}

		} else if (rg == ad_rg8) {
			// This group has three buttons, so time can only be A, B or C.
			if (checkedId == ad_r_eight.getId()) {
				time = "A";

			} else if (checkedId == ad_r_eight2.getId()) {
				time = "B";
			} else if (checkedId == ad_r_eight3.getId()) {
				time = "C";
			}

		} else if (rg == ad_rg9) {
			// Four buttons here, so bili can only be A to D.
			if (checkedId == ad_r_niet.getId()) {
				bili = "A";

			} else if (checkedId == ad_r_niet2.getId()) {
				bili = "B";
			} else if (checkedId == ad_r_niet3.getId()) {
				bili = "C";
			}

			else if (checkedId == ad_r_niet4.getId()) {
				bili = "D";
			}

		} else if (rg == ad_rg10) {
			// Five buttons here, with the fifth mapping to "E", so geren can be A to E.
			if (checkedId == ad_r_ten.getId()) {
				geren = "A";

			} else if (checkedId == ad_r_ten2.getId()) {
				geren = "B";
			} else if (checkedId == ad_r_ten3.getId()) {
				geren = "C";
			}

			else if (checkedId == ad_r_ten4.getId()) {
				geren = "D";
			}

			else if (checkedId == ad_r_ten5.getId()) {
				geren = "E";
			}

		} else if (rg == ad_rg11) {
			// Like the previous group, five buttons map to A through E for shouru.
			if (checkedId == ad_r_eleven.getId()) {
				shouru = "A";

			} else if (checkedId == ad_r_eleven2.getId()) {
				shouru = "B";
			} else if (checkedId == ad_r_eleven3.getId()) {
				shouru = "C";
			}

			else if (checkedId == ad_r_eleven4.getId()) {
				shouru = "D";
			}

			else if (checkedId == ad_r_eleven5.getId()) {
				shouru = "E";
			}

		}

	}
}
