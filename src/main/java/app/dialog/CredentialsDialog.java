/*
 * Bottom sheet that collects a name and a phone number, stores them as a CallEntry in the
 * PrivateCallLog, and tells a ResultCallback whether an entry was saved. The listener must be set
 * before the sheet is shown, since cancel and confirm both call it without a check. Back press and
 * the cancel button report false, and a confirmed save reports true.
 */
package app.dialog;

import android.content.Context;

import app.download.CallEntry;
import app.prefs.PrivateCallLog;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public class CredentialsDialog {
    public BottomSheetDialog sheet;
    public TextInputEditText nameInput, phoneInput;
    public MaterialCardView cancelButton, confirmButton;
    public ResultCallback listener;
    public PrivateCallLog repository;
    
    public interface ResultCallback {
        void onResult(boolean success);
    }
    
    public CredentialsDialog(Context context) {
        repository = PrivateCallLog.create(context);
        sheet = new BottomSheetDialog(context);
        sheet.setContentView(LayoutIds.sheet_credentials);
        sheet.setCancelable(true);
        // Outside taps do nothing, so only back, the cancel button or a valid confirm close the
        // sheet.
        sheet.setCanceledOnTouchOutside(false);
        
        nameInput = sheet.findViewById(ViewIds.nameInput);
        phoneInput = sheet.findViewById(ViewIds.phoneInput);
        cancelButton = sheet.findViewById(ViewIds.cancelButton);
        confirmButton = sheet.findViewById(ViewIds.sheetConfirm);
        
        // Back press arrives here. An explicit dismiss does not fire this listener, so the cancel
        // button's own false is not doubled.
        sheet.setOnCancelListener(dialog -> listener.onResult(false));
        
        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(false);
        });
        
        confirmButton.setOnClickListener(view -> {
            String name = nameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            
            // Both fields are trimmed first, so input of only spaces counts as empty. The name is
            // checked before the phone, so only one error shows at a time.
            if (name.isEmpty()) {
                nameInput.setError(context.getString(StringIds.field_required));
                nameInput.requestFocus();
                return;
            }
            
            if (phone.isEmpty()) {
                phoneInput.setError(context.getString(StringIds.field_required));
                phoneInput.requestFocus();
                return;
            }
            
            CallEntry call = new CallEntry(name, phone);
            // The entry is stored before the sheet closes and true is reported.
            repository.addCall(call);
            
            dismissDialog();
            listener.onResult(true);
        });
    }
    
    public void setResultListener(ResultCallback result) {
        listener = result;
    }
    
    public void showDialog() {
        try {
            sheet.show();
        } catch (Exception ignored) {}
    }
    
    public void dismissDialog() {
        try {
            sheet.dismiss();
        } catch (Exception ignored) {}
    }
}
