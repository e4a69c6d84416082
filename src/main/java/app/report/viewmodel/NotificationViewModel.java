/*
 * Cancels every notification whose id SettingsStore has recorded, then clears and saves that id
 * list; any exception is printed and passed to ErrorReporter instead of reaching the caller.
 */
package app.report.viewmodel;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;

import app.ads.config.SettingsStore;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;

public class NotificationViewModel extends AndroidViewModel {

    private Context context;

    public NotificationViewModel(Application application) {
        super(application);
        // The application context is kept rather than any Activity, so this view model can outlive
        // screens without holding one.
        context=application.getApplicationContext();
    }

    public void clearNotifications(){
        try{

            ArrayList<Integer> ids = SettingsStore.getInstance(context).getNotificationIds();

            // A null or empty list means nothing is cancelled and the store is not touched.
            if (ids!=null  && ids.size()>0) {
                NotificationManager notificationManager = ((NotificationManager) context.getSystemService(StringDecoder.decode("")));
                for (int i=0; i<ids.size(); i++){

                    // If the manager is null, every cancel is skipped, but the ids are still
                    // cleared and saved below.
                    if (notificationManager!=null)
                        notificationManager.cancel(ids.get(i));
                }

                SettingsStore.getInstance(context).clearNotificationIds();
                SettingsStore.getInstance(context).saveNotificationIds(context);
            }
        }
        catch (Exception ex){
            // Failures in the store calls land here too, so the method never throws.
            ex.printStackTrace();
            ErrorReporter.getInstance().reportException(context,ex);
        }

    }


}
