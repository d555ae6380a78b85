/*
 * A single no-argument callback method that implementers supply for another component to invoke.
 */
package com.telbenex.diagnostictool.fragment;

public interface LoadingFinishListener {
    void onFinishListener();
}
