package com.cj.base.base;

import androidx.lifecycle.LiveData;

/**
 * 每次分发数据后立即重置为 null 的 LiveData
 */
public class CMutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
        super.postValue(null);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
        super.setValue(null);
    }

}
