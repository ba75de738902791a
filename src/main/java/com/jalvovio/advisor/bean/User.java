package com.jalvovio.advisor.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财师资料: read from the server by ADMyself; a new one (before that read) is empty.
 */
public class User {

	private String rank;
	private String nickname;
	private String sex;
	private String birthday;
	private String address;
	private String photo;
	private List<Commitpicture> picture_url;

	/**
	 * The context is not used; every field stays null until filled from the server reply.
	 */
	public User(Context context) {
	}

	public String getRank() {
		return rank;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<Commitpicture> getPicture_url() {
		return picture_url;
	}

	/**
	 * Takes an ArrayList, though the getter hands back a plain List.
	 */
	public void setPicture_url(ArrayList<Commitpicture> picture_url) {
		this.picture_url = picture_url;
	}

	/**
	 * 资质图片: status 1 to 3 indexes the states that ADMyself shows.
	 */
	public static class Commitpicture {
		private String picture_url;
		/**
		 * An int, so it reads 0 when the server sends no status, outside the 1 to 3 range.
		 */
		private int status;

		public String getPicture_url() {
			return picture_url;
		}

		public int getStatus() {
			return status;
		}
	}
}
