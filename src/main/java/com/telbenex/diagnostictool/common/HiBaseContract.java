/*
 * Marker interface with no methods; HiBaseActivity implements it.
 */
package com.telbenex.diagnostictool.common;

public interface HiBaseContract {
}
