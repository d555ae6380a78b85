/*
 * Declares one POST to OSSInfoManage.php whose response is parsed as VersionData. The caller runs
 * the returned HiCall.
 */
package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.VersionData;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

/**
 * 获取日志上传(OSS)配置
 */

public interface OtaVersionApi {
    /**
     * Sends eight fields, adding serialnumber, devicemodel and osversion and leaving out
     * machineCode.
     */
    @POST("/CarDiagnosApp/OSSInfoManage.php")
    @NotNull
    HiCall<VersionData> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("deviceid") @NotNull String deviceid, @Filed("serialnumber") @NotNull String serialnumber, @Filed("devicemodel") @NotNull String devicemodel, @Filed("osversion") @NotNull String osversion);
}
