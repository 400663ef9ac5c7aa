/*
 * Robolectric tests for the voice recording screen. They cover listing recordings from the app's
 * external "Voice_Recordings" folder, the permission, battery and duration steps before a start,
 * the foreground service that records until its limit, the countdown display, stopping, the row
 * actions and the recorder lock. The helpers share the app, folder and activity fields, so open
 * must run before row, menu or startWith. startWith must run before runService, which consumes the
 * service intent the screen started.
 */
package obvevio.apps.calculatoractions;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.biometric.BiometricResults;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PasswordStore;
import app.prefs.VoiceRecordingSettings;
import app.ui.ColorIds;
import app.ui.DrawableIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import obvevio.apps.calculatoractions.service.VoiceRecordingForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import recorder.VoiceRecorder;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    /**
     * Set once per test in start; folder is where fake recordings are written and where the
     * recorder is expected to write.
     */
    Application app;
    File folder;
    VoiceActivity activity;

    @Before
    public void start() {
        // The recorder is a static singleton, so it is cleared before each test; otherwise one
        // test's recording state would carry into the next.
        VoiceRecorder.instance = null;
        app = RuntimeEnvironment.getApplication();
        folder = new File(app.getExternalFilesDir(null), "Voice_Recordings");
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds in all, and idles the main looper
     * each round so that results posted from background work reach the UI. A condition that is
     * already true returns at once, and one still false at the end fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    VoiceActivity open() throws InterruptedException {
        // setup takes the activity through create, start and resume. The hidden loading indicator
        // marks the end of the first list load, so later assertions see the loaded list.
        activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        await(() -> activity.loadingIndicator.getVisibility() == View.GONE);
        return activity;
    }

    File record(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1536 zero bytes make the list show "1.5 KB", since 1536 / 1024 = 1.5.
            out.write(new byte[1536]);
        }
        // Set after the stream is closed so the write cannot change it; the list orders rows by
        // this time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Granting the microphone and marking the package as exempt from battery optimizations lets a
     * start tap go straight to the duration dialog instead of the two prompts.
     */
    void allowRecording() {
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /** Taps start and confirms a duration card (ViewIds.duration20MinCard, duration60MinCard, duration4HourCard). */
    void startWith(int card) {
        // Requires allowRecording first; without it the tap requests permissions and the latest
        // dialog would not be the duration picker.
        activity.startCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(card).performClick();
        dialog.findViewById(ViewIds.durationConfirm).performClick();
    }

    /** Starts the service with the intent the screen asked for. */
    ServiceController<VoiceRecordingForegroundService> runService() {
        // getNextStartedService removes the queued intent, so each started service is run once.
        // startCommand uses start id 1, and later intents to the same controller use higher ids.
        ServiceController<VoiceRecordingForegroundService> service = Robolectric.buildService(
                VoiceRecordingForegroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Lets the screen process the UI updates the service posts on start.
        ShadowLooper.idleMainLooper();
        return service;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int cardColor(Dialog dialog, int id) {
        return ((MaterialCardView) dialog.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    RecyclerView.ViewHolder row(int position) {
        // RecyclerView creates no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        activity.recordingsList.measure(1080, 1920);
        activity.recordingsList.layout(0, 0, 1080, 1920);
        return activity.recordingsList.findViewHolderForAdapterPosition(position);
    }

    /** Opens the first row's menu and picks the item with the given id. */
    void menu(int itemId) {
        row(0).itemView.findViewById(ViewIds.fileMenu).performClick();
        // The row menu is shown as a popup whose content is a ListView of MenuItem entries; an id
        // that matches no entry clicks nothing.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
    }

    void awaitToast(int stringId) throws InterruptedException {
        // Toasts here come from background work, so the check waits for the latest toast text
        // instead of reading it once.
        await(() -> app.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listShowsRecordingsNewestFirstWithSizeAndDateButNotTheOneInProgress() throws Exception {
        // With no files in the folder, the empty text shows.
        assertEquals(View.VISIBLE, open().emptyText.getVisibility());

        record("Recording_00001.mp3", 1_000_000L);
        record("Recording_00002.mp3", 3_000_000L);
        record("Interview.mp3", 2_000_000L);
        // The .txt file and the directory named folder.mp3 are both left out of the expected three
        // rows.
        record("notes.txt", 4_000_000L);
        new File(folder, "folder.mp3").mkdir();
        VoiceRecordingSettings settings = VoiceRecordingSettings.create(app);
        // A stored count of 2 makes the service name its new file Recording_00003; test at 223
        // shows a count of 0 giving Recording_00001.
        settings.setRecordingCount(2);
        settings.apply();
        allowRecording();
        // Starts the service directly with the start action, bypassing the screen; runService
        // picks up this intent.
        app.startForegroundService(new Intent(app, VoiceRecordingForegroundService.class)
                .setAction("obvevio.apps.calculatoractions.start"));
        runService();

        // Reopened while the service is recording, so the listing has to skip the file in
        // progress.
        open();
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        // Recording_00003 is being written and stays hidden
        assertEquals(3, activity.recordingsAdapter.getItemCount());
        // Rows are newest first: modified 3,000,000 then 2,000,000 then 1,000,000.
        assertEquals("Recording_00002", activity.recordingsAdapter.getItem(0).getTitle());
        assertEquals("Interview", activity.recordingsAdapter.getItem(1).getTitle());
        assertEquals("Recording_00001", activity.recordingsAdapter.getItem(2).getTitle());
        assertTrue(activity.recordingsAdapter.getItem(0).getSubtitle().startsWith("1.5 KB \u2022 "));
    }

    @Test
    public void startAsksForTheMicrophoneBatteryAndDurationThenStartsTheService() throws Exception {
        open().startCard.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult battery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        // The battery exemption request names this app's package as a package: URI.
        assertEquals("package:" + app.getPackageName(), battery.intent.getDataString());
        allowRecording();
        shadowOf(activity).receiveResult(battery.intent, Activity.RESULT_OK, null);

        // The stored duration (60 min by default) is highlighted, then the tapped one
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getColor(ColorIds.option_selected), cardColor(dialog, ViewIds.duration60MinCard));
        dialog.findViewById(ViewIds.duration4HourCard).performClick();
        assertEquals(app.getColor(ColorIds.option_selected), cardColor(dialog, ViewIds.duration4HourCard));
        assertEquals(app.getColor(ColorIds.option_unselected), cardColor(dialog, ViewIds.duration60MinCard));
        assertEquals(app.getColor(ColorIds.option_selected_text), ((TextView) dialog.findViewById(ViewIds.duration4HourLabel)).getCurrentTextColor());
        dialog.findViewById(ViewIds.durationConfirm).performClick();
        // The 4-hour choice is stored as 2.
        assertEquals(2, VoiceRecordingSettings.create(app).getDuration());
        runService();
        assertTrue(VoiceRecorder.getInstance().isRecording());

        // A second start is refused while recording
        activity.startCard.performClick();
        assertEquals(app.getString(StringIds.stop_dictating_first), ShadowToast.getTextOfLatestToast());
        // The earlier start intent was consumed by runService, so null means the refused tap
        // queued no new one.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceRecordsInTheForegroundUntilTheLimit() throws Exception {
        allowRecording();
        open();
        startWith(ViewIds.duration20MinCard);
        VoiceRecordingForegroundService service = runService().get();

        // The service runs in the foreground with the microphone type and posts the recording
        // notification.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        assertEquals(app.getString(StringIds.recording_notification),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        MediaRecorder recorder = VoiceRecorder.getInstance().mediaRecorder;
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        assertEquals(new File(folder, "Recording_00001.mp3").getPath(), shadowOf(recorder).getOutputPath());
        // Starting a recording raises the stored count from 0 to 1, matching the 00001 file name.
        assertEquals(1, VoiceRecordingSettings.create(app).getRecordingCount());

        assertEquals(View.VISIBLE, activity.recordingCard.getVisibility());
        assertEquals(View.GONE, activity.startCard.getVisibility());
        // The timer text blinks: after half a second it must have the opposite visibility,
        // whichever phase it started in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int visibility = activity.timerText.getVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, activity.timerText.getVisibility());

        // Moving the clock past the 20-minute limit makes the recording stop, the service stop
        // itself and the start card return.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        ShadowLooper.idleMainLooper();
        assertFalse(VoiceRecorder.getInstance().isRecording());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(View.VISIBLE, activity.startCard.getVisibility());
    }

    @Test
    public void timerCountsDownFromEachLimitInShrinkingUnits() throws Exception {
        allowRecording();
        open();
        int[] cards = {ViewIds.duration20MinCard, ViewIds.duration60MinCard, ViewIds.duration4HourCard};
        String[] limits = {"20m 00s left", "01h 00m 00s left", "04h 00m 00s left"};
        for (int i = 0; i < 3; i++) {
            // Copied to a local because the lambda needs an effectively final value.
            String limit = limits[i];
            startWith(cards[i]);
            // Each choice updates the status text to the full limit before any service runs.
            await(() -> text(ViewIds.statusText).equals(limit));
        }
        // The ticks match the 4-hour limit, the last one chosen.
        runService();
        // Each row is milliseconds to advance, then the elapsed time and the time left, both with
        // seconds cut off. 3,725,500 ms is 1:02:05.5 elapsed and 2:57:54.5 left. Another
        // 10,585,000 ms gives 14,310.5 s elapsed and 89.5 s left, shown as "01m 29s" without
        // hours. Another 60,000 ms leaves 29.5 s, shown as "29s".
        String[][] shown = {{"3725500", "01:02:05", "02h 57m 54s left"}, {"10585000", "03:58:30", "01m 29s left"},
                {"60000", "03:59:30", "29s left"}};
        for (String[] tick : shown) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Long.parseLong(tick[0])));
            ShadowLooper.idleMainLooper();
            assertEquals(tick[1], text(ViewIds.timerText));
            assertEquals(tick[2], text(ViewIds.statusText));
        }
    }

    @Test
    public void stopEndsTheRecordingAndListsTheFile() throws Exception {
        allowRecording();
        open();
        startWith(ViewIds.duration60MinCard);
        ServiceController<VoiceRecordingForegroundService> service = runService();
        // Writes the output file at the path the recorder uses, so the list refresh after stopping
        // has a file to show.
        record("Recording_00001.mp3", System.currentTimeMillis());

        activity.stopCard.performClick();
        // The stop card stays disabled until the stop has finished and the list has reloaded.
        assertFalse(activity.stopCard.isEnabled());
        assertEquals(app.getString(StringIds.stoppedText), text(ViewIds.timerText));
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("obvevio.apps.calculatoractions.stop", stop.getAction());
        // The stop intent goes to the running service as start id 2, which leaves the foreground
        // and stops itself.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        await(() -> activity.recordingsAdapter.getItemCount() == 1);
        assertTrue(activity.stopCard.isEnabled());
        assertEquals(View.VISIBLE, activity.startCard.getVisibility());
        assertEquals(View.GONE, activity.recordingCard.getVisibility());
        assertEquals("Recording_00001", activity.recordingsAdapter.getItem(0).getTitle());

        // A state of -1 with no data makes the screen show the failure toast.
        VoiceRecorder.getInstance().notifyState(-1, null);
        awaitToast(StringIds.recordingFailed);
    }

    @Test
    public void rowsOpenSaveRenameAndMoveToTrash() throws Exception {
        File file = record("Recording_00001.mp3", 2_000_000L);
        record("Taken.mp3", 1_000_000L);
        open();

        row(0).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Rows are opened through a content URI of the app's provider, not a file path.
        assertEquals("content://obvevio.apps.calculatoractions.provider/files/Voice_Recordings/Recording_00001.mp3",
                view.getDataString());
        menu(ViewIds.openMenuItem);
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());

        menu(ViewIds.saveItem);
        ShadowActivity.IntentForResult save = shadowOf(activity).getNextStartedActivityForResult();
        // Saving asks for an audio/mp3 document titled with the file's full name.
        assertEquals("audio/mp3", save.intent.getType());
        assertEquals("Recording_00001.mp3", save.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri copy = Uri.parse("content://documents/copy.mp3");
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        // The fake destination URI is backed by an in-memory stream, so the copied bytes can be
        // counted: all 1536 of the recording.
        shadowOf(activity.getContentResolver()).registerOutputStream(copy, copied);
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(copy));
        awaitToast(StringIds.saveSucceeded);
        assertEquals(1536, copied.size());

        menu(ViewIds.renameItem);
        // Confirming the unchanged name still reports success, and the file stays in place.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.nameConfirm).performClick();
        awaitToast(StringIds.renameSucceeded);
        await(() -> activity.recordingsAdapter.getItemCount() == 2);
        assertTrue(file.exists());

        menu(ViewIds.renameItem);
        Dialog rename = ShadowDialog.getLatestDialog();
        TextInputEditText name = rename.findViewById(ViewIds.nameInput);
        assertEquals("Recording_00001", name.getText().toString());
        name.setText("Taken");
        rename.findViewById(ViewIds.nameConfirm).performClick();
        // "Taken" clashes with Taken.mp3, so the rename fails and the dialog stays open for
        // another name.
        awaitToast(StringIds.renameFailed);
        assertTrue(rename.isShowing());
        name.setText("Interview");
        rename.findViewById(ViewIds.nameConfirm).performClick();
        awaitToast(StringIds.renameSucceeded);
        await(() -> activity.recordingsAdapter.getItemCount() == 2);
        assertFalse(file.exists());
        // The renamed file keeps the top row, ahead of Taken.mp3.
        assertEquals("Interview", activity.recordingsAdapter.getItem(0).getTitle());

        menu(ViewIds.deleteItem);
        awaitToast(StringIds.deleteSucceeded);
        await(() -> activity.recordingsAdapter.getItemCount() == 1);
        // Deleting moves the file into a Trash folder beside the recordings instead of removing
        // it.
        assertTrue(new File(app.getExternalFilesDir(null), "Trash/Interview.mp3").exists());
    }

    @Test
    public void recorderLockIsSetAndRemovedAfterAuthenticating() throws Exception {
        // With no stored password, the toggle asks for one.
        open().recorderToggle.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).setText("2468");
        prompt.findViewById(ViewIds.passwordConfirm).performClick();
        PasswordStore store = PasswordStore.create(activity);
        // The password is kept under the key voice_recorder, and the toggle shows the locked icon.
        assertEquals("2468", store.prefs.getString("voice_recorder", null));
        assertEquals(DrawableIds.lockedIcon, shadowOf(activity.recorderToggle.getDrawable()).getCreatedFromResId());

        activity.recorderToggle.performClick();
        // Unlocking goes through the negative card and a successful biometric result, which
        // removes the stored password and restores the unlocked icon.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.negativeCard).performClick();
        BiometricResults.succeed(activity);
        assertFalse(store.hasKey("voice_recorder"));
        assertEquals(DrawableIds.unlockedIcon, shadowOf(activity.recorderToggle.getDrawable()).getCreatedFromResId());
    }
}
