/*
 * Shows a fixed layout with two title views. Each title takes optional text from the launching
 * intent's "title_1" and "title_2" extras. The close and install views get listener objects that
 * are handed this activity.
 */
package android.supprot.desgin.widget.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.BasisIds;
import unnamed.BasisLayouts;

public class BasisNoWebViewActivity extends AppCompatActivity{
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BasisLayouts.basis_activity_no_webview);
        // A missing or empty extra leaves that title view with the text the layout already gives
        // it; only non-empty strings replace it.
        if (getIntent() != null) {
            final String title_1 = getIntent().getStringExtra("title_1");
            final String title_2 = getIntent().getStringExtra("title_2");
            if (!TextUtils.isEmpty(title_1)) {
                final TextView textView = this.findViewById(BasisIds.basis_title_1);
                textView.setText(title_1);
            }
            if (!TextUtils.isEmpty(title_2)) {
                final TextView textView = this.findViewById(BasisIds.basis_title_2);
                textView.setText(title_2);
            }
        }
        // Listeners are attached after setContentView because findViewById can only find views
        // once the layout is inflated.
        findViewById(BasisIds.basis_close).setOnClickListener(new CloseClickListener(this));
        findViewById(BasisIds.basis_install)
                .setOnClickListener(new InstallClickListener(this));
    }
}
