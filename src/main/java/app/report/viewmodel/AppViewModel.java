/*
 * A view model with no state; its constructor only passes the application to AndroidViewModel.
 */
package app.report.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class AppViewModel extends AndroidViewModel {

    public AppViewModel(Application application) {
        super(application);
        application.getApplicationContext();
    }

}
