/*
 * Dialog that shows the title and body text from its public fields in a fixed layout.
 */
package com.dravator.zxing.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dravator.zxing.R;

/**
 * 权限申请的通知对话框
 */
public class PermissionApplyInformDialog extends Dialog {

  public String title;
  public String content;

  public PermissionApplyInformDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // onCreate runs once, on the first show, so title and content must be set before then; later
    // changes to them are not displayed.
    this.setContentView(R.layout.dravator_zxing_layout_permission_apply_inform);

    TextView tvTitle = this.findViewById(R.id.tv_inform_title);
    TextView tvContent = this.findViewById(R.id.tv_inform_content);
    tvTitle.setText(title);
    tvContent.setText(content);
  }
}
