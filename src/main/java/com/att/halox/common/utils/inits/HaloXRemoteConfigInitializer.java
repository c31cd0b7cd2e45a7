/*
 * On init, asks HaloXUtils whether the remote config plugin is available. Only if it is, the
 * method invokes the plugin with the current project id value and a log supporter that forwards
 * each level to LogUtils.
 */
package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.utils.HaloXUtils;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.itool.listener.T.TInitializer;

public class HaloXRemoteConfigInitializer implements TInitializer<Context> {
	/**
	 * Must match the registered plugin id exactly, spelling included, or the availability check
	 * fails.
	 */
	private final static String remoteConfigUpdatePluginId = "HaloXRemoteConfigProceessor";

	@Override
	public void onInit(final Context t) {
		LogUtils.d("HaloXRemoteConfigInitializer", "in HaloXRemoteConfigInitializer.onInit() ...   ");
		// check the plugin and invoke
		final boolean isPluginExsit = HaloXUtils.isPluginAvaiable(t, remoteConfigUpdatePluginId);

		LogUtils.d("HaloXRemoteConfigInitializer", "isPluginExsit:" + isPluginExsit + ", in HaloXRemoteConfigInitializer.onInit()!");

		// When the plugin is missing, the method ends after logging and raises no error.
		if (isPluginExsit) HaloXUtils.invokePlugin(t, remoteConfigUpdatePluginId,
				HaloXCommonCore.mProjectId.getValue(),LOG_SUPPORTER);
	}

	/**
	 * Created once with the class and shared by every invocation; each method calls the LogUtils
	 * method of the same level.
	 */
	private static final UniversalLogSupporter LOG_SUPPORTER = new UniversalLogSupporter() {
		@Override
		public void w(String tag, String text) {
			LogUtils.w(tag, text);
		}

		@Override
		public void e(String tag, String text) {
			LogUtils.e(tag, text);
		}

		@Override
		public void d(String tag, String text) {
			LogUtils.d(tag, text);
		}

		@Override
		public void i(String tag, String text) {
			LogUtils.i(tag, text);
		}

		@Override
		public void v(String tag, String text) {
			LogUtils.v(tag, text);
		}
	};
}
