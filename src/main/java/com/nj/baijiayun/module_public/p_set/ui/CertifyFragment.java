/*
 * Collects a real name and ID number and submits them for certification. Confirm starts disabled,
 * and updateConfirmEnabled turns it on only when both fields hold text. On tap, the name must pass
 * NameValidator and the ID number must come back unchanged from IdNumberMasker.format. A
 * confirmation dialog then runs submitCertification, which shows the loading view and posts both
 * fields. SaveUserInfoCallback then closes the loading view and stores the result or shows the
 * error.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.baijiayun.basic.rxlife.LifecycleBinder;
import com.nj.baijiayun.basic.utils.ClickUtil;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.helper.DialogHelper;
import com.nj.baijiayun.module_common.helper.RxHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.TextDrawableHelper;
import com.nj.baijiayun.module_public.setting.api.CertifyApi;
import com.nj.baijiayun.module_public.setting.util.IdNumberMasker;
import com.nj.baijiayun.module_public.setting.util.NameValidator;

public class CertifyFragment extends BaseAppFragment {
    private EditText nameEdit;
    private EditText idNumberEdit;
    private Button confirmButton;
    private TextView warningText;

    @Override
    protected void initView(View rootView) {
        nameEdit = rootView.findViewById(R.id.edit_name);
        idNumberEdit = rootView.findViewById(R.id.edit_id_number);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        warningText = rootView.findViewById(R.id.tv_warning);
        // Starts disabled because both fields are empty at this point.
        confirmButton.setEnabled(false);
        rootView.setBackgroundColor(Color.WHITE);

        TextDrawableHelper.prependDrawable(warningText, R.drawable.p_set_warning, 14, " ");
    }

    @Override
    public void registerListener() {
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        idNumberEdit.addTextChangedListener(new IdNumberTextWatcher(this));

        confirmButton.setOnClickListener(v -> {
            // Rapid repeat taps are dropped, so a double tap cannot open two confirmation dialogs.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (!NameValidator.isValid(getNameInput())) {
                showToastMsg("请输入正确的姓名");
                return;
            }
            // The ID number is accepted only if formatting leaves it identical. Any input the
            // formatter would alter, such as different spacing or length, is rejected with a
            // toast.
            String num = IdNumberMasker.format(getIdNumberInput());
            if (!getIdNumberInput().equals(num)) {
                showToastMsg("请输入正确的身份证号");
                return;
            }
            CommonMDDialog dialog = DialogHelper.createMDDialog(getActivity())
                    .setPositiveTxt(R.string.confirm)
                    .setNegativeTxt(R.string.cancel)
                    .setContentTxt(getString(R.string.public_id_number_confirm));
            dialog.getContentTv().setGravity(Gravity.LEFT);
            TextDrawableHelper.prependDrawable(dialog.getContentTv(), R.drawable.p_set_warning, 14, " ");
            // Only the positive button sends the request; cancelling just dismisses the dialog and
            // leaves the inputs intact.
            dialog.setOnPositiveClickListener(this::submitCertification);
            dialog.setOnNegativeClickListener(dialog::dismiss);
            dialog.show();
        });
    }

    final void updateConfirmEnabled() {
        // This checks only that the fields are non-empty. Content rules are applied later, in the
        // click handler.
        boolean enabled = getNameInput().length() > 0 && getIdNumberInput().length() > 0;
        confirmButton.setEnabled(enabled);
    }

    private String getNameInput() {
        return nameEdit.getText().toString();
    }

    private String getIdNumberInput() {
        return idNumberEdit.getText().toString();
    }

    private void submitCertification() {
        // The loading view opened here is closed by SaveUserInfoCallback on both success and
        // failure.
        showLoadV();
        // The request is bound to this fragment's lifecycle, so its result is not delivered after
        // the fragment is gone.
        HttpManager.getInstance().getClient().create(CertifyApi.class)
                .certify(nameEdit.getText().toString(), idNumberEdit.getText().toString()).compose(RxHelper.applyTransformer())
                .as(LifecycleBinder.bind(this))
                .subscribe(new SaveUserInfoCallback(this));
    }

    @Override
    public void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_set_fragment_certifie;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

}
