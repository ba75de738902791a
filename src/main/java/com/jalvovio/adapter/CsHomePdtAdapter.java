/*
 * Binds investment product records to list rows and routes taps on each row to the purchase, login
 * or detail screen. getView recycles rows through the ChildHolder tag. It uses the product's
 * category string to pick which two figures and captions appear, and its progress value and
 * end-time text to pick the sold-out, ended, reserve or buy state. Each bind attaches two click
 * listeners, one on the buy area and one on the product area, and both block sold-out or ended
 * products with a toast. Target screens receive the product converted by Utils.setParamsToClass
 * under the "pInfo" extra.
 */
package com.jalvovio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.custom.CsPdtBuyActivity;
import com.jalvovio.custom.CsPdtDetailActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.RoundProgressView;

import java.util.List;

public class CsHomePdtAdapter extends BaseAdapter {
	private List<CsProductInfo> infos = null;
	private Context context;
	/**
	 * Written by both click listeners just before starting an activity, so it holds the last
	 * intent they launched.
	 */
	private Intent intent;
	private String type;
	public CsHomePdtAdapter(Context context, List<CsProductInfo> infos) {
		this.infos = infos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return infos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Uses the row position as the id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ChildHolder childHolder;
		// Only a new row inflates and looks up its fifteen child views; a recycled row brings its
		// ChildHolder back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cs_category_item, null);
			childHolder = new ChildHolder();
			childHolder.cs_product_title = (TextView) convertView
					.findViewById(R.id.cs_category_title);
			childHolder.cs_product_sku = (TextView) convertView
					.findViewById(R.id.cs_category_sku);
			childHolder.cs_product_earnings = (TextView) convertView
					.findViewById(R.id.cs_category_earnings);
			childHolder.cs_product_earnings_title = (TextView) convertView
					.findViewById(R.id.cs_category_earnings_title);
			childHolder.cs_product_start_money = (TextView) convertView
					.findViewById(R.id.cs_category_start_money);
			childHolder.cs_product_rate = (TextView) convertView
					.findViewById(R.id.cs_category_rate);
			childHolder.cs_product_rate_title = (TextView) convertView
					.findViewById(R.id.cs_category_rate_title);
			childHolder.cs_product_money = (TextView) convertView
					.findViewById(R.id.cs_category_money);
			childHolder.cs_product_gress = (RoundProgressView) convertView
					.findViewById(R.id.cs_category_progress);
			childHolder.cs_product_layout = (LinearLayout) convertView
					.findViewById(R.id.cs_catogory_layout);
			childHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.cs_category_layout);
			childHolder.cs_product_total_money = (TextView) convertView
					.findViewById(R.id.cs_category_total_money);
			childHolder.cs_product_end_time = (TextView) convertView
					.findViewById(R.id.cs_category_end_time);
			childHolder.cs_buy = (TextView) convertView
					.findViewById(R.id.cs_category_buy);
			childHolder.cs_lay_layout = (LinearLayout) convertView
					.findViewById(R.id.cs_cat_lay);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's product. Every bind replaces both
		// listeners, so a recycled row never acts on its earlier product.
		final CsProductInfo info = infos.get(position);
		// The category decides the captions and the figures. Money funds show the earnings figure
		// with a 元 suffix and the annual yield as a percentage. Bond and stock funds show net
		// worth and monthly change. A category that matches no branch leaves these four views as
		// they were, which on a recycled row means the previous product's text. The type must not
		// be null.
		if (info.getField_products_type().equals("货币基金类产品")) {
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_earnings));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_rate));
			childHolder.cs_product_earnings.setText(Utils
					.setText_small(info.getField_wanf_earnings() + "元", true));
			childHolder.cs_product_rate.setText(Utils
					.setText_small(info.getField_year_margin() + "%", true));
		} else if (info.getField_products_type().equals("债权基金类产品")) {
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_net_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_declinee));
			childHolder.cs_product_earnings.setText(Utils
					.setText_small(info.getField_new_net_worth() + "%", true));
			childHolder
					.cs_product_rate
					.setText(Utils.setText_small(
							info.getField_monthly_advance_degre() + "%", true));
		} else if (info.getField_products_type().equals("股票基金类产品")) {
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_net_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_declinee));
			childHolder.cs_product_earnings.setText(Utils
					.setText_small(info.getField_new_net_worth() + "%", true));
			childHolder
					.cs_product_rate
					.setText(Utils.setText_small(
							info.getField_monthly_advance_degre() + "%", true));
		} else if (info.getField_products_type().equals("私募基金类产品")) {
			// Private-fund and floating categories use the add-value caption and show cumulative
			// yield with 元 instead of a percentage.
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_net_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_add_value));
			childHolder.cs_product_earnings.setText(Utils
					.setText_small(info.getField_new_net_worth() + "%", true));
			childHolder.cs_product_rate
					.setText(Utils.setText_small(
							info.getField_cumulative_yields() + "元", true));
		} else if (info.getField_products_type().equals("浮动类产品")) {
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_net_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_add_value));
			childHolder.cs_product_earnings.setText(Utils
					.setText_small(info.getField_new_net_worth() + "%", true));
			childHolder.cs_product_rate
					.setText(Utils.setText_small(
							info.getField_cumulative_yields() + "元", true));
		} else if (info.getField_products_type().equals("固收类产品")) {
			// Fixed-income and private-placement products show expected earnings and a deadline
			// instead of fund figures.
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_expect_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_date));
			// The fixed-income expected earnings get a % suffix and skip setText_small, unlike the
			// fund branches.
			childHolder.cs_product_earnings.setText(info
					.getField_expected_earnings() + "%");
			childHolder.cs_product_rate.setText(Utils.setText_small(
					info.getField_deadline(), true));
		} else if (info.getField_products_type().equals("私募类产品")) {
			childHolder.cs_product_earnings_title.setText(context
					.getString(R.string.cs_product_expect_value));
			childHolder.cs_product_rate_title.setText(context
					.getString(R.string.cs_product_date));
			// Private-placement expected earnings are shown exactly as stored, with no suffix.
			childHolder.cs_product_earnings.setText(info
					.getField_expected_earnings());
			childHolder.cs_product_rate.setText(Utils.setText_small(
					info.getField_deadline(), true));
		}
		// The caption is fixed text; the amount itself goes into cs_product_money below.
		childHolder.cs_product_start_money.setText("起购金额： ");
		childHolder.cs_product_title
				.setText(info.getCommerce_product_revision_title());
		// A recommend category of "0" hides the sku tag and any other value shows it. The value
		// must not be null.
		if (info.getField_recommend_category().equals("0")) {
			childHolder.cs_product_sku.setVisibility(View.GONE);
		} else {
			childHolder.cs_product_sku.setVisibility(View.VISIBLE);
		}
		// Private-placement start amounts pass through getParseMoney1 and take a 万元 (ten-thousand
		// yuan) suffix; every other category shows the stored amount with 元, unformatted.
		if (info.getField_products_type().equals("私募类产品")) {
			childHolder.cs_product_money.setText(Utils.getParseMoney1(info
					.getField_start_amount()) + "万元");
		} else {
			childHolder.cs_product_money.setText(info.getField_start_amount()
					+ "元");
		}
		// The total amount is always labelled in 万元, whatever the category.
		childHolder.cs_product_total_money.setText(info
				.getField_product_total_amount() + "万元");
		// The order of checks decides the state: a progress of 100 wins over any end time, then an
		// end time of 购买已结束 marks the product ended, then 无 means it has no end time.
		// getField_proce must parse as an integer or NumberFormatException escapes getView. For
		// example, "100" gives sold out with a gray button even when the end time is still open.
		if (Integer.parseInt(info.getField_proce()) == 100) {
			childHolder.cs_buy.setText("售罄");
			childHolder.cs_product_end_time.setText("购买已结束");
			childHolder.cs_buy
					.setBackgroundResource(R.drawable.cs_categroy_gray);
		} else if (Integer.parseInt(info.getField_proce()) == 100
				&& info.getField_product_time().equals("购买已结束")) {
			childHolder.cs_buy.setText("售罄");
			childHolder.cs_product_end_time.setText("购买已结束");
			childHolder.cs_buy
					.setBackgroundResource(R.drawable.cs_categroy_gray);
		} else if (info.getField_product_time().equals("购买已结束")) {
			// Ended but not sold out shows a shorter label on the same gray background.
			childHolder.cs_buy.setText("结束");
			childHolder.cs_product_end_time.setText("购买已结束");
			childHolder.cs_buy
					.setBackgroundResource(R.drawable.cs_categroy_gray);
		} else if (info.getField_product_time().equals("无")) {
			// An end time of 无 keeps the product open: private placements get the reservation
			// label on yellow, all others the buy label on red, and the end-time view shows 无.
			if (info.getField_products_type().equals("私募类产品")) {
				childHolder.cs_buy.setText("预约");
				childHolder.cs_buy
						.setBackgroundResource(R.drawable.cs_categroy_yellow);
			} else {
				childHolder.cs_buy.setText("购买");
				childHolder.cs_buy
						.setBackgroundResource(R.drawable.cs_categroy_red);
			}
			childHolder.cs_product_end_time.setText("无");
		} else {
			if (info.getField_products_type().equals("私募类产品")) {
				childHolder.cs_buy.setText("预约");
				childHolder.cs_buy
						.setBackgroundResource(R.drawable.cs_categroy_yellow);
			} else {
				childHolder.cs_buy.setText("购买");
				childHolder.cs_buy
						.setBackgroundResource(R.drawable.cs_categroy_red);
			}
			// Any other end-time text is shown as the deadline.
			childHolder.cs_product_end_time.setText(info.getField_product_time());
		}
		// The progress ring gets the same parsed value, drawn in the cs_red color.
		childHolder.cs_product_gress.setValue(
				Integer.parseInt(info.getField_proce()),
				context.getResources().getColor(R.color.cs_red));
		childHolder.cs_lay_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listeners compare proce as a string, so only the exact text "100" counts as
				// sold out here. Sold out is checked first, so a product that is both sold out and
				// ended gets the sold-out toast.
				if (info.getField_proce().equals("100")
						|| info.getField_product_time().equals("购买已结束")) {
					if (info.getField_proce().equals("100")) {
						Utils.showToast(context, "该产品已售罄，请选择其他的产品");
					} else if (info.getField_product_time().equals("购买已结束")) {
						Utils.showToast(context, "该产品已停止购买，请选择其他的产品");
					}
				} else {
					Bundle mBundle = new Bundle();
					// A user id of zero or more counts as logged in and goes straight to purchase.
					// Otherwise the login screen receives the same product extra plus a "jump"
					// extra of "com.jump.pdt.buy".
					if (ShareHelper.getUserId(context) >= 0) {
						intent = new Intent(context, CsPdtBuyActivity.class);
						// Purchase converts the product with flag "2"; the detail listener passes
						// "1".
						mBundle.putSerializable(
								"pInfo",
								Utils.setParamsToClass(info,
										"2"));
						intent.putExtras(mBundle);
						context.startActivity(intent);
					} else {
						intent = new Intent(context, CsLoginActivity.class);
						intent.putExtra("jump", "com.jump.pdt.buy");
						mBundle.putSerializable(
								"pInfo",
								Utils.setParamsToClass(info,
										"2"));
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}
				}
			}
		});
		// The product area opens the detail screen for open products. It applies the same sold-out
		// and ended checks as the buy area but has no login check.
		childHolder.cs_product_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getField_proce().equals("100")
						|| info.getField_product_time().equals("购买已结束")) {
					if (info.getField_proce().equals("100")) {
						Utils.showToast(context, "该产品已售罄，请选择其他的产品");
					} else if (info.getField_product_time().equals("购买已结束")) {
						Utils.showToast(context, "该产品已停止购买，请选择其他的产品");
					}
				} else {
					intent = new Intent(context, CsPdtDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(
							"pInfo",
							Utils.setParamsToClass(info,
									"1"));
					intent.putExtras(mBundle);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Child views of one row, stored as the row's tag so reuse skips the lookups.
	 */
	class ChildHolder {
		private TextView cs_product_title;
		private TextView cs_product_sku;
		private TextView cs_product_earnings;
		private TextView cs_product_earnings_title;
		private TextView cs_product_start_money;
		private TextView cs_product_rate;
		private TextView cs_product_rate_title;
		private TextView cs_product_money;
		private RoundProgressView cs_product_gress;
		private LinearLayout cs_product_layout, mLayout, cs_lay_layout;
		private TextView cs_product_total_money;
		private TextView cs_product_end_time;
		private TextView cs_buy;
	}
}
