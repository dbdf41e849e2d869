// Stand-in for com.tencent.qcload.playersdk.ui.TitleMenu: an icon button in the player's title bar.
package com.tencent.qcload.playersdk.ui;

public class TitleMenu {
    public int iconId;
    public PlayerActionInterface action;
}
