// Stand-in for com.hyphenate.chat.EMOptions: chat client settings (the stand-in has none to set).
package com.hyphenate.chat;

public class EMOptions {
}
