/*
 * Turns a touch position on a ruler into a reading from 2 to 10.
 */
package com.jalvovio.util;

public class Record {

	public Record() {
		super();
	}

	public int getDegrees(float touchY,float mRulerHeight) {
		/**
		 * 根据触摸位置获取刻度
		 */
		float down = touchY;
		float mRuleHeight=mRulerHeight;

		// With q = height/4, the top quarter is cut into tenths of q, giving 10 nearest the top
		// edge down to 2. For example, with height 400 and touch 25, 25 is not under 10 or 20 but
		// is under 30, so the result is 8.
		int degrees = 0;
		// 上四分之一
		if (down < (mRuleHeight / 4) / 10) {
			degrees = 10;
		} else if (down < (mRuleHeight / 4) / 5) {
			degrees = 9;
		} else if (down < (mRuleHeight / 4) * 3 / 10) {
			degrees = 8;
		} else if (down < (mRuleHeight / 4) * 2 / 5) {
			degrees = 7;
		} else if (down < (mRuleHeight / 4) * 5 / 10) {
			degrees = 6;
		} else if (down < (mRuleHeight / 4) * 3 / 5) {
			degrees = 5;
		} else if (down < (mRuleHeight / 4) * 7 / 10) {
			degrees = 4;
		} else if (down < (mRuleHeight / 4) * 4 / 5) {
			degrees = 3;
		} else if (down < (mRuleHeight / 4) * 9 / 10) {
			degrees = 2;
		} else if (down < mRuleHeight / 4) {
			degrees = 2;
		}
		// 下四分之一
		else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 9 / 10) {
			// The bottom quarter mirrors this, measured from 3q. Touch 385 is 85 past 300, which
			// is not over 90 but is over 80, so the result is 9.
			degrees = 10;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 4 / 5) {
			degrees = 9;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 7 / 10) {
			degrees = 8;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 3 / 5) {
			degrees = 7;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 5 / 10) {
			degrees = 6;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 2 / 5) {
			degrees = 5;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) * 3 / 10) {
			degrees = 4;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) / 5) {
			degrees = 3;
		} else if (down - (mRuleHeight * 3 / 4) > (mRuleHeight / 4) / 10) {
			degrees = 2;
		} else {
			// Touches in the middle half, exactly at q, or within the first tenth of the bottom
			// quarter all land here.
			degrees = 10;
		}

		return degrees;
	}
}
