/*
 * The permission notice dialog under the picture library's name: the scanner's notice dialog given its title
 * and content.
 */
package com.dravator.luck.picture.lib.dialog;

import android.content.Context;

public class PermissionApplyInformDialog extends com.dravator.zxing.view.PermissionApplyInformDialog {
    public PermissionApplyInformDialog(Context context, String title, String content) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.title = title;
        this.content = content;
    }
}
