/*
 * Declares the abstract operations on SABuffer and finds one shared implementation by reflection.
 * getDefault returns the cached DEFAULT or loads the named implementation class, whose
 * initialization is expected to assign DEFAULT. If the class is absent or never assigns it, null
 * is returned.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.accessory.utils.buffer.SABuffer;
import com.samsung.accessory.utils.buffer.SaBufferException;

public abstract class SABufferAccessor {

	private static final String BUFFER_ACCESSOR_IMPL_CLASS = "com.samsung.accessory.utils.buffer.SABufferAccessorImpl"; //$NON-NLS-1$
	/**
	 * The field is public and mutable. getDefault only reads it, so it holds whatever the
	 * implementation class stored there.
	 */
	public static SABufferAccessor DEFAULT;

	/**
	 * Synchronized, so concurrent first callers do not race while loading the implementation. Once
	 * DEFAULT is set, later calls return it without reflection.
	 */
	public static synchronized SABufferAccessor getDefault() {

		if (DEFAULT != null)
			return DEFAULT;

		Class pluginClass;
		try {
			pluginClass = Class.forName(BUFFER_ACCESSOR_IMPL_CLASS);
			if (pluginClass != null) {

				// initializing the implementation class is expected to set DEFAULT
				Class.forName(BUFFER_ACCESSOR_IMPL_CLASS, true,
						pluginClass.getClassLoader());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return DEFAULT;
	}

	protected abstract void initializePool(Context context);

	protected abstract SABuffer obtain(int length);

	protected abstract SABuffer obtainExact(int length);

	protected abstract void clearCache(int maxlength);

	protected abstract boolean recycle(SABuffer sabuffer);

	protected abstract int getlength(SABuffer sabuffer);

	protected abstract byte[] getBuffer(SABuffer sabuffer);

	protected abstract int getOffset(SABuffer sabuffer);

	protected abstract void setOffset(SABuffer sabuffer, int offset);

	protected abstract byte[] extractPayload(SABuffer sabuffer);

	protected abstract int getPayloadlength(SABuffer sabuffer);

	protected abstract void setPayloadlength(SABuffer sabuffer,
			int payloadLength);

	/**
	 * This is the only operation that declares SaBufferException, so callers must handle that
	 * failure here.
	 */
	protected abstract void extractFrom(SABuffer sabuffer, byte[] data,
			int offset, int payloadLength) throws SaBufferException;

	protected abstract String dump();

}
