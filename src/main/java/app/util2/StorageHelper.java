/*
 * Works out once, then caches, whether the device runs API 30 or higher without legacy external
 * storage, and returns that as a boolean.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class StorageHelper{

	/* fields */

	private static int legacyState;


	/* methods */

	public static boolean isLegacyStorage(){
		return checkLegacyStorage(null);
	}

	public static boolean checkLegacyStorage(Context context){
		// 0 means not yet computed; after the first call the field stays 1 (true) or -1 (false),
		// so the platform is checked only once.
		if(legacyState == 0){
			if(Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageLegacy()){
				legacyState = 1;
			}else{
				legacyState = -1;
			}
		}
		return legacyState == 1;
	}

}
