/*
 * Shows a feedback screen. It applies the stored language and a light or dark theme, reads four
 * intent extras, and hands them to a ReportViewModel that supplies the reasons list, takes the
 * typed message and exposes whether submitting is allowed. Each text change is passed to the view
 * model, and its canSubmit LiveData shows or hides the send button. Pressing send calls the view
 * model's submit with this activity.
 */
package android.supprot.design.widgit.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.support.lib.core.ColorResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import common.support.lib.core.StyleResources;
import app.resources.ViewIds;
import app.ui.list.FeedbackAdapter;
import app.ads.config.AppUtils;
import app.ads.config.LocaleHelper;
import app.ads.config.SettingsStore;
import app.report.viewmodel.ReportViewModel;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;

public class FeedbackActivity extends AppCompatActivity {
    private ReportViewModel viewModel;
    private Button sendButton;


    /**
     * Holds the last orientation seen. It starts as portrait, so the first change to landscape
     * reapplies the locale.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is reapplied only when the orientation actually changes, not on other
        // configuration changes.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguage());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the theme and setContentView, so strings inflated
        // afterwards use the stored language.
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguage());
        // Theme errors are reported and swallowed, so the screen still opens with whatever theme
        // the activity already has.
        try {
            if (AppUtils.isDarkMode(this)) {
                setTheme(StyleResources.CommonFeedbackThemeDark);
            } else {
                setTheme(StyleResources.CommonFeedbackTheme);

                // This applies only to the light theme. On API 23 and up, the status bar is drawn
                // opaque in the feedback background colour with dark icons. The dark theme leaves
                // the window flags unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorResources.feedback_backg_color));

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(this, e);
        }
        setContentView(ResourceIds.activity_feedback);
        final Intent bundle = getIntent();
        // times defaults to 0 when its extra is absent. cid may be null and is passed on
        // unchanged.
        int times = bundle.getIntExtra(StringDecoder.decode(""), 0);
        String cid = bundle.getStringExtra(StringDecoder.decode(""));
        String packageName = bundle.getStringExtra(StringDecoder.decode(""));
        String versionCode = bundle.getStringExtra(StringDecoder.decode(""));
        // Without a package name and a version code, the activity closes before any view model,
        // view or listener is set up.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode)) {
            finish();
            return;
        }

        // init runs on every onCreate, including on an instance that ViewModelProviders has kept
        // for this activity.
        viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        viewModel.init(times, packageName, versionCode, cid);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(StringResources.feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EditText editText = findViewById(ViewIds.message);
        // The hint is a formatted string whose single argument comes from StringDecoder.
        editText.setHint(getString(StringResources.type_your_problem, StringDecoder.decode("")));
        RecyclerView recyclerView = findViewById(ViewIds.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new FeedbackAdapter(this, viewModel.getReasons()));

        sendButton = findViewById(ViewIds.send);
        // The button stays hidden until canSubmit emits true.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.submit(FeedbackActivity.this);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change pushes the whole current text to the view model, not just the
                // edited range.
                viewModel.setUserMessage(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // This activity is the lifecycle owner, so LiveData stops delivering updates once the
        // activity is destroyed.
        viewModel.getCanSubmit().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                sendButton.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
