// Stand-in for the Alibaba OSS Android SDK 1.x: uploading copies the file to <bucket folder>/<objectKey> on a worker thread and reports on the main thread.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

public class OSSFile {
	private final OSSBucket bucket;
	private final String objectKey;
	private File source;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	/**
	 * contentType is ignored; the SDK records it as the uploaded object's content type.
	 */
	public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
		File file = new File(path);
		if (!file.isFile()) throw new FileNotFoundException(path);
		source = file;
	}

	public void uploadInBackground(final SaveCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					File target = new File(bucket.dir, objectKey);
					target.getParentFile().mkdirs();
					InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(target);
					byte[] buf = new byte[8192];
					int n;
					try {
						while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
					} finally {
						in.close();
						out.close();
					}
					final int size = (int) target.length();
					main.post(new Runnable() {
						public void run() {
							// One progress report at full size after the copy, where the SDK
							// reports as bytes go out.
							callback.onProgress(objectKey, size, size);
							callback.onSuccess(objectKey);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callback.onFailure(objectKey, new OSSException(e));
						}
					});
				}
			}
		}, "OSSFile").start();
	}
}
