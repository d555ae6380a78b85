/*
 * Empty FileProvider subclass; all behaviour comes from the androidx base class.
 */
package com.telbenex.diagnostictool;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
