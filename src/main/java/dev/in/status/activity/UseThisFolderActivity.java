/*
 * Shows a single layout whose OK button closes the screen by finishing the activity, with no
 * result set and no other input handled.
 */
package dev.in.status.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public class UseThisFolderActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutIds.status_saver_use_this_folder);
		findViewById(ViewIds.status_saver_folder_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UseThisFolderActivity.this.finish();
			}
		});
	}
}
