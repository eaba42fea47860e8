/*
 * Hosts the real-name certification screen in a single-fragment activity. The fragment is chosen
 * by the user's current certified state.
 */
package com.nj.baijiayun.module_public.p_set.ui;

import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.UserManager;
import com.nj.baijiayun.module_public.temple.SingleFragmentActivity;

public class CertifyActivity extends SingleFragmentActivity {
    @Override
    protected int getTitleResId() {
        return R.string.public_activity_title_certifie;
    }

    @Override
    protected BaseAppFragment createFragment() {
        // Already-certified users see their stored details read-only. Everyone else gets the entry
        // form.
        if (UserManager.getInstance().isCertified()) {
            return new CertifyPassFragment();
        }
        return new CertifyFragment();
    }
}
