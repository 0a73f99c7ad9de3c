/*
 * LiveData that clears itself after each dispatch: setValue delivers the value and then null to
 * active observers. postValue runs setValue on the main thread, so it can be called from any
 * thread.
 */
package com.cj.base.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

/**
 * 每次分发数据后立即重置为 null 的 LiveData
 */
public class CMutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
        super.setValue(null);
    }

}
