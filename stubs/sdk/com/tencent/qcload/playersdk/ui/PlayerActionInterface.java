// Stand-in for com.tencent.qcload.playersdk.ui.PlayerActionInterface: the action of a title-bar menu item.
package com.tencent.qcload.playersdk.ui;

public interface PlayerActionInterface {
    void action();
}
