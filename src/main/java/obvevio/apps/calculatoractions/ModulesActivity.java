/*
 * Lists the registered modules and lets the user open one or set or remove its PIN lock, storing
 * PINs in PasswordStore under each module's id. The adapter reports an action code and a row
 * position, and the handler reads the row's SourceEntry. Removing a lock requires a confirmation
 * dialog and then a biometric check. Setting one requires a PIN that no key already uses, and
 * after either change the list is rebuilt from the registry.
 */
package obvevio.apps.calculatoractions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.SecureTimeoutActivity;

import app.download.SourceEntry;
import adapter.ModuleAdapter;

import androidx.activity.OnBackPressedCallback;

import data.ModuleRegistry;

import app.dialog.PasswordPromptDialog;
import app.dialog.MessageDialog;
import app.dialog.BiometricAuthenticator;

import app.prefs.PasswordStore;

import app.util.VibrationHelper;

import app.model.ModuleInfo;

public class ModulesActivity extends SecureTimeoutActivity {

    public PasswordStore passwordStore;

    public ModuleAdapter adapter;
    public ModuleRegistry registry;
    public VibrationHelper vibrationHelper;

    public AppCompatImageView backButton;

    public RecyclerView modulesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_modules);

        setAndAttachInsetsListener(findViewById(ViewIds.modules_root));

        adapter = new ModuleAdapter(this);
        registry = ModuleRegistry.getInstance(this);
        passwordStore = PasswordStore.create(this);
        vibrationHelper = VibrationHelper.create(this);

        backButton = findViewById(ViewIds.back_button);
        modulesList = findViewById(ViewIds.modules_list);

        modulesList.setLayoutManager(new LinearLayoutManager(this));
        modulesList.setAdapter(adapter);

        backButton.setOnClickListener(v -> finish());


        // Action 0 opens a module, action 1 sets or removes its lock
        adapter.setOnActionListener((action, position) -> {
            // A row's entry carries its module, so both actions work through item.getModule().
            SourceEntry item = adapter.getItem(position);
            if (action == 0) {

                vibrationHelper.vibrate(10);

                startActivity(new Intent(this, item.getModule().getActivityClass()));
            } else if (action == 1) {

                // A locked module is only offered for unlocking here; the early return keeps the
                // PIN prompt from also opening.
                if (item.getModule().isLocked(passwordStore)) {

                    MessageDialog confirmDialog = new MessageDialog(this, item.getName(),
                            getString(StringIds.unlock_module_message),
                            getString(StringIds.dismiss),
                            getString(StringIds.remove_lock),
                            true
                    );
                    confirmDialog.setListener(which -> {
                        if (which == 1) {

                            BiometricAuthenticator authenticator = new BiometricAuthenticator(
                                    this,
                                    getString(StringIds.authenticate_title)
                            );

                            authenticator.setResultListener(result -> {
                                // Results 0 and -2 both delete the module's stored PIN, -1 shows a
                                // failure toast, and other results are ignored.
                                if (result == 0 ||
                                        result == -2) {

                                    passwordStore.removeKey(item.getModule().getId());
                                    reloadModules();

                                } else if (result == -1) {
                                    Toast.makeText(this,
                                            getString(StringIds.authentication_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                            authenticator.authenticate();
                        }
                    });

                    confirmDialog.show();

                    vibrationHelper.vibrate(10);
                    return;
                }

                PasswordPromptDialog pinDialog = new PasswordPromptDialog(this, item.getName(),
                        getString(StringIds.set_module_pin_message),
                        item.getIconRes()
                );
                pinDialog.setResultListener(newPin -> {
                    if (newPin != null) {
                        // The same check as on the calculator screen: a PIN already used by any
                        // key is refused and the prompt reopens, so the PIN lookup on the
                        // calculator screen matches only one key.
                        if (passwordStore.findKeyByValue(newPin) == null) {
                            passwordStore.putEntry(item.getModule().getId(), newPin);
                            reloadModules();
                        } else {
                            Toast.makeText(this, getString(StringIds.pin_in_use), Toast.LENGTH_SHORT).show();
                            pinDialog.showDialog();
                        }
                    }
                });

                pinDialog.showDialog();
                vibrationHelper.vibrate(10);

            }
        });

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() { finish(); }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Rebuilding on resume refreshes each row's running and locked state after the user
        // returns from a module.
        reloadModules();
    }

    /**
     * Empties the adapter and adds one entry per module in the registry's order, taking running
     * state from the module's task and lock state from PasswordStore.
     */
    public final void reloadModules() {
        adapter.clear();
        for (ModuleInfo module : registry.getModules()) {
            adapter.add(new SourceEntry(module, module.getIconRes(), module.getName(), module.getDescription(), module.getTask().isRunning(), module.isLocked(passwordStore)));
        }
    }
}
