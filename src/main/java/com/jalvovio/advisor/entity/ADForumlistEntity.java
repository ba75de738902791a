/*
 * Holds a forum list response as plain value objects. The top-level holder wraps one
 * VariablesEntity, which carries session strings, a NoticeEntity and a list of Forms; each Forms
 * element in turn holds a list of ForumsEntity rows. Reaching a single forum therefore takes two
 * levels of lists: getForums on the variables, then getForums on each Forms element. Every method
 * only stores or returns one field, so nothing is validated, copied or defaulted, and any unset
 * object or list reads as null.
 */
package com.jalvovio.advisor.entity;

import java.util.ArrayList;
import java.util.List;

public class ADForumlistEntity {

    /**
     * Null until setVariables is called. It is the only entry point to the session fields and
     * forum lists, so a caller must null-check it before going deeper.
     */
    private VariablesEntity Variables;

    public void setVariables(VariablesEntity Variables) {
        this.Variables = Variables;
    }

    public VariablesEntity getVariables() {
        return Variables;
    }


    public static class VariablesEntity {
        /**
         * The session strings are independent of one another. Setting cookiepre, auth, saltkey or
         * formhash never updates the others, so each has to be set on its own.
         */
        private String cookiepre;
        private String auth;
        private String saltkey;
        private String member_uid;
        private String member_username;
        private String member_avatar;
        private String groupid;
        private String formhash;
        /**
         * Declared as Object, whereas ADInformationlistEntity and ADSendPostEntity use String for
         * a field of the same name. A reader must check its runtime type, and null, before
         * treating it as text or a number.
         */
        private Object ismoderator;
        private String readaccess;
        private NoticeEntity notice;
        /**
         * Declared as the concrete ArrayList, while the nested Forms.forums is a List. setForums
         * therefore accepts only an ArrayList, and any other List implementation will not compile
         * against it.
         */
        private ArrayList<Forms> forums;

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

        public void setIsmoderator(Object ismoderator) {
            this.ismoderator = ismoderator;
        }

        public void setReadaccess(String readaccess) {
            this.readaccess = readaccess;
        }

        public void setNotice(NoticeEntity notice) {
            this.notice = notice;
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

        public Object getIsmoderator() {
            return ismoderator;
        }

        public String getReadaccess() {
            return readaccess;
        }


        /**
         * Returns the outer list itself, or null if it was never set. Iterating it and then
         * calling each element's getForums yields the forum rows, and either level can be null or
         * empty, so both need checking.
         */
        public ArrayList<Forms> getForums() {
            return forums;
        }

        /**
         * Keeps the caller's list rather than a copy. Elements added or removed by the caller
         * afterwards show through getForums.
         */
        public void setForums(ArrayList<Forms> forums) {
            this.forums = forums;
        }

        public NoticeEntity getNotice() {
            return notice;
        }


        /**
         * A wrapper holding a single list of ForumsEntity, which adds one level between the
         * variables and the forum rows. A null inner list must be checked separately from a null
         * outer element.
         */
        public static class Forms {
            private List<ForumsEntity> forums;

            public List<ForumsEntity> getForums() {
                return forums;
            }

            public void setForums(List<ForumsEntity> forums) {
                this.forums = forums;
            }
        }


        /**
         * Four independent strings, each null until set. It has the same shape as the NoticeEntity
         * types in ADInformationlistEntity and ADSendPostEntity, but it is a separate class, so
         * instances cannot be passed between them without copying field by field.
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

        /**
         * One forum row. Every field, fid, fup, posts and threads included, is a String, so a sum
         * such as posts "40" plus todayposts "2" = 42 needs both values parsed and null-checked
         * first.
         */
        public static class ForumsEntity {
            private String type;
            private String fid;
            private String name;
            private String fup;
            private String posts;
            private String threads;
            private String todayposts;
            private String status;
            private String allowpostspecial;
            private String icon;

            public String getThreads() {
                return threads;
            }

            public void setThreads(String threads) {
                this.threads = threads;
            }

            public String getPosts() {
                return posts;
            }

            public void setPosts(String posts) {
                this.posts = posts;
            }

            public String getTodayposts() {
                return todayposts;
            }

            public void setTodayposts(String todayposts) {
                this.todayposts = todayposts;
            }

            public String getAllowpostspecial() {
                return allowpostspecial;
            }

            public void setAllowpostspecial(String allowpostspecial) {
                this.allowpostspecial = allowpostspecial;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFup(String fup) {
                this.fup = fup;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getFid() {
                return fid;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getFup() {
                return fup;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
