/*
 * Counts the bytes passed through to the wrapped stream and reports the running total after each
 * write.
 */
package com.ixdadex.brush.af.myhttp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * multipart请求体的输出流，写出时统计字节数并通知进度
 */
public class ProgressMultiPartEntity extends FilterOutputStream {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;
	private long transferred = 0;

	public ProgressMultiPartEntity(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Overriding the array write avoids FilterOutputStream's byte-by-byte default. The total
		// is reported only after the delegate write succeeds, so a throw leaves the count
		// unchanged.
		out.write(b, off, len);
		transferred += len;
		listener.transferred(transferred);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		transferred++;
		listener.transferred(transferred);
	}
}
