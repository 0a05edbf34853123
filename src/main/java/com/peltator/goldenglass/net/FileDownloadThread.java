/*
 * Downloads one fixed byte range of a remote file into the matching offset of a shared local file,
 * one thread per block. run() asks for the range with a Range header. If an HTTP server answers
 * with anything but 206, it skips ahead in the full-body stream instead. The bytes are then copied
 * through an 8 KB buffer into a RandomAccessFile positioned at the block's start. Progress and
 * completion live in volatile fields, so a polling thread can read them while run() writes.
 */
package com.peltator.goldenglass.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 分块下载线程：下载文件的第threadId块（从1开始，每块blockSize字节），写入file中对应的位置。
 * 调用方轮询getDownloadLength和isCompleted汇总进度
 */
public class FileDownloadThread extends Thread {

	private static final String TAG = FileDownloadThread.class.getSimpleName();
	private static final int BUFFER_SIZE = 8 * 1024;

	private URL downloadUrl;
	private File file;
	private int blockSize;
	private int threadId;

	/**
	 * 本线程已下载的字节数
	 */
	private volatile int downloadLength;
	/**
	 * 本块是否下载完成，下载出错时保持false
	 */
	private volatile boolean isCompleted;

	public FileDownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
		this.downloadUrl = downloadUrl;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// For example, blockSize 1000 and threadId 2 give startPos 1000 and endPos 1999. The long
		// cast stops blockSize * threadId from overflowing int.
		long startPos = (long) blockSize * (threadId - 1);
		long endPos = (long) blockSize * threadId - 1;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			URLConnection conn = downloadUrl.openConnection();
			conn.setAllowUserInteraction(true);
			// 只请求本块的字节范围
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = new BufferedInputStream(conn.getInputStream());
			// Only HTTP connections are checked. Any other connection type is read as returned.
			if (conn instanceof HttpURLConnection
					&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// 服务器不支持Range，返回的是整个文件，先跳过本块之前的内容
				long skipped = 0;
				while (skipped < startPos) {
					long n = in.skip(startPos - skipped);
					// skip can return 0 at end of stream. Breaking here stops an endless loop.
					if (n <= 0) {
						break;
					}
					skipped += n;
				}
			}
			// Mode "rw" creates the file if it is missing. Each thread opens its own handle and
			// seeks, so blocks are written at separate offsets.
			raf = new RandomAccessFile(file, "rw");
			raf.seek(startPos);
			// Caps the bytes this block writes, so a full-file response does not run into the next
			// block. The example above gives 1000.
			long remaining = endPos - startPos + 1;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			// The last block of the file may be shorter than blockSize. The loop then ends on -1
			// from the stream before remaining reaches 0.
			while (remaining > 0 && (len = in.read(buffer, 0, (int) Math.min(BUFFER_SIZE, remaining))) != -1) {
				raf.write(buffer, 0, len);
				// Only this thread writes the field. volatile lets a polling thread see a recent
				// count without locking.
				downloadLength += len;
				remaining -= len;
			}
			// Also reached when the stream ends early, so a short block still reports completed.
			isCompleted = true;
			Log.d(TAG, "thread " + threadId + " finished, size: " + downloadLength);
		} catch (IOException e) {
			// Any IO failure leaves isCompleted false, and downloadLength keeps the bytes written
			// so far.
			Log.e(TAG, "thread " + threadId + " failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "close", e);
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					Log.e(TAG, "close", e);
				}
			}
		}
	}

	/**
	 * 本块是否下载完成
	 */
	public boolean isCompleted() {
		return isCompleted;
	}

	/**
	 * 本块已下载的字节数
	 */
	public int getDownloadLength() {
		return downloadLength;
	}
}
