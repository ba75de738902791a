/*
 * Holds the reply to a post request as one MessageEntity, whose two strings are stored and
 * returned unchanged, with null for anything unset.
 */
package com.jalvovio.advisor.entity;

public class ADReplyPostEntity {

    private MessageEntity Message;

    public MessageEntity getMessage() {
        return Message;
    }

    /**
     * Assigns the capitalised field without a this. prefix, since the lowercase parameter name
     * does not shadow it.
     */
    public void setMessage(MessageEntity message) {
        Message = message;
    }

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
