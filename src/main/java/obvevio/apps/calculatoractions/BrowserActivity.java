/*
 * An in-app browser: a WebView driven by a URL field, with session wiping, Safe Browsing and
 * downloads into a Downloads folder under the app's external files directory. onCreate wires the
 * views, wipes web storage and starts Safe Browsing behind a busy dialog before loading the start
 * page. A download runs in stages: the download listener derives a file name and asks for
 * confirmation, the confirm action stores the details in fields, and then checkStoragePermission
 * and startDownload read them. Back walks the page history and, at its start, clears the session
 * and leaves.
 */
package obvevio.apps.calculatoractions;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.webkit.WebViewClientCompat;

import app.ui.LayoutIds;
import app.ui.MenuIds;
import app.ui.SecureTimeoutActivity;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import androidx.activity.OnBackPressedCallback;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;

import java.io.File;

import app.util.PremiumFacade;

import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import app.permission.PermissionUtils;

import androidx.appcompat.widget.PopupMenu;

public class BrowserActivity extends SecureTimeoutActivity {
  public AppCompatImageView backButton;
  public AppCompatImageView menuButton;
  public LinearProgressIndicator progressIndicator;
  public WebView webView;
  public AppCompatImageView goButton;
  public TextInputEditText urlInput;
  public ProgressDialog busyDialog;

  /**
   * The download dialog's confirm action sets these together, and startDownload reads them. They
   * must stay set while a permission request is pending, because checkStoragePermission can run
   * again afterwards.
   */
  public String downloadUrl;
  public String userAgent;
  public String downloadFileName;

  /**
   * On API 28 and lower without WRITE_EXTERNAL_STORAGE, this asks for the permission and passes
   * itself as the callback, so the check repeats. On API 29 and higher it skips the check and
   * starts the download directly.
   */
  public final void checkStoragePermission() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StringIds.storagePermissionRationale, this::checkStoragePermission);
    } else {
      startDownload();
    }
  }

  /**
   * Stops the current load, shows a blank page and deletes all WebStorage data, which covers every
   * WebView in the app process, not just this one. With true, the activity finishes after the user
   * acts on the notice dialog; with false, it finishes at once.
   */
  public final void clearSession(boolean finishActivity) {
    webView.stopLoading();
    webView.loadUrl("about:blank");

    WebStorage.getInstance().deleteAllData();

    if (finishActivity) {
      MessageDialog dialog = new MessageDialog(this, getString(StringIds.sessionClearedTitle), getString(StringIds.sessionClearedMessage), null, getString(StringIds.ok), true);
      dialog.setListener(action -> finish());
      dialog.show();
    } else {
      finish();
    }
  }

  public final void startDownload() {
    DownloadManager.Request request;
    try {
      request = new DownloadManager.Request(Uri.parse(downloadUrl));
    } catch (IllegalArgumentException e) {
      // DownloadManager takes only http and https links, not a page's data: or blob: link.
      Toast.makeText(this, getString(StringIds.downloadFailed), Toast.LENGTH_SHORT).show();
      return;
    }

    File downloadsDir = new File(getExternalFilesDir(null), "Downloads");

    if (!downloadsDir.exists()) {
      downloadsDir.mkdirs();
    }

    // The path is relative to getExternalFilesDir(null): a file named report.pdf lands at
    // <external files>/Downloads/report.pdf, the folder the menu's Downloads item opens.
    request.setDestinationInExternalFilesDir(this, null, "Downloads" + File.separator + downloadFileName);

    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // Sends the user agent the WebView reported for this download, so the server sees the same
    // client that loaded the page.
    request.addRequestHeader("User-Agent", userAgent);

    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

    downloadManager.enqueue(request);

    Toast.makeText(this, getString(StringIds.downloadStarted), Toast.LENGTH_SHORT).show();

    // This runs only after the request was enqueued; an invalid link returns early without
    // reaching it.
    PremiumFacade.triggerHappyMoment(this, true);
  }

  public final void openUrl(String url) {
    PremiumFacade.logEvent("browser_url_opened");

    progressIndicator.setVisibility(View.VISIBLE);
    urlInput.setEnabled(false);
    urlInput.setText(url);

    webView.stopLoading();
    webView.loadUrl(url);

    // loadUrl returns before the page loads, so the field is enabled again right away.
    // SafeWebViewClient later overwrites the text with the URL actually loaded.
    urlInput.setEnabled(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.activityBrowser);
    setAndAttachInsetsListener(findViewById(ViewIds.rootLayout));

    busyDialog = new ProgressDialog(this);

    backButton = findViewById(ViewIds.backButton);
    menuButton = findViewById(ViewIds.menuButton);
    progressIndicator = findViewById(ViewIds.progressIndicator);
    webView = findViewById(ViewIds.webView);
    goButton = findViewById(ViewIds.goButton);
    urlInput = findViewById(ViewIds.urlInput);

    // Uses the same rule as system back below: go back in the page history if possible, otherwise
    // clear the session with the notice dialog and finish.
    backButton.setOnClickListener(view -> {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        clearSession(true);
      }
    });

    getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          clearSession(true);
        }
      }
    });

    WebSettings webSettings = webView.getSettings();

    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setJavaScriptEnabled(true);

    // An initial scale of 1 percent, together with overview mode and a wide viewport, makes pages
    // open zoomed out to fit the screen width.
    webView.setInitialScale(1);

    // Every request goes to the network; nothing is served from the HTTP cache.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);

    webSettings.setDomStorageEnabled(true);
    webSettings.setAllowFileAccess(false);

    webView.setWebViewClient(new SafeWebViewClient());

    // While the field has focus, the go button replaces the menu button; losing focus swaps them
    // back.
    urlInput.setOnFocusChangeListener((view, hasFocus) -> {
      if (hasFocus) {
        menuButton.setVisibility(View.GONE);
        goButton.setVisibility(View.VISIBLE);
      } else {
        menuButton.setVisibility(View.VISIBLE);
        goButton.setVisibility(View.GONE);
      }
    });

    // The keyboard's Done action clicks the go button, so typing and tapping share one validation
    // path. Returning false for other actions keeps their default handling.
    urlInput.setOnEditorActionListener((view, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        goButton.performClick();

        return true;
      }

      return false;
    });

    goButton.setOnClickListener(view -> {
      String url = urlInput.getText().toString();

      if (url.isEmpty()) {
        urlInput.setError(getString(StringIds.urlRequired));
        urlInput.requestFocus();

        return;
      }

      openUrl(!url.startsWith("http://") && !url.startsWith("https://") ? "https://" + url : url);
    });

    menuButton.setOnClickListener(view -> {
      PopupMenu popupMenu = new PopupMenu(this, view);

      popupMenu.inflate(MenuIds.browserMenu);
      popupMenu.setOnMenuItemClickListener(item -> {
        if (item.getItemId() == ViewIds.downloadsItem) {
          File downloadsDir = new File(getExternalFilesDir(null), "Downloads");

          if (!downloadsDir.exists()) {
            downloadsDir.mkdirs();
          }

          Intent intent = new Intent(this, StorageActivity.class);

          // File is Serializable, so the folder is stored under the currentFolder key as a
          // Serializable extra.
          intent.putExtra("currentFolder", downloadsDir);

          startActivity(intent);

          return true;
        } else if (item.getItemId() == ViewIds.exitItem) {
          clearSession(true);

          return true;
        } else if (item.getItemId() == ViewIds.infoItem) {
          MessageDialog dialog = new MessageDialog(
              this,
              getString(StringIds.infoTitle),
              getString(StringIds.infoMessage),
              null,
              getString(StringIds.ok),
              true
          );

          dialog.setListener(action -> {
          });

          dialog.show();

          return true;
        }

        return false;
      });

      popupMenu.show();
    });
    // The WebView calls this for content it hands off as a download. The name derived here only
    // appears in the confirmation dialog and, once the download is confirmed, goes into the
    // download fields.
    webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
      String fileName = "";

      // Takes the last path segment. For the path "/" the split returns an empty array, a null
      // path throws, and an empty segment (a bare host) is refused. All fall into the catch and
      // get a timestamp name.
      try {
        String[] parts = Uri.parse(url).getPath().split("/");

        fileName = parts[parts.length - 1];
        if (fileName.isEmpty()) {
          throw new IllegalArgumentException(url);
        }
      } catch (Exception e) {
        fileName = "download_" + System.currentTimeMillis();
      }

      // Only a name with no dot gets an extension from the MIME type. A path ending in /get with
      // application/pdf becomes get.pdf; an unknown MIME type leaves the name bare.
      if (!fileName.contains(".")) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

        if (extension != null) {
          fileName += "." + extension;
        }
      }

      MessageDialog dialog = new MessageDialog(
          this,
          getString(StringIds.downloadTitle),
          getString(StringIds.downloadMessage, fileName),
          getString(StringIds.cancel),
          getString(StringIds.download),
          true
      );

      // The lambda below needs an effectively final copy, since fileName was reassigned above.
      String finalFileName = fileName;

      dialog.setListener(action -> {
        // Only action 1 stores the details and starts the permission check; any other action
        // leaves the earlier download fields unchanged.
        if (action == 1) {
          downloadUrl = url;
          // this. is needed here because the lambda parameter userAgent shadows the field.
          this.userAgent = userAgent;
          downloadFileName = finalFileName;

          checkStoragePermission();
        }
      });
      dialog.show();
    });

    PremiumFacade.logEvent("browser_opened");

    webView.loadUrl("about:blank");

    WebStorage.getInstance().deleteAllData();

    // Both branches dismiss the busy dialog before loading the start page, so the first page loads
    // only after Safe Browsing start-up has reported back or been skipped.
    busyDialog.showDialog();

    if (WebViewFeature.isFeatureSupported("START_SAFE_BROWSING")) {
      WebViewCompat.startSafeBrowsing(this, success -> {
        busyDialog.dismissDialog();

        if (!success) {
          Toast.makeText(this, "Safe Web Browsing cannot be activated. Visit websites with caution.", Toast.LENGTH_SHORT).show();
        }

        openUrl("https://google.com");
      });
    } else {
      busyDialog.dismissDialog();
      Toast.makeText(this, "Safe Web Browsing is not supported. Visit websites with caution.", Toast.LENGTH_SHORT).show();
      openUrl("https://google.com");
    }
  }

  @Override
  public void onDestroy() {
    // Wipes web storage however the activity ends, passing false so no dialog is shown on a screen
    // that is being destroyed.
    clearSession(false);
    super.onDestroy();
  }

  /**
   * Keeps the URL field and progress bar in step with page loads, sends the user back to safety on
   * Safe Browsing hits where supported, and refuses pages with certificate errors.
   */
  public class SafeWebViewClient extends WebViewClientCompat {
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threats, SafeBrowsingResponseCompat callback) {
      // Only when this check passes is callback.backToSafety(true) called and the toast shown. Otherwise the
      // method does nothing.
      if (WebViewFeature.isFeatureSupported("SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY")) {
        callback.backToSafety(true);

        Toast.makeText(view.getContext(), "Unsafe web page blocked.", Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Shows the URL that finished loading, which after a redirect differs from the one typed.
      urlInput.setText(url);

      progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      urlInput.setText(url);

      progressIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog's listener cancels the request for any action, and no path here calls proceed, so
     * a page with a certificate error is not loaded.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      MessageDialog dialog = new MessageDialog(
          BrowserActivity.this,
          getString(StringIds.sslErrorTitle),
          getString(StringIds.sslErrorMessage),
          null,
          getString(StringIds.ok),
          true
      );

      dialog.setListener(action -> handler.cancel());
      dialog.show();
    }
  }
}
