/*
 * Holds the result of a login request as a tree of plain value objects: a top-level holder with an
 * integer error code and message text, plus three nested holders. One nested holder carries a
 * single auth string, one a pair of message strings, and one a flat set of account fields. Every
 * method only stores or returns one field, so nothing is checked, copied or defaulted, and an
 * unset object field reads back as null while an unset error code reads back as 0. Callers fill
 * the holders through the setters in any order and read them back through the getters.
 */
package com.jalvovio.advisor.entity;

public class ADForumLoginEntity {

    /**
     * Null until setVariables is called. getVariables returns the stored object itself rather than
     * a copy, so a change made through the returned holder is seen by every other reader of this
     * instance.
     */
    private VariablesEntity Variables;
    /**
     * Null until setMessage is called. Like Variables it is shared by reference, so editing the
     * returned MessageEntity changes what later calls to getMessage return.
     */
    private MessageEntity Message;
    /**
     * Null until setData is called. A caller must null-check the result of getData before reading
     * any account field through it.
     */
    private DataEntity data;
    /**
     * Primitive int, so it starts at 0 rather than null, and a reader cannot tell an unset code
     * from a stored 0 by this field alone.
     */
    private int error_code;
    /**
     * Independent of error_code: setting one never touches the other, so a caller may see a
     * non-zero code with a null message, or the reverse.
     */
    private String error_msg;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(MessageEntity Message) {
        this.Message = Message;
    }

    public void setVariables(VariablesEntity Variables) {
        this.Variables = Variables;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataEntity getData() {
        return data;
    }

    public MessageEntity getMessage() {
        return Message;
    }

    public VariablesEntity getVariables() {
        return Variables;
    }

    /**
     * Two independent strings, each null until set. The same two-field shape is declared again as
     * a separate class in ADReplyPostEntity and ADSendPostEntity, so a change here does not carry
     * over to those types.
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

    /**
     * All twenty-one fields are declared String with no parsing or checks. A caller that needs a
     * number from uid, groupid or timeoffset must parse it itself and handle null or non-digit
     * text first.
     */
    public static class DataEntity {
        private String uid;
        private String email;
        private String username;
        private String status;
        private String emailstatus;
        private String avatarstatus;
        private String videophotostatus;
        private String adminid;
        private String groupid;
        private String groupexpiry;
        /**
         * Stored as one String. Nothing here splits or trims it, so a caller that wants separate
         * values must parse it.
         */
        private String extgroupids;
        private String regdate;
        private String notifysound;
        private String timeoffset;
        private String newpm;
        private String newprompt;
        private String accessmasks;
        private String allowadmincp;
        private String onlyacceptfriendpm;
        private String conisbind;
        private String freeze;

        /**
         * Each setter stores its argument exactly as given, null included, and the matching getter
         * returns it unchanged; there is no validation or change tracking.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setEmailstatus(String emailstatus) {
            this.emailstatus = emailstatus;
        }

        public void setAvatarstatus(String avatarstatus) {
            this.avatarstatus = avatarstatus;
        }

        public void setVideophotostatus(String videophotostatus) {
            this.videophotostatus = videophotostatus;
        }

        public void setAdminid(String adminid) {
            this.adminid = adminid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setGroupexpiry(String groupexpiry) {
            this.groupexpiry = groupexpiry;
        }

        public void setExtgroupids(String extgroupids) {
            this.extgroupids = extgroupids;
        }

        public void setRegdate(String regdate) {
            this.regdate = regdate;
        }

        public void setNotifysound(String notifysound) {
            this.notifysound = notifysound;
        }

        public void setTimeoffset(String timeoffset) {
            this.timeoffset = timeoffset;
        }

        public void setNewpm(String newpm) {
            this.newpm = newpm;
        }

        public void setNewprompt(String newprompt) {
            this.newprompt = newprompt;
        }

        public void setAccessmasks(String accessmasks) {
            this.accessmasks = accessmasks;
        }

        public void setAllowadmincp(String allowadmincp) {
            this.allowadmincp = allowadmincp;
        }

        public void setOnlyacceptfriendpm(String onlyacceptfriendpm) {
            this.onlyacceptfriendpm = onlyacceptfriendpm;
        }

        public void setConisbind(String conisbind) {
            this.conisbind = conisbind;
        }

        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public String getUsername() {
            return username;
        }

        public String getStatus() {
            return status;
        }

        public String getEmailstatus() {
            return emailstatus;
        }

        public String getAvatarstatus() {
            return avatarstatus;
        }

        public String getVideophotostatus() {
            return videophotostatus;
        }

        public String getAdminid() {
            return adminid;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getGroupexpiry() {
            return groupexpiry;
        }

        public String getExtgroupids() {
            return extgroupids;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getNotifysound() {
            return notifysound;
        }

        public String getTimeoffset() {
            return timeoffset;
        }

        public String getNewpm() {
            return newpm;
        }

        public String getNewprompt() {
            return newprompt;
        }

        public String getAccessmasks() {
            return accessmasks;
        }

        public String getAllowadmincp() {
            return allowadmincp;
        }

        public String getOnlyacceptfriendpm() {
            return onlyacceptfriendpm;
        }

        public String getConisbind() {
            return conisbind;
        }

        public String getFreeze() {
            return freeze;
        }
    }

    /**
     * Carries only the auth string. The other holders in this package declare their own
     * VariablesEntity with many more fields, so these are distinct, non-interchangeable types
     * despite the shared name.
     */
    public static class VariablesEntity {
        private String auth;

        /**
         * Stores the value untouched, so getAuth returns exactly what was set, null or empty
         * included.
         */
        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getAuth() {
            return auth;
        }
    }
}
