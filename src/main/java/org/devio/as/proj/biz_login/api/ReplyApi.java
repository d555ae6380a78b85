/*
 * An API interface for HiRestful: request posts five form fields to feedbackgetreply.php and
 * returns a HiCall whose reply data is read as ReplyBinData.
 */
package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.ReplyBinData;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

/**
 * 获取客服回复
 */

public interface ReplyApi {
    /**
     * Nothing is sent until enqueue is called on the returned HiCall.
     */
    @POST("/CarDiagnosApp/feedbackgetreply.php")
    @NotNull
    HiCall<ReplyBinData> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("machineCode") @NotNull String machineCode);
}
