/*
 * Lets the user change a password. Three password fields feed a validation chain, and when it
 * passes the old and new passwords are hashed and sent through the presenter. As any field
 * changes, afterTextChanged enables or greys the submit button based on the lengths of the new and
 * confirm fields, while eye icons switch each field between masked and plain text. initData must
 * bind views before anything touches them, then attach text watchers and one shared custom
 * keyboard to all three fields. A successful change posts a ModifyPwdEvent and closes the screen;
 * errors only show a toast.
 */
package com.dravator.basic.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.basic.common.base.CommonResponse;
import com.dravator.basic.common.utils.HToast;
import com.dravator.basic.common.utils.MD5Utils;
import com.dravator.basic.common.utils.StringUtils;
import com.dravator.basic.common.widget.ClearableEditText;
import com.dravator.basic.core.base.BaseActivity;
import com.dravator.basic.dao.appConfig.AppThemeInstance;
import com.dravator.basic.dao.logic.user.ModifyPwdLogic;
import com.dravator.basic.dao.logic.user.SetPwdLogic;
import com.dravator.basic.dao.model.events.ModifyPwdEvent;
import com.dravator.basic.dao.model.params.user.ModifyPwdParams;
import com.dravator.basic.dao.model.params.user.SetPwdParams;
import com.dravator.basic.dao.presenter.user.ModifyPwdPresenter;
import com.dravator.basic.dao.utils.ConfigUtils;
import com.dravator.basic.dao.wrapper.user.ModifyPwdWrappper;
import com.dravator.basic.me.R;
import com.dravator.xinhuasdk.widget.safekeyboard.KeyboardEditTextTouchListener;
import com.dravator.xinhuasdk.widget.safekeyboard.SafeKeyboard;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers this path so other modules can open the screen without referencing the class;
 * startAction does the same with an explicit Intent.
 */
@Route(path = "/me/ModifyPwdActivity")
public class ModifyPwdActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdWrappper.View, TextWatcher {
    /**
     * Current password field, and the edit text handed to the keyboard builder in initData.
     */
    private ClearableEditText    etUserPwd;
    private ClearableEditText    newPwd;
    private ClearableEditText    confirmNewPwd;

    private Button      btnRegister;
    private TextView    tvPasswordRule;
    /**
     * Eye icons whose selected state records whether the matching field shows plain text;
     * showOrHide reads and flips it.
     */
    private ImageView iv_old_pass_control;
    private ImageView iv_pass_control;
    private ImageView iv_pass_control_again;

    private ImageButton rightBtn;

    private TextView    tv_title;

    /**
     * Second references to the same views as rightBtn, btnRegister and the eye icons, used only to
     * attach click listeners in bindView.
     */
    private View         mRightBtn;
    private View         mBtnRegist;
    private View         mIvOldPassControl;
    private View         mIvPassControl;
    private View         mIvPassControlAgain;
    /**
     * Built once in initData and shared by the touch listeners of all three password fields.
     */
    private SafeKeyboard mSafeKeyboard;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up every view in rootView and sends all five clickable views to onViewClicked, which
     * tells them apart by id. It must run before initToolbar or any other use of these fields, or
     * they are still null.
     */
    private void bindView(View rootView) {
        rightBtn = rootView.findViewById(R.id.right_btn);
        etUserPwd = rootView.findViewById(R.id.et_user_pwd);
        newPwd = rootView.findViewById(R.id.new_pwd);
        confirmNewPwd = rootView.findViewById(R.id.confirm_new_pwd);
        tvPasswordRule = rootView.findViewById(R.id.tv_password_rule);
        btnRegister = rootView.findViewById(R.id.btn_regist);
        iv_old_pass_control = rootView.findViewById(R.id.iv_old_pass_control);
        iv_pass_control = rootView.findViewById(R.id.iv_pass_control);
        iv_pass_control_again = rootView.findViewById(R.id.iv_pass_control_again);
        tv_title = rootView.findViewById(R.id.tv_title);
        mRightBtn = rootView.findViewById(R.id.right_btn);

        mBtnRegist = rootView.findViewById(R.id.btn_regist);
        mIvOldPassControl = rootView.findViewById(R.id.iv_old_pass_control);
        mIvPassControl = rootView.findViewById(R.id.iv_pass_control);
        mIvPassControlAgain = rootView.findViewById(R.id.iv_pass_control_again);
        mRightBtn.setOnClickListener(this::onViewClicked);
        mBtnRegist.setOnClickListener(this::onViewClicked);
        mIvOldPassControl.setOnClickListener(this::onViewClicked);
        mIvPassControl.setOnClickListener(this::onViewClicked);
        mIvPassControlAgain.setOnClickListener(this::onViewClicked);
    }

    /**
     * Besides showing the close icon, registers this activity as TextWatcher on all three fields,
     * so typing in any of them re-runs afterTextChanged.
     */
    private void initToolbar() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.icon_close_black);
        etUserPwd.addTextChangedListener(this);
        newPwd.addTextChangedListener(this);
        confirmNewPwd.addTextChangedListener(this);
    }

    @Override
    public void setPresenter(ModifyPwdWrappper.Presenter presenter) {
        this.presenter = (ModifyPwdPresenter) presenter;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initData() {
        // FLAG_SECURE keeps the window contents out of screenshots and screen recordings while
        // passwords are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        bindView(rootView);
        tv_title.setText(getString(R.string.me_modify_password));
        // Caps the old password at 14 characters; the new and confirm fields get no length filter
        // here, only the button check in afterTextChanged.
        etUserPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // In strong-password mode the new fields accept only digits, ASCII letters and the listed
        // symbols, and the rule text is shown; otherwise the layout's own input settings apply
        // until showOrHide resets them.
        if (ConfigUtils.isStrongPassword()) {
            newPwd.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM~!@#$%^&*()_+|<>,.?/:;'[]{}\""));
            confirmNewPwd.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM~!@#$%^&*()_+|<>,.?/:;'[]{}\""));
            newPwd.setHint(getString(R.string.string_input_new_pass));
            tvPasswordRule.setVisibility(View.VISIBLE);
        }

        // Starts disabled with the unselected colour; afterTextChanged is the only place that
        // enables it. The cast requires the button background to be a GradientDrawable.
        btnRegister.setEnabled(false);
        ((GradientDrawable) btnRegister.getBackground()).setColor(getResources()
                .getColor(R.color.login_btn_unselect));

        // Asks ARouter to fill any autowired fields from the route that opened this screen.
        ARouter.getInstance().inject(this);

        initToolbar();
        SafeKeyboard.Builder builder = SafeKeyboard.builder(this);
        // findViewById returns null when the layout has no et_user_pwd, and the builder needs a
        // non-null edit text, so this fails early with a clear message.
        if (etUserPwd == null) {
            throw new IllegalArgumentException("The editText cannot be null.");
        }
        builder.editText = etUserPwd;
        builder.keyboardType = 5;
        builder.keyboardStyle = 2;
        mSafeKeyboard = builder.build();
        // Each field gets its own listener, but all wrap the same keyboard instance, so touching
        // any field goes to that one keyboard.
        etUserPwd.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard));
        newPwd.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard));
        confirmNewPwd.setOnTouchListener(new KeyboardEditTextTouchListener(mSafeKeyboard));
    }

    /**
     * Sends the trimmed old-password field text, unhashed, as the pass of a SetPwdParams request.
     */
    private void setPwd() {
        SetPwdParams params = new SetPwdParams();
        params.setPass(etUserPwd.getText().toString().trim());
        presenter.request(params, SetPwdLogic.class);
    }

    /**
     * The order of checks decides which toast appears: empty old password, then either new field
     * empty, then mismatch, then the strength rule. The first failure returns without a request.
     * Example: old "abc", new "a1b2c3", confirm "a1b2c4" passes the first two checks and stops at
     * the mismatch toast.
     */
    private void modifyPwd() {
        if (TextUtils.isEmpty(etUserPwd.getText())) {
            HToast.show(getResources().getString(R.string.string_input_old_pass));
            return;
        }
        if (TextUtils.isEmpty(newPwd.getText()) || TextUtils.isEmpty(confirmNewPwd.getText())) {
            HToast.show(getResources().getString(R.string.string_input_new_pass));
            return;
        }
        // Compares the raw text, so a trailing space counts here even though both values are
        // trimmed before hashing.
        if (!TextUtils.equals(newPwd.getText(), confirmNewPwd.getText())) {
            HToast.show(getResources().getString(R.string.string_pwd_no_equals));
            return;
        }
        // Only confirmNewPwd is tested, which is enough because the mismatch check already proved
        // it equals newPwd. The strong flag selects both the rule and the toast text.
        boolean hasSpecial = ConfigUtils.isStrongPassword();
        if (!StringUtils.isValidPassword(confirmNewPwd.getText().toString(), hasSpecial)) {
            HToast.show(getString(
                    hasSpecial ? R.string.me_pass_contain_num_strong : R.string.me_pass_contain_num_ch));
            return;
        }

        // Both passwords are trimmed and sent as MD5 digests, and the old one is also passed
        // through ConfigUtils.encodeAppPassword as oldAppPass.
        ModifyPwdParams params = new ModifyPwdParams();
        params.setNewPass(MD5Utils.md5(newPwd.getText().toString().trim()));
        params.setOldPass(MD5Utils.md5(etUserPwd.getText().toString().trim()));
        params.setOldAppPass(ConfigUtils.encodeAppPassword(etUserPwd.getText().toString().trim()));
        presenter.request(params, ModifyPwdLogic.class);
    }

    /**
     * Dispatches by view id because bindView registered this one method on five views; the close
     * button finishes without sending anything.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.right_btn) {
            finish();
        } else if (id == R.id.btn_regist) {
            modifyPwd();
        } else if (id == R.id.iv_old_pass_control) {
            showOrHide(iv_old_pass_control, etUserPwd);
        } else if (id == R.id.iv_pass_control) {
            showOrHide(iv_pass_control, newPwd);
        } else if (id == R.id.iv_pass_control_again) {
            showOrHide(iv_pass_control_again, confirmNewPwd);
        }
    }

    /**
     * An unselected icon means the field is masked, so the first click shows the text with the
     * open-eye icon and the next masks it again. The key listener is then reset: strong mode
     * allows the symbol set, normal mode only digits and ASCII letters. The cursor is moved to the
     * end of the text.
     */
    private void showOrHide(ImageView imageView, ClearableEditText editText) {
        if (!imageView.isSelected()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_eye_open);
            imageView.setSelected(true);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.mipmap.ic_eye_close);
            imageView.setSelected(false);
        }
        if (ConfigUtils.isStrongPassword()) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM~!@#$%^&*()_+|<>,.?/:;'[]{}\""));
        } else {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        }
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Shows the server's own message from the response, then closes the screen.
     */
    @Override
    public void handleSetPwd(CommonResponse commonResponse) {
        HToast.show(commonResponse.msg);
        finish();
    }

    /**
     * Ignores the response body: shows a fixed success text, posts ModifyPwdEvent on the default
     * EventBus so subscribers elsewhere can react, then finishes.
     */
    @Override
    public void handleModifyPwdResult(CommonResponse response) {
        HToast.show(getString(R.string.string_modify));
        EventBus.getDefault().post(new ModifyPwdEvent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty because the button state is recomputed once per edit in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit in any of the three fields but checks only the new and confirm fields;
     * the old password plays no part. Both values are trimmed, newPass must be minLength to 14
     * long and confirmPass minLength to 20. Example: if minLength were 6, new "abc123" and confirm
     * "abc123" enable the button, and deleting one confirm character disables it again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String newPass = newPwd.getText().toString().trim();
        String confirmPass = confirmNewPwd.getText().toString().trim();
        int minLength = StringUtils.getPasswordMinLength(ConfigUtils.isStrongPassword());
        if (!TextUtils.isEmpty(newPass)
                && (newPass.length() >= minLength && newPass.length() <= 14)
                && !TextUtils.isEmpty(confirmPass)
                && (confirmPass.length() >= minLength && confirmPass.length() <= 20)) {
            btnRegister.setEnabled(true);
            ((GradientDrawable) btnRegister.getBackground()).setColor(
                    AppThemeInstance.getInstance().getAppThemeColor());
        } else {
            btnRegister.setEnabled(false);
            ((GradientDrawable) btnRegister.getBackground()).setColor(getResources().getColor(R.color.login_btn_unselect));
        }
    }

    /**
     * Only shows the message; the screen stays open with its input intact so the user can retry.
     */
    @Override
    public void handleError(boolean fromNet, String url, int errCode, String msg) {
        HToast.show(msg);
    }
}
