package com.jalvazo.screenshot.model.config;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = {"ERROR_ACHIEVE_MAX_HEIGHT", "", "screenshottools_release"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class ErrorKt {
    @NotNull
    public static final String ERROR_ACHIEVE_MAX_HEIGHT = "截图超过了最大高度！！";
}
