/*
 * Binds the four form EditText fields of ReportBabyInfoActivity by view ID and clears them again.
 * bind looks up each required view in source and casts it into the matching target field; a
 * missing view fails with the quoted field name. unbind nulls the same fields so the views are no
 * longer held.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sm.kid.mybaby.R;

public class ReportBabyInfoActivity$$ViewBinder<T extends ReportBabyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
    view = finder.findRequiredView(source, R.id.txtRelativeName, "field 'txtRelativeName'");
    target.txtRelativeName = finder.castView(view, R.id.txtRelativeName, "field 'txtRelativeName'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.txtSex = null;
    target.txtBirth = null;
    target.txtRelativeName = null;
    target.txtName = null;
  }
}
