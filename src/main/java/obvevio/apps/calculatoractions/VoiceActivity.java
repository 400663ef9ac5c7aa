/*
 * Records voice audio through a foreground service and manages the MP3 files kept in the app's
 * Voice_Recordings folder. Start and stop taps send intents to VoiceRecordingForegroundService,
 * and the shared VoiceRecorder singleton reports state changes back through a listener that swaps
 * the cards and closes the busy dialog. A self-reposting half-second task on the main-thread
 * handler draws the blinking elapsed clock and the time left under the chosen duration limit. That
 * task starts on record and on resume, and is removed on pause, stop and destroy. A background
 * scan fills the list and posts its results back; each item can be opened, saved through the
 * document picker, renamed or moved to trash. A toggle stores a password under the
 * "voice_recorder" key or removes it after BiometricAuthenticator runs.
 */
package obvevio.apps.calculatoractions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DrawableIds;
import app.ui.LayoutIds;
import app.ui.MenuIds;
import app.ui.SecureTimeoutActivity;
import app.ui.StringIds;
import app.ui.ViewIds;

import obvevio.apps.calculatoractions.service.VoiceRecordingForegroundService;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import app.dialog.BiometricAuthenticator;
import app.dialog.MessageDialog;
import app.dialog.PasswordPromptDialog;
import app.dialog.ProgressDialog;
import app.dialog.RenameDialog;
import app.dialog.ViewModeDialog;

import app.download.DownloadRequest;

import app.permission.PermissionUtils;

import app.prefs.PasswordStore;
import app.prefs.VoiceRecordingSettings;

import adapter.RecordingAdapter;

import recorder.VoiceRecorder;

import app.util.FileOperations;
import app.util.FileUtils;
import app.util.PremiumFacade;
import app.util.PurchaseGuard;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Views, settings and the adapter are assigned in onCreate and read by the callbacks registered
 * there, so every listener assumes onCreate has completed.
 */
public class VoiceActivity extends SecureTimeoutActivity {

    // Timer --------------------------------------------------------------------------------------

    public Handler timerHandler;
    /**
     * Runnable that reposts itself every 500 ms while it runs; callers in this class remove
     * pending posts before posting it again, so only one chain of ticks runs.
     */
    public Runnable timerTask;

    // Elements -----------------------------------------------------------------------------------

    public AppCompatImageView backButton;
    public MaterialCardView recordingCard;
    public RecyclerView recordingsList;
    public MaterialCardView startCard;
    public MaterialCardView stopCard;
    public MaterialTextView timerText;
    public AppCompatImageView recorderToggle;
    public CircularProgressIndicator loadingIndicator;
    public MaterialTextView emptyText;
    public MaterialTextView statusText;

    // Dialog -------------------------------------------------------------------------------------

    public ProgressDialog busyDialog;

    // Settings -----------------------------------------------------------------------------------

    public VoiceRecordingSettings recordingSettings;
    public PasswordStore passwordStore;
    /**
     * Blink phase of the elapsed clock: flipped on each tick while recording, so the clock is
     * shown on one 500 ms tick and hidden on the next.
     */
    public boolean timerVisible = false;

    // Adapter ------------------------------------------------------------------------------------

    public RecordingAdapter recordingsAdapter;

    // Workflow -----------------------------------------------------------------------------------

    public File pendingFile;

    // Result launchers ---------------------------------------------------------------------------

    public final ActivityResultLauncher<Intent> batteryOptimizationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> startRecording());

    /**
     * Registered as a field initializer, as the activity result API requires before the activity
     * starts. Copies pendingFile, set by the save menu item just before launch, into the document
     * the user created; a cancelled picker or missing data does nothing, and the busy dialog is
     * never shown.
     */
    public final ActivityResultLauncher<Intent> saveFileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    busyDialog.showDialog();
                    Uri destinationUri = result.getData().getData();
                    new FileOperations(isSuccess -> {
                        if (isSuccess) {
                            busyDialog.dismissDialog();
                            Toast.makeText(this, getString(StringIds.saveSucceeded), Toast.LENGTH_SHORT)
                                .show();
                            PremiumFacade.triggerHappyMoment(this, true);
                        }
                        else {
                            busyDialog.dismissDialog();
                            Toast.makeText(this, getString(StringIds.saveFailed), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }).copyFileToUri(this, pendingFile, destinationUri);
                }
            });

    // Activity state -----------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.voiceRecorderLayout);
        setAndAttachInsetsListener(findViewById(ViewIds.insetsRoot));

        // Dialog ---------------------------------------------------------------------------------

        busyDialog = new ProgressDialog(this);

        // Settings -------------------------------------------------------------------------------

        recordingSettings = VoiceRecordingSettings.create(this);
        passwordStore = PasswordStore.create(this);

        // Elements -------------------------------------------------------------------------------

        backButton = findViewById(ViewIds.backButton);
        recordingCard = findViewById(ViewIds.recordingCard);
        recordingsList = findViewById(ViewIds.recordingsList);
        startCard = findViewById(ViewIds.startCard);
        stopCard = findViewById(ViewIds.stopCard);
        timerText = findViewById(ViewIds.timerText);
        loadingIndicator = findViewById(ViewIds.loadingIndicator);
        emptyText = findViewById(ViewIds.emptyText);
        recorderToggle = findViewById(ViewIds.recorderToggle);
        statusText = findViewById(ViewIds.statusText);

        // Adapter --------------------------------------------------------------------------------

        recordingsAdapter = new RecordingAdapter(this);
        recordingsList.setLayoutManager(new LinearLayoutManager(this));
        recordingsList.setAdapter(recordingsAdapter);

        // Navigation -----------------------------------------------------------------------------

        backButton.setOnClickListener(v -> finish());

        // Timer ----------------------------------------------------------------------------------

        timerHandler = new Handler(Looper.myLooper());
        // Each tick turns the recorder's elapsed time and the time left into clock fields. E.g.
        // with duration setting 0 (a 20-minute limit) and 125,000 ms elapsed, the clock shows
        // 00:02:05 and remaining is 1,075,000 ms, which is under an hour but at least a minute, so
        // the status reads 17m 55s.
        timerTask = () -> {

            // Updates the remaining-time countdown and, while recording, the blinking elapsed clock.
            try {
                int duration = recordingSettings.getDuration();
                // Settings 0, 1 and 2 map to limits of 20 minutes, 1 hour and 4 hours; any other
                // value gives a limit of zero.
                long limit = (duration == 0)
                    ? 20 * 60 * 1000L
                    : (duration == 1)
                    ? 60 * 60 * 1000L
                    : (duration == 2)
                    ? 4 * 60 * 60 * 1000L
                    : 0L;
                long elapsed = VoiceRecorder.getInstance().getElapsedMillis();
                long remaining = limit - VoiceRecorder.getInstance().getElapsedMillis();

                // Whole seconds are split into hours, minutes and seconds; e.g. 3,725,000 ms is
                // 3,725 s, giving 1 h, 62 % 60 = 2 min and 5 s.
                long hours = (elapsed / 1000L) / 60L / 60L;
                long minutes = ((elapsed / 1000L) / 60L) % 60L;
                long seconds = ((elapsed / 1000L) % 60L) % 60L;

                long hrs = (remaining / 1000L) / 60L / 60L;
                long mins = ((remaining / 1000L) / 60L) % 60L;
                long secs = ((remaining / 1000L) % 60L) % 60L;

                String timeRemainingText;

                // Leading units are dropped as time runs down: at least an hour shows h, m and s,
                // at least a minute shows m and s, and anything less shows only seconds.
                if (remaining >= 60L * 60L * 1000L) {
                    timeRemainingText = formatTwoDigits(hrs) + "h " + formatTwoDigits(mins) + "m "
                            + formatTwoDigits(secs) + "s";
                }
                else if (remaining >= 1000L * 60L) {
                    timeRemainingText = formatTwoDigits(mins) + "m " + formatTwoDigits(secs) + "s";
                }
                else {
                    timeRemainingText = formatTwoDigits(secs) + "s";
                }

                // While recording, the clock text is rewritten and its visibility flipped on each
                // tick; when not recording, it is only made visible and its text is left as it is.
                if (VoiceRecorder.getInstance().isRecording()) {
                    boolean previous = timerVisible;
                    timerVisible = !previous;
                    timerText.setVisibility(previous
                        ? View.INVISIBLE
                        : View.VISIBLE);
                    timerText.setText(formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":"
                            + formatTwoDigits(seconds));
                }
                else {
                    timerText.setVisibility(View.VISIBLE);
                }

                statusText.setText(getString(StringIds.timerStatusFormat, timeRemainingText));
                // Reposting happens only if every step above succeeded; an exception skips it and
                // ends the chain until something posts the task again.
                timerHandler.postDelayed(timerTask, 500L);
            }
            catch (Exception ignored) {
            }
        };

        // Recorder -------------------------------------------------------------------------------

        VoiceRecorder.getInstance().setStateListener((state, file) -> {
            // Every state report re-enables the stop card, which the stop handler disables while a
            // stop request is pending.
            setStopEnabled(true);
            // State -1 ends a recording. A null file shows a failure message, and in either case
            // the screen returns to idle and the list is reloaded.
            if (state == -1) {
                PremiumFacade.logEvent("recording_stopped");
                busyDialog.dismissDialog();
                if (file == null) {
                    Toast.makeText(this, getString(StringIds.recordingFailed), Toast.LENGTH_SHORT)
                        .show();
                }
                else {
                    PremiumFacade.triggerHappyMoment(this, true);
                }
                showIdleState();
            }
            else if (state == 2) {
                // State 2 means the recording is running and swaps the start card for the
                // recording card; any other state only re-enables the stop card.
                PremiumFacade.logEvent("recording_started");
                startCard.setVisibility(View.GONE);
                recordingCard.setVisibility(View.VISIBLE);
                busyDialog.dismissDialog();
            }
        });

        // Password -------------------------------------------------------------------------------

        recorderToggle.setOnClickListener(view -> {
            // The presence of the voice_recorder key decides the action: with a lock stored, a tap
            // offers to remove it; without one, a tap asks for a new password.
            if (passwordStore.hasKey("voice_recorder")) {
                MessageDialog dialog = new MessageDialog(this, getString(StringIds.dialogTitle),
                        getString(StringIds.removeLockMessage), getString(StringIds.removeLockCancel),
                        getString(StringIds.removeLockConfirm), true);
                dialog.setListener(result -> {
                    // Only result 1 from the message dialog goes on to BiometricAuthenticator;
                    // other results leave the lock in place.
                    if (result == 1) {
                        BiometricAuthenticator biometricAuthentication =
                                new BiometricAuthenticator(this, getString(StringIds.authPrompt));
                        biometricAuthentication.setResultListener(authResult -> {
                            // Results 0 and -2 both remove the stored key and show the unlocked
                            // icon, -1 shows the wrong-password message, and any other result
                            // changes nothing.
                            if (authResult == 0) {
                                passwordStore.removeKey("voice_recorder");
                                recorderToggle.setImageResource(DrawableIds.unlockedIcon);
                            }
                            else if (authResult == -1) {
                                Toast.makeText(this, getString(StringIds.wrongPassword),
                                    Toast.LENGTH_SHORT).show();
                            }
                            else if (authResult == -2) {
                                passwordStore.removeKey("voice_recorder");
                                recorderToggle.setImageResource(DrawableIds.unlockedIcon);
                            }
                        });
                        biometricAuthentication.authenticate();
                    }
                });
                dialog.show();
            }
            else {
                PasswordPromptDialog dialog = new PasswordPromptDialog(this,
                        getString(StringIds.dialogTitle), getString(StringIds.passwordPrompt),
                        DrawableIds.promptIcon);
                dialog.setResultListener(password -> {
                    // A null password leaves everything unchanged. A password already stored under
                    // any key is refused and the prompt reopens, so each stored value belongs to
                    // one key only.
                    if (password != null) {
                        if (passwordStore.findKeyByValue(password) == null) {
                            passwordStore.putEntry("voice_recorder", password);
                            recorderToggle.setImageResource(DrawableIds.lockedIcon);
                        }
                        else {
                            Toast.makeText(this, getString(StringIds.passwordInUse),
                                Toast.LENGTH_SHORT).show();
                            dialog.showDialog();
                        }
                    }
                });
                dialog.showDialog();
            }
        });

        // System back does the same as the back button and simply finishes the activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // UI -------------------------------------------------------------------------------------

        if (passwordStore.hasKey("voice_recorder")) {
            // The icon shows whether a lock is stored when the screen is created; the toggle
            // handler updates it afterwards.
            recorderToggle.setImageResource(DrawableIds.lockedIcon);
        }
        else {
            recorderToggle.setImageResource(DrawableIds.unlockedIcon);
        }

        startCard.setOnClickListener(v -> {
            // Recording begins only when PurchaseGuard.checkAccess returns true.
            if (PurchaseGuard.checkAccess(VoiceActivity.this)) {
                startRecording();
            }
        });

        stopCard.setOnClickListener(v -> {
            // The busy dialog stays up until the recorder reports state -1 through the listener,
            // which also returns the screen to idle.
            busyDialog.showDialog();
            // Disabling the stop card keeps repeat taps from sending more stop intents until a
            // state report re-enables it.
            setStopEnabled(false);
            // Removing the timer first keeps the next tick from overwriting the stopped text and
            // the cleared status.
            timerHandler.removeCallbacks(timerTask);
            timerText.setVisibility(View.VISIBLE);
            timerText.setText(getString(StringIds.stoppedText));
            statusText.setText("");
            Intent serviceIntent = new Intent(this, VoiceRecordingForegroundService.class);
            serviceIntent.setAction(VoiceRecordingForegroundService.ACTION_STOP);
            startForegroundService(serviceIntent);
        });

        // Adapter action 0 opens the file directly; action 1 shows the item menu anchored to the
        // tapped view.
        recordingsAdapter.setOnItemClickListener((action, position, itemView) -> {
            DownloadRequest item = recordingsAdapter.getItem(position);
            if (action == 0) {
                // The authority is the package name plus .provider, so it must match the
                // FileProvider declared for the app, and the read grant lets the viewer read the
                // content URI. If no app can open it, startActivity throws and a message is shown
                // instead.
                Uri openUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                    item.getFile());
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openIntent.setDataAndType(openUri, FileUtils.getMimeType(this, openUri));
                try {
                    startActivity(openIntent);
                }
                catch (Exception e) {
                    Toast.makeText(this, getString(StringIds.openFailed), Toast.LENGTH_SHORT).show();
                }
            }
            else if (action == 1) {
                PopupMenu menu = new PopupMenu(this, itemView);
                menu.inflate(MenuIds.recordingMenu);
                menu.setOnMenuItemClickListener(menuItem -> {
                    if (menuItem.getItemId() == ViewIds.openMenuItem) {
                        Uri openUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                            item.getFile());
                        Intent openIntent = new Intent(Intent.ACTION_VIEW);
                        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        openIntent.setDataAndType(openUri, FileUtils.getMimeType(this, openUri));
                        try {
                            startActivity(openIntent);
                        }
                        catch (Exception e) {
                            Toast.makeText(this, getString(StringIds.openFailed),
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (menuItem.getItemId() == ViewIds.saveItem) {
                        // pendingFile hands the chosen file to saveFileLauncher, whose callback
                        // copies it to the URI the user picks; the suggested title is the file's
                        // current name.
                        pendingFile = item.getFile();
                        Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        saveIntent.setType("audio/mp3");
                        saveIntent.putExtra(Intent.EXTRA_TITLE, pendingFile.getName());
                        saveFileLauncher.launch(saveIntent);
                    }
                    else if (menuItem.getItemId() == ViewIds.renameItem) {
                        // The extension is split off at the last dot so the user edits only the
                        // base name, and it is put back afterwards. E.g. talk.2.mp3 shows as
                        // talk.2, and the input memo becomes memo.mp3; a name without a dot is
                        // renamed exactly as typed.
                        File originalFile = item.getFile();
                        String fileName = originalFile.getName();
                        String extension = null;

                        if (fileName.contains(".")) {
                            try {
                                extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                            }
                            catch (Exception ignored) {
                            }
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }

                        // Lambdas need an effectively final variable, and extension is assigned
                        // more than once above, so it is copied.
                        String extensionCopy = extension;
                        RenameDialog renameDialog =
                                new RenameDialog(this, fileName);
                        renameDialog.setResultListener(input -> {
                            // A null input ends here, before the busy dialog is shown.
                            if (input == null) {
                                return;
                            }

                            busyDialog.showDialog();
                            new FileOperations(isSuccess -> {
                                if (isSuccess) {
                                    // On success the list is reloaded. On failure the dialog
                                    // reopens so another name can be tried.
                                    busyDialog.dismissDialog();
                                    Toast.makeText(this, getString(StringIds.renameSucceeded),
                                        Toast.LENGTH_SHORT).show();
                                    PremiumFacade.triggerHappyMoment(this, true);
                                    loadRecordings();
                                }
                                else {
                                    busyDialog.dismissDialog();
                                    Toast.makeText(this, getString(StringIds.renameFailed),
                                        Toast.LENGTH_SHORT).show();
                                    renameDialog.showDialog();
                                }
                            }).rename(originalFile,
                                input + ((extensionCopy == null) ? "" : "." + extensionCopy));
                        });
                        renameDialog.showDialog();
                    }
                    else if (menuItem.getItemId() == ViewIds.deleteItem) {
                        // The file is first passed to FileOperations.moveToTrash. On success the
                        // file at its old path is also deleted, and the list is reloaded whether
                        // or not the move succeeded.
                        busyDialog.showDialog();
                        new FileOperations(isSuccess -> {
                            if (isSuccess) {
                                try {
                                    item.getFile().delete();
                                }
                                catch (Exception ignored) {
                                }
                                busyDialog.dismissDialog();
                                Toast.makeText(this, getString(StringIds.deleteSucceeded),
                                    Toast.LENGTH_SHORT).show();
                                loadRecordings();
                            }
                            else {
                                busyDialog.dismissDialog();
                                Toast.makeText(this, getString(StringIds.deleteFailed),
                                    Toast.LENGTH_SHORT).show();
                                loadRecordings();
                            }
                        }).moveToTrash(this, item.getFile());
                    }
                    else {
                        // Returning false leaves unknown menu items unhandled; the handled items
                        // fall through to return true.
                        return false;
                    }

                    return true;
                });
                menu.show();
            }
        });

        // Finalize -------------------------------------------------------------------------------

        PremiumFacade.logEvent("recorder_opened");
        loadRecordings();
    }

    @Override
    public void onDestroy() {
        // Stops the self-posting timer so it does not keep touching views after the activity ends,
        // and makes the recorder, which outlives it, let go of its views.
        timerHandler.removeCallbacks(timerTask);
        VoiceRecorder.getInstance().setStateListener(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing removes pending ticks so views are not updated while the screen is hidden;
        // onResume restarts them if a recording is still running.
        timerHandler.removeCallbacks(timerTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The recorder can keep running while the activity is paused or recreated, so the
        // recording card and timer are restored from its current state.
        if (VoiceRecorder.getInstance().isRecording()) {
            startCard.setVisibility(View.GONE);
            recordingCard.setVisibility(View.VISIBLE);
            timerHandler.removeCallbacks(timerTask);
            // Posted at once, after the removal above, so only one chain of the task runs.
            timerHandler.post(timerTask);
        }

        super.onResume();
    }

    // Control ------------------------------------------------------------------------------------

    private void setStopEnabled(boolean enabled) {
        stopCard.setEnabled(enabled);
    }

    /**
     * Runs the checks in order and returns after the first one that needs user action, passing
     * itself as the follow-up so the whole chain runs again from the top: audio permission, then
     * storage permission, then the battery optimization exemption.
     */
    private void startRecording() {
        String packageName = getPackageName();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            requestPermission(android.Manifest.permission.RECORD_AUDIO,
                StringIds.recordAudioRationale, this::startRecording);
            return;
        }

        // WRITE_EXTERNAL_STORAGE is checked only up to API 28 (Build.VERSION_CODES.P).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && !PermissionUtils.hasPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                StringIds.storageRationale, this::startRecording);
            return;
        }

        // The exemption request opens a system screen, and batteryOptimizationLauncher calls
        // startRecording again whatever the result, so this check is repeated on return.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            Intent batteryOptimizationIntent =
                    new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            batteryOptimizationIntent.setData(Uri.parse("package:" + packageName));
            batteryOptimizationLauncher.launch(batteryOptimizationIntent);
            return;
        }

        // Once all checks pass, ViewModeDialog asks first. Only a true result starts the service
        // with ACTION_START, and the busy dialog shown here is dismissed when the recorder reports
        // state 2 or -1.
        ViewModeDialog recordDialog = new ViewModeDialog(this);
        recordDialog.setResultListener(success -> {
            if (success) {
                busyDialog.showDialog();

                Intent startIntent = new Intent(this, VoiceRecordingForegroundService.class);
                startIntent.setAction(VoiceRecordingForegroundService.ACTION_START);
                startForegroundService(startIntent);

                // Any pending tick is removed before posting, so only one timer chain runs.
                timerHandler.removeCallbacks(timerTask);
                timerHandler.post(timerTask);
            }
        });
        recordDialog.showDialog();
    }

    // State --------------------------------------------------------------------------------------

    private void showIdleState() {
        // Runs after state -1: it swaps the recording card back for the start card and rescans, so
        // the finished file, skipped during recording, now appears.
        recordingCard.setVisibility(View.GONE);
        startCard.setVisibility(View.VISIBLE);
        loadRecordings();
    }

    private String formatTwoDigits(long value) {
        // Pads single-digit values with a zero: 7 becomes 07, and 12 stays 12.
        return (value < 10L) ? "0" + value : "" + value;
    }

    /**
     * Shows the loading indicator, scans the Voice_Recordings folder under the app's external
     * files directory on a new single-thread executor, then posts the sorted list back to fill the
     * adapter.
     */
    private void loadRecordings() {
        emptyText.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        recordingsAdapter.clear();

        List<DownloadRequest> items = new LinkedList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The handler uses the looper of the thread that calls loadRecordings, so the posted
        // update runs there; the call from onCreate is on the main thread.
        Handler handler = new Handler(Looper.myLooper());

        executor.execute(() -> {
            File destFolder = new File(getExternalFilesDir(null), "Voice_Recordings");
            try {
                // If the folder is missing or unreadable, listFiles returns null and the loop
                // throws; the catch then keeps whatever was gathered, which is nothing in that
                // case, and the empty text appears.
                for (File file : destFolder.listFiles()) {
                    if (file.isDirectory()) {
                        continue;
                    }

                    // Only non-directory files whose names end in mp3 are listed, and the shown
                    // name drops everything from the last dot.
                    if (file.getName().endsWith("mp3")) {
                        int iconRes = DrawableIds.ic_recording;
                        String filename = file.getName();

                        if (filename.contains(".")) {
                            filename = filename.substring(0, filename.lastIndexOf("."));
                        }

                        // Skips the file that is still being written by an active recording.
                        if (!VoiceRecorder.getInstance().isRecording()
                                || !filename.endsWith(FileUtils.padNumber(recordingSettings.getRecordingCount()))) {
                            // The subtitle joins the formatted size and last-modified time with a
                            // bullet.
                            String fileSizeAndDate = FileUtils.formatFileSize(file)
                                    + " \u2022 " + FileUtils.formatLastModified(file);
                            items.add(new DownloadRequest(iconRes, filename, fileSizeAndDate, file));
                        }
                    }
                }
            }
            catch (Exception ignored) {
            }

            // Sorts by last-modified time, newest first, because request2 is compared against
            // request1.
            items.sort((request1, request2) ->
                Long.compare(request2.getFile().lastModified(), request1.getFile().lastModified()));

            // The list is complete before this post, so the handler thread reads it only after
            // every addition on the worker thread has finished; the empty text shows only when no
            // item was added.
            handler.post(() -> {
                recordingsAdapter.clear();
                recordingsAdapter.setItems(items);
                loadingIndicator.setVisibility(View.GONE);
                emptyText.setVisibility(
                    (recordingsAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            });
        });
        // The thread ends once the scan is done.
        executor.shutdown();
    }
}
