package com.ralnoren.weather.util;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralnoren.weather.widgets.CommProgressDialog;

public class ProgressUtils {
  private static Handler mainHandler;

  /**
   * Created lazily on the main looper, so runnables posted here always run on the UI thread.
   */
  public static Handler getMainHandler() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  /**
   * Posted to the main thread, so this can be called from any thread. An existing dialog with the
   * same tag is reused, and a visible one is left alone.
   */
  public static void showProgress(final AppCompatActivity activity, final String loadMsg) {
    getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        CommProgressDialog pdialog = (CommProgressDialog) activity.getSupportFragmentManager()
          .findFragmentByTag("ProgressDialog");
        if (pdialog == null) {
          pdialog = CommProgressDialog.newInstance(loadMsg);
        }

        // Once the activity has saved its state, the dialog can no longer be committed.
        if (pdialog.isVisible() || activity.getSupportFragmentManager().isStateSaved()) {
          return;
        }
        pdialog.show(activity.getSupportFragmentManager(), "ProgressDialog");
        // Commits now, so the dialog can be found by its tag straight away.
        activity.getSupportFragmentManager().executePendingTransactions();
      }
    });
  }

  /**
   * Posted after any pending show, so a show that has not run yet is still hidden.
   * dismissAllowingStateLoss does not throw if the activity has already saved its state.
   */
  public static void hideProgress(final AppCompatActivity activity) {
    getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        Fragment progressDialog =
          activity.getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progressDialog != null) {
          ((CommProgressDialog) progressDialog).dismissAllowingStateLoss();
        }
      }
    });
  }
}
