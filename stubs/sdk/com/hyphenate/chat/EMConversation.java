// Stand-in for com.hyphenate.chat.EMConversation: the messages with one user or group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
