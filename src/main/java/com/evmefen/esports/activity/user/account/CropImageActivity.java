/*
 * Decodes the picture in two passes, first only its bounds and then a downsampled bitmap. It then
 * cuts the largest centred square, scales it to 320 by 320 and shows it as a preview. The confirm
 * button writes that bitmap as a PNG into ActivityUserSetting.FILE_PIC_SCREENSHOT and returns its
 * path.
 */
package com.evmefen.esports.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmefen.esports.R;
import com.evmefen.esports.utils.ToastShow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像: centre-crops the image at the "path" extra to a 320x320 square and returns the saved
 * file in the "path" extra with RESULT_OK.
 */
public class CropImageActivity extends Activity {
	private static final int SIZE = 320;
	Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		String path = getIntent().getStringExtra("path");
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		// The sample size keeps the short side near at least twice SIZE. A 3000x2000 photo gives
		// 2000 / 640 = 3. A short side under 640 gives 0, which is raised to 1, so the picture is
		// decoded at full size.
		op.inSampleSize = Math.max(1, Math.min(op.outWidth, op.outHeight) / (SIZE * 2));
		op.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(path, op);
		// An unreadable path or file decodes to null, and the screen closes with a toast instead
		// of cropping.
		if (src == null) {
			ToastShow.show(R.string.scr_crop_failed);
			finish();
			return;
		}
		int side = Math.min(src.getWidth(), src.getHeight());
		// The offsets centre the square. For 1000x600, side is 600, x starts at 200 and y at 0.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		cropped = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_crop_ok:
			File dir = ActivityUserSetting.FILE_PIC_SCREENSHOT;
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is fixed, so each confirmed crop overwrites the last one.
			File out = new File(dir, "crop_head.png");
			try {
				FileOutputStream fos = new FileOutputStream(out);
				cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				ToastShow.show(R.string.scr_save_failed);
				// On a write error the screen stays open, so the user can confirm again.
				return;
			}
			Intent data = new Intent();
			data.putExtra("path", out.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
