/*
 * Loads a payment photo as a scaled bitmap. Before the task runs, the view shows a downloading
 * image and background. In the background the uri is stored on the fragment, resolved to a path
 * and decoded. On the main thread the bitmap is shown, or an error image if decoding failed.
 */
package com.welvevik.money.ui.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.UiUtils;

class PhotoLoadTask extends AsyncTask<Uri, Void, Bitmap> {
	final PaymentDetailsFragment fragment;

	PhotoLoadTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}

	protected Bitmap loadPhoto(Uri... imageUri) {
		Bitmap bitmap = null;

		try {
			this.fragment.imageUri = imageUri[0];
			this.fragment.imagePath = this.fragment.getImagePath(this.fragment.imageUri);
			// The target width is 512 dp on large screens and 256 dp otherwise, converted to
			// pixels before decoding.
			int reqWidth = UiUtils.dpToPx(TheApplication.isLargeScreen ? 512 : 256);
			bitmap = UiUtils.decodeScaledBitmap(this.fragment.imagePath, reqWidth, true);
		} catch (Throwable e) {
			AppLog.logException(AppLog.FLAG_UI, e);
		}
		return bitmap;
	}
	//显示图片
	protected void showPhoto(Bitmap bitmap) {
		if (bitmap != null) {
			this.fragment.photoView.setImageBitmap(bitmap);
		} else {
			this.fragment.photoView.setImageResource(R.drawable.photo_download_error);
		}
	}

	@Override
	protected Bitmap doInBackground(Uri... params) {
		return loadPhoto(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showPhoto(bitmap);
	}

	protected void onPreExecute() {
		this.fragment.photoView.setImageResource(R.drawable.photo_downloading);
		this.fragment.photoView.setBackgroundResource(R.drawable.photo_bg);
	}
}
