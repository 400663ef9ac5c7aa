/*
 * Tests BrowserActivity, a WebView screen with an address bar, a menu, downloads and safety
 * dialogs. Before each test the Robolectric WebView factory is wrapped in proxies, so that the
 * safe-browsing start call is caught and kept instead of answered, and each test decides when and
 * how safe browsing starts. start() builds the screen, and open() also answers that callback. The
 * tests then drive the WebViewClient, the download listener, the buttons and the dialogs through
 * shadows. They check loaded URLs, toasts, dialog texts, started activities and DownloadManager
 * requests, and the screen is torn down after each test.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.StringIds;
import app.ui.ViewIds;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** The callback of the latest WebView.startSafeBrowsing call, which a device's WebView answers later. */
    static ValueCallback<Boolean> safeBrowsingStarted;

    /**
     * Controller, screen and WebView of the latest start(); close() and the helpers below act on
     * these.
     */
    ActivityController<BrowserActivity> controller;
    BrowserActivity activity;
    WebView webView;

    @Before
    @SuppressWarnings("unchecked")
    public void catchSafeBrowsingStart() throws Exception {
        // Reflection reaches ShadowWebView's factory and its statics, which the proxies below
        // wrap.
        Object factory = ReflectionHelpers.callStaticMethod(ShadowWebView.class, "getFactory");
        Object statics = factory.getClass().getMethod("getStatics").invoke(factory);
        Class<?> staticsType = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // The proxy stands in for WebViewFactoryProvider.Statics. It keeps the callback passed to
        // initSafeBrowsing, its second argument, without calling it, so the page waits; every
        // other call goes to the real statics.
        Object catching = Proxy.newProxyInstance(staticsType.getClassLoader(), new Class<?>[]{staticsType}, (proxy, method, args) -> {
            if (method.getName().equals("initSafeBrowsing")) {
                safeBrowsingStarted = (ValueCallback<Boolean>) args[1];
                return null;
            }
            return method.invoke(statics, args);
        });
        // Replaces the factory with a proxy that hands out the catching statics from getStatics
        // and passes every other call on, so WebView.startSafeBrowsing's callback lands in
        // safeBrowsingStarted.
        ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", Proxy.newProxyInstance(
                factory.getClass().getClassLoader(), factory.getClass().getInterfaces(),
                (proxy, method, args) -> method.getName().equals("getStatics") ? catching : method.invoke(factory, args)));
    }

    /** Closes the browser, so that no screen of this test is left for the next one to recreate. */
    @After
    public void close() {
        // Steps through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    void start() {
        // When a test opens the browser twice, the earlier screen is closed before the new one is
        // built.
        if (controller != null) {
            close();
        }
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(ViewIds.webView);
    }

    void open(boolean safeBrowsing) {
        start();
        // Answers the caught callback with the given result, as a device's WebView would.
        safeBrowsingStarted.onReceiveValue(safeBrowsing);
    }

    WebViewClient client() {
        // The client the screen installed on its WebView, so tests can call its page and error
        // hooks directly.
        return shadowOf(webView).getWebViewClient();
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensThroughSafeBrowsingToTheStartPage() {
        start();
        // Until safe browsing answers, a progress dialog is shown and only about:blank has been
        // loaded.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // A true answer hides the dialog, loads the start page into the WebView and the address
        // bar, and shows no toast.
        safeBrowsingStarted.onReceiveValue(true);
        assertFalse(progress.isShowing());
        assertEquals("https://google.com", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://google.com", activity.urlInput.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A false answer still loads the start page but warns with a toast.
        open(false);
        assertEquals("Safe Web Browsing cannot be activated. Visit websites with caution.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://google.com", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void addressBarOpensWhatIsTypedAndFollowsThePage() {
        open(true);
        // The menu and go buttons swap visibility as the address bar gains or loses focus.
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
        assertEquals(View.GONE, activity.goButton.getVisibility());
        activity.urlInput.requestFocus();
        assertEquals(View.GONE, activity.menuButton.getVisibility());
        assertEquals(View.VISIBLE, activity.goButton.getVisibility());

        activity.urlInput.setText("");
        activity.goButton.performClick();
        // An empty address is rejected with an error on the field, and nothing is loaded.
        assertEquals(activity.getString(StringIds.urlRequired), activity.urlInput.getError().toString());

        activity.urlInput.setText("example.com/a");
        activity.urlInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());

        // The address bar follows the page-started and page-finished URLs even when they differ
        // from what was typed, and the finished page hides the progress indicator.
        client().onPageStarted(webView, "https://www.example.com/a", null);
        assertEquals("https://www.example.com/a", activity.urlInput.getText().toString());
        client().onPageFinished(webView, "https://www.example.com/a/");
        assertEquals("https://www.example.com/a/", activity.urlInput.getText().toString());
        assertEquals(View.GONE, activity.progressIndicator.getVisibility());

        activity.urlInput.clearFocus();
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
        assertEquals(View.GONE, activity.goButton.getVisibility());
    }

    @Test
    public void urlRules() {
        open(true);
        String[][] cases = {
                {"example.com", "https://example.com"},
                {"http://example.com/a", "http://example.com/a"},
                {"https://example.com/b", "https://example.com/b"},
        };
        for (String[] c : cases) {
            activity.urlInput.setText(c[0]);
            activity.goButton.performClick();
            assertEquals(c[1], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesBackThenClearsTheSessionAndCloses() {
        open(true);
        // Two history entries: one back step leaves nothing further to go back to.
        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        shadowOf(webView).pushEntryToHistory("https://example.com/b");

        activity.backButton.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(webView.canGoBack());

        // System back with no history loads about:blank and shows the session-cleared dialog. The
        // screen closes only when that dialog's negative card is clicked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.sessionClearedTitle), text(dialog, ViewIds.titleView));
        assertFalse(activity.isFinishing());
        dialog.findViewById(ViewIds.negativeCard).performClick();
        assertTrue(activity.isFinishing());
    }

    void chooseMenuItem(int position) {
        activity.menuButton.performClick();
        // The menu opens as a popup whose content is a ListView, and the item is clicked through
        // that list.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void menuOpensDownloadsShowsInfoAndExits() {
        open(true);
        chooseMenuItem(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), started.getComponent().getClassName());
        // The downloads folder lies in the app's external files directory; the menu item creates
        // it and passes it to StorageActivity as the currentFolder extra.
        File downloads = new File(activity.getExternalFilesDir(null), "Downloads");
        assertEquals(downloads, started.getSerializableExtra("currentFolder", File.class));
        assertTrue(downloads.isDirectory());

        chooseMenuItem(2);
        assertEquals(activity.getString(StringIds.infoTitle), text(ShadowDialog.getLatestDialog(), ViewIds.titleView));

        // Item 1 shows the same session-cleared dialog as system back, and its negative card
        // finishes the screen.
        chooseMenuItem(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.sessionClearedTitle), text(dialog, ViewIds.titleView));
        dialog.findViewById(ViewIds.negativeCard).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Offers a download and returns the confirmation dialog. */
    Dialog offer(String url, String mimeType) {
        // Imitates the WebView starting a download with user agent TestAgent/1.0, an empty content
        // disposition, the given MIME type and a length of 10.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "TestAgent/1.0", "", mimeType, 10);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadAsksThenEnqueuesIntoDownloads() {
        open(true);
        // The pdf mapping lets the screen add an extension from the MIME type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

        // The positive card dismisses the offer, and no request is queued.
        offer("https://example.com/files/report", "application/pdf").findViewById(ViewIds.positiveCard).performClick();
        assertEquals(0, downloads.getRequestCount());

        Dialog dialog = offer("https://example.com/files/report", "application/pdf");
        // The URL has no extension, so the name in the message gets .pdf from the MIME type.
        assertEquals(activity.getString(StringIds.downloadMessage, "report.pdf"), text(dialog, ViewIds.subtitleView));
        dialog.findViewById(ViewIds.negativeCard).performClick();

        // The negative card queues one request for the URL into Downloads/report.pdf, passes the
        // page's user agent as a header and toasts that the download started.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse("https://example.com/files/report"), request.getUri());
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir(null), "Downloads/report.pdf")), request.getDestination());
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "TestAgent/1.0")));
        assertEquals(activity.getString(StringIds.downloadStarted), ShadowToast.getTextOfLatestToast());

        // DownloadManager can't take a page's data: link
        offer("data:text/plain,hello", "text/plain").findViewById(ViewIds.negativeCard).performClick();
        // No request is added, and a failure toast is shown instead.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(activity.getString(StringIds.downloadFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileNameRules() {
        open(true);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // An existing extension is kept, the query is dropped and an extension is added from the
        // MIME type, and an unknown type adds none. A URL with no file name falls back to
        // download_ followed by digits.
        String[][] cases = {
                {"https://example.com/a/archive.tar.gz", "application/pdf", "archive.tar.gz"},
                {"https://example.com/a/report?x=1", "application/pdf", "report.pdf"},
                {"https://example.com/a/report", "application/x-unknown", "report"},
                {"https://example.com/", "application/pdf", "download_\\d+\\.pdf"},
                {"https://downloads.example.org", "application/pdf", "download_\\d+\\.pdf"},
                {"data:text/plain,hello", "text/x-unknown", "download_\\d+"},
        };
        for (String[] c : cases) {
            Dialog dialog = offer(c[0], c[1]);
            String message = text(dialog, ViewIds.subtitleView);
            // The message is matched as a regular expression so that the digit pattern works;
            // question marks in it are escaped so that they match literally.
            assertTrue(message, message.matches(activity.getString(StringIds.downloadMessage, c[2]).replace("?", "\\?")));
            dialog.findViewById(ViewIds.positiveCard).performClick();
        }
    }

    @Test
    public void sslErrorsAreCancelledAndUnsafePagesGoBackToSafety() {
        open(true);
        boolean[] cancelled = {false};
        // An SSL error shows a dialog, and its negative card cancels the handler's request.
        client().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.sslErrorTitle), text(dialog, ViewIds.titleView));
        dialog.findViewById(ViewIds.negativeCard).performClick();
        assertTrue(cancelled[0]);

        boolean[] backToSafety = {false};
        // A malware hit is answered with backToSafety and reporting turned on, followed by a
        // toast.
        client().onSafeBrowsingHit(webView, null, WebViewClient.SAFE_BROWSING_THREAT_MALWARE, new SafeBrowsingResponse() {
            @Override
            public void showInterstitial(boolean allowReporting) {
            }

            @Override
            public void proceed(boolean report) {
            }

            @Override
            public void backToSafety(boolean report) {
                backToSafety[0] = report;
            }
        });
        assertTrue(backToSafety[0]);
        assertEquals("Unsafe web page blocked.", ShadowToast.getTextOfLatestToast());
    }
}
