/*
 * Loads an app's icon on a background thread and shows it in the ImageView, but only if the row
 * layout is still tagged with the same package name, so a rebound row never gets another app's
 * icon. Shown icons go into a caller-supplied cache of weak references.
 */
package app.ads.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AppIconLoader extends AsyncTask<String, Void, Drawable> {
	
	private Context context;
	private ImageView imageView;
	private RelativeLayout layout;
	
	private String packageName;
	private HashMap<String, WeakReference<Drawable>> drawableCache;
	private PackageManager packageManager;
	
	public AppIconLoader(Context context, ImageView imageView, RelativeLayout layout,
						 String packageName,
						 HashMap<String, WeakReference<Drawable>> drawableCache) {
		this.context = context;
		this.imageView = imageView;
		this.layout = layout;
		this.packageName = packageName;
		this.drawableCache = drawableCache;
		
		this.packageManager = context.getPackageManager();
	}
	
	@Override
	protected Drawable doInBackground(String... mField) {
		// The varargs passed to execute are ignored; the package name comes from the constructor.
		Drawable drawable = ApkIconLoader.getApkIcon(context, packageManager, packageName);
		return drawable;
	}
	
	@Override
	protected void onPostExecute(Drawable drawable) {
		if (drawable == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		// A null tag, or a tag for another package, means the layout was rebound while loading, so
		// the icon is neither cached nor shown.
		if (layout.getTag() != null && layout.getTag().toString().equals(packageName)) {
			drawableCache.put(packageName, new WeakReference<Drawable>(drawable));
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(drawable);
		}
	}
}
