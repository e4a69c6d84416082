package app;

import androidx.appcompat.app.AppCompatActivity;

/** A plain AppCompat screen that tests host dialogs and views in. */
public class ThemedHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
    }
}
