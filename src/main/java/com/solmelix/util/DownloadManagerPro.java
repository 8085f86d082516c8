package com.solmelix.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads a download's progress and status from the DownloadManager by its id.
 */
public class DownloadManagerPro {
	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * -1 when the id is unknown.
	 */
	public int getStatusById(long id) {
		return getBytesAndStatus(id)[2];
	}

	/**
	 * {bytes so far, total bytes, status}, each -1 when the id is unknown.
	 */
	public int[] getBytesAndStatus(long id) {
		int[] bytesAndStatus = new int[] { -1, -1, -1 };
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (c != null) {
			if (c.moveToFirst()) {
				bytesAndStatus[0] = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			c.close();
		}
		return bytesAndStatus;
	}
}
