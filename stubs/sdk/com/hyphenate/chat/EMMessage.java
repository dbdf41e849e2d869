// Stand-in for com.hyphenate.chat.EMMessage: one chat message in a conversation.
package com.hyphenate.chat;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    private final Direct direct;
    private final String conversationId;
    private final EMMessageBody body;

    /**
     * The library builds messages only through its static create methods; this stub takes every
     * field in a public constructor instead.
     */
    public EMMessage(Type type, Direct direct, String conversationId, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.conversationId = conversationId;
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
