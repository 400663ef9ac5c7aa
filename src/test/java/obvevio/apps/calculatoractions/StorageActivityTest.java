/*
 * Tests the vault's file browser on the app's external files directory. Before each test, that
 * directory gets the folders Notes, Trash and music plus the files b.jpg and A.tar.gz,
 * FileProvider's cache is cleared, and a purchase is recorded. start builds the screen, optionally
 * at a folder, then calls settle, which polls until background file work has reached the screen.
 * row, menu and enter drive rows, popup menus and name dialogs, and each waits in the same way.
 * The tests cover listing order, importing, naming rules, file and folder actions, restoring from
 * Trash and the vault PIN.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.biometric.BiometricResults;
import androidx.core.content.FileProvider;

import adapter.RecordingAdapter;

import app.prefs.PasswordStore;
import app.prefs.TrashStore;
import app.util.FileOperations;
import app.ui.DrawableIds;
import app.ui.ViewIds;

import com.google.android.material.textfield.TextInputEditText;

import com.telriro.premiumhelper.PremiumHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    File root;
    ActivityController<StorageActivity> controller;
    StorageActivity activity;

    @Before
    public void files() throws IOException {
        // This directory is the root that the screen shows as "Storage:".
        root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        new File(root, "Notes").mkdir();
        new File(root, "Trash").mkdir();
        new File(root, "music").mkdir();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A premium user gets no happy-moment dialogs over the vault's own
        PremiumHelper.getInstance().getBilling().recordPurchase("main");
        // The file contents are small markers, so the export test can check the copied bytes
        // ("jpg") and sizes show as 3 B.
        write(new File(root, "b.jpg"), "jpg");
        write(new File(root, "A.tar.gz"), "gz");
    }

    static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /**
     * A null folder opens at the root. The "currentFolder" extra passes the File itself. settle
     * runs before returning so the listing is loaded.
     */
    StorageActivity start(File folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageActivity.class);
        if (folder != null) intent.putExtra("currentFolder", folder);
        controller = Robolectric.buildActivity(StorageActivity.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets the file work on the background threads finish and its results reach the screen. */
    void settle() {
        // Allows up to 1000 rounds of 10 ms, about ten seconds. It returns as soon as the progress
        // indicator is gone and the busy dialog is hidden. If the limit runs out it returns
        // quietly and later assertions fail.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            // The main looper is idled first so results posted from worker threads are delivered
            // before the check.
            if (activity.progressIndicator.getVisibility() == View.GONE && !activity.busyDialog.dialog.isShowing()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {}
        }
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles are collected in adapter order, which is the on-screen order.
        for (int i = 0; i < activity.adapter.getItemCount(); i++) titles.add(activity.adapter.getItem(i).getTitle());
        return titles;
    }

    View row(String title) {
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // A missing title gives indexOf -1, a null holder and then an exception.
        return activity.recyclerView.findViewHolderForAdapterPosition(titles().indexOf(title)).itemView;
    }

    /** Opens the row's menu and picks the item with that title. */
    void menu(String title, String item) {
        // The idle lets the popup menu appear before it is searched.
        row(title).findViewById(ViewIds.fileMenu).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is not part of the activity's view tree. WindowManagerGlobal's mViews lists
        // every window root, popups included.
        List<View> views = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        ListView list = null;
        // Scans from the newest window until a ListView turns up. If no window holds one, the
        // index goes negative and this throws.
        for (int i = views.size() - 1; list == null; i--) list = find(views.get(i));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every entry whose text equals item is clicked. settle then waits for any background
            // work the choice started.
            if (list.getAdapter().getItem(i).toString().equals(item)) list.performItemClick(null, i, i);
        }
        settle();
    }

    /**
     * A depth-first search that returns the first ListView found, or null.
     */
    static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the open name dialog and confirms; returns the dialog. */
    Dialog enter(String name) {
        // Uses the latest dialog, and settles because creating or renaming runs in the background.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(ViewIds.nameInput)).setText(name);
        dialog.findViewById(ViewIds.nameConfirm).performClick();
        settle();
        return dialog;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browsesFoldersFirstAndClimbsBackToWhereItOpened() throws IOException, InterruptedException {
        // A real 40×30 PNG is written. NATIVE graphics lets BitmapFactory decode it into a
        // thumbnail.
        try (FileOutputStream out = new FileOutputStream(new File(root, "c.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start(null);
        assertEquals("Storage:", text(activity, ViewIds.storagePath));
        // Folders come first and Trash last, with files in between by title: A before b before c.
        // Notes is not listed. Titles drop only the last extension, so A.tar.gz shows as A.tar.
        assertEquals(List.of("music", "A.tar", "b", "c", "Trash"), titles());
        assertEquals(DrawableIds.ic_folder, activity.adapter.getItem(0).getIconRes());
        assertEquals(DrawableIds.ic_document, activity.adapter.getItem(1).getIconRes());
        assertEquals(DrawableIds.ic_image, activity.adapter.getItem(2).getIconRes());
        assertTrue(activity.adapter.getItem(2).hasThumbnail());
        // b.jpg holds the three bytes "jpg", so its subtitle starts with its size, "3 B".
        assertTrue(activity.adapter.getItem(2).getSubtitle().startsWith("3 B • "));
        // A decodable image's row swaps its icon for the picture once the thumbnail thread is done
        // (NATIVE graphics: BitmapFactory reads the file for real)
        ImageView icon = row("c").findViewById(ViewIds.fileIcon);
        // Polls until the icon is no longer the plain image resource. The thumbnail's width then
        // equals RecordingAdapter.THUMBNAIL_SIZE.
        VoiceActivityTest.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != DrawableIds.ic_image);
        assertEquals(RecordingAdapter.THUMBNAIL_SIZE, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        row("music").performClick();
        settle();
        assertEquals("Storage:/music", text(activity, ViewIds.storagePath));
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals("This folder is empty", text(activity, ViewIds.storageEmptyText));
        // The back view climbs one level to the root, and back pressed there finishes the screen.
        activity.findViewById(ViewIds.storageBack).performClick();
        settle();
        assertEquals("Storage:", text(activity, ViewIds.storagePath));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // When opened directly at music, back finishes at once instead of climbing to the root.
        start(new File(root, "music"));
        assertEquals("Storage:/music", text(activity, ViewIds.storagePath));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importsSeveralPickedDocuments() {
        start(null);
        activity.findViewById(ViewIds.storageImport).performClick();
        // Import opens the document picker with multiple selection allowed.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri one = Uri.parse("content://docs/one.xyz"), two = Uri.parse("content://docs/two.mp3");
        shadowOf(activity.getContentResolver()).registerInputStream(one, new ByteArrayInputStream("1".getBytes()));
        shadowOf(activity.getContentResolver()).registerInputStream(two, new ByteArrayInputStream("2".getBytes()));
        Intent result = new Intent();
        // Two picked URIs arrive as clip data, and the registered streams supply their bytes. The
        // files take the last path segment as their name: .xyz gets the generic icon and .mp3 the
        // audio icon, sorted between b and Trash.
        result.setClipData(new ClipData("docs", new String[]{"*/*"}, new ClipData.Item(one)));
        result.getClipData().addItem(new ClipData.Item(two));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        settle();
        assertEquals("Files imported", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("music", "A.tar", "b", "one", "two", "Trash"), titles());
        assertEquals(DrawableIds.ic_file, activity.adapter.getItem(3).getIconRes());
        assertEquals(DrawableIds.ic_audio, activity.adapter.getItem(4).getIconRes());
    }

    @Test
    public void newFolderRefusesBadNamesAndReopensOnATakenOne() {
        start(null);
        activity.findViewById(ViewIds.storageNewFolder).performClick();
        // The naming rules are checked in order. Blank gives "Enter a name", while a slash, a
        // question mark or 256 characters give the format error. "TRASH" is refused as reserved
        // despite the different case. An existing name only toasts and keeps the dialog open.
        // Exactly 255 characters is accepted.
        Dialog dialog = enter(" ");
        TextInputEditText input = dialog.findViewById(ViewIds.nameInput);
        assertEquals("Enter a name", input.getError().toString());
        for (String bad : new String[]{"a/b", "x?", "a".repeat(256)}) {
            enter(bad);
            assertEquals("A name has 1 to 255 characters, none of \\ / : * ? \" < > |", input.getError().toString());
        }
        enter("TRASH");
        assertEquals("Trash is a reserved name", input.getError().toString());
        enter("music");
        assertEquals("A folder with that name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enter("a".repeat(255));
        assertTrue(new File(root, "a".repeat(255)).isDirectory());
        // The new folder of 255 a's sorts before music.
        assertEquals("a".repeat(255), titles().get(0));
    }

    @Test
    public void tappingAFileOpensItInAViewerOrSaysNoneCan() {
        start(null);
        // Tapping a file views it through a FileProvider content URI, with the type image/jpeg
        // taken from the extension.
        row("b").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://obvevio.apps.calculatoractions.provider/files/b.jpg", view.getData().toString());
        assertEquals("image/jpeg", view.getType());

        // checkActivities(true) makes Robolectric resolve intents against installed activities.
        // Nothing handles the .gz file, so a toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row("A.tar").performClick();
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileMenuExportsRenamesKeepingTheExtensionAndTrashes() throws IOException {
        start(null);
        menu("b", "Open");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Export asks for a new document titled with the full file name. The output stream for the
        // chosen URI is registered in advance.
        menu("b", "Export");
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("b.jpg", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri target = Uri.parse("content://docs/copy.jpg");
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(target, copy);
        // The screen turns while the picker is open
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(target));
        settle();
        assertEquals("File exported", ShadowToast.getTextOfLatestToast());
        // The target received the file's content, "jpg".
        assertEquals("jpg", copy.toString());

        menu("A.tar", "Rename");
        // The rename field shows the title without its last extension. Entering the same name
        // leaves A.tar.gz untouched.
        assertEquals("A.tar", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.nameInput)).getText().toString());
        enter("A.tar");
        assertTrue(new File(root, "A.tar.gz").exists());
        menu("A.tar", "Rename");
        new File(root, "z.gz").createNewFile();
        // z.gz already exists, so the rename fails with a toast and the dialog stays open.
        assertTrue(enter("z").isShowing());
        assertEquals("Could not rename. Is the name already taken?", ShadowToast.getTextOfLatestToast());
        // Entering y keeps the .gz extension and replaces the old file.
        enter("y");
        assertTrue(new File(root, "y.gz").exists());
        assertFalse(new File(root, "A.tar.gz").exists());

        // A second b.jpg is made in music so that its later delete collides with the one already
        // in Trash.
        new File(root, "music/b.jpg").createNewFile();
        // Delete moves the file to Trash and records its original path relative to the root
        // ("/b.jpg") under its name there.
        menu("b", "Delete");
        assertEquals("Moved to Trash", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "b.jpg").exists());
        assertEquals("/b.jpg", TrashStore.create(activity).getString("b.jpg"));
        start(new File(root, "music"));
        menu("b", "Delete");
        // The colliding name gets a leading underscore, and its stored origin is "/music/b.jpg".
        assertTrue(new File(root, "Trash/_b.jpg").exists());
        assertEquals("/music/b.jpg", TrashStore.create(activity).getString("_b.jpg"));
    }

    @Test
    public void folderMenuOpensRenamesAndDeletesAfterConfirming() throws IOException, InterruptedException {
        // A file inside music shows that renaming a folder carries its contents along.
        write(new File(root, "music/song.mp3"), "la");
        start(null);
        menu("music", "Open");
        assertEquals("Storage:/music", text(activity, ViewIds.storagePath));
        activity.findViewById(ViewIds.storageBack).performClick();
        settle();

        menu("music", "Rename");
        enter("songs");
        assertTrue(new File(root, "songs/song.mp3").exists());

        // Deleting a folder first asks for confirmation that names the folder. In this dialog
        // negativeCard is the confirming answer.
        menu("songs", "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the folder songs and everything in it?",
                ((TextView) confirm.findViewById(ViewIds.subtitleView)).getText().toString());
        confirm.findViewById(ViewIds.negativeCard).performClick();
        settle();
        assertEquals("Folder deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "songs").exists());

        // The same delete takes a plain file too
        List<Boolean> deleted = new ArrayList<>();
        // FileOperations is used directly with a callback that records each result. The wait lasts
        // until the callback has run.
        new FileOperations(deleted::add).deleteAsync(new File(root, "b.jpg"));
        VoiceActivityTest.await(() -> !deleted.isEmpty());
        assertFalse(new File(root, "b.jpg").exists());
    }

    @Test
    public void trashRestoresWhereItCameFromOrDeletesForGood() throws IOException {
        // a.txt and _a.txt both record /gone/a.txt as their origin, while c.txt has no recorded
        // origin.
        write(new File(root, "Trash/a.txt"), "a");
        write(new File(root, "Trash/_a.txt"), "old");
        write(new File(root, "Trash/c.txt"), "c");
        TrashStore store = TrashStore.create(RuntimeEnvironment.getApplication());
        store.putString("a.txt", "/gone/a.txt");
        store.putString("_a.txt", "/gone/a.txt");
        store.apply();

        start(new File(root, "Trash"));
        // The import and folder actions are hidden while Trash is shown.
        assertEquals(View.GONE, activity.actionsLayout.getVisibility());
        // Tapping a trashed file asks what to do, and negativeCard restores it. The missing gone
        // folder is created, and the file's entry is removed from the store.
        row("a").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("a", ((TextView) ask.findViewById(ViewIds.titleView)).getText().toString());
        ask.findViewById(ViewIds.negativeCard).performClick();
        settle();
        assertEquals("File restored", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "gone/a.txt").exists());
        assertNull(store.getString("a.txt"));

        // Restoring from the menu keeps the trashed name _a.txt in gone, with its own content
        // "old".
        menu("_a", "Restore");
        assertEquals("old", new String(Files.readAllBytes(new File(root, "gone/_a.txt").toPath())));

        row("c").performClick();
        // positiveCard deletes permanently, and Trash then shows its own empty message.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.positiveCard).performClick();
        settle();
        assertEquals("Deleted for good", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals("Trash is empty", text(activity, ViewIds.storageEmptyText));

        write(new File(root, "Trash/d.txt"), "d");
        // A restart is needed so the new d.txt is listed. Its permanent delete is confirmed with
        // negativeCard.
        start(new File(root, "Trash"));
        menu("d", "Delete for good");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.negativeCard).performClick();
        settle();
        assertFalse(new File(root, "Trash/d.txt").exists());
    }

    @Test
    public void lockButtonSetsTheVaultPinWhichTheCalculatorOpens() {
        PasswordStore store = PasswordStore.create(RuntimeEnvironment.getApplication());
        // A hidden-tools PIN of 5555 makes the same value count as already in use for the vault.
        store.putEntry("hidden_tools", "5555");
        start(null);
        View lock = activity.findViewById(ViewIds.storageLock);
        // The gallery button's icon follows the lock state: unlocked before, locked once a PIN is
        // stored under "gallery".
        assertEquals(DrawableIds.ic_unlocked, shadowOf(activity.galleryButton.getDrawable()).getCreatedFromResId());
        lock.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).setText("5555");
        prompt.findViewById(ViewIds.passwordConfirm).performClick();
        assertEquals("This PIN is already in use", ShadowToast.getTextOfLatestToast());
        ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).setText("1234");
        prompt.findViewById(ViewIds.passwordConfirm).performClick();
        assertEquals("1234", store.prefs.getString("gallery", null));
        assertEquals(DrawableIds.ic_locked, shadowOf(activity.galleryButton.getDrawable()).getCreatedFromResId());

        // A new calculator screen that types 1234= opens this storage screen, so the vault PIN
        // works from the calculator.
        MainActivity calculator = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{ViewIds.one_card, ViewIds.two_card, ViewIds.three_card, ViewIds.four_card, ViewIds.equals_card})
            calculator.findViewById(id).performClick();
        assertEquals(StorageActivity.class.getName(),
                shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());

        // A second lock click offers removal. After a successful authentication the key is gone
        // and the icon returns to unlocked.
        lock.performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.negativeCard).performClick();
        BiometricResults.succeed(activity);
        assertFalse(store.hasKey("gallery"));
        assertEquals(DrawableIds.ic_unlocked, shadowOf(activity.galleryButton.getDrawable()).getCreatedFromResId());
    }
}
