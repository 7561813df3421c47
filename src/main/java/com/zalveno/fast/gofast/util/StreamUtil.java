/*
 * Reads an entire InputStream into a String using a named charset, and returns null for a null
 * stream or on an I/O error.
 */
package com.zalveno.fast.gofast.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * stream工具类
 */

public class StreamUtil {
	/**
	 * 把一个InputStream里面的内容读取到一个字符串中
	 */
	public static String readStream(InputStream is,String encode) {
		String result = null;
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			try {
				// Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				// An unknown charset name throws UnsupportedEncodingException, which is an
				// IOException, so it also yields null.
				result = new String(baos.toByteArray(),encode);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if (baos!=null) {
						baos.close();
					}
					// The input stream is closed here whether or not reading succeeded.
					if (is!=null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
