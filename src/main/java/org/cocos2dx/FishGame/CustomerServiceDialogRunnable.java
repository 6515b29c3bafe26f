/*
 * Builds and shows the feedback form on the UI thread and wires up its controls. It stores the
 * dialog in CustomerService.dialog before any wiring, because every listener and helper it
 * installs reads the form through that field. CustomerService.showDialog posts it.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.CocosAppHelper;

final class CustomerServiceDialogRunnable implements Runnable {
	
	CustomerServiceDialogRunnable() {
	}

	public final void run() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(CocosAppHelper.getActivity());
        View view = View.inflate(CocosAppHelper.getActivity(), R.layout.customer_service_edit_view, null);
        // The dialog is not cancelable, so BACK and outside touches don't close it directly. BACK
        // instead reaches BackKeyListener's prompt.
        builder.setCancelable(false);
        CustomerService.dialog = builder.setView(view).create();
        
        // if the BACK key comes, ask for confirmation before closing
        CustomerService.dialog.setOnKeyListener(new BackKeyListener(this));
        
        // telephone
        TextView phoneNum = (TextView)view.findViewById(R.id.PhoneNum);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        phoneNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneNum.setOnClickListener(new PhoneClickListener(this));
        
        // popup dialog
        CustomerService.dialog.show();
        // The window layout is set after show so that the form fills the screen.
        CustomerService.dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        // track remaining characters of the message
        MessageTextWatcher watcher = new MessageTextWatcher(this);
        EditText edit = (EditText)CustomerService.dialog.findViewById(R.id.message);
        // updateTextLeft below fills the counter once, and this watcher keeps it current after
        // each edit.
        edit.addTextChangedListener(watcher);
        
        // update text left
        CustomerService.updateTextLeft();
        
        // set close button
        Button closeBtn = (Button)CustomerService.dialog.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new CloseButtonListener(this));
        
        // set submit button
        Button submitBtn = (Button)CustomerService.dialog.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new SubmitClickListener(this));
    }
}
