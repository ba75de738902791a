package com.jalvovio.bean;

/**
 * 首页优惠活动: success holds the code, the banner image url and the message.
 */
public class CsVouchersBannerInfo {

	private SuccessEntity success;

	public SuccessEntity getSuccess() {
		return success;
	}

	public static class SuccessEntity {
		/**
		 * "1" is the code on which the claim page is opened; CsVouchersBannerActivity notes this
		 * too.
		 */
		private String code;
		private String url;
		private String msg;

		public String getCode() {
			return code;
		}

		public String getUrl() {
			return url;
		}

		public String getMsg() {
			return msg;
		}
	}
}
