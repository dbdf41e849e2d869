/*
 * Subclass of CreditActivity whose onCreate only delegates to the parent.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.os.Bundle;

public class DuibaCreditActivity extends CreditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
