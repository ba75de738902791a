/*
 * Static helpers for an Android app: hiding and showing the soft keyboard, toasts, one shared
 * loading dialog, dp/px and screen-size lookups, masking of names, phone-style strings and card
 * numbers, money scaling and formatting, sized and coloured text spans, timestamp formatting and
 * countdowns, and copying product beans into CsHomePdtInfo. The loading dialog lives in one static
 * field, so closeDialog only dismisses the dialog from the latest dialogLoad or dialogLoad2 call.
 * The span helpers share the static start field. Methods that cast the Context to Activity need an
 * Activity.
 */
package com.jalvovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.bean.CsHomePdtInfo;
import com.jalvovio.bean.CsLetterProductsInfo;
import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.bean.CsVouchersMsgInfo;
import com.jalvovio.finance.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * Holds only the most recent loading dialog; a dialog opened earlier and not closed loses its
     * reference when the next one is created.
     */
    private static Dialog dialog_load;
    private static Toast toast;

    public static void hideSoftKey(Context context) {
        // The Context must be an Activity; with no focused view the keyboard is left as it is.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKey(Context context) {
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so if the keyboard is already up this call
        // hides it.
        inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showToast(Context mContext, String content) {
        toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Px转dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 25 px at
        // density 1.5 gives 16.67 + 0.5, which becomes 17.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as px2dip: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void dialogLoad(Context mContext, String msg) {
        // Overwrites the shared reference, so closeDialog will dismiss this dialog and not any
        // earlier one.
        dialog_load = new NewDialog(mContext, R.style.Theme_dialog,
                R.layout.dialog_load_user, 140, 140);
        // A touch outside cancels this dialog; dialogLoad2 is identical except it passes false, so
        // its dialog stays until closeDialog.
        dialog_load.setCanceledOnTouchOutside(true);
        dialog_load.show();

        // The message view is only filled and made visible for a non-empty msg; otherwise the
        // layout's own state is kept.
        if (!TextUtils.isEmpty(msg)) {
            TextView mMessage = (TextView) dialog_load.findViewById(R.id.dialog02Tv);
            mMessage.setText(msg);
            mMessage.setVisibility(View.VISIBLE);
        }
    }
    public static void dialogLoad2(Context mContext, String msg) {
        dialog_load = new NewDialog(mContext, R.style.Theme_dialog,
                R.layout.dialog_load_user, 140, 140);
        dialog_load.setCanceledOnTouchOutside(false);
        dialog_load.show();

        if (!TextUtils.isEmpty(msg)) {
            TextView mMessage = (TextView) dialog_load.findViewById(R.id.dialog02Tv);
            mMessage.setText(msg);
            mMessage.setVisibility(View.VISIBLE);
        }
    }
    public static void closeDialog() {
        // The guard makes calling this with no dialog ever created, or after it was dismissed, a
        // no-op.
        if (dialog_load != null && dialog_load.isShowing()) {
            dialog_load.dismiss();
        }
    }
    public static String setText(String content) {
        SpannableStringBuilder msp = new SpannableStringBuilder(content);
        // Replaces chars 3 to 6 with four asterisks, so "13812345678" becomes "138****5678"; input
        // shorter than 7 chars makes replace throw IndexOutOfBoundsException.
        msp.replace(3, 7, "****");
        return msp.toString();
    }
    public static int getScreenPx(Context context){
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float widthPx = metrics.widthPixels;
        return (int)widthPx;
    }
    public static int getHeightPx(Context context){
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float heightPx = metrics.heightPixels;
        return (int)heightPx;
    }
    public static String getParseMoney(String money){
        // The input is in hundredths and always gets two decimals: "12345" gives "123.45", "5"
        // gives "0.05".
        DecimalFormat df = new DecimalFormat("#####0.00");
        return df.format(Double.parseDouble(money) / 100);
    }
    public static String getParseMoney1(String money){
        // Divides by 10000 and keeps up to two decimals, dropping trailing zeros: "15000" gives
        // "1.5", "50000" gives "5".
        DecimalFormat df = new DecimalFormat("#####0.##");
        return df.format(Double.parseDouble(money) / 10000);
    }
    public static String getParseMoney2(String money){
        DecimalFormat df = new DecimalFormat("#####0.##");
        // Divides by 1,000,000 with the same pattern: "2500000" gives "2.5".
        return df.format(Double.parseDouble(money) / 1000000);
    }

    public static String setName(String name) {
        int position = name.length() - 1;
        SpannableStringBuilder msp = new SpannableStringBuilder(name);
        // All chars except the last become "**": "abc" gives "**c", a single char "a" gives "**a"
        // because the range is empty; an empty name gives position -1 and replace throws.
        msp.replace(0, position, "**");
        return msp.toString();
    }

    public static String setCard(String card) {
        SpannableStringBuilder msp = new SpannableStringBuilder(card);
        // Padding to 18 chars makes the fixed range 6 to 13 always exist; "6222021234567890" is
        // padded to "6222021234567890**" and becomes "622202********90**".
        while (msp.length() < 18) {
            msp.append("*");
        }
        msp.replace(6, 14, "********");
        return msp.toString();
    }

    public static String setIC(String content) {
        SpannableStringBuilder msp = new SpannableStringBuilder(content);
        // Same masking as setText: chars 3 to 6 become asterisks, and the content needs at least 7
        // chars.
        msp.replace(3, 7, "****");
        return msp.toString();
    }

    /**
     * Written by each span method before it is read, so each call uses only the index it just
     * found.
     */
    static int start;

    public static SpannableString setText_small(String content, boolean flag) {
        SpannableString span = new SpannableString(content);
        if(flag){
            // The first marker found in this order sets start, and the span covers start to the
            // end in 30 px text: "8.50" gives start 1 so ".50" is sized, "12天" gives start 2; with
            // flag false or no marker the whole string is sized.
            if(content.contains(".")){
                start = content.indexOf(".");
            }else if(content.contains("天")){
                start = content.indexOf("天");
            }else if(content.contains("个")){
                start = content.indexOf("个");
            }else if(content.contains("元")){
                start = content.indexOf("元");
            }else if(content.contains("万元")){
                start = content.indexOf("万元");
            }else if(content.contains("年")){
                start = content.indexOf("年");
            }else {
                start = 0;
            }
        }else {
            start = 0;
        }
        span.setSpan(new AbsoluteSizeSpan(30), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString setText_small1(String content) {
        SpannableString span = new SpannableString(content);
        // "6.5%" gives start 3, so only the "%" gets 40 px; without a "%" the whole string is
        // sized.
        if (content.contains("%")) {
            start = content.indexOf("%");
        } else {
            start = 0;
        }
        span.setSpan(new AbsoluteSizeSpan(40), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * @param content
     * @param type：1,2,3 从*起标色的字符数，4 标色到末尾
     * @return
     */
    public static SpannableStringBuilder setText_color(String content,
            int type) {
        SpannableStringBuilder msp = new SpannableStringBuilder(content);
        // Only the first asterisk counts: "a*bc" with type 2 colours "*b", and type 4 colours from
        // the asterisk to the end. Without an asterisk, or with a type outside 1 to 4, the text is
        // returned unstyled. Types 1 to 3 need that many chars from the asterisk on, or setSpan
        // throws.
        if (content.contains("*")) {
            start = content.indexOf("*");
            if (type == 1) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF3300), start,
                        start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 2) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF3300), start,
                        start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 3) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF3300), start,
                        start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 4) {
                msp.setSpan(new ForegroundColorSpan(0xFFFF3300), start,
                        content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msp;
    }

    private static SimpleDateFormat sdf;

    public static String setTime(String time) {
        // The input is Unix seconds, turned into milliseconds for Date and formatted in the
        // device's default time zone.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(time) * 1000));
    }

    public static String getEndTime() {
        // Formats the current day of the month and time of day, not a remaining duration.
        SimpleDateFormat sdf = new SimpleDateFormat("dd天HH时mm分ss秒");
        return sdf.format(new Date());
    }

    public static String getTime() {
        // The spaces in the pattern are copied into the result as they stand.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    public static String getSubTime(String time) {
        String s;
        // time is in seconds. The remaining milliseconds are split by taking whole days, then
        // subtracting larger units for hours, minutes and seconds: 90061000 ms gives 1 day, 25 -
        // 24 = 1 hour, 1501 - 1440 - 60 = 1 minute and 1 second, so "1天1时1分1秒".
        if (Long.parseLong(time) * 1000 >= new Date().getTime()) {
            long l = (Long.parseLong(time) * 1000) - new Date().getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s1 = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            s = day + "天" + hour + "时" + min + "分" + s1 + "秒";
        } else {
            // A time at or before now gives this fixed text instead of a countdown.
            s = "购买已结束";
        }
        return s;
    }

    public static long[] parseTime(String time) {
        long[] times = new long[4];
        String result = null;//每次拆分后剩余的部分
        String mDay = null;
        String mHour = null;
        String mMin = null;
        String mSecond = null;
        // Reads the format getSubTime builds: "1天2时3分4秒" gives [1, 2, 3, 4]. All four markers must
        // appear in order; if one is missing its part stays null and parseLong throws
        // NumberFormatException, and a string that ends right after a marker before the seconds
        // leaves split with no second element, so [1] throws.
        if (time.contains("天")) {
            mDay = time.split("天")[0];
            result = time.split("天")[1];
            if (result.contains("时")) {
                mHour = result.split("时")[0];
                result = result.split("时")[1];
                if (result.contains("分")) {
                    mMin = result.split("分")[0];
                    result = result.split("分")[1];
                    if (result.contains("秒")) {
                        mSecond = result.split("秒")[0];
                    }
                }
            }
        }
        times[0] = Long.parseLong(mDay);
        times[1] = Long.parseLong(mHour);
        times[2] = Long.parseLong(mMin);
        times[3] = Long.parseLong(mSecond);
        return times;
    }


    public static String getCardLast4Num(String num) {
        int lenth = num.length();
        // Names shorter than 4 chars give "****"; "1234567890" gives "7890".
        return num.length() < 4 ? "****" : num.substring(lenth - 4, lenth);
    }

    public static CsHomePdtInfo setParamsToClass(CsProductInfo info, String intenttype) {
        CsHomePdtInfo pInfo = new CsHomePdtInfo();
        pInfo.setTitle(info.getCommerce_product_revision_title());
        pInfo.setProduct_id(info.getProduct_id());
        pInfo.setProduct_type(info.getField_products_type());
        // Both the money and the start money fields take the start amount.
        pInfo.setProduct_money(info.getField_start_amount());
        pInfo.setProduct_start_money(info.getField_start_amount());
        pInfo.setPrice(info.getCommerce_price());
        pInfo.setProduct_deadline(info.getField_deadline());
        pInfo.setProduct_deadlines(info.getField_deadlines());
        pInfo.setProduct_wanf(info.getField_wanf_earnings());
        pInfo.setRemain_money(info.getField_remaining_amount());
        pInfo.setEnd_time(info.getField_product_time());
        pInfo.setField_agreement(info.getField_agreement());
        // The type must not be null because equals is called on it; each matching type picks the
        // heading and the source field for product content, and any other type leaves both unset.
        String type = info.getField_products_type();
        if (type.equals("货币基金类产品")) {
            pInfo.setProduct_title("七日年化收益率(%)");
            pInfo.setProduct_content(info.getField_year_margin());
        } else if (type.equals("债权基金类产品") || type.equals("股票基金类产品") || type.equals("浮动类产品")) {
            pInfo.setProduct_title("最新净值");
            pInfo.setProduct_content(info.getField_new_net_worth());
        } else if (type.equals("固收类产品")) {
            pInfo.setProduct_title("预期年化收益率");
            pInfo.setProduct_content(info.getField_expected_earnings());
        } else if (type.equals("私募类产品")) {
            pInfo.setProduct_title("预期年化收益率");
            pInfo.setProduct_content(info.getField_expected_earnings());
        }
        pInfo.setIntenttype(intenttype);
        return pInfo;
    }

    public static Serializable setParamsToClass1(CsVouchersMsgInfo.SuccessEntity.MsgEntity.ProductEntity info, String intenttype) {
        // Product content comes straight from the expected annual field; no heading is chosen, and
        // the deadlines and agreement fields are not copied.
        CsHomePdtInfo pInfo = new CsHomePdtInfo();
        pInfo.setTitle(info.getCommerce_product_title());
        pInfo.setProduct_id(info.getProduct_id());
        pInfo.setProduct_content(info.getField_expected_annual());
        pInfo.setProduct_type(info.getField_products_type());
        pInfo.setProduct_money(info.getField_start_amount());
        pInfo.setProduct_start_money(info.getField_start_amount());
        pInfo.setPrice(info.getCommerce_price());
        pInfo.setProduct_deadline(info.getField_deadline());
        pInfo.setProduct_wanf(info.getField_wanf_earnings());
        pInfo.setRemain_money(info.getField_remaining_amount());
        pInfo.setEnd_time(info.getField_product_time());
        info.getField_products_type();
        pInfo.setIntenttype(intenttype);
        return pInfo;
    }

    /**
     * Only the id, the type and the start amount are copied. jumpOrder1 is not read.
     */
    public static Serializable setParamsToClass2(CsLetterProductsInfo infos, String jumpOrder1) {
        CsHomePdtInfo pInfo = new CsHomePdtInfo();
        pInfo.setProduct_id(infos.getProduct_id());
        pInfo.setProduct_type(infos.getField_products_type());
        pInfo.setProduct_money(infos.getField_start_amount());
        return pInfo;
    }
    /**
     * This converts yuan to cents by multiplying by 100 and rounding to the nearest cent. "12.5"
     * gives "1250".
     */
    public static String setMoneyParse(String money){
        Float t = Float.parseFloat(money);
        return ""+Math.round(t*100);
    }
    public static String setMoneyParse2(String money){
        Double t = Double.parseDouble(money);
        // Math.round on a double returns a long that is cast to int: "19.99" gives "1999", and
        // amounts whose cents pass Integer.MAX_VALUE wrap in the cast.
        return ""+(int)Math.round(t*100);
    }
}
