/*
 * Response type whose payload is the one-to-one token wrapper object.
 */
package com.nj.baijiayun.module_public.helper.videoplay.response;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.helper.videoplay.OneToOneTokenWrapper;

public class TokenWrapperResponse extends BaseResponse<OneToOneTokenWrapper> {
}
