package org.devio.as.proj.biz_login.api;

import com.telbenex.diagnostictool.api.MessageData;

import org.jetbrains.annotations.NotNull;

import org.devio.hi.library.restful.HiCall;
import org.devio.hi.library.restful.annotation.Filed;
import org.devio.hi.library.restful.annotation.POST;

import kotlin.Metadata;

/**
 * 是否有新消息接口
 */

@Metadata(d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J@\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\b\b\u0001\u0010\u0005\u001a\u00020\u00062\b\b\u0001\u0010\u0007\u001a\u00020\u00062\b\b\u0001\u0010\b\u001a\u00020\u00062\b\b\u0001\u0010\t\u001a\u00020\u00062\b\b\u0001\u0010\n\u001a\u00020\u0006H'\u00a8\u0006\u000b"}, d2 = {"Lorg/devio/as/proj/biz_login/api/NewMessageApi;", "", "request", "Lorg/devio/hi/library/restful/HiCall;", "Lcom/telbenex/diagnostictool/api/MessageData;", "postTime", "", "sign", "appver", "platforms", "machineCode", "app_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public interface NewMessageApi {
    @POST("/CarDiagnosApp/feedbackchecknewreply.php")
    @NotNull
    HiCall<MessageData> request(@Filed("posttime") @NotNull String postTime, @Filed("sign") @NotNull String sign, @Filed("appver") @NotNull String appver, @Filed("platforms") @NotNull String platforms, @Filed("machineCode") @NotNull String machineCode);
}
