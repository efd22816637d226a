/*
 * Package-private static helpers: a stream copy loop, plus guards that throw IllegalStateException
 * on null, non-null or blank input.
 */
package com.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Utils {
	static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		while (true) {
			// Writes only the bytes just read; stops at -1, leaving both streams open.
			int read = in.read(buffer);
			if (read == -1) {
				return;
			}
			out.write(buffer, 0, read);
		}
	}

	static void checkNotNull(Object obj, String message) {
		if (obj == null) {
			throw new IllegalStateException(message);
		}
	}

	static void checkNull(Object obj, String message) {
		if (obj != null) {
			throw new IllegalStateException(message);
		}
	}

	static void checkNotEmpty(String str, String message) {
		checkNotNull(str, message);
		// Trimming makes whitespace-only strings such as "  " fail too.
		if ("".equals(str.trim())) {
			throw new IllegalStateException(message);
		}
	}
}
