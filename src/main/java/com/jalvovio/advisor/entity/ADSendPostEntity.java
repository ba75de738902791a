/*
 * Holds the result of sending a post as two independent holders: a VariablesEntity with session
 * strings, a NoticeEntity and tid and pid values, and a MessageEntity with two strings. Every
 * method only stores or returns one field, so values are neither validated nor copied, and
 * anything unset reads as null.
 */
package com.jalvovio.advisor.entity;

public class ADSendPostEntity {

	private VariablesEntity Variables;
	private MessageEntity Message;

	public void setVariables(VariablesEntity Variables) {
		this.Variables = Variables;
	}

	public void setMessage(MessageEntity Message) {
		this.Message = Message;
	}

	public VariablesEntity getVariables() {
		return Variables;
	}

	public MessageEntity getMessage() {
		return Message;
	}

	public static class VariablesEntity {
		private String cookiepre;
		/**
		 * Typed Object, whereas the other holders in this package use String for auth. A reader
		 * must check the runtime type, and null, before using it as text.
		 */
		private Object auth;
		private String saltkey;
		private String member_uid;
		private String member_username;
		private String member_avatar;
		private String groupid;
		private String formhash;
		private String ismoderator;
		private String readaccess;
		private NoticeEntity notice;

		/**
		 * tid is Object while pid is String, so they need different handling. Converting tid with
		 * String.valueOf turns a null into the text "null" rather than leaving it null.
		 */
		private Object tid;
		private String pid;

		public void setCookiepre(String cookiepre) {
			this.cookiepre = cookiepre;
		}

		public void setAuth(Object auth) {
			this.auth = auth;
		}

		public void setSaltkey(String saltkey) {
			this.saltkey = saltkey;
		}

		public void setMember_uid(String member_uid) {
			this.member_uid = member_uid;
		}

		public void setMember_username(String member_username) {
			this.member_username = member_username;
		}

		public void setMember_avatar(String member_avatar) {
			this.member_avatar = member_avatar;
		}

		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		public void setFormhash(String formhash) {
			this.formhash = formhash;
		}

		public void setIsmoderator(String ismoderator) {
			this.ismoderator = ismoderator;
		}

		public void setReadaccess(String readaccess) {
			this.readaccess = readaccess;
		}

		public void setNotice(NoticeEntity notice) {
			this.notice = notice;
		}

		public void setTid(Object tid) {
			this.tid = tid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getCookiepre() {
			return cookiepre;
		}

		public Object getAuth() {
			return auth;
		}

		public String getSaltkey() {
			return saltkey;
		}

		public String getMember_uid() {
			return member_uid;
		}

		public String getMember_username() {
			return member_username;
		}

		public String getMember_avatar() {
			return member_avatar;
		}

		public String getGroupid() {
			return groupid;
		}

		public String getFormhash() {
			return formhash;
		}

		public String getIsmoderator() {
			return ismoderator;
		}

		public String getReadaccess() {
			return readaccess;
		}

		public NoticeEntity getNotice() {
			return notice;
		}

		public Object getTid() {
			return tid;
		}

		public String getPid() {
			return pid;
		}

		/**
		 * Has the same four fields as the NoticeEntity in the list holders but is a distinct
		 * nested type, so values must be copied field by field to move between them.
		 */
		public static class NoticeEntity {
			private String newpush;
			private String newpm;
			private String newprompt;
			private String newmypost;

			public void setNewpush(String newpush) {
				this.newpush = newpush;
			}

			public void setNewpm(String newpm) {
				this.newpm = newpm;
			}

			public void setNewprompt(String newprompt) {
				this.newprompt = newprompt;
			}

			public void setNewmypost(String newmypost) {
				this.newmypost = newmypost;
			}

			public String getNewpush() {
				return newpush;
			}

			public String getNewpm() {
				return newpm;
			}

			public String getNewprompt() {
				return newprompt;
			}

			public String getNewmypost() {
				return newmypost;
			}
		}
	}

	/**
	 * Two independent strings, each null until set. It has the same shape as the MessageEntity
	 * types in ADReplyPostEntity and ADForumLoginEntity, but is a separate class, so code handling
	 * several responses must accept each type on its own.
	 */
	public static class MessageEntity {
		private String messageval;
		private String messagestr;

		public void setMessageval(String messageval) {
			this.messageval = messageval;
		}

		public void setMessagestr(String messagestr) {
			this.messagestr = messagestr;
		}

		public String getMessageval() {
			return messageval;
		}

		public String getMessagestr() {
			return messagestr;
		}
	}
}
