/*
 * Models a letter list: a status code plus a list of SuccessEntity entries. Each entry describes
 * one thread by body, id, subject, last update, token flag, new flag and participants. All values
 * are plain strings with getters and setters and no logic.
 */
package com.jalvovio.bean;

import java.util.List;

public class LetterInfo {

    private String code;
    /**
     * Stored as given and null until setSuccess is called, so a missing list and an empty one are
     * not the same.
     */
    private List<SuccessEntity> success;

    public void setCode(String code) {
        this.code = code;
    }

    public void setSuccess(List<SuccessEntity> success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public List<SuccessEntity> getSuccess() {
        return success;
    }

    public static class SuccessEntity {
        private String body;
        private String thread_id;
        private String subject;
        private String last_updated;
        /**
         * has_tokens and is_new are text, not booleans, so callers must compare their string
         * values.
         */
        private String has_tokens;
        private String is_new;
        /**
         * Participants are held as one string, not as a list.
         */
        private String participants;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
        public void setThread_id(String thread_id) {
            this.thread_id = thread_id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setLast_updated(String last_updated) {
            this.last_updated = last_updated;
        }

        public void setHas_tokens(String has_tokens) {
            this.has_tokens = has_tokens;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public void setParticipants(String participants) {
            this.participants = participants;
        }

        public String getThread_id() {
            return thread_id;
        }

        public String getSubject() {
            return subject;
        }

        public String getLast_updated() {
            return last_updated;
        }

        public String getHas_tokens() {
            return has_tokens;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getParticipants() {
            return participants;
        }
    }
}
