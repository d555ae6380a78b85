/*
 * Declares one POST to gptpackage.php whose response is parsed as Data3. The caller runs the
 * returned HiCall.
 */
package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.Data3;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

/**
 * 商城套餐列表
 */

public interface GetMallApi {
    @POST("/CarDiagnosApp/pay/gptpackage.php")
    @NotNull
    HiCall<Data3> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("machineCode") @NotNull String machineCode, @Filed("language") @NotNull String language);
}
