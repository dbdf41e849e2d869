// Stand-in for com.tencent.qcload.playersdk.ui.UiChangeInterface: told when the full-screen button is pressed.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
    void OnChange();
}
