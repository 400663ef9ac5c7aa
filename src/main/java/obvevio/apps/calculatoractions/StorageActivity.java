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
	public File rootFolder, currentFolder;
	public PasswordStore prefs;
	public TrashStore nameStore;
	public MaterialCardView newFolderCard, importCard;
	public LinearLayoutCompat actionsLayout;
	public File pendingFile;
	public ProgressDialog busyDialog;

	public final ActivityResultLauncher<Intent> pickFilesLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK) {
				Intent data = result.getData();
				if (data == null) return;

				List<Uri> uris = new LinkedList<>();
				// A multiple selection arrives as ClipData and a single pick as getData(). Any URI
				// whose persistable read grant throws is left out of the copy.
				if (data.getClipData() != null) {
					ClipData clipData = data.getClipData();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						Uri uri = clipData.getItemAt(i).getUri();
						if (uri != null) {
							try {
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

				// If no grant was taken, nothing is copied and the busy dialog is never shown.
				if (!uris.isEmpty()) {
					busyDialog.showDialog();
					FileOperations helper = new FileOperations(success -> {
						busyDialog.dismissDialog();
						if (success) {
							PremiumFacade.logEvent("vault_item_added");
							Toast.makeText(this, getString(StringIds.a), Toast.LENGTH_SHORT).show();
							PremiumFacade.triggerHappyMoment(this, true);
						} else {
							Toast.makeText(this, getString(StringIds.L), Toast.LENGTH_SHORT).show();
						}
						loadFiles();
					});
					helper.copyUrisToDir(this, uris, currentFolder);
				}
			}
		});

	public ActivityResultLauncher<Intent> exportLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK && result.getData() != null) {
				busyDialog.showDialog();
				Uri uri = result.getData().getData();
				// pendingFile is copied into a local, so the copy keeps its source even if another
				// export is started before this one finishes.
				File source = pendingFile;
				FileOperations helper = new FileOperations(success -> {
					if (success) {
						busyDialog.dismissDialog();
						Toast.makeText(this, getString(StringIds.N), Toast.LENGTH_SHORT).show();
						PremiumFacade.triggerHappyMoment(this, true);
					} else {
						busyDialog.dismissDialog();
						Toast.makeText(this, getString(StringIds.M), Toast.LENGTH_SHORT).show();
					}
				});
				helper.copyUriToFile(this, source, uri);
			}
		});

	public final void loadFiles() {
		// On API 32 and below, reading needs READ_EXTERNAL_STORAGE. The request reruns loadFiles
		// once it is granted.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && !PermissionUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, StringIds.j1, this::loadFiles);
			return;
		}

		// Trash is recognised by folder name alone, at any depth. There, the new-folder and import
		// actions are hidden.
		if (currentFolder.getName().equals("Trash")) {
			actionsLayout.setVisibility(View.GONE);
			emptyText.setText(getString(StringIds.s1));
		} else {
			actionsLayout.setVisibility(View.VISIBLE);
			emptyText.setText(getString(StringIds.m0));
		}

		File filesDir = getExternalFilesDir(null);
		// The external files dir prefix is shown as "Storage:", so <files>/Music reads
		// "Storage:/Music".
		pathText.setText(currentFolder.getAbsolutePath().replace(filesDir.getAbsolutePath(), "Storage:"));

		emptyText.setVisibility(View.GONE);
		progressIndicator.setVisibility(View.VISIBLE);
		adapter.clear();

		List<DownloadRequest> entries = new LinkedList<>();
		Executor executor = Executors.newSingleThreadExecutor();
		// Results are posted to the looper of the calling thread, so loadFiles must be called from
		// a thread that has one.
		Handler handler = new Handler(Looper.myLooper());
		executor.execute(() -> {
			try {
				// listFiles() returns null when the folder is gone or unreadable. The loop then
				// throws, the catch below swallows it, and the list posts empty, so the empty text
				// is shown.
				for (final File file : currentFolder.listFiles()) {
					// The Notes folder in the storage root is not shown
					if (file.isDirectory()) {
						if (currentFolder.equals(filesDir) && "Notes".equals(file.getName())) continue;
					}

					String extension = "", title = file.getName();
					// Splits at the last dot. "clip.tar.gz" gives title "clip.tar" and extension
					// "gz", and ".nomedia" gives an empty title. Folder names are split the same
					// way.
					if (title.contains(".")) {
						extension = title.substring(title.lastIndexOf(".") + 1).toLowerCase();
						title = title.substring(0, title.lastIndexOf("."));
					}
					if (file.isDirectory()) {
						int drawable = DrawableIds.j;

						String lastModified = FileUtils.formatLastModified(file);
						int color = getColor(ColorIds.a);
						DownloadRequest entry = new DownloadRequest(drawable, title, lastModified, file, color, false);
						entries.add(entry);
					} else {
						// Unknown extensions give null, which is normalised to "" so the file
						// keeps the default icon.
						String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
						if (mimeType != null) {
							mimeType = mimeType.toLowerCase();
						} else {
							mimeType = "";
						}
						String description = FileUtils.formatFileSize(file) + " • " + FileUtils.formatLastModified(file);
						int drawable = DrawableIds.d;
						boolean isImage = false;
						if (mimeType.startsWith("image/")) {
							drawable = DrawableIds.g;
							isImage = true;
						} else if (mimeType.startsWith("video/")) {
							// Videos get the same isImage flag as images.
							drawable = DrawableIds.i;
							isImage = true;
						} else if (mimeType.startsWith("audio/")) {
							drawable = DrawableIds.e;
						} else if (mimeType.startsWith("application/")) {
							drawable = DrawableIds.f;
						} else if (mimeType.startsWith("text/")) {
							drawable = DrawableIds.f;
						}

						DownloadRequest entry = new DownloadRequest(drawable, title, description, file, isImage);
						entries.add(entry);

						DebugLog.log("title: " + title + ", extension: " + extension + ", mimeType: " + mimeType + ", file: " + file.getAbsolutePath());
					}
				}
                // Sorted by rank first, then by getUrl() ignoring case.
                entries.sort((a, b) -> {
                    int ra = sortRank(a), rb = sortRank(b);
                    if (ra != rb) return Integer.compare(ra, rb);
                    return a.getUrl().toLowerCase().compareTo(b.getUrl().toLowerCase());
                });
			} catch (Exception ignored) {}

			handler.post(() -> {
				adapter.clear();
				adapter.setItems(entries);
				progressIndicator.setVisibility(View.GONE);
				emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
				recyclerView.scheduleLayoutAnimation();
			});
		});
	}

	// Folders first, then files, the Trash entry last
	public static int sortRank(DownloadRequest r) {
		if (r.getUrl().equals("Trash")) return 2;
		if (r.getFile().isDirectory()) return 0;
		return 1;
	}

	/**
	 * Moves a trashed file back to its recorded place, recreating missing parent folders.
	 */
	public final void restoreFile(File file) {
		busyDialog.showDialog();

		File filesDir = getExternalFilesDir(null);
		// nameStore maps a trashed file's name to its former path under the external files dir.
		// That path is appended directly, so it must begin with a separator. For example,
		// "/Music/a.mp3" restores to <files>/Music/a.mp3. With no entry, the file goes back to the
		// storage root under its trash name.
		String originalPath = nameStore.getString(file.getName());
		String path = (originalPath != null) ?
			filesDir.getAbsolutePath() + originalPath :
			filesDir.getAbsolutePath() + File.separator + file.getName();
		File restoredFile = new File(path);

		File parentFile = restoredFile.getParentFile();
		if (!parentFile.exists()) parentFile.mkdirs();

		FileOperations helper = new FileOperations(success -> {
			busyDialog.dismissDialog();
			if (success) {
				Toast.makeText(this, getString(StringIds.S), Toast.LENGTH_SHORT).show();
				PremiumFacade.triggerHappyMoment(this, true);
			} else {
				Toast.makeText(this, getString(StringIds.R), Toast.LENGTH_SHORT).show();
			}
			loadFiles();
			// The name entry is dropped once the move finishes, whether it succeeded or not.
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
		if (savedInstanceState != null) pendingFile = (File) savedInstanceState.getSerializable("pendingFile");
		setContentView(LayoutIds.i);
		setAndAttachInsetsListener(findViewById(ViewIds.o0));
		busyDialog = new ProgressDialog(this);
		prefs = PasswordStore.create(this);
		nameStore = TrashStore.create(this);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				currentFolder = getIntent().getSerializableExtra("currentFolder", File.class);
			else
				currentFolder = (File) getIntent().getSerializableExtra("currentFolder");
			if (currentFolder == null)
				currentFolder = getExternalFilesDir(null);
		} catch (Exception e) {
			currentFolder = getExternalFilesDir(null);
		}
		rootFolder = currentFolder;

		backButton = findViewById(ViewIds.g);
		recyclerView = findViewById(ViewIds.U0);
		progressIndicator = findViewById(ViewIds.P0);
		emptyText = findViewById(ViewIds.c0);
		pathText = findViewById(ViewIds.H0);
		galleryButton = findViewById(ViewIds.K0);
		newFolderCard = findViewById(ViewIds.z0);
		importCard = findViewById(ViewIds.c);
		actionsLayout = findViewById(ViewIds.a);

		Animation eixos_animation = AnimationUtils.loadAnimation(this, AttrIds.a);
		LayoutAnimationController layoutAnimation = new LayoutAnimationController(eixos_animation);
		recyclerView.setLayoutAnimation(layoutAnimation);
		adapter = new RecordingAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// type 0 is a tap on the item, type 1 opens its menu
		adapter.setOnItemClickListener((int type, int position, View view) -> {
			DownloadRequest entry = adapter.getItem(position);
			if (type == 0) {
				if (currentFolder.isDirectory()) {
					// Tapping an item inside Trash asks rather than opens: 1 restores it, 0
					// deletes it for good. File.delete() is not recursive, so it only removes
					// files and empty folders.
					if (currentFolder.getName().equals("Trash")) {
						MessageDialog messageDialog = new MessageDialog(this, entry.getUrl(), getString(StringIds.Q), getString(StringIds.G0), getString(StringIds.V0), true);
						messageDialog.setListener(which -> {
							if (which == 1) {
								restoreFile(entry.getFile());
							} else if (which == 0) {
								boolean deleted = false;
								try {
									deleted = entry.getFile().delete();
								} catch (Exception ignored) {}
								Toast.makeText(this, getString(deleted ? StringIds.P : StringIds.Y), Toast.LENGTH_SHORT).show();
								loadFiles();
							}
						});
						messageDialog.show();
						return;
					}
				}
				if (entry.getFile().isDirectory()) {
					currentFolder = entry.getFile();
					loadFiles();
					return;
				}
				PremiumFacade.logEvent("vault_item_viewed");
				// The authority must match the FileProvider declared for this package.
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uri, FileUtils.getMimeType(this, uri));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, getString(StringIds.x0), Toast.LENGTH_SHORT).show();
				}
			} else if(type == 1) {
				PopupMenu popup = new PopupMenu(this, view);

				if (entry.getFile().isDirectory()) {
					popup.inflate(MenuIds.c);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.G0) {
							currentFolder = entry.getFile();
							loadFiles();
							return true;
						}
						if (item.getItemId() == ViewIds.V0) {
							File file = entry.getFile();
							// The extension is kept out of the rename dialog and added back
							// afterwards, so "photo.jpg" renamed to "beach" becomes "beach.jpg". A
							// name without a dot gets no extension.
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
										Toast.makeText(this, getString(StringIds.a1), Toast.LENGTH_SHORT).show();
										PremiumFacade.triggerHappyMoment(this, true);
										loadFiles();
									} else {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.T), Toast.LENGTH_SHORT).show();
										// On failure the dialog reopens so another name can be
										// tried.
										renameDialog.showDialog();
									}
								});
								helper.rename(file, newName + (finalExtension == null ? "" : ("." + finalExtension)));
							});
							renameDialog.showDialog();
							return true;
						}
						if (item.getItemId() == ViewIds.r) {
							// Folders are deleted outright after confirmation; files elsewhere go
							// to Trash instead.
							MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.G0), getString(StringIds.I0, entry.getFile().getName()), getString(StringIds.w0), getString(StringIds.D1), true);
							messageDialog.setListener(which -> {
								if (which == 1) {
									busyDialog.showDialog();
									FileOperations helper = new FileOperations(success -> {
										if (success) {
											busyDialog.dismissDialog();
											Toast.makeText(this, getString(StringIds.X), Toast.LENGTH_SHORT).show();
											loadFiles();
										} else {
											busyDialog.dismissDialog();
											Toast.makeText(this, getString(StringIds.Y), Toast.LENGTH_SHORT).show();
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
					popup.inflate(MenuIds.d);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.T0) {
							restoreFile(entry.getFile());
							return true;
						}
						if (item.getItemId() == ViewIds.I0) {
							MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.G0), getString(StringIds.H0, entry.getFile().getName()), getString(StringIds.w0), getString(StringIds.D1), true);
							messageDialog.setListener(which -> {
								if (which == 1) {
									boolean deleted = false;
									try {
										deleted = entry.getFile().delete();
									} catch (Exception ignored) {}
									Toast.makeText(this, getString(deleted ? StringIds.P : StringIds.Y), Toast.LENGTH_SHORT).show();
									loadFiles();
								}
							});
							messageDialog.show();
							return true;
						}
						return false;
					});
				} else {
					popup.inflate(MenuIds.b);
					popup.setOnMenuItemClickListener((MenuItem item) -> {
						if (item.getItemId() == ViewIds.G0) {
							Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(uri, FileUtils.getMimeType(this, uri));
							try {
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(this, getString(StringIds.x0), Toast.LENGTH_SHORT).show();
							}
							return true;
						} else if (item.getItemId() == ViewIds.d0) {
							// Must be set before launching; the export result callback reads it
							// when the chosen document comes back.
							pendingFile = entry.getFile();
							Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", entry.getFile());
							Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// The suggested document takes the file's MIME type and current name.
							intent.setType(FileUtils.getMimeType(this, fileUri));
							intent.putExtra(Intent.EXTRA_TITLE, pendingFile.getName());
							exportLauncher.launch(intent);
							return true;
						} else if (item.getItemId() == ViewIds.V0) {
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
										Toast.makeText(this, getString(StringIds.a1), Toast.LENGTH_SHORT).show();
										PremiumFacade.triggerHappyMoment(this, true);
										loadFiles();
									} else {
										busyDialog.dismissDialog();
										Toast.makeText(this, getString(StringIds.T), Toast.LENGTH_SHORT).show();
										renameDialog.showDialog();
									}
								});
								helper.rename(file, newName + (finalExtension == null ? "" : ("." + finalExtension)));
							});
							renameDialog.showDialog();
							return true;
						} else if (item.getItemId() == ViewIds.r) {
							// Files go to Trash without a confirmation, since they can be restored
							// from there.
							PremiumFacade.logEvent("vault_item_deleted");
							busyDialog.showDialog();
							FileOperations helper = new FileOperations(success -> {
								if (success) {
									try {
										entry.getFile().delete();
									} catch (Exception ignored) {}
									busyDialog.dismissDialog();
									Toast.makeText(this, getString(StringIds.O), Toast.LENGTH_SHORT).show();
									loadFiles();
								} else {
									busyDialog.dismissDialog();
									Toast.makeText(this, getString(StringIds.K), Toast.LENGTH_SHORT).show();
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
		galleryButton.setOnClickListener((view) -> {
			// The "gallery" key marks the lock as set. Clearing it needs confirmation and then
			// biometrics. Codes 0 and -2 both clear it, while -1 only shows a message.
			if (prefs.hasKey("gallery")) {
				MessageDialog messageDialog = new MessageDialog(this, getString(StringIds.h0), getString(StringIds.Z0), getString(StringIds.o), getString(StringIds.X0), true);
				messageDialog.setListener(which -> {
					if (which == 1) {
						BiometricAuthenticator authenticator = new BiometricAuthenticator(this, getString(StringIds.i));
						authenticator.setResultListener(errorCode -> {
							if (errorCode == 0) {
								prefs.removeKey("gallery");
								((AppCompatImageView) view).setImageResource(DrawableIds.r);
							} else if (errorCode == -1) {
								Toast.makeText(this, getString(StringIds.h), Toast.LENGTH_SHORT).show();
							} else if (errorCode == -2) {
								prefs.removeKey("gallery");
								((AppCompatImageView) view).setImageResource(DrawableIds.r);
							}
						});
						authenticator.authenticate();
					}
				});
				messageDialog.show();
			} else {
				PasswordPromptDialog passwordPromptDialog = new PasswordPromptDialog(this, getString(StringIds.h0), getString(StringIds.h1), DrawableIds.k);
				passwordPromptDialog.setResultListener(password -> {
					if (password != null) {
						// A password already stored under any key is refused, so each value maps
						// to one key only and findKeyByValue stays unambiguous.
						if (prefs.findKeyByValue(password) == null) {
							prefs.putEntry("gallery", password);
							((AppCompatImageView) view).setImageResource(DrawableIds.q);
						} else {
							Toast.makeText(this, getString(StringIds.L0), Toast.LENGTH_SHORT).show();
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
				// The name is taken relative to currentFolder. An existing file or folder of that
				// name is refused and the dialog reopens.
				File file = new File(currentFolder, folderName);
				if (file.exists()) {
					Toast.makeText(this, getString(StringIds.U), Toast.LENGTH_SHORT).show();
					folderNameDialog.showDialog();
					return;
				}

				if (file.mkdir()) {
					PremiumFacade.triggerHappyMoment(this, true);
					loadFiles();
				} else {
					Toast.makeText(this, getString(StringIds.t1), Toast.LENGTH_SHORT).show();
					folderNameDialog.showDialog();
				}
			});
			folderNameDialog.showDialog();
		});
		importCard.setOnClickListener((v)-> {
			// The persistable flag is what lets takePersistableUriPermission in pickFilesLauncher
			// succeed.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
				Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType("*/*");
			pickFilesLauncher.launch(intent);
		});
		// The icon shows whether the "gallery" key is set.
		galleryButton.setImageResource(prefs.hasKey("gallery") ? DrawableIds.q : DrawableIds.r);
		backButton.setOnClickListener((v) -> {
			// currentFolder only ever moves into a child listed from itself, so following
			// getParentFile() always leads back to rootFolder. Back stops there instead of
			// climbing further.
			if (rootFolder.equals(currentFolder)) {
				finish();
				return;
			}
			currentFolder = currentFolder.getParentFile();
			loadFiles();
		});
		// System back behaves exactly like the on-screen back button.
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
		loadFiles();
	}
}
