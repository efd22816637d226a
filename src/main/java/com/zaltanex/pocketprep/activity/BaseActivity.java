/*
 * Base for activities that need a root view, an ORMLite database helper tied to the activity's
 * lifetime, and a content-update flow. checkForContentUpdates starts a chain of three background
 * tasks: a check whose Boolean result decides whether to prompt, a download that yields a File,
 * and an import that consumes that file. The inner tasks share the activity's progressDialog and
 * rootView. The dialog is shown when the user accepts the download, and dismissed when the
 * download yields no file or the import finishes. The database helper is acquired lazily and
 * released in onDestroy.
 */
package com.zaltanex.pocketprep.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.ExportSync;
import com.zaltanex.pocketprep.helper.ContentManager;

import java.io.File;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    private ViewGroup rootView;
    private ProgressDialog progressDialog;
    private DatabaseHelper databaseHelper = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context here, before onCreate inflates any layout, so every
        // subclass's views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Looked up in onPostCreate, after the subclass has set its content view in onCreate. The
        // snackbar shown after an import is anchored to this view, so a layout without an
        // R.id.root view fails here at startup.
        rootView = (ViewGroup) findViewById(R.id.root);
        if (rootView == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " must have the root " +
                    "of its layout have an id of root in order to extend " +
                    BaseActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release only when this activity acquired the helper through getDatabaseHelper, because
        // OpenHelperManager pairs each get with a release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            // Cleared so a later getDatabaseHelper call acquires a fresh reference instead of
            // reusing a released one.
            databaseHelper = null;
        }
    }

    /**
     * Acquires the shared helper on first use and caches it, so each activity holds at most one
     * reference, which onDestroy gives back.
     */
    public DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * The check task receives this activity as its context, plus the same helper, and passes both
     * on to the download and import tasks.
     */
    protected void checkForContentUpdates() {
        CheckUpdateTask checkUpdateTask = new CheckUpdateTask();
        checkUpdateTask.context = this;
        checkUpdateTask.database = getDatabaseHelper();
        checkUpdateTask.execute();
    }

    private class CheckUpdateTask extends ExportSync.ExportCheckTask {

        @Override
        protected void onPostExecute(Boolean result) {
            onUpdateChecked(result);
        }

        protected void onUpdateChecked(Boolean result) {
            // The check date is saved before the lifecycle and result checks, so it is recorded
            // even when the activity is gone or no update exists.
            AppPreferences.setLastUpdatedContentCheckDate(new Date());

            // A dialog cannot be attached to the window of a finishing or destroyed activity, so
            // the prompt is skipped.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // A null result is handled like false, and no prompt is shown.
            if (result == null || !result) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.updated_content_available));
            builder.setMessage(getString(R.string.download_updated_content_prompt));

            builder.setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DownloadContentTask downloadUpdateTask = new DownloadContentTask();
                    downloadUpdateTask.context = context;
                    downloadUpdateTask.database = database;
                    downloadUpdateTask.execute();

                    // Stored in the activity field so the later tasks can dismiss it. It is not
                    // cancelable, so it stays up until the download yields no file or the import
                    // completes.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Retrieving data...");
                    progressDialog.setTitle("Please wait");
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                }
            });

            builder.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.create().show();
        }
    }
    /**
     * Routes the download result: a non-null file goes to the import task, while null ends the
     * flow by dismissing the progress dialog.
     */
    private class DownloadContentTask extends ExportSync.ExportDownloadTask {

        @Override
        protected void onPostExecute(File result) {
            onContentDownloaded(result);
        }

        protected void onContentDownloaded(File file) {
            if (file != null) {
                DownloadCompleteTask importTask = new DownloadCompleteTask();
                importTask.context = context;
                importTask.database = database;
                importTask.file = file;
                importTask.execute();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    private class DownloadCompleteTask extends ContentManager.ContentImportTask {
        @Override
        protected void onPostExecute(Object result) {
            // The cast to Void succeeds only for null, so the import task must finish with a null
            // result.
            onDownloadComplete((Void) result);
        }

        protected void onDownloadComplete(Void result) {
            // Skips the dismissal and the snackbar when the activity is finishing or destroyed,
            // since rootView belongs to a window that is going away.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            progressDialog.dismiss();
            Snackbar.make(rootView, "Download Complete", Snackbar.LENGTH_LONG).show();
        }
    }
}
