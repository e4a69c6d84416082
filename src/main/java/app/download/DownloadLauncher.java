/*
 * Builds an explicit Intent that targets DownloadService; it only builds the Intent, and nothing
 * is started here.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import dev.in.common.core.service.DownloadService;

public class DownloadLauncher {

	public static Intent newIntent(Context context) {
		return new Intent(context, DownloadService.class);
	}

}
