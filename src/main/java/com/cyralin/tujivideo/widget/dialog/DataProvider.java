/*
 * Supplies the Observable that a data-loading dialog subscribes to.
 */
package com.cyralin.tujivideo.widget.dialog;

import io.reactivex.Observable;

/**
 * description: 数据提供接口
 */

public interface DataProvider<T> {
    Observable<T> providerData();
}
