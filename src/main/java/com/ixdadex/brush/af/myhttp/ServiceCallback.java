/*
 * Callback base whose constructor captures the declared result type.
 */
package com.ixdadex.brush.af.myhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调，在主线程调用。type取自匿名子类的泛型参数，Gson据此解析返回的数据。
 * type只对本包（BaseService）可见：界面里的匿名子类常有自己外部类的type字段（如IndexAc），
 * 继承到的public字段会遮住它
 */
public abstract class ServiceCallback<T> {

	Type type;

	public ServiceCallback() {
		// Works only for a direct subclass that names T; for a raw subclass, getGenericSuperclass
		// returns a plain Class, and this cast throws.
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public abstract void error(String msg);

	public abstract void done(int what, T obj);
}
