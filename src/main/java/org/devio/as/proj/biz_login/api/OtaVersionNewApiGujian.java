/*
 * An API interface that HiRestful turns into a proxy: calling request only builds a form POST and
 * returns an unsent HiCall.
 */
package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.Data;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

/**
 * 检查固件新版本
 */

public interface OtaVersionNewApiGujian {
    @POST("/CarDiagnosApp/checkFirVer.php")
    @NotNull
    HiCall<Data> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("machineCode") @NotNull String machineCode, @Filed("devname") @NotNull String devname, @Filed("devver") @NotNull String devver, @Filed("mcuver") @NotNull String mcuver, @Filed("flashver") @NotNull String flashver);
}
