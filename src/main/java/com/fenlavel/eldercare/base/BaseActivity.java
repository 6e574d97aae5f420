/*
 * Activity base that applies the immersive status bar first and then runs Base's shared onCreate
 * setup.
 */
package com.fenlavel.eldercare.base;

import android.os.Bundle;

public class BaseActivity extends Base{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar();//须在super.onCreate之前调用
        super.onCreate(savedInstanceState);
    }
}
