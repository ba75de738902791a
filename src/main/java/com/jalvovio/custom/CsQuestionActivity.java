/*
 * Runs an eight-page risk-tolerance questionnaire in a ViewPager and posts the answers to a
 * server. Pages one to seven each hold mutually exclusive radio buttons, and page eight holds five
 * check boxes. Each choice writes a letter into the static slots Contants.ANS_1 to ANS_8, and each
 * radio choice schedules a move to the next page 400 ms later. A row of indicator images below the
 * pager is recolored as pages scroll or settle. Submit joins the eight letters into a comma list,
 * and skip sends a fixed list to another URL. QuestionTask handles the reply: it stores the score
 * and level, sends a local broadcast, clears the answers and finishes.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvovio.adapter.ViewPagerAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAnswerInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//问卷调查界面
public class CsQuestionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Radio buttons grouped by page: 0–4 on page one, 5–9 on page two, 10–14 on page three, 15–19
     * on page four, 20–24 on page five, 25–28 on page six, and 29–33 on page seven. On each page
     * the buttons map to letters A, B, C… in that order.
     */
    private RadioButton mRadio0, mRadio1, mRadio2, mRadio3, mRadio4, mRadio5, mRadio6, mRadio7,
            mRadio8, mRadio9;
    private RadioButton mRadio10, mRadio11, mRadio12, mRadio13, mRadio14, mRadio15, mRadio16, mRadio17,
            mRadio18, mRadio19;
    private RadioButton mRadio20, mRadio21, mRadio22, mRadio23, mRadio24, mRadio25, mRadio26, mRadio27,
            mRadio28, mRadio29;
    private RadioButton mRadio30, mRadio31, mRadio32, mRadio33;
    /**
     * Page eight's options, mapped to A–E in field order; unlike the radio pages, several can be
     * checked at the same time.
     */
    private CheckBox mCheckBox34, mCheckBox35, mCheckBox36, mCheckBox37, mCheckBox38;
    /**
     * Registered with this activity's group listener, whose body does nothing, so exclusion and
     * answer recording are done by the per-button listeners built in init.
     */
    private RadioGroup mGroup1, mGroup2, mGroup3, mGroup4, mGroup5, mGroup6, mGroup7;

    /**
     * Page indices passed to setClick: index i is page i+1, so answering page one (index 0) moves
     * the pager to index ONE, the second page.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SIX = 6;
    private static final int SEVEN = 7;
    //tab底栏图片  
    private ImageView[] ivs = null;
    /**
     * Container below the pager that setImageView fills with one indicator image per page.
     */
    private LinearLayout mLinearLayout;
    // Tab页面列表  
    private View view1, view2, view3, view4, view5, view6, view7, view8;
    //View存放数组  
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;
    private TextView mSubmitLabel, mJumpLabel;
    //屏幕的宽度
    int screenWidth;
    private int bmpW;// 动画图片宽度        
    private int originalIndex = 0;
    private TranslateAnimation animation;
    private int offset;
    private int screenW;
    private int mPositionOne;
    private int mPositionTwo;
    private int mPositionThree;
    private int mPositionFour;
    private int mPositionFive;
    private int mPositionSix;
    private int mPositionSeven;
    private int mPositionEight;
    /**
     * Hosts the eight question views through QuestionAdapter; setClick drives it programmatically
     * and the page-change callbacks keep the indicators in step.
     */
    private ViewPager viewPager;
    private ImageView imageView = null;
    private Context mContext;
    /**
     * Set to true just before a submit request and false on skip, so QuestionTask.getData can tell
     * the two replies apart; it reads this as CsQuestionActivity.this.flag because its own
     * parameter is also named flag.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: it inflates the pages and fills views, which setImageView sizes its
        // array from and setAdapter hands to the pager, and it finds the two labels that
        // setListener registers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_question);
        mContext = this;
        init();
        //设置底栏指示图片
        setImageView();
        //设置适配器
        setAdapter();
        //设置监听
        setListener();
    }

    private void setAdapter() {
        // The adapter receives the same list init filled, so page order here is the order the
        // views were added.
        QuestionAdapter adapter = new QuestionAdapter(views);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setListener() {
        // Both labels route to onClick, and page movement routes to onPageScrolled and
        // onPageSelected on this activity.
        mSubmitLabel.setOnClickListener(this);
        mJumpLabel.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化控件
     */
    private void init() {
        BarUtils.setBar(this,"风险承受能力小测试",0,0,false,false);
        viewPager = (ViewPager) findViewById(R.id.cs_viewpager);
        mLinearLayout = (LinearLayout) findViewById(R.id.cs_linerLayout);
        views = new ArrayList<View>();
        // Each page is inflated once with no parent and kept for the activity's lifetime; the
        // adapter only attaches and detaches these same instances.
        view1 = View.inflate(this, R.layout.cs_wenti1, null);
        view2 = View.inflate(this, R.layout.cs_wenti2, null);
        view3 = View.inflate(this, R.layout.cs_wenti3, null);
        view4 = View.inflate(this, R.layout.cs_wenti4, null);
        view5 = View.inflate(this, R.layout.cs_wenti5, null);
        view6 = View.inflate(this, R.layout.cs_wenti6, null);
        view7 = View.inflate(this, R.layout.cs_wenti7, null);
        view8 = View.inflate(this, R.layout.cs_wenti8, null);
        // List order is page order; index 7 is view8, which onPageSelected treats as the last
        // page.
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        views.add(view6);
        views.add(view7);
        views.add(view8);
        //每个问题页面的单选组
        mGroup1 = (RadioGroup) view1.findViewById(R.id.cs_wenti1_group);
        mGroup2 = (RadioGroup) view2.findViewById(R.id.cs_wenti2_group);
        mGroup3 = (RadioGroup) view3.findViewById(R.id.cs_wenti3_group);
        mGroup4 = (RadioGroup) view4.findViewById(R.id.cs_wenti4_group);
        mGroup5 = (RadioGroup) view5.findViewById(R.id.cs_wenti5_group);
        mGroup6 = (RadioGroup) view6.findViewById(R.id.cs_wenti6_group);
        mGroup7 = (RadioGroup) view7.findViewById(R.id.cs_wenti7_group);
        //底部跳过
        mJumpLabel = (TextView) view1.findViewById(R.id.cs_ques_jump);
        //底部提交
        mSubmitLabel = (TextView) view8.findViewById(R.id.cs_ques_submit);
        mGroup1.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        mGroup3.setOnCheckedChangeListener(this);
        mGroup4.setOnCheckedChangeListener(this);
        mGroup5.setOnCheckedChangeListener(this);
        mGroup6.setOnCheckedChangeListener(this);
        mGroup7.setOnCheckedChangeListener(this);
        mRadio0 = (RadioButton) view1.findViewById(R.id.cs_wenti0);
        mRadio1 = (RadioButton) view1.findViewById(R.id.cs_wenti1);
        mRadio2 = (RadioButton) view1.findViewById(R.id.cs_wenti2);
        mRadio3 = (RadioButton) view1.findViewById(R.id.cs_wenti3);
        mRadio4 = (RadioButton) view1.findViewById(R.id.cs_wenti4);
        // Final so the anonymous listeners can read it; it is the set of buttons kept mutually
        // exclusive for page one.
        final List<RadioButton> radioButton1s = new ArrayList<>();
        radioButton1s.add(mRadio0);
        radioButton1s.add(mRadio1);
        radioButton1s.add(mRadio2);
        radioButton1s.add(mRadio3);
        radioButton1s.add(mRadio4);

        for (RadioButton button : radioButton1s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the other buttons is synchronous: each setChecked(false) on a
                    // button that was checked fires that button's own listener with isChecked
                    // false before this call returns.
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(ONE);
                    // The letter is written whether the event is a check or an uncheck, so the
                    // final value depends on order: switching from A to B runs A's uncheck
                    // listener first (ANS_1 = "A"), then B's listener continues and writes ANS_1 =
                    // "B", leaving B's letter in place. Both events also schedule a move to index
                    // 1.
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti0) {
                        Contants.ANS_1 = "A";
                    } else if (id == R.id.cs_wenti1) {
                        Contants.ANS_1 = "B";
                    } else if (id == R.id.cs_wenti2) {
                        Contants.ANS_1 = "C";
                    } else if (id == R.id.cs_wenti3) {
                        Contants.ANS_1 = "D";
                    } else if (id == R.id.cs_wenti4) {
                        Contants.ANS_1 = "E";
                    }
                }

                // Compares by identity against the button that fired, so only the other buttons on
                // this page are cleared; a button already unchecked does not change state and
                // fires nothing.
                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton1s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }
        // Same pattern as page one; choices write ANS_2 and move the pager to index 2.
        mRadio5 = (RadioButton) view2.findViewById(R.id.cs_wenti5);
        mRadio6 = (RadioButton) view2.findViewById(R.id.cs_wenti6);
        mRadio7 = (RadioButton) view2.findViewById(R.id.cs_wenti7);
        mRadio8 = (RadioButton) view2.findViewById(R.id.cs_wenti8);
        mRadio9 = (RadioButton) view2.findViewById(R.id.cs_wenti9);
        final List<RadioButton> radioButton2s = new ArrayList<>();
        radioButton2s.add(mRadio5);
        radioButton2s.add(mRadio6);
        radioButton2s.add(mRadio7);
        radioButton2s.add(mRadio8);
        radioButton2s.add(mRadio9);
        for (RadioButton button : radioButton2s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(TWO);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti5) {
                        Contants.ANS_2 = "A";
                    } else if (id == R.id.cs_wenti6) {
                        Contants.ANS_2 = "B";
                    } else if (id == R.id.cs_wenti7) {
                        Contants.ANS_2 = "C";
                    } else if (id == R.id.cs_wenti8) {
                        Contants.ANS_2 = "D";
                    } else if (id == R.id.cs_wenti9) {
                        Contants.ANS_2 = "E";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton2s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }

        // Same pattern for page three: ANS_3, then a move to index 3.
        mRadio10 = (RadioButton) view3.findViewById(R.id.cs_wenti10);
        mRadio11 = (RadioButton) view3.findViewById(R.id.cs_wenti11);
        mRadio12 = (RadioButton) view3.findViewById(R.id.cs_wenti12);
        mRadio13 = (RadioButton) view3.findViewById(R.id.cs_wenti13);
        mRadio14 = (RadioButton) view3.findViewById(R.id.cs_wenti14);
        final List<RadioButton> radioButton3s = new ArrayList<>();
        radioButton3s.add(mRadio10);
        radioButton3s.add(mRadio11);
        radioButton3s.add(mRadio12);
        radioButton3s.add(mRadio13);
        radioButton3s.add(mRadio14);
        for (RadioButton button : radioButton3s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(THREE);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti10) {
                        Contants.ANS_3 = "A";
                    } else if (id == R.id.cs_wenti11) {
                        Contants.ANS_3 = "B";
                    } else if (id == R.id.cs_wenti12) {
                        Contants.ANS_3 = "C";
                    } else if (id == R.id.cs_wenti13) {
                        Contants.ANS_3 = "D";
                    } else if (id == R.id.cs_wenti14) {
                        Contants.ANS_3 = "E";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton3s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }

        // Same pattern for page four: ANS_4, then a move to index 4.
        mRadio15 = (RadioButton) view4.findViewById(R.id.cs_wenti15);
        mRadio16 = (RadioButton) view4.findViewById(R.id.cs_wenti16);
        mRadio17 = (RadioButton) view4.findViewById(R.id.cs_wenti17);
        mRadio18 = (RadioButton) view4.findViewById(R.id.cs_wenti18);
        mRadio19 = (RadioButton) view4.findViewById(R.id.cs_wenti19);
        final List<RadioButton> radioButton4s = new ArrayList<>();
        radioButton4s.add(mRadio15);
        radioButton4s.add(mRadio16);
        radioButton4s.add(mRadio17);
        radioButton4s.add(mRadio18);
        radioButton4s.add(mRadio19);
        for (RadioButton button : radioButton4s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(FOUR);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti15) {
                        Contants.ANS_4 = "A";
                    } else if (id == R.id.cs_wenti16) {
                        Contants.ANS_4 = "B";
                    } else if (id == R.id.cs_wenti17) {
                        Contants.ANS_4 = "C";
                    } else if (id == R.id.cs_wenti18) {
                        Contants.ANS_4 = "D";
                    } else if (id == R.id.cs_wenti19) {
                        Contants.ANS_4 = "E";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton4s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }
        // Same pattern for page five: ANS_5, then a move to index 5.
        mRadio20 = (RadioButton) view5.findViewById(R.id.cs_wenti20);
        mRadio21 = (RadioButton) view5.findViewById(R.id.cs_wenti21);
        mRadio22 = (RadioButton) view5.findViewById(R.id.cs_wenti22);
        mRadio23 = (RadioButton) view5.findViewById(R.id.cs_wenti23);
        mRadio24 = (RadioButton) view5.findViewById(R.id.cs_wenti24);
        final List<RadioButton> radioButton5s = new ArrayList<RadioButton>();
        radioButton5s.add(mRadio20);
        radioButton5s.add(mRadio21);
        radioButton5s.add(mRadio22);
        radioButton5s.add(mRadio23);
        radioButton5s.add(mRadio24);
        for (RadioButton button : radioButton5s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(FIVE);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti20) {
                        Contants.ANS_5 = "A";
                    } else if (id == R.id.cs_wenti21) {
                        Contants.ANS_5 = "B";
                    } else if (id == R.id.cs_wenti22) {
                        Contants.ANS_5 = "C";
                    } else if (id == R.id.cs_wenti23) {
                        Contants.ANS_5 = "D";
                    } else if (id == R.id.cs_wenti24) {
                        Contants.ANS_5 = "E";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton5s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }
        // Page six has only four options, so ANS_6 is only ever A–D; choices move the pager to
        // index 6.
        mRadio25 = (RadioButton) view6.findViewById(R.id.cs_wenti25);
        mRadio26 = (RadioButton) view6.findViewById(R.id.cs_wenti26);
        mRadio27 = (RadioButton) view6.findViewById(R.id.cs_wenti27);
        mRadio28 = (RadioButton) view6.findViewById(R.id.cs_wenti28);
        final List<RadioButton> radioButton6s = new ArrayList<RadioButton>();
        radioButton6s.add(mRadio25);
        radioButton6s.add(mRadio26);
        radioButton6s.add(mRadio27);
        radioButton6s.add(mRadio28);
        for (RadioButton button : radioButton6s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(SIX);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti25) {
                        Contants.ANS_6 = "A";
                    } else if (id == R.id.cs_wenti26) {
                        Contants.ANS_6 = "B";
                    } else if (id == R.id.cs_wenti27) {
                        Contants.ANS_6 = "C";
                    } else if (id == R.id.cs_wenti28) {
                        Contants.ANS_6 = "D";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton6s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }
        // Page seven writes ANS_7 and moves to index 7, the check-box page where the submit label
        // is.
        mRadio29 = (RadioButton) view7.findViewById(R.id.cs_wenti29);
        mRadio30 = (RadioButton) view7.findViewById(R.id.cs_wenti30);
        mRadio31 = (RadioButton) view7.findViewById(R.id.cs_wenti31);
        mRadio32 = (RadioButton) view7.findViewById(R.id.cs_wenti32);
        mRadio33 = (RadioButton) view7.findViewById(R.id.cs_wenti33);
        final List<RadioButton> radioButton7s = new ArrayList<RadioButton>();
        radioButton7s.add(mRadio29);
        radioButton7s.add(mRadio30);
        radioButton7s.add(mRadio31);
        radioButton7s.add(mRadio32);
        radioButton7s.add(mRadio33);
        for (RadioButton button : radioButton7s) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        processRadioButtonClick(buttonView);
                    }
                    setClick(SEVEN);
                    int id = buttonView.getId();
                    if (id == R.id.cs_wenti29) {
                        Contants.ANS_7 = "A";
                    } else if (id == R.id.cs_wenti30) {
                        Contants.ANS_7 = "B";
                    } else if (id == R.id.cs_wenti31) {
                        Contants.ANS_7 = "C";
                    } else if (id == R.id.cs_wenti32) {
                        Contants.ANS_7 = "D";
                    } else if (id == R.id.cs_wenti33) {
                        Contants.ANS_7 = "E";
                    }
                }

                private void processRadioButtonClick(CompoundButton buttonView) {
                    for (RadioButton button : radioButton7s) {
                        if (button != buttonView) {
                            button.setChecked(false);
                        }
                    }
                }
            });
        }
        // The check-box listeners do not call setClick, so page eight causes no automatic page
        // move; the flow ends with the submit label.
        mCheckBox34 = (CheckBox) view8.findViewById(R.id.cs_wenti34);
        mCheckBox35 = (CheckBox) view8.findViewById(R.id.cs_wenti35);
        mCheckBox36 = (CheckBox) view8.findViewById(R.id.cs_wenti36);
        mCheckBox37 = (CheckBox) view8.findViewById(R.id.cs_wenti37);
        mCheckBox38 = (CheckBox) view8.findViewById(R.id.cs_wenti38);
        // ANS_8 holds a single letter, not a set. Checking a box overwrites it with that box's
        // letter, and unchecking a box sets it to the first box still checked, or null if none.
        mCheckBox34.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Contants.ANS_8 = "A";
                } else {
                    // Example: with A and C checked and ANS_8 at "C", unchecking C makes
                    // checkedAnswer8 scan A first and return "A".
                    Contants.ANS_8 = checkedAnswer8();
                }
            }
        });
        mCheckBox35.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Contants.ANS_8 = "B";
                } else {
                    Contants.ANS_8 = checkedAnswer8();
                }
            }
        });
        mCheckBox36.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Contants.ANS_8 = "C";
                } else {
                    Contants.ANS_8 = checkedAnswer8();
                }
            }
        });
        mCheckBox37.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Contants.ANS_8 = "D";
                } else {
                    Contants.ANS_8 = checkedAnswer8();
                }
            }
        });
        mCheckBox38.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Contants.ANS_8 = "E";
                } else {
                    Contants.ANS_8 = checkedAnswer8();
                }
            }
        });
    }

    /**
     * The Thread object serves only as a Runnable: the Handler calls its run on the looper of the
     * thread that created the Handler, here the UI thread of the check listeners, so no new thread
     * starts. The 400 ms delay lets the selection show before the page slides.
     */
    private void setClick(final int i) {
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                viewPager.setCurrentItem(i);
            }
        }, 400);
    }

    /**
     * The answer slots are static, so they outlive this activity; resetting them on every exit
     * stops a later run of this screen from passing the completeness check with stale letters.
     */
    private static void clearAnswers() {
        Contants.ANS_1 = null;
        Contants.ANS_2 = null;
        Contants.ANS_3 = null;
        Contants.ANS_4 = null;
        Contants.ANS_5 = null;
        Contants.ANS_6 = null;
        Contants.ANS_7 = null;
        Contants.ANS_8 = null;
    }

    /**
     * Parallel arrays: boxes[i] maps to letters[i]. Returns the letter of the first checked box in
     * A–E order, or null when none is checked, which makes submit refuse to send.
     */
    private String checkedAnswer8() {
        CheckBox[] boxes = {mCheckBox34, mCheckBox35, mCheckBox36, mCheckBox37, mCheckBox38};
        String[] letters = {"A", "B", "C", "D", "E"};
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                return letters[i];
            }
        }
        return null;
    }

    /**
     * Group-level changes are ignored; answers are recorded only by the per-button listeners in
     * init.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Skip sends a fixed eight-letter list to QUESTION_SUBMIT without a loading dialog or any
     * check of the user's answers. Submit requires all eight slots to be non-null and posts to
     * CS_SEND_QUES.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cs_ques_jump) {//跳过
            // Cleared before the request so the reply is handled as a skip: the saved score and
            // level are restored or nulled instead of taken from the response.
            flag = false;
            //判断网络是否连接    
            if (HttpUtils_2.netWorkStatus(mContext)) {
                new QuestionTask(HttpPostDate.setQuestion("A,B,C,D,E,A,B,C"), Contants.QUESTION_SUBMIT).execute();
            } else {
                Utils.showToast(mContext, "网络未连接,请链接网络");
            }
        } else if (v.getId() == R.id.cs_ques_submit) { //问卷调查提交
            if (Contants.ANS_1 != null && Contants.ANS_2 != null && Contants.ANS_3 != null &&
                    Contants.ANS_4 != null && Contants.ANS_5 != null && Contants.ANS_6 != null &&
                    Contants.ANS_7 != null && Contants.ANS_8 != null) {
                // Question order is kept, giving eight letters with seven commas, for example
                // "B,A,C,D,E,A,B,C"; ANS_8 contributes a single letter even when several boxes are
                // checked.
                final String answer = Contants.ANS_1 + "," +
                        Contants.ANS_2 + "," + Contants.ANS_3 + "," +
                        Contants.ANS_4 + "," + Contants.ANS_5 + "," +
                        Contants.ANS_6 + "," + Contants.ANS_7 + "," +
                        Contants.ANS_8;
                //判断网络是否连接    
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    // Only the submit path shows this dialog, and getData closes it on both of its
                    // branches.
                    Utils.dialogLoad(mContext, "正在提交中");
                    // Must be set before execute, because getData reads it when the reply arrives.
                    flag = true;
                    new QuestionTask(HttpPostDate.setQuestion(answer), Contants.CS_SEND_QUES).execute();
                } else {
                    Utils.showToast(mContext, "网络未连接,请链接网络");
                }
            } else {
                Utils.showToast(this, "调查问卷请填写完整，以确保测试的准确性");
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with back is treated like a skip for listeners of the jump broadcast, but no
        // request is sent and the answers are discarded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.jump.property.jump"));
            clearAnswers();
            finish();
        }
        // Returns false for every key, including back after finishing, and super.onKeyDown is
        // never called.
        return false;
    }

    //通过开启广播来提交或者跳转    
    private void sendBroadCast(String flag) {
        if (flag.equals("com.jump.property.submit")) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.jump.property.submit"));
        } else if (flag.equals("com.jump.property.jump")) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.jump.property.jump"));
        }
    }

    /**
     * 
     * 创建底部页面指示图片
     * 
     */
    private void setImageView() {
        // One image per page, each width is getScreenPx / 9 and height 8 px, with a 10 px right
        // margin; if getScreenPx returned 1080, each image would be 120 px wide. The initial
        // colors last until the first page callback recolors them.
        ivs = new ImageView[views.size()];
        for (int i = 0; i < ivs.length; i++) {
            ImageView iv = new ImageView(this);
            if (i == 0) {//第一个指示图片初始为灰色  
                iv.setImageResource(R.drawable.ques_gray);
            } else {
                iv.setImageResource(R.drawable.ques_red);
            }
            ivs[i] = iv;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(Utils.getScreenPx(mContext) / 9, 8));
            params.rightMargin = 10;
            mLinearLayout.addView(iv, params);
        }
    }

    /**
     * 页面在滑动过程中一直调用这个方法
     *
     * @param arg0    当前页面
     * @param offset  0~1 偏移的百分比
     * @param offset2 0~? 以像素为单位
     */
    @Override
    public void onPageScrolled(int arg0, float offset, int offset2) {
        // Rounds the scroll position to the nearer page. Example: arg0 = 2 and offset = 0.7 give
        // current = 3, so indicators 0–2 turn blue, 3 red and 4–7 gray; at exactly 0.5 current
        // stays 2.
        int current = arg0;
        //当偏移超过一半时选中它 
        if (offset > 0.5) {
            //改成选中下一页   
            current++;
        }
        for (int i = 0; i < ivs.length; i++) {
            //循环切换状态     
            if (i < current) {//左侧设置为蓝色     
                ivs[i].setImageResource(R.drawable.ques_blue);
            } else if (i == current) { //当前页     
                ivs[i].setImageResource(R.drawable.ques_red);
            } else {//右侧     
                ivs[i].setImageResource(R.drawable.ques_gray);
            }
        }
    }

    /**
     * 当页面选中
     *
     * @param position 当前选中页面的位置
     */
    @Override
    public void onPageSelected(int position) {
        // Same coloring as onPageScrolled but using the settled position. It also switches the
        // labels: submit shows only at index 7, and jump shows everywhere else. Each label lives
        // on one page, so each toggle only affects that page.
        for (int i = 0; i < ivs.length; i++) {
            if (i < position) {
                //左侧为蓝色    
                ivs[i].setImageResource(R.drawable.ques_blue);
            } else if (i == position) {
                //当前页    
                ivs[i].setImageResource(R.drawable.ques_red);
                if (position == 7) {
                    mSubmitLabel.setVisibility(View.VISIBLE);
                    mJumpLabel.setVisibility(View.GONE);
                } else {
                    mSubmitLabel.setVisibility(View.GONE);
                    mJumpLabel.setVisibility(View.VISIBLE);
                }
            } else {
                //右侧为灰色    
                ivs[i].setImageResource(R.drawable.ques_gray);
            }
        }

    }

    /**
     * 页面状态改变的回调
     *
     * @param arg0
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //问卷调查页面适配器    
    class QuestionAdapter extends PagerAdapter {
        private List<View> views;

        public QuestionAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            View v = views.get(position);
            container.removeView(v);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }

    class QuestionTask extends BaseTask1 {

        public QuestionTask(JSONObject lists, String url) {
            // Always posts; the request body is the JSONObject built by HttpPostDate.setQuestion
            // from the comma list.
            super(true, mContext, url, lists, "POST");
        }

        @Override
        protected void getData(String result, int flag) {
            // Only flag 2 leads to parsing; any other value closes the dialog and shows a generic
            // network-error toast.
            if (flag == 2) {
                Utils.closeDialog();
                try {
                    // A null result at this point closes the dialog and does nothing else: no
                    // toast, no finish.
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONObject and getJSONArray throw JSONException when a key is missing
                        // or has the wrong type; the catch below only prints the trace, so the
                        // screen stays open with the answers intact.
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = resultObject.getJSONArray("data");
                        if (jsonArray != null) {
                            Contants.ALL_ANSWERS = JsonTools.jsonObjArray(jsonArray, CsAnswerInfo.class);
                            // Reads the outer activity's flag, which is true only for submit.
                            if (CsQuestionActivity.this.flag) {
                                Contants.SCRORE = "";
                                Contants.LEVEL = "";
                                // risk and level come from the top-level object, not from
                                // "result". If risk is missing, getString throws after both fields
                                // were set to "", so they stay "" and nothing is saved.
                                Contants.SCRORE = jsonObject.getString("risk");
                                Contants.LEVEL = jsonObject.getString("level");
                                //将分数和等级保存在本地
                                ShareHelper.setAnswer(mContext, jsonObject.getString("risk"));
                                ShareHelper.setLevel(mContext, jsonObject.getString("level"));
                                sendBroadCast("com.jump.property.submit");
                            } else {
                                //判断下战略配置页面是否跳转过来的     
                                if (getIntent().getStringExtra("pro_pruse") != null && getIntent().getStringExtra("pro_pruse").equals("1")) {
                                    Contants.LEVEL = ShareHelper.getLevel(mContext);
                                    Contants.SCRORE = ShareHelper.getAnswer(mContext);
                                } else {
                                    Contants.SCRORE = null;
                                    Contants.LEVEL = null;
                                }
                                ShareHelper.setAnswer(mContext, Contants.SCRORE);
                                ShareHelper.setLevel(mContext, Contants.LEVEL);
                                sendBroadCast("com.jump.property.jump");
                            }
                            // Apart from leaving with back, the static answers are cleared only
                            // after a parsed response. A failed or malformed reply leaves them
                            // set, so a retry keeps the user's choices.
                            clearAnswers();
                            // Finishing right after the broadcast leaves receivers of it to decide
                            // what screen comes next.
                            finish();
                        } else {
                            Utils.showToast(mContext, "与服务器连接失败，请重新尝试");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Closes the dialog here too, because the submit path opened it before the
                // request.
                Utils.closeDialog();
                Utils.showToast(mContext, "网络异常，请稍后再试");
            }
        }
    }
}
