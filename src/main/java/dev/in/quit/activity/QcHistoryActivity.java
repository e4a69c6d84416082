/*
 * Shows a list of history entries, lets the user clear them all after a confirmation, and returns
 * to the caller how many were cleared. The list starts empty and is handed, together with its
 * adapter, to the static listener on QcQuitCardActivity through bindAdapter. Nothing in this class
 * adds entries, so what it shows comes through that call. Back, the toolbar up arrow and a
 * confirmed clear all leave through finishWithResult.
 */
package dev.in.quit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lib.quit.card.core.Colors;
import lib.quit.card.core.Ids;
import lib.quit.card.core.Layouts;
import lib.quit.card.core.Strings;
import lib.quit.card.core.Styles;
import app.media.util.NamedPath;
import ui.quit.list.adapter.HistoryAdapter;

public class QcHistoryActivity extends AppCompatActivity {
    private List<NamedPath> historyItems = new ArrayList<NamedPath>();
    private HistoryAdapter historyAdapter;
    private boolean darkTheme;
    /**
     * Accumulates the number of entries removed by clear-all. finishWithResult reads it to decide
     * whether to send a result.
     */
    public int clearedCount = 0;

    /**
     * Sets RESULT_OK with the count only when something was cleared. Otherwise the caller gets the
     * default cancelled result, which QcQuitCardActivity does not act on.
     */
    private void finishWithResult() {
        if (clearedCount > 0) {
            Intent result = new Intent();
            result.putExtra("cleanHistoryCount", clearedCount);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the cleared count is set as the result on the way
        // out.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        darkTheme = intent.getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(Styles.QcBaseDarkTheme);
        } else {
            setTheme(Styles.QcBaseLightTheme);
            // Light theme only: the status bar takes the toolbar colour with dark icons, and the
            // light-icon flag needs API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, Colors.qc_toolbar_color));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(Layouts.qc_layout_history);
        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView ListView = (ListView) findViewById(Ids.list_view);
        // The ListView shows the empty layout whenever the adapter has no rows, including right
        // after clear-all.
        ListView.setEmptyView(findViewById(Ids.empty_layout));
        historyAdapter = new HistoryAdapter(this, historyItems);
        ListView.setAdapter(historyAdapter);
        // Without a listener nothing in this class fills the list, so only the empty layout
        // appears.
        if (QcQuitCardActivity.listener != null) {
            QcQuitCardActivity.listener.bindAdapter(historyItems, historyAdapter);
        }

        findViewById(Ids.qc_clean_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QcHistoryActivity.this);
                builder.setTitle(getString(Strings.title_clear_history));
                builder.setMessage(getString(Strings.dialog_history));
                builder.setNegativeButton(getString(android.R.string.cancel), null);
                builder.setPositiveButton(getString(Strings.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is told first. Then the list size is added before clearing,
                        // so 7 entries add 7 to clearedCount and the screen closes with that
                        // result.
                        if (QcQuitCardActivity.listener != null) {
                            QcQuitCardActivity.listener.dismissView();
                        }
                        clearedCount += historyItems.size();
                        historyItems.clear();
                        historyAdapter.notifyDataSetChanged();
                        finishWithResult();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and is handled like back, so the
        // result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
