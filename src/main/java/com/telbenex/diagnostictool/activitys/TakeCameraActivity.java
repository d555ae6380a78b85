/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.telbenex.diagnostictool.activitys;

import androidx.appcompat.app.AppCompatActivity;

public class TakeCameraActivity extends AppCompatActivity {
}
