// Stand-in for com.hyphenate.chat.EMChatManager: conversations and their messages, kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** The conversation with this user or group, or null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** Stores a message in its conversation, creating the conversation when needed. */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation c = conversations.get(message.conversationId());
        if (c == null) {
            c = new EMConversation();
            conversations.put(message.conversationId(), c);
        }
        c.add(message);
    }

    /** Removes the conversation; its messages go with it (they are only kept in memory). */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /** Conversations are kept in memory, so they are already loaded. */
    public void loadAllConversations() {
    }
}
