/*
 * Implements a file browser over the app's external files directory. loadFiles lists currentFolder
 * on a worker thread, sorts the entries and hands them to the RecyclerView adapter on the calling
 * thread. Taps and per-item popup menus open, rename, export, delete or restore entries, and a
 * folder named Trash gets its own restore and permanent-delete flow. Most handlers that change
 * files end by calling loadFiles again. currentFolder is the shared state every action reads,
 * rootFolder bounds back navigation, and pendingFile carries the export source across the document
 * picker.
 */
package obvevio.apps.calculatoractions;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RecordingAdapter;
import app.dialog.BiometricAuthenticator;
import app.dialog.FolderNameDialog;
import app.dialog.MessageDialog;
import app.dialog.PasswordPromptDialog;
import app.dialog.ProgressDialog;
import app.dialog.RenameDialog;
import app.download.DownloadRequest;
import app.permission.PermissionUtils;
import app.prefs.PasswordStore;
import app.prefs.TrashStore;
import app.ui.AttrIds;
import app.ui.ColorIds;
import app.ui.DrawableIds;
import app.ui.LayoutIds;
import app.ui.MenuIds;
import app.ui.SecureTimeoutActivity;
import app.ui.StringIds;
import app.ui.ViewIds;
import app.util.DebugLog;
import app.util.FileOperations;
import app.util.FileUtils;
import app.util.PremiumFacade;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageActivity extends SecureTimeoutActivity {
	public AppCompatImageView backButton, galleryButton;
	public RecyclerView recyclerView;
	public CircularProgressIndicator progressIndicator;
	public MaterialTextView emptyText, pathText;
	public RecordingAdapter adapter;
	/**
	 * rootFolder is the folder the activity opened on; back navigation stops there. currentFolder
	 * changes as the user moves through folders.
	 */
	public File rootFolder, currentFolder;
	/**
	 * PasswordStore entries map keys to PINs; the key "gallery" being present is what marks this
	 * screen as locked.
	 */
	public PasswordStore prefs;
	/**
	 * Maps a trashed file's name to its original path relative to the external files dir, which
	 * restoreFile uses to put the file back.
	 */
	public TrashStore nameStore;
	public MaterialCardView newFolderCard, importCard;
	public LinearLayoutCompat actionsLayout;
	/**
	 * Set just before the export picker is launched and read when its result arrives.
	 */
	public File pendingFile;
	public ProgressDialog busyDialog;

	/**
	 * Handles the import picker. A multi-select result arrives as ClipData, and a single pick
	 * arrives through getData.
	 */
	public final ActivityResultLauncher<Intent> pickFilesLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK) {
				Intent data = result.getData();
				if (data == null) return;

				List<Uri> uris = new LinkedList<>();
				if (data.getClipData() != null) {
					ClipData clipData = data.getClipData();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						Uri uri = clipData.getItemAt(i).getUri();
						if (uri != null) {
							try {
								// Any URI whose persistable read grant throws is left out, so it
								// is never passed to the copy.
								getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
								uris.add(uri);
							} catch (Exception ignored) {}
						}
					}
				} else {
					Uri uri = data.getData();
					if (uri != null) {
						try {
							getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
							uris.add(uri);
						} catch (Exception ignored) {}
					}
				}

				// When no URI survives, no dialog is shown and nothing is copied. Otherwise all
				// URIs are copied into the folder being viewed, and the list reloads whether the
				// copy succeeded or failed.
				if (!uris.isEmpty()) {
					busyDialog.showDialog();
					FileOperations helper = new FileOperations(success -> {
						busyDialog.dismissDialog();
						if (success) {
							PremiumFacade.logEvent("vault_item_added");
							Toast.makeText(this, getString(StringIds.import_succeeded), Toast.LENGTH_SHORT).show();
							PremiumFacade.triggerHappyMoment(this, true);
						} else {
							Toast.makeText(this, getString(StringIds.import_failed), Toast.LENGTH_SHORT).show();
						}
						loadFiles();
					});
					helper.copyUrisToDir(this, uris, currentFolder);
				}
			}
		});

	/**
	 * Receives the destination URI chosen in the create-document picker and copies pendingFile
	 * into it.
	 */
	public ActivityResultLauncher<Intent> exportLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK && result.getData() != null) {
				busyDialog.showDialog();
				Uri uri = result.getData().getData();
				// The source is taken from pendingFile, which onCreate restores if the activity
				// was recreated while the picker was open.
				File source = pendingFile;
				FileOperations helper = new FileOperations(success -> {
					if (success) {
						busyDialog.dismissDialog();
						Toast.makeText(this, getString(StringIds.export_succeeded), Toast.LENGTH_SHORT).show();
						PremiumFacade.triggerHappyMoment(this, true);
					} else {
						busyDialog.dismissDialog();
						Toast.makeText(this, getString(StringIds.export_failed), Toast.LENGTH_SHORT).show();
					}
				});
				helper.copyFileToUri(this, source, uri);
			}
		});

	/**
	 * Rebuilds the visible list for currentFolder. The UI is reset at once and the directory scan
	 * runs off the main thread.
	 */
	public final void loadFiles() {
		// Only Android 12L and below need READ_EXTERNAL_STORAGE here. Without it, the call returns
		// early and passes loadFiles to requestPermission so the load can be retried.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && !PermissionUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, StringIds.read_storage_rationale, this::loadFiles);
			return;
		}

		// The Trash folder is recognised by name alone. Its new-folder and import actions are
		// hidden and a trash-specific empty message is used.
		if (currentFolder.getName().equals("Trash")) {
			actionsLayout.setVisibility(View.GONE);
			emptyText.setText(getString(StringIds.trash_empty));
		} else {
			actionsLayout.setVisibility(View.VISIBLE);
			emptyText.setText(getString(StringIds.folder_empty));
		}

		File filesDir = getExternalFilesDir(null);
		// Shows the path relative to the storage root, so a root of /x/files with /x/files/Docs
		// open is shown as Storage:/Docs.
		pathText.setText(currentFolder.getAbsolutePath().replace(filesDir.getAbsolutePath(), "Storage:"));

		emptyText.setVisibility(View.GONE);
		progressIndicator.setVisibility(View.VISIBLE);
		adapter.clear();

		List<DownloadRequest> entries = new LinkedList<>();
		Executor executor = Executors.newSingleThreadExecutor();
		// Captures the calling thread's looper so the result is applied back on it; onCreate and
		// the UI callbacks all call loadFiles from the main thread.
		Handler handler = new Handler(Looper.myLooper());
		executor.execute(() -> {
			try {
				// If listFiles returns null, the loop throws. The catch below absorbs it, and the
				// post still runs with an empty list, which shows the empty text.
				for (final File file : currentFolder.listFiles()) {
					// The Notes folder in the storage root is not shown
					if (file.isDirectory()) {
						if (currentFolder.equals(filesDir) && "Notes".equals(file.getName())) continue;
					}

					String extension = "", title = file.getName();
					// The last dot splits the name. For example, report.final.PDF gives title
					// report.final and extension pdf, while a name without a dot keeps an empty
					// extension.
					if (title.contains(".")) {
						extension = title.substring(title.lastIndexOf(".") + 1).toLowerCase();
						title = title.substring(0, title.lastIndexOf("."));
					}
					// Folders use the folder icon and show only their modified time, not a size.
					if (file.isDirectory()) {
						int drawable = DrawableIds.ic_folder;

						String lastModified = FileUtils.formatLastModified(file);
						int color = getColor(ColorIds.option_unselected_text);
						DownloadRequest entry = new DownloadRequest(drawable, title, lastModified, file, color, false);
						entries.add(entry);
					} else {
						// An unknown extension yields a null type, which becomes empty, so none of
						// the prefix checks match and the generic file icon stays.
						String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
						if (mimeType != null) {
							mimeType = mimeType.toLowerCase();
						} else {
							mimeType = "";
						}
						String description = FileUtils.formatFileSize(file) + " • " + FileUtils.formatLastModified(file);
						int drawable = DrawableIds.ic_file;
						boolean isImage = false;
						// Both images and videos set isImage; audio, application and text types
						// change only the icon.
						if (mimeType.startsWith("image/")) {
							drawable = DrawableIds.ic_image;
							isImage = true;
						} else if (mimeType.startsWith("video/")) {
							drawable = DrawableIds.ic_video;
							isImage = true;
						} else if (mimeType.startsWith("audio/")) {
							drawable = DrawableIds.ic_audio;
						} else if (mimeType.startsWith("application/")) {
							drawable = DrawableIds.ic_document;
						} else if (mimeType.startsWith("text/")) {
							drawable = DrawableIds.ic_document;
						}

						DownloadRequest entry = new DownloadRequest(drawable, title, description, file, isImage);
						entries.add(entry);

						DebugLog.log("title: " + title + ", extension: " + extension + ", mimeType: " + mimeType + ", file: " + file.getAbsolutePath());
					}
				}
                // Sorted by rank first, then by getTitle() ignoring case.
                entries.sort((a, b) -> {
                    // For example, folder Music has rank 0, file a.mp3 has rank 1 and folder Trash
                    // has rank 2, so they sort in that order. Ties compare lowercased titles.
                    int ra = sortRank(a), rb = sortRank(b);
                    if (ra != rb) return Integer.compare(ra, rb);
                    return a.getTitle().toLowerCase().compareTo(b.getTitle().toLowerCase());
                });
			} catch (Exception ignored) {}

			handler.post(() -> {
				// Clearing right before setItems makes the list show exactly this load's entries
				// even if an earlier load's post ran in between.
				adapter.clear();
				adapter.setItems(entries);
				progressIndicator.setVisibility(View.GONE);
				emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
				// Replays the item-enter layout animation that onCreate set on the list, once per
				// load.
				recyclerView.scheduleLayoutAnimation();
			});
		});
	}

	// Folders first, then files, the Trash entry last
	public static int sortRank(DownloadRequest r) {
		// Compares the title, which has the extension removed, so a file named Trash.txt also
		// ranks last.
		if (r.getTitle().equals("Trash")) return 2;
		if (r.getFile().isDirectory()) return 0;
		return 1;
	}

	/**
	 * Moves a trashed file back to where it came from. A stored path of /Docs/a.jpg restores to
	 * the files dir plus /Docs/a.jpg, and with no stored path the file goes to the storage root.
	 */
	public final void restoreFile(File file) {
		busyDialog.showDialog();

		File filesDir = getExternalFilesDir(null);
		String originalPath = nameStore.getString(file.getName());
		String path = (originalPath != null) ?
			filesDir.getAbsolutePath() + originalPath :
			filesDir.getAbsolutePath() + File.separator + file.getName();
		File restoredFile = new File(path);

		File parentFile = restoredFile.getParentFile();
		// Recreates the original folder chain when it no longer exists, so the move has a target
		// directory.
		if (!parentFile.exists()) parentFile.mkdirs();

		FileOperations helper = new FileOperations(success -> {
			busyDialog.dismissDialog();
			if (success) {
				Toast.makeText(this, getString(StringIds.restore_succeeded), Toast.LENGTH_SHORT).show();
				PremiumFacade.triggerHappyMoment(this, true);
			} else {
				Toast.makeText(this, getString(StringIds.restore_failed), Toast.LENGTH_SHORT).show();
			}
			// The stored original path is removed after the reload in both outcomes.
			loadFiles();
			nameStore.remove(file.getName());
			nameStore.apply();
		});

		helper.moveFile(file, restoredFile);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An export's picker may outlive this activity; its result is copied from pendingFile.
		outState.putSerializable("pendingFile", pendingFile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pendingFile is restored first so an export result delivered after recreation still has
		// its source file.
		if (savedInstanceState != null) pendingFile = (File) savedInstanceState.getSerializable("pendingFile");
		setContentView(LayoutIds.activity_storage);
		setAndAttachInsetsListener(findViewById(ViewIds.storageRoot));
		busyDialog = new ProgressDialog(this);
		prefs = PasswordStore.create(this);
		nameStore = TrashStore.create(this);
		try {
			// On Android 13 and up, the typed getSerializableExtra overload is used. A missing or
			// unreadable extra falls back to the external files dir.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				currentFolder = getIntent().getSerializableExtra("currentFolder", File.class);
			else
				currentFolder = (File) getIntent().getSerializableExtra("currentFolder");
			if (currentFolder == null)
				currentFolder = getExternalFilesDir(null);
		} catch (Exception e) {
			currentFolder = getExternalFilesDir(null);
		}
		// Whichever folder the activity starts on becomes the limit for back navigation.
		rootFolder = currentFolder;

		backButton = findViewById(ViewIds.storageBack);
		recyclerView = findViewById(ViewIds.storageList);
		progressIndicator = findViewById(ViewIds.storageLoading);
		emptyText = findViewById(ViewIds.storageEmptyText);
		pathText = findViewById(ViewIds.storagePath);
		galleryButton = findViewById(ViewIds.storageLock);
		newFolderCard = findViewById(ViewIds.storageNewFolder);
		importCard = findViewById(ViewIds.storageImport);
		actionsLayout = findViewById(ViewIds.storageActions);

		Animation animation = AnimationUtils.loadAnimation(this, AttrIds.item_enter);
		LayoutAnimationController layoutAnimation = new LayoutAnimationController(animation);
		recyclerView.setLayoutAnimation(layoutAnimation);
		adapter = new RecordingAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// type 0 is a tap on the item, type 1 opens its menu
		adapter.setOnItemClickListener((int type, int position, View view) -> {
			// The entry is looked up by adapter position at click time.
			DownloadRequest entry = adapter.getItem(position);
			if (type == 0) {
				// Inside Trash, a tap opens a choice dialog rather than opening the file. Choice 1
				// restores the file and choice 0 deletes it permanently.
				if (currentFolder.isDirectory()) {
					if (currentFolder.getName().equals("Trash")) {
						MessageDialog messageDialog = new MessageDialog(this, entry.getTitle(), getString(StringIds.trash_item_message), getString(StringIds.delete), getString(StringIds.restore), true);
						messageDialog.setListener(which -> {
							if (which == 1) {
								restoreFile(entry.getFile());
							} else if (which == 0) {
								boolean deleted = false;
								try {
									// File.delete removes only files and empty directories, so a
									// trashed non-empty folder reports the delete-failed message.
									deleted = entry.getFile().delete();
								} catch (Exception ignored) {}
								Toast.makeText(this, getString(deleted ? StringIds.deleted_for_good : StringIds.folder_delete_failed), Toast.LENGTH_SHORT).show();
								loadFiles();
							}
						});
						messageDialog.show();
						return;
					}
				}
				// Tapping a folder descends into it; tapping a file in any other folder opens it
				// in an external viewer.
				if (entry.getFile().isDirectory()) {
					currentFolder = entry.getFile();
					loadFiles();
					return;
				}
				PremiumFacade.logEvent("vault_item_viewed");
				// Shares the file through the app's FileProvider, whose authority is the package
				// name plus .provider. The read flag lets the viewer open it, and if no app can
				// handle the intent a toast is shown instead of a crash.
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uri, FileUtils.getMimeType(this, uri));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, getString(StringIds.open_failed), Toast.LENGTH_SHORT).show();
				}
			} else if(type == 1) {
				// The menu depends on the entry and location: folders get folder actions, files
				// inside Trash get restore and permanent delete, and other files get open, export,
				// rename and delete.
				PopupMenu popup = new PopupMenu(this, view);

				if (entry.getFile().isDirectory()) {
					popup.inflate(MenuIds.menu_folder);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.openEntryItem) {
							currentFolder = entry.getFile();
							loadFiles();
							return true;
						}
						if (item.getItemId() == ViewIds.renameEntryItem) {
							File file = entry.getFile();
							// Only the part before the last dot is offered for editing and the
							// extension is added back afterwards. For example, notes.v2.txt is
							// edited as notes.v2, and a new name of plan produces plan.txt.
							String title = file.getName(), extension = null;
							try {
								if (title.contains(".")) {
									extension = title.substring(title.lastIndexOf(".") + 1);
									title = title.substring(0, title.lastIndexOf("."));
								}
							} catch (Exception ignored) {}
							RenameDialog renameDialog = new RenameDialog(this, title);
							String finalExtension = extension;
							renameDialog.setResultListener(newName -> {
								// A null name means the dialog produced no name, so nothing is
								// done.
								if (newName == null) return;
								busyDialog.showDialog();
								FileOperations helper = new FileOperations(success -> {
									if (success) {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.rename_succeeded), Toast.LENGTH_SHORT).show();
										PremiumFacade.triggerHappyMoment(this, true);
										loadFiles();
									} else {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.rename_failed), Toast.LENGTH_SHORT).show();
										// On failure the same dialog is shown again so the user
										// can pick another name.
										renameDialog.showDialog();
									}
								});
								helper.rename(file, newName + (finalExtension == null ? "" : ("." + finalExtension)));
							});
							renameDialog.showDialog();
							return true;
						}
						if (item.getItemId() == ViewIds.deleteEntryItem) {
							// Folder deletion is confirmed first; only choice 1 starts the
							// asynchronous delete, and the list reloads in both outcomes.
							MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.delete), getString(StringIds.delete_folder_message, entry.getFile().getName()), getString(StringIds.delete_cancel), getString(StringIds.delete_confirm), true);
							messageDialog.setListener(which -> {
								if (which == 1) {
									busyDialog.showDialog();
									FileOperations helper = new FileOperations(success -> {
										if (success) {
											busyDialog.dismissDialog();
											Toast.makeText(this, getString(StringIds.folder_deleted), Toast.LENGTH_SHORT).show();
											loadFiles();
										} else {
											busyDialog.dismissDialog();
											Toast.makeText(this, getString(StringIds.folder_delete_failed), Toast.LENGTH_SHORT).show();
											loadFiles();
										}
									});
									helper.deleteAsync(entry.getFile());
								}
							});
							messageDialog.show();
							return true;
						}
						return false;
					});
				} else if (currentFolder.isDirectory() && currentFolder.getName().equals("Trash")) {
					popup.inflate(MenuIds.menu_trash_item);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.restoreItem) {
							restoreFile(entry.getFile());
							return true;
						}
						if (item.getItemId() == ViewIds.deleteForGoodItem) {
							// Permanent deletion here asks for confirmation, whereas a tap inside
							// Trash deletes straight from the choice dialog.
							MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.delete), getString(StringIds.delete_for_good_message, entry.getFile().getName()), getString(StringIds.delete_cancel), getString(StringIds.delete_confirm), true);
							messageDialog.setListener(which -> {
								if (which == 1) {
									boolean deleted = false;
									try {
										deleted = entry.getFile().delete();
									} catch (Exception ignored) {}
									Toast.makeText(this, getString(deleted ? StringIds.deleted_for_good : StringIds.folder_delete_failed), Toast.LENGTH_SHORT).show();
									loadFiles();
								}
							});
							messageDialog.show();
							return true;
						}
						return false;
					});
				} else {
					popup.inflate(MenuIds.menu_file);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.openEntryItem) {
							Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(uri, FileUtils.getMimeType(this, uri));
							try {
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(this, getString(StringIds.open_failed), Toast.LENGTH_SHORT).show();
							}
							return true;
						} else if (item.getItemId() == ViewIds.exportEntryItem) {
							// pendingFile must be set before launching, because exportLauncher
							// reads it when the picker returns.
							pendingFile = entry.getFile();
							Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
							Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// The suggested document type comes from the FileProvider URI, and the
							// suggested name is the file's current name.
							intent.setType(FileUtils.getMimeType(this, fileUri));
							intent.putExtra(Intent.EXTRA_TITLE, pendingFile.getName());
							exportLauncher.launch(intent);
							return true;
						} else if (item.getItemId() == ViewIds.renameEntryItem) {
							File file = entry.getFile();
							String title = file.getName(), extension = null;
							try {
								if (title.contains(".")) {
									extension = title.substring(title.lastIndexOf(".") + 1);
									title = title.substring(0, title.lastIndexOf("."));
								}
							} catch (Exception ignored) {}
							RenameDialog renameDialog = new RenameDialog(this, title);
							String finalExtension = extension;
							renameDialog.setResultListener(newName -> {
								if (newName == null) return;
								busyDialog.showDialog();
								FileOperations helper = new FileOperations(success -> {
									if (success) {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.rename_succeeded), Toast.LENGTH_SHORT).show();
										PremiumFacade.triggerHappyMoment(this, true);
										loadFiles();
									} else {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.rename_failed), Toast.LENGTH_SHORT).show();
										renameDialog.showDialog();
									}
								});
								helper.rename(file, newName + (finalExtension == null ? "" : ("." + finalExtension)));
							});
							renameDialog.showDialog();
							return true;
						} else if (item.getItemId() == ViewIds.deleteEntryItem) {
							// Files outside Trash are sent there without a confirmation dialog.
							PremiumFacade.logEvent("vault_item_deleted");
							busyDialog.showDialog();
							FileOperations helper = new FileOperations(success -> {
								if (success) {
									try {
										// After moveToTrash reports success, the entry's original
										// path is deleted here as well before the list reloads.
										entry.getFile().delete();
									} catch (Exception ignored) {}
									busyDialog.dismissDialog();
									Toast.makeText(this, getString(StringIds.moved_to_trash), Toast.LENGTH_SHORT).show();
									loadFiles();
								} else {
									busyDialog.dismissDialog();
									Toast.makeText(this, getString(StringIds.move_to_trash_failed), Toast.LENGTH_SHORT).show();
									loadFiles();
								}
							});
							helper.moveToTrash(this, entry.getFile());
							return true;
						}
						return false;
					});
				}
				popup.show();
			}
		});
		// Toggles the PIN lock for this screen. Removing an existing lock needs biometric
		// authentication, and setting one asks for a new PIN.
		galleryButton.setOnClickListener((view) -> {
			if (prefs.hasKey("gallery")) {
				MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.vault_pin_title), getString(StringIds.vault_remove_pin_message), getString(StringIds.lock_cancel), getString(StringIds.remove), true);
				messageDialog.setListener(which -> {
					if (which == 1) {
						BiometricAuthenticator authenticator = new BiometricAuthenticator(this, getString(StringIds.vault_authenticate_title));
						authenticator.setResultListener(errorCode -> {
							// Error code 0 and error code -2 both remove the lock and switch the
							// icon to unlocked; -1 only shows a failure toast.
							if (errorCode == 0) {
								prefs.removeKey("gallery");
								((AppCompatImageView) view).setImageResource(DrawableIds.ic_unlocked);
							} else if (errorCode == -1) {
								Toast.makeText(this, getString(StringIds.vault_authentication_failed), Toast.LENGTH_SHORT).show();
							} else if (errorCode == -2) {
								prefs.removeKey("gallery");
								((AppCompatImageView) view).setImageResource(DrawableIds.ic_unlocked);
							}
						});
						authenticator.authenticate();
					}
				});
				messageDialog.show();
			} else {
				PasswordPromptDialog passwordPromptDialog = new PasswordPromptDialog(this, getString(StringIds.vault_pin_title), getString(StringIds.vault_set_pin_message), DrawableIds.vaultPromptIcon);
				passwordPromptDialog.setResultListener(password -> {
					if (password != null) {
						// A PIN already stored under any key is rejected and the prompt reopens,
						// so each PIN stays tied to a single key.
						if (prefs.findKeyByValue(password) == null) {
							prefs.putEntry("gallery", password);
							((AppCompatImageView) view).setImageResource(DrawableIds.ic_locked);
						} else {
							Toast.makeText(this, getString(StringIds.vault_pin_in_use), Toast.LENGTH_SHORT).show();
							passwordPromptDialog.showDialog();
						}
					}
				});
				passwordPromptDialog.showDialog();
			}
		});
		newFolderCard.setOnClickListener((v)-> {
			FolderNameDialog folderNameDialog = new FolderNameDialog(this);
			folderNameDialog.setResultListener(folderName -> {
				if (folderName == null) return;
				// The new folder is created directly inside the folder being viewed.
				File file = new File(currentFolder, folderName);
				// An existing name, whether file or folder, is refused and the dialog reopens so
				// another name can be entered.
				if (file.exists()) {
					Toast.makeText(this, getString(StringIds.folder_exists), Toast.LENGTH_SHORT).show();
					folderNameDialog.showDialog();
					return;
				}

				// mkdir creates only a single level and returns false on failure, which reopens
				// the dialog.
				if (file.mkdir()) {
					PremiumFacade.triggerHappyMoment(this, true);
					loadFiles();
				} else {
					Toast.makeText(this, getString(StringIds.folder_create_failed), Toast.LENGTH_SHORT).show();
					folderNameDialog.showDialog();
				}
			});
			folderNameDialog.showDialog();
		});
		importCard.setOnClickListener((v)-> {
			// Allows picking several files of any type and asks for persistable read access, which
			// pickFilesLauncher then takes for each URI.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
				Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType("*/*");
			pickFilesLauncher.launch(intent);
		});
		// The lock icon reflects whether a gallery PIN is stored when the screen opens.
		galleryButton.setImageResource(prefs.hasKey("gallery") ? DrawableIds.ic_locked : DrawableIds.ic_unlocked);
		backButton.setOnClickListener((v) -> {
			// The on-screen back button and system back share this logic: at the starting folder
			// the activity finishes, and elsewhere it moves to the parent folder and reloads.
			if (rootFolder.equals(currentFolder)) {
				finish();
				return;
			}
			currentFolder = currentFolder.getParentFile();
			loadFiles();
		});
		// Registered as enabled from the start, so system back always goes through this
		// folder-aware handling rather than finishing directly.
		getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (rootFolder.equals(currentFolder)) {
					finish();
					return;
				}
				currentFolder = currentFolder.getParentFile();
				loadFiles();
			}
		});
		PremiumFacade.logEvent("vault_opened");
		// The first load runs after all views, listeners and currentFolder are set, since
		// loadFiles reads all of them.
		loadFiles();
	}
}
