/*
 * Holds a thread list response for one forum as plain value objects. The top-level holder wraps a
 * VariablesEntity, which groups session strings, a NoticeEntity, a ForumEntity, a GroupEntity,
 * paging strings and a list of ForumThreadlistEntity rows, one per thread. Callers reach a thread
 * through getVariables, then getForum_threadlist, then indexing the list, and each step can yield
 * null if that value was never set. Every method only stores or returns one field, with no
 * validation or copying.
 */
package com.jalvovio.advisor.entity;

import java.util.List;

public class ADInformationlistEntity {

	private String Charset = "UTf-8";
	/**
	 * Null until setVariables is called. It is shared by reference, so edits made through the
	 * returned holder are seen by all other readers of this instance.
	 */
	private VariablesEntity Variables;

	public void setVariables(VariablesEntity Variables) {
		this.Variables = Variables;
	}

	public VariablesEntity getVariables() {
		return Variables;
	}

	/**
	 * Combines session fields, forum and group descriptions, paging values and thread rows. Each
	 * part is independent and null until set, so a caller must null-check every part it reads
	 * rather than assume they are filled together.
	 */
	public static class VariablesEntity {
		private String cookiepre;
		private String auth;
		private String saltkey;
		private String member_uid;
		private String member_username;
		private String member_avatar;
		private String groupid;
		private String formhash;
		/**
		 * Typed String here but Object in ADForumlistEntity.VariablesEntity, so code copying the
		 * value between those two holders must convert it.
		 */
		private String ismoderator;
		private String readaccess;
		private NoticeEntity notice;
		private ForumEntity forum;
		private GroupEntity group;
		private String open_image_mode;
		/**
		 * The paging values are kept as Strings. Computing the next page, for example page "2"
		 * parsed and plus one = 3, needs parsing first, and nothing here checks that tpp, page and
		 * need_more agree with the size of forum_threadlist.
		 */
		private String tpp;
		private String page;
		private String need_more;
		/**
		 * The stored list is shared, not copied, so edits the caller makes after
		 * setForum_threadlist show through getForum_threadlist. An empty list stays empty; it is
		 * not turned into null.
		 */
		private List<ForumThreadlistEntity> forum_threadlist;
		/**
		 * Typed List<?>, so elements can be read only as Object and nothing but null can be added
		 * through this reference. A caller must cast each element to the type it expects.
		 */
		private List<?> sublist;

		public void setCookiepre(String cookiepre) {
			this.cookiepre = cookiepre;
		}

		public void setAuth(String auth) {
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

		public void setForum(ForumEntity forum) {
			this.forum = forum;
		}

		public void setGroup(GroupEntity group) {
			this.group = group;
		}

		public void setOpen_image_mode(String open_image_mode) {
			this.open_image_mode = open_image_mode;
		}

		public void setTpp(String tpp) {
			this.tpp = tpp;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public void setNeed_more(String need_more) {
			this.need_more = need_more;
		}

		public void setForum_threadlist(List<ForumThreadlistEntity> forum_threadlist) {
			this.forum_threadlist = forum_threadlist;
		}

		public void setSublist(List<?> sublist) {
			this.sublist = sublist;
		}

		public String getCookiepre() {
			return cookiepre;
		}

		public String getAuth() {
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

		public ForumEntity getForum() {
			return forum;
		}

		public GroupEntity getGroup() {
			return group;
		}

		public String getOpen_image_mode() {
			return open_image_mode;
		}

		public String getTpp() {
			return tpp;
		}

		public String getPage() {
			return page;
		}

		public String getNeed_more() {
			return need_more;
		}

		public List<ForumThreadlistEntity> getForum_threadlist() {
			return forum_threadlist;
		}

		public List<?> getSublist() {
			return sublist;
		}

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

		/**
		 * Describes one forum. Its counts are Strings, so a difference such as todayposts "12"
		 * minus yesterdayposts "9" = 3 needs both values parsed and null-checked first.
		 */
		public static class ForumEntity {
			private String fid;
			private String fup;
			private String name;
			private String threads;
			private String posts;
			private String todayposts;
			private String yesterdayposts;
			private String autoclose;
			private String password;
			private String icon;

			public void setFid(String fid) {
				this.fid = fid;
			}

			public void setFup(String fup) {
				this.fup = fup;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setThreads(String threads) {
				this.threads = threads;
			}

			public void setPosts(String posts) {
				this.posts = posts;
			}

			public void setTodayposts(String todayposts) {
				this.todayposts = todayposts;
			}

			public void setYesterdayposts(String yesterdayposts) {
				this.yesterdayposts = yesterdayposts;
			}

			public void setAutoclose(String autoclose) {
				this.autoclose = autoclose;
			}

			public void setPassword(String password) {
				this.password = password;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getFid() {
				return fid;
			}

			public String getFup() {
				return fup;
			}

			public String getName() {
				return name;
			}

			public String getThreads() {
				return threads;
			}

			public String getPosts() {
				return posts;
			}

			public String getTodayposts() {
				return todayposts;
			}

			public String getYesterdayposts() {
				return yesterdayposts;
			}

			public String getAutoclose() {
				return autoclose;
			}

			public String getPassword() {
				return password;
			}

			public String getIcon() {
				return icon;
			}
		}

		/**
		 * Its groupid is separate from the groupid string on the enclosing VariablesEntity.
		 * Nothing links the two, so they can hold different values.
		 */
		public static class GroupEntity {
			private String groupid;
			private String grouptitle;

			public void setGroupid(String groupid) {
				this.groupid = groupid;
			}

			public void setGrouptitle(String grouptitle) {
				this.grouptitle = grouptitle;
			}

			public String getGroupid() {
				return groupid;
			}

			public String getGrouptitle() {
				return grouptitle;
			}
		}

		/**
		 * One thread row. All fields except attachment_urls are Strings with no parsing, so
		 * ordering rows by views or replies needs each value parsed, with null handled, before
		 * comparison.
		 */
		public static class ForumThreadlistEntity {
			private String tid;
			private String fid;
			private String typeid;
			private String readperm;
			private String author;
			private String authorid;
			private String subject;
			private String dateline;
			private String lastpost;
			private String lastposter;
			private String views;
			private String replies;
			private String digest;
			/**
			 * A single String independent of attachment_urls. Nothing ties its value to the size
			 * or contents of that list.
			 */
			private String attachment;
			private String heats;
            private String icon;

			/**
			 * Kept apart from dateline and lastpost. Setting one pair never updates the other, so
			 * a caller must choose which pair it reads and cannot assume the two agree.
			 */
			private String dbdateline;
			private String dblastpost;

			private String mobile;

			private String message_abstract;
			private String avatar;
			private String typename;

			/**
			 * A wildcard list like sublist: elements come out as Object and need a cast. The field
			 * is null when never set, not an empty list.
			 */
			private List<?> attachment_urls;

			public void setTid(String tid) {
				this.tid = tid;
			}

			public void setFid(String fid) {
				this.fid = fid;
			}

			public void setTypeid(String typeid) {
				this.typeid = typeid;
			}

			public void setReadperm(String readperm) {
				this.readperm = readperm;
			}

			public void setAuthor(String author) {
				this.author = author;
			}

			public void setAuthorid(String authorid) {
				this.authorid = authorid;
			}

			public void setSubject(String subject) {
				this.subject = subject;
			}

			public void setDateline(String dateline) {
				this.dateline = dateline;
			}

			public void setLastpost(String lastpost) {
				this.lastpost = lastpost;
			}

			public void setLastposter(String lastposter) {
				this.lastposter = lastposter;
			}

			public void setViews(String views) {
				this.views = views;
			}

			public void setReplies(String replies) {
				this.replies = replies;
			}

			public void setDigest(String digest) {
				this.digest = digest;
			}

			public void setAttachment(String attachment) {
				this.attachment = attachment;
			}

			public void setHeats(String heats) {
				this.heats = heats;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setDbdateline(String dbdateline) {
				this.dbdateline = dbdateline;
			}

			public void setDblastpost(String dblastpost) {
				this.dblastpost = dblastpost;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public void setMessage_abstract(String message_abstract) {
				this.message_abstract = message_abstract;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setTypename(String typename) {
				this.typename = typename;
			}

			/**
			 * Keeps the caller's list itself, so later changes to that list appear through
			 * getAttachment_urls.
			 */
			public void setAttachment_urls(List<?> attachment_urls) {
				this.attachment_urls = attachment_urls;
			}

			public String getTid() {
				return tid;
			}

			public String getFid() {
				return fid;
			}

			public String getTypeid() {
				return typeid;
			}

			public String getReadperm() {
				return readperm;
			}

			public String getAuthor() {
				return author;
			}

			public String getAuthorid() {
				return authorid;
			}

			public String getSubject() {
				return subject;
			}

			public String getDateline() {
				return dateline;
			}

			public String getLastpost() {
				return lastpost;
			}

			public String getLastposter() {
				return lastposter;
			}

			public String getViews() {
				return views;
			}

			public String getReplies() {
				return replies;
			}

			public String getDigest() {
				return digest;
			}

			public String getAttachment() {
				return attachment;
			}

			public String getHeats() {
				return heats;
			}

			public String getIcon() {
				return icon;
			}

			public String getDbdateline() {
				return dbdateline;
			}

			public String getDblastpost() {
				return dblastpost;
			}

			public String getMobile() {
				return mobile;
			}

			public String getMessage_abstract() {
				return message_abstract;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getTypename() {
				return typename;
			}

			public List<?> getAttachment_urls() {
				return attachment_urls;
			}
		}
	}
}
