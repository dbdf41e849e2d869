// Stand-in for com.hyphenate.chat.EMGroupManager: chat groups of the signed-in user.
package com.hyphenate.chat;

public class EMGroupManager {

    /** Groups live on the outside chat service; the stand-in keeps none, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
