/*
 * Wires ChildPickupAdapter.ViewHolder's six @Bind fields to their views. ButterKnife.bind on a
 * holder dispatches to bind here, and unbind clears the same fields again.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.sm.kid.mybaby.R;

public class ChildPickupAdapter$ViewHolder$$ViewBinder<T extends com.sm.kid.mybaby.module.school.adapter.ChildPickupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and castView converts the view to
   * the field's type. The quoted text names the field in the error ButterKnife raises if the view
   * is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtInTime, "field 'txtInTime'");
    target.txtInTime = finder.castView(view, R.id.txtInTime, "field 'txtInTime'");
    view = finder.findRequiredView(source, R.id.txtCardNumber, "field 'txtCardNumber'");
    target.txtCardNumber = finder.castView(view, R.id.txtCardNumber, "field 'txtCardNumber'");
    view = finder.findRequiredView(source, R.id.txtExamException, "field 'txtExamException'");
    target.txtExamException = finder.castView(view, R.id.txtExamException, "field 'txtExamException'");
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.imgVoice, "field 'imgVoice'");
    target.imgVoice = finder.castView(view, R.id.imgVoice, "field 'imgVoice'");
    view = finder.findRequiredView(source, R.id.imgExceptionIcon, "field 'imgExceptionIcon'");
    target.imgExceptionIcon = finder.castView(view, R.id.imgExceptionIcon, "field 'imgExceptionIcon'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.txtInTime = null;
    target.txtCardNumber = null;
    target.txtExamException = null;
    target.imgPhoto = null;
    target.imgVoice = null;
    target.imgExceptionIcon = null;
  }
}
