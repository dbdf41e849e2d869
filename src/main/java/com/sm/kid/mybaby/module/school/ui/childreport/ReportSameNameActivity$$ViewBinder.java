/*
 * Connects the report screen's six view fields to their layout views and later releases them. bind
 * looks up each id in the source through the finder, whose required lookup reports the named field
 * when the view is absent, then casts the view to the field's type. unbind nulls the same six
 * fields so the activity stops holding its views.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sm.kid.mybaby.R;

public class ReportSameNameActivity$$ViewBinder<T extends com.sm.kid.mybaby.module.school.ui.childreport.ReportSameNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgChildHeader, "field 'imgChildHeader'");
    target.imgChildHeader = finder.castView(view, R.id.imgChildHeader, "field 'imgChildHeader'");
    view = finder.findRequiredView(source, R.id.txtChildName, "field 'txtChildName'");
    target.txtChildName = finder.castView(view, R.id.txtChildName, "field 'txtChildName'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
    view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.txtClassName, "field 'txtClassName'");
    target.txtClassName = finder.castView(view, R.id.txtClassName, "field 'txtClassName'");
  }

  @Override
  public void unbind(T target) {
    target.imgChildHeader = null;
    target.txtChildName = null;
    target.txtSex = null;
    target.txtBirth = null;
    target.txtPhone = null;
    target.txtClassName = null;
  }
}
