/*
 * Stand-in for ShareSDK's Platform, which no registry serves: a named share target and the
 * ShareParams setters the app's share callbacks call. Nothing is sent anywhere.
 */
package cn.sharesdk.framework;

/**
 * Only a named share target whose ShareParams keeps what the setters get for toString; unlike
 * ShareSDK's platforms, nothing here performs a share.
 */
public class Platform {
	public static final int SHARE_TEXT = 1;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String titleUrl;
		private String imagePath;
		private String imageUrl;
		private String site;
		private String address;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public String toString() {
			return "title=" + title + ", text=" + text + ", url=" + url + ", titleUrl=" + titleUrl
					+ ", imagePath=" + imagePath + ", imageUrl=" + imageUrl + ", site=" + site
					+ ", address=" + address + ", shareType=" + shareType;
		}
	}
}
