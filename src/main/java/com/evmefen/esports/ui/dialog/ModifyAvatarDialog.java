package com.evmefen.esports.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmefen.esports.R;

/**
 * 修改头像: gallery, camera or cancel. The caller overrides doGoToSelect/doGoToCanera (which
 * dismiss the dialog themselves) and requests FEATURE_NO_TITLE before show(), so the content is
 * set in onCreate, not in the constructor.
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

	public ModifyAvatarDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_avatar);
		findViewById(R.id.btn_select_gallery).setOnClickListener(this);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public abstract void doGoToSelect();

	public abstract void doGoToCanera();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_gallery:
			doGoToSelect();
			break;
		case R.id.btn_camera:
			doGoToCanera();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
