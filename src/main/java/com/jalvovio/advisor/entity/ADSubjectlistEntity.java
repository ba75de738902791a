/*
 * Holds a nested tree of plain values and does nothing but store and return them: the root keeps
 * two strings and one VariablesEntity, and VariablesEntity keeps flat strings, lists and one
 * instance each of the post, notice, thread, forum and report holders. Data only moves in through
 * setters and out through getters. No method reads or changes another field, and there are no
 * constructors, checks, defaults or conversions. Every field starts as null and stays null until
 * its setter runs. Setters keep the reference they are given, so the tree shares lists and
 * sub-objects with whoever built it, and callers must handle null at every level.
 */
package com.jalvovio.advisor.entity;

import java.util.List;

/**
 * 详情
 */
public class ADSubjectlistEntity {
    /**
     * Sole link from the root to the nested data; getVariables returns null until setVariables has
     * been called, so a chain such as getVariables().getThread().getSubject() throws
     * NullPointerException at the first unset level.
     */
    private VariablesEntity Variables;
    /**
     * Version and Charset are kept exactly as passed, with no check for null, emptiness or format,
     * so any parsing or comparison is left to the caller.
     */
    private String Version;
    private String Charset;

    /**
     * Stores the given object itself, not a copy, so later changes made through the caller's
     * reference show up here too; passing null clears the link.
     */
    public void setVariables(VariablesEntity Variables) {
        this.Variables = Variables;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public void setCharset(String Charset) {
        this.Charset = Charset;
    }

    /**
     * Returns the held instance, so changes made through the result change this root's data as
     * well.
     */
    public VariablesEntity getVariables() {
        return Variables;
    }

    public String getVersion() {
        return Version;
    }

    public String getCharset() {
        return Charset;
    }

    /**
     * A static nested class, so it can be built with new ADSubjectlistEntity.VariablesEntity()
     * without an outer instance; it is the hub that joins the flat strings to the post list and
     * the four single sub-objects.
     */
    public static class VariablesEntity {
        /**
         * Holds its own value, separate from ThreadEntity.fid; nothing in these classes copies or
         * compares the two, so keeping them in step is the caller's job.
         */
        private String fid;
        private String cookiepre;
        private String auth;
        /**
         * Declared as List<?>, so the setter accepts a list of any element type, callers can read
         * elements only as Object, and the compiler lets them add nothing but null.
         */
        private List<?> imagelist;
        private String allowpostcomment;
        private String saltkey;
        private String formhash;
        private String ismoderator;
        /**
         * The only list here with a concrete element type; order is whatever the stored list
         * holds, and nothing checks its size against totalpage or ppp or that each post's tid
         * matches the thread's tid.
         */
        private List<PostlistEntity> postlist;
        /**
         * Typed as List<String>, so unlike the wildcard lists its elements can be read as strings
         * without a cast.
         */
        private List<String> cache_custominfo_postno;
        private String member_avatar;
        private NoticeEntity notice;
        /**
         * A wildcard list here, while ThreadEntity.comments is a single String; the shared name
         * does not link them and each is set on its own.
         */
        private List<?> comments;
        private String forum_threadpay;
        private String groupid;
        private String readaccess;
        private ThreadEntity thread;
        private String member_username;
        /**
         * Held as a String, like ppp, so any arithmetic needs parsing by the caller; for example
         * Integer.parseInt("3") gives 3, while a null or non-digit value makes parseInt throw
         * NumberFormatException.
         */
        private String totalpage;
        private ForumEntity forum;
        private String ppp;
        /**
         * Also a wildcard list, so its element type cannot be known from this class.
         */
        private List<?> commentcount;
        /**
         * Names with underscores keep them in their accessors, for example
         * getSetting_rewritestatus and setSetting_rewriterule.
         */
        private String setting_rewritestatus;
        private ReportEntity report;
        private String setting_rewriterule;
        private String member_uid;

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setCookiepre(String cookiepre) {
            this.cookiepre = cookiepre;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public void setImagelist(List<?> imagelist) {
            this.imagelist = imagelist;
        }

        public void setAllowpostcomment(String allowpostcomment) {
            this.allowpostcomment = allowpostcomment;
        }

        public void setSaltkey(String saltkey) {
            this.saltkey = saltkey;
        }

        public void setFormhash(String formhash) {
            this.formhash = formhash;
        }

        public void setIsmoderator(String ismoderator) {
            this.ismoderator = ismoderator;
        }

        /**
         * Stores the caller's list reference, so adding to or removing from that list later
         * changes what getPostlist returns.
         */
        public void setPostlist(List<PostlistEntity> postlist) {
            this.postlist = postlist;
        }

        /**
         * Keeps the given list as is; a null argument leaves the field null, not empty.
         */
        public void setCache_custominfo_postno(List<String> cache_custominfo_postno) {
            this.cache_custominfo_postno = cache_custominfo_postno;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public void setNotice(NoticeEntity notice) {
            this.notice = notice;
        }

        public void setComments(List<?> comments) {
            this.comments = comments;
        }

        public void setForum_threadpay(String forum_threadpay) {
            this.forum_threadpay = forum_threadpay;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setReadaccess(String readaccess) {
            this.readaccess = readaccess;
        }

        public void setThread(ThreadEntity thread) {
            this.thread = thread;
        }

        public void setMember_username(String member_username) {
            this.member_username = member_username;
        }

        public void setTotalpage(String totalpage) {
            this.totalpage = totalpage;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public void setPpp(String ppp) {
            this.ppp = ppp;
        }

        public void setCommentcount(List<?> commentcount) {
            this.commentcount = commentcount;
        }

        public void setSetting_rewritestatus(String setting_rewritestatus) {
            this.setting_rewritestatus = setting_rewritestatus;
        }

        public void setReport(ReportEntity report) {
            this.report = report;
        }

        public void setSetting_rewriterule(String setting_rewriterule) {
            this.setting_rewriterule = setting_rewriterule;
        }

        public void setMember_uid(String member_uid) {
            this.member_uid = member_uid;
        }

        /**
         * Plain accessors from here down; each returns the stored reference or null and never
         * builds a default value.
         */
        public String getFid() {
            return fid;
        }

        public String getCookiepre() {
            return cookiepre;
        }

        public String getAuth() {
            return auth;
        }

        public List<?> getImagelist() {
            return imagelist;
        }

        public String getAllowpostcomment() {
            return allowpostcomment;
        }

        public String getSaltkey() {
            return saltkey;
        }

        public String getFormhash() {
            return formhash;
        }

        public String getIsmoderator() {
            return ismoderator;
        }

        /**
         * Returns the stored list itself or null, so loops over it should check for null first,
         * and edits to the result change this object's data.
         */
        public List<PostlistEntity> getPostlist() {
            return postlist;
        }

        public List<String> getCache_custominfo_postno() {
            return cache_custominfo_postno;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public NoticeEntity getNotice() {
            return notice;
        }

        /**
         * Returns List<?>, so each element comes out as Object and must be cast by the caller
         * before any typed use.
         */
        public List<?> getComments() {
            return comments;
        }

        public String getForum_threadpay() {
            return forum_threadpay;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getReadaccess() {
            return readaccess;
        }

        public ThreadEntity getThread() {
            return thread;
        }

        public String getMember_username() {
            return member_username;
        }

        public String getTotalpage() {
            return totalpage;
        }

        public ForumEntity getForum() {
            return forum;
        }

        public String getPpp() {
            return ppp;
        }

        public List<?> getCommentcount() {
            return commentcount;
        }

        public String getSetting_rewritestatus() {
            return setting_rewritestatus;
        }

        public ReportEntity getReport() {
            return report;
        }

        public String getSetting_rewriterule() {
            return setting_rewriterule;
        }

        public String getMember_uid() {
            return member_uid;
        }

        /**
         * One entry of postlist; all of its fields are String except attachments, and each is
         * filled only through its own setter.
         */
        public static class PostlistEntity {
            private String subtext;
            /**
             * A wildcard list that sits beside the single String attachment field; the two are
             * separate, and neither is derived from or checked against the other.
             */
            private List<?> attachments;
            /**
             * Kept as a String with dbdateline beside it; no method converts between them or
             * parses either into a time value.
             */
            private String dateline;
            private String authortitle;
            private String groupiconid;
            private String recommend_sub;
            private String pid;
            private String authorid;
            private String memberstatus;
            private String posts;
            /**
             * tid, uid and authorid here hold values of their own; no code ties them to the
             * thread's tid and authorid fields.
             */
            private String tid;
            private String uid;
            private String number;
            private String attachment;
            private String addtext;
            private String author;
            private String groupid;
            private String dbdateline;
            private String recommend_value;
            /**
             * Stored as text like every counter-style field in this class, so sums or comparisons
             * need parsing first.
             */
            private String extcredits2;
            private String threads;
            private String enable_recommend;
            private String avatar;
            private String message;
            private String recommend_add;
            private String recommended;
            private String adminid;
            private String anonymous;
            private String position;
            private String recommends;
            /**
             * Flag-like values such as first, anonymous and status are strings, so tests against a
             * literal must use equals; == compares references and can be false even when the text
             * matches.
             */
            private String first;
            private String status;
            private String username;

            public void setSubtext(String subtext) {
                this.subtext = subtext;
            }

            /**
             * Keeps the given list reference without a copy, and accepts a list of any element
             * type because of the wildcard.
             */
            public void setAttachments(List<?> attachments) {
                this.attachments = attachments;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setAuthortitle(String authortitle) {
                this.authortitle = authortitle;
            }

            public void setGroupiconid(String groupiconid) {
                this.groupiconid = groupiconid;
            }

            public void setRecommend_sub(String recommend_sub) {
                this.recommend_sub = recommend_sub;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setAuthorid(String authorid) {
                this.authorid = authorid;
            }

            public void setMemberstatus(String memberstatus) {
                this.memberstatus = memberstatus;
            }

            public void setPosts(String posts) {
                this.posts = posts;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setAttachment(String attachment) {
                this.attachment = attachment;
            }

            public void setAddtext(String addtext) {
                this.addtext = addtext;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public void setDbdateline(String dbdateline) {
                this.dbdateline = dbdateline;
            }

            public void setRecommend_value(String recommend_value) {
                this.recommend_value = recommend_value;
            }

            public void setExtcredits2(String extcredits2) {
                this.extcredits2 = extcredits2;
            }

            public void setThreads(String threads) {
                this.threads = threads;
            }

            public void setEnable_recommend(String enable_recommend) {
                this.enable_recommend = enable_recommend;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setRecommend_add(String recommend_add) {
                this.recommend_add = recommend_add;
            }

            public void setRecommended(String recommended) {
                this.recommended = recommended;
            }

            public void setAdminid(String adminid) {
                this.adminid = adminid;
            }

            public void setAnonymous(String anonymous) {
                this.anonymous = anonymous;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setRecommends(String recommends) {
                this.recommends = recommends;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getSubtext() {
                return subtext;
            }

            /**
             * Returns the stored wildcard list or null, so callers can read elements only as
             * Object.
             */
            public List<?> getAttachments() {
                return attachments;
            }

            public String getDateline() {
                return dateline;
            }

            public String getAuthortitle() {
                return authortitle;
            }

            public String getGroupiconid() {
                return groupiconid;
            }

            public String getRecommend_sub() {
                return recommend_sub;
            }

            public String getPid() {
                return pid;
            }

            public String getAuthorid() {
                return authorid;
            }

            public String getMemberstatus() {
                return memberstatus;
            }

            public String getPosts() {
                return posts;
            }

            public String getTid() {
                return tid;
            }

            public String getUid() {
                return uid;
            }

            public String getNumber() {
                return number;
            }

            public String getAttachment() {
                return attachment;
            }

            public String getAddtext() {
                return addtext;
            }

            public String getAuthor() {
                return author;
            }

            public String getGroupid() {
                return groupid;
            }

            public String getDbdateline() {
                return dbdateline;
            }

            public String getRecommend_value() {
                return recommend_value;
            }

            public String getExtcredits2() {
                return extcredits2;
            }

            public String getThreads() {
                return threads;
            }

            public String getEnable_recommend() {
                return enable_recommend;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMessage() {
                return message;
            }

            public String getRecommend_add() {
                return recommend_add;
            }

            public String getRecommended() {
                return recommended;
            }

            public String getAdminid() {
                return adminid;
            }

            public String getAnonymous() {
                return anonymous;
            }

            public String getPosition() {
                return position;
            }

            public String getRecommends() {
                return recommends;
            }

            public String getFirst() {
                return first;
            }

            public String getStatus() {
                return status;
            }

            public String getUsername() {
                return username;
            }
        }

        /**
         * Groups four independent strings; all are null until set, and none is parsed or checked
         * against the others.
         */
        public static class NoticeEntity {
            private String newpm;
            private String newpush;
            private String newprompt;
            private String newmypost;

            public void setNewpm(String newpm) {
                this.newpm = newpm;
            }

            public void setNewpush(String newpush) {
                this.newpush = newpush;
            }

            public void setNewprompt(String newprompt) {
                this.newprompt = newprompt;
            }

            public void setNewmypost(String newmypost) {
                this.newmypost = newmypost;
            }

            /**
             * Returns the text as stored; turning it into a count or a flag is left to the caller.
             */
            public String getNewpm() {
                return newpm;
            }

            public String getNewpush() {
                return newpush;
            }

            public String getNewprompt() {
                return newprompt;
            }

            public String getNewmypost() {
                return newmypost;
            }
        }

        /**
         * Thread-level holder whose every field is a String, including names that suggest counts
         * or switches, so all typing and parsing happens outside this class.
         */
        public static class ThreadEntity {
            private String fid;
            /**
             * subject and short_subject are set separately; nothing here shortens one into the
             * other or keeps them consistent.
             */
            private String subject;
            private String authorid;
            private String recommendlevel;
            private String tid;
            private String cover;
            private String price;
            private String isgroup;
            private String typeid;
            private String replycredit;
            private String pushedaid;
            private String author;
            private String allreplies;
            private String stickreply;
            private String posttable;
            private String threadtableid;
            private String bgcolor;
            /**
             * replies and allreplies are separate strings; no code here relates them or checks
             * that one is not larger than the other.
             */
            private String replies;
            private String is_archived;
            private String sortid;
            /**
             * Stored as plain text with no URL check.
             */
            private String share_url;
            private String lastposter;
            private String lastpost;
            private String threadtable;
            private String status;
            private String ordertype;
            private String moderated;
            private String dateline;
            private String hidden;
            private String icon;
            private String short_subject;
            private String recommend_sub;
            private String stamp;
            private String readperm;
            private String highlight;
            private String posttableid;
            private String attachment;
            private String rate;
            private String sharetimes;
            private String maxposition;
            private String digest;
            /**
             * views, heats and favtimes are text, so sorting by them needs numeric parsing, since
             * string order puts "10" before "9".
             */
            private String views;
            private String heatlevel;
            private String subjectenc;
            /**
             * A single String in this class, unlike the list named comments in VariablesEntity.
             */
            private String comments;
            private String relatebytag;
            private String relay;
            private String displayorder;
            private String heats;
            private String recommend_add;
            private String archiveid;
            private String favtimes;
            private String special;
            private String closed;
            private String recommends;

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setAuthorid(String authorid) {
                this.authorid = authorid;
            }

            public void setRecommendlevel(String recommendlevel) {
                this.recommendlevel = recommendlevel;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setIsgroup(String isgroup) {
                this.isgroup = isgroup;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public void setReplycredit(String replycredit) {
                this.replycredit = replycredit;
            }

            public void setPushedaid(String pushedaid) {
                this.pushedaid = pushedaid;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setAllreplies(String allreplies) {
                this.allreplies = allreplies;
            }

            public void setStickreply(String stickreply) {
                this.stickreply = stickreply;
            }

            public void setPosttable(String posttable) {
                this.posttable = posttable;
            }

            public void setThreadtableid(String threadtableid) {
                this.threadtableid = threadtableid;
            }

            public void setBgcolor(String bgcolor) {
                this.bgcolor = bgcolor;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setIs_archived(String is_archived) {
                this.is_archived = is_archived;
            }

            public void setSortid(String sortid) {
                this.sortid = sortid;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setLastposter(String lastposter) {
                this.lastposter = lastposter;
            }

            public void setLastpost(String lastpost) {
                this.lastpost = lastpost;
            }

            public void setThreadtable(String threadtable) {
                this.threadtable = threadtable;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setOrdertype(String ordertype) {
                this.ordertype = ordertype;
            }

            public void setModerated(String moderated) {
                this.moderated = moderated;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setHidden(String hidden) {
                this.hidden = hidden;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setShort_subject(String short_subject) {
                this.short_subject = short_subject;
            }

            public void setRecommend_sub(String recommend_sub) {
                this.recommend_sub = recommend_sub;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public void setReadperm(String readperm) {
                this.readperm = readperm;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public void setPosttableid(String posttableid) {
                this.posttableid = posttableid;
            }

            public void setAttachment(String attachment) {
                this.attachment = attachment;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setSharetimes(String sharetimes) {
                this.sharetimes = sharetimes;
            }

            public void setMaxposition(String maxposition) {
                this.maxposition = maxposition;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public void setHeatlevel(String heatlevel) {
                this.heatlevel = heatlevel;
            }

            public void setSubjectenc(String subjectenc) {
                this.subjectenc = subjectenc;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setRelatebytag(String relatebytag) {
                this.relatebytag = relatebytag;
            }

            public void setRelay(String relay) {
                this.relay = relay;
            }

            public void setDisplayorder(String displayorder) {
                this.displayorder = displayorder;
            }

            public void setHeats(String heats) {
                this.heats = heats;
            }

            public void setRecommend_add(String recommend_add) {
                this.recommend_add = recommend_add;
            }

            public void setArchiveid(String archiveid) {
                this.archiveid = archiveid;
            }

            public void setFavtimes(String favtimes) {
                this.favtimes = favtimes;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setClosed(String closed) {
                this.closed = closed;
            }

            public void setRecommends(String recommends) {
                this.recommends = recommends;
            }

            public String getFid() {
                return fid;
            }

            public String getSubject() {
                return subject;
            }

            /**
             * authorid and author are returned as stored; nothing links them to the matching
             * fields of each post.
             */
            public String getAuthorid() {
                return authorid;
            }

            public String getRecommendlevel() {
                return recommendlevel;
            }

            public String getTid() {
                return tid;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getIsgroup() {
                return isgroup;
            }

            public String getTypeid() {
                return typeid;
            }

            public String getReplycredit() {
                return replycredit;
            }

            public String getPushedaid() {
                return pushedaid;
            }

            public String getAuthor() {
                return author;
            }

            public String getAllreplies() {
                return allreplies;
            }

            public String getStickreply() {
                return stickreply;
            }

            public String getPosttable() {
                return posttable;
            }

            public String getThreadtableid() {
                return threadtableid;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public String getReplies() {
                return replies;
            }

            public String getIs_archived() {
                return is_archived;
            }

            public String getSortid() {
                return sortid;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getLastposter() {
                return lastposter;
            }

            public String getLastpost() {
                return lastpost;
            }

            public String getThreadtable() {
                return threadtable;
            }

            public String getStatus() {
                return status;
            }

            public String getOrdertype() {
                return ordertype;
            }

            public String getModerated() {
                return moderated;
            }

            public String getDateline() {
                return dateline;
            }

            public String getHidden() {
                return hidden;
            }

            public String getIcon() {
                return icon;
            }

            public String getShort_subject() {
                return short_subject;
            }

            public String getRecommend_sub() {
                return recommend_sub;
            }

            public String getStamp() {
                return stamp;
            }

            public String getReadperm() {
                return readperm;
            }

            public String getHighlight() {
                return highlight;
            }

            public String getPosttableid() {
                return posttableid;
            }

            public String getAttachment() {
                return attachment;
            }

            public String getRate() {
                return rate;
            }

            public String getSharetimes() {
                return sharetimes;
            }

            public String getMaxposition() {
                return maxposition;
            }

            public String getDigest() {
                return digest;
            }

            public String getViews() {
                return views;
            }

            public String getHeatlevel() {
                return heatlevel;
            }

            public String getSubjectenc() {
                return subjectenc;
            }

            public String getComments() {
                return comments;
            }

            public String getRelatebytag() {
                return relatebytag;
            }

            public String getRelay() {
                return relay;
            }

            public String getDisplayorder() {
                return displayorder;
            }

            public String getHeats() {
                return heats;
            }

            public String getRecommend_add() {
                return recommend_add;
            }

            public String getArchiveid() {
                return archiveid;
            }

            public String getFavtimes() {
                return favtimes;
            }

            public String getSpecial() {
                return special;
            }

            public String getClosed() {
                return closed;
            }

            public String getRecommends() {
                return recommends;
            }
        }

        /**
         * Holds a single string; the getter returns it exactly as it was last set, or null.
         */
        public static class ForumEntity {
            private String password;

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPassword() {
                return password;
            }
        }

        /**
         * Groups two strings and one typed list; like the other holders it has no constructor, so
         * every field is null until its setter runs.
         */
        public static class ReportEntity {
            private String handlekey;
            private String enable;
            /**
             * Typed as List<String>, so its elements read directly as strings; the list is kept by
             * reference, not copied.
             */
            private List<String> content;

            public void setHandlekey(String handlekey) {
                this.handlekey = handlekey;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            /**
             * Stores the caller's list, so later edits to that list change what getContent
             * returns.
             */
            public void setContent(List<String> content) {
                this.content = content;
            }

            public String getHandlekey() {
                return handlekey;
            }

            public String getEnable() {
                return enable;
            }

            /**
             * Returns the stored list itself or null, so callers should check for null and know
             * that edits made through it change this object.
             */
            public List<String> getContent() {
                return content;
            }
        }
    }
}
