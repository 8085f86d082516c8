/*
 * Renames the file or directory held in a FileBean to the name typed in the dialog, inside the
 * same parent directory. On success it updates the bean's name and path and hands the bean to the
 * registered TextOnbackClass. settext must run after the dialog is shown, because the text field
 * is only looked up in onCreate.
 */
package com.cynovia.viodplugcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmelix.util.ToastUtil;
import com.cynovia.bean.FileBean;
import com.cynovia.plugapp.util.TextOnbackClass;
import com.yx.jyx.video.R;

import java.io.File;

public class ChangeFileNameDialog extends Dialog {

	private EditText Tipview;
	private Button Bview;
	private Context context;
	private FileBean bean;
	private TextOnbackClass tclass;

	public ChangeFileNameDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ChangeFileNameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_file_dilog);
		Bview = (Button) findViewById(R.id.but_2);
		Bview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String filename = Tipview.getText().toString();
				if (filename != null && !filename.equals("")) {
					// The dialog closes before the rename is tried, so it is gone whether or not
					// the rename works. On failure bean.name is reset to the old file name.
					cancel();
					bean.name = filename;
					if (bean.isdir) {
						File file = new File(bean.path);
						String path = file.getParent();
						File file2 = new File(path + "/" + filename);
						// The rename fails if a different entry already has the new name or
						// renameTo returns false. Because of the short circuit, renameTo only runs
						// when the name is free or names the same file. For example, renaming
						// a.txt to b.txt when b.txt exists skips renameTo and shows the failure
						// toast.
						if (!file2.equals(file) && file2.exists() || !file.renameTo(file2)) {
							bean.name = file.getName();
							ToastUtil.showToast(context, "重命名失败", Toast.LENGTH_SHORT);
							return;
						}
						bean.path = file2.getAbsolutePath();
						bean.isdir = true;
						if (tclass != null) {
							tclass.onbacktext(bean);
						}
					} else {
						File file = new File(bean.path);
						String path = file.getParent();
						File file2 = new File(path + "/" + filename);
						if (!file2.equals(file) && file2.exists() || !file.renameTo(file2)) {
							bean.name = file.getName();
							ToastUtil.showToast(context, "重命名失败", Toast.LENGTH_SHORT);
							return;
						}
						bean.path = file2.getAbsolutePath();
						bean.isdir = false;
						if (tclass != null) {
							tclass.onbacktext(bean);
						}
					}
				} else {
					ToastUtil.showToast(context, "请输入文件名", Toast.LENGTH_SHORT);
				}
			}
		});

		Tipview = (EditText) findViewById(R.id.editText);
	}

	public void settext(FileBean bean) {
		this.bean = bean;
		Tipview.setText(bean.name);
	}

	public void setonbackclass(TextOnbackClass tc) {
		this.tclass = tc;
	}

}
