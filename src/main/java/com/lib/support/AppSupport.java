package com.lib.support;

import android.app.Application;
import android.content.Context;

public final class AppSupport {
	public static SharedInstance getInstance(Application application) {
		return SharedInstance.INSTANCE;
	}

	public static boolean isSupported(Context context) {
		return false;
	}
}
