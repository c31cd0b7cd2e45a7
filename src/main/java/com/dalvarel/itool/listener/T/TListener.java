package com.dalvarel.itool.listener.T;

/**
 * TListener 为一个回调控制器<p>
 * TCreated 为创建对象的回调<p>
 * TDestroyed 为销毁对象的回调
 */
public interface TListener<T> {
	void TCreated(T t);
	void TDestroyed(T t);
}
