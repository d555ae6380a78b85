/*
 * Declares one POST to DiagnosDatManage.php whose response is parsed as CarBinData. The caller
 * runs the returned HiCall.
 */
package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.CarBinData;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

/**
 * 车型诊断数据列表
 */

public interface CarBinApi {
    @POST("/CarDiagnosApp/pyaservice/DiagnosDatManage.php")
    @NotNull
    HiCall<CarBinData> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("machineCode") @NotNull String machineCode, @Filed("deviceid") @NotNull String deviceid);
}
