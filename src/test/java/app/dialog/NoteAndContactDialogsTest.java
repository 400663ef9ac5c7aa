/*
 * Drives NoteEditorDialog and CredentialsDialog through their views as a user would: typing,
 * clicking save or confirm, then checking the files, toasts, input errors and stored contacts that
 * follow. Every result listener appends to the shared results list. That list lets a test wait for
 * background file work and count the saves that reported success. Notes live in a Notes folder
 * under the app's external files directory, and contacts are read back through PrivateCallLog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.download.CallEntry;
import app.prefs.PrivateCallLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteAndContactDialogsTest {
  /**
   * JUnit makes a new instance for each test, so every test gets a new activity and an empty
   * results list.
   */
  private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  private final List<Boolean> results = new ArrayList<>();

  /** File work runs on its own thread and reports back through the main looper. */
  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // At most 500 rounds of 10 ms, about 5 seconds. On timeout it returns quietly, and the
    // assertion that follows reports the failure.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      // Idling runs the main-thread callbacks that the background file work has posted.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()));
  }

  private NoteEditorDialog noteEditor(File file) {
    NoteEditorDialog editor = new NoteEditorDialog(activity, file);
    editor.setResultListener(results::add);
    editor.showDialog();
    return editor;
  }

  @Test
  public void createsANoteThenEditsAndRenamesIt() throws Exception {
    // A null file opens the editor for a new note.
    NoteEditorDialog editor = noteEditor(null);
    editor.nameInput.setText(" shopping ");
    editor.contentInput.setText("milk\n");
    editor.saveButton.performClick();
    idleUntil(() -> !results.isEmpty());
    File note = new File(activity.getExternalFilesDir(null), "Notes/shopping.txt");
    // The padded name was saved as "shopping" and the content lost its trailing newline.
    assertEquals("milk", read(note));
    assertEquals("Note saved", ShadowToast.getTextOfLatestToast());

    NoteEditorDialog edit = noteEditor(note);
    // An existing note's text loads in the background, so the test waits until the content field
    // fills.
    idleUntil(() -> edit.contentInput.getText().length() > 0);
    assertEquals("shopping", edit.nameInput.getText().toString());
    assertEquals("milk", edit.contentInput.getText().toString());
    edit.nameInput.setText("groceries");
    edit.contentInput.setText("milk, bread");
    edit.saveButton.performClick();
    idleUntil(() -> results.size() == 2);
    // Renaming moves the note: the old file is gone and its content now lives under the new name.
    assertFalse(note.exists());
    assertEquals("milk, bread", read(new File(note.getParentFile(), "groceries.txt")));
    assertEquals(Arrays.asList(true, true), results);
  }

  @Test
  public void aNoteNeedsANameNotYetTaken() throws Exception {
    File taken = new File(activity.getExternalFilesDir(null), "Notes/todo.txt");
    taken.getParentFile().mkdirs();
    Files.write(taken.toPath(), "old".getBytes());
    NoteEditorDialog editor = noteEditor(null);
    editor.contentInput.setText("new");
    // An empty name is rejected during the click with an error on the input, and nothing is added
    // to results.
    editor.saveButton.performClick();
    assertEquals("Enter a name for the note", editor.nameInput.getError().toString());

    editor.nameInput.setText("todo");
    editor.saveButton.performClick();
    // A name already taken on disk is refused with a toast.
    assertEquals("A note with this name already exists", ShadowToast.getTextOfLatestToast());

    editor.nameInput.setText("later");
    editor.saveButton.performClick();
    idleUntil(() -> !results.isEmpty());
    // The old note is unchanged, so the refused save did not overwrite it.
    assertEquals("old", read(taken));
    assertEquals("new", read(new File(taken.getParentFile(), "later.txt")));
  }

  private CredentialsDialog addContact(String name, String phone) {
    CredentialsDialog dialog = new CredentialsDialog(activity);
    dialog.setResultListener(results::add);
    dialog.showDialog();
    dialog.nameInput.setText(name);
    dialog.phoneInput.setText(phone);
    dialog.confirmButton.performClick();
    return dialog;
  }

  private List<String> contacts(PrivateCallLog log) {
    List<String> names = new ArrayList<>();
    // Each contact becomes "name phone", so order and both fields are compared at once.
    for (CallEntry entry : log.getCalls()) names.add(entry.getName() + " " + entry.getPhoneNumber());
    return names;
  }

  @Test
  public void addsContactsThatTheLogLists() {
    CredentialsDialog dialog = addContact("Ann", "");
    // An empty phone number is refused, and the one true in results comes only from the retry with
    // a number.
    assertEquals("This field is required", dialog.phoneInput.getError().toString());
    dialog.phoneInput.setText("555 01");
    dialog.confirmButton.performClick();
    assertEquals(Arrays.asList(true), results);
    // A new PrivateCallLog reads what the dialog stored, so the contact outlives the dialog.
    assertEquals(Arrays.asList("Ann 555 01"), contacts(PrivateCallLog.create(activity)));
  }

  @Test
  public void removesAContactByItsNumber() {
    addContact("Ann", "555 01");
    addContact("Bob", "555 02");
    PrivateCallLog log = PrivateCallLog.create(activity);
    // Removal matches on the number alone: an entry named "Someone" still removes Ann because both
    // use 555 01.
    log.removeCall(new CallEntry("Someone", "555 01"));
    assertEquals(Arrays.asList("Bob 555 02"), contacts(log));
  }
}
