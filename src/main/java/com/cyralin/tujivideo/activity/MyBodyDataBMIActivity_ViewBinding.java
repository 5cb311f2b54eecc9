/*
 * Binds five views of the BMI screen into MyBodyDataBMIActivity fields by resource id and clears
 * them on unbind. No listeners are attached.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class MyBodyDataBMIActivity_ViewBinding implements Unbinder {
  private MyBodyDataBMIActivity target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is missing from source or the view has
   * a different type, and names the field in the message.
   */
  @UiThread
  public MyBodyDataBMIActivity_ViewBinding(MyBodyDataBMIActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ToolBarTitle = Utils.findRequiredViewAsType(source, R.id.include_toolbar_title, "field 'ToolBarTitle'", TextView.class);
    target.arrowType = Utils.findRequiredViewAsType(source, R.id.bmi_type_tv, "field 'arrowType'", TextView.class);
    target.arrowParent = Utils.findRequiredViewAsType(source, R.id.bmi_arrow_parent, "field 'arrowParent'", RelativeLayout.class);
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.bmi_arrow_img, "field 'arrowImg'", ImageView.class);
  }

  /**
   * Nulls this.target first, so a second call throws IllegalStateException instead of clearing
   * again. The five fields are then set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyBodyDataBMIActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ToolBarTitle = null;
    target.arrowType = null;
    target.arrowParent = null;
    target.arrowImg = null;
  }
}
