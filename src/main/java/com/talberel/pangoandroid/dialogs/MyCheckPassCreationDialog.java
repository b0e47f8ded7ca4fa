/*
 * Collects an email and a new password, checks both locally and passes them to a creation
 * callback. Both fields are checked on every click, so each can show its own error. The email must
 * be non-empty and match Android's email pattern. The password must be exactly 8 characters with
 * at least one letter and one digit. On any failure, focus goes to the last field that failed and
 * the dialog stays open. Otherwise the listener, or a hosting activity that implements
 * IMyCheckPassCreation, receives both values and the dialog dismisses.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

public class MyCheckPassCreationDialog extends PangoDialog
{
	private ViewGroup mRoot;
    /**
     * Set only by the one-argument newInstance. When it is null, the click handler looks to the
     * activity instead.
     */
    private IMyCheckPassCreation mListener;
    private EditText mEmail;
    private EditText mPass;

    
    public static MyCheckPassCreationDialog newInstance(IMyCheckPassCreation listener)
    {
    	MyCheckPassCreationDialog fragment = new MyCheckPassCreationDialog();
    	fragment.mListener = listener;
    	return fragment;
    }
    
    public static MyCheckPassCreationDialog newInstance()
    {
    	MyCheckPassCreationDialog fragment = new MyCheckPassCreationDialog();
    	return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {	
    	mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_mycheck_create_pass, null);
    	
    	Button btnRegister = (Button) mRoot.findViewById(R.id.generate_btn);

    	btnRegister.setClickable(true);
    	
    	mEmail = (EditText) mRoot.findViewById(R.id.email_et);
    	mPass = (EditText) mRoot.findViewById(R.id.pass_et);
    	RelativeLayout layout = (RelativeLayout) mRoot.findViewById(R.id.radio_layout);
    	CheckBox box = (CheckBox) mRoot.findViewById(R.id.cb);
    	

    	btnRegister.setOnClickListener(new View.OnClickListener() 
    	{
     		@Override
         	public void onClick(View v)
     		{
     			// Reset errors.
     			mEmail.setError(null);
     			mPass.setError(null);
     	        
     	        // Stores the views that has invalid content
     	        EditText focusView = null;
     	        // focusView ends on the last field that failed, so a bad password takes focus over
     	        // a bad email. It is non-null whenever cancel is true.
     	        boolean cancel = false;
     	        /*	|=======================================================================|
     	 			|---check email validity													|
     	 			|=======================================================================|
     	*/
     			if(mEmail.getText().toString().equals(""))
     			{
     				// An empty email gets its own message instead of the pattern-mismatch message.
     				mEmail.setError(getStringSafely(R.string.mycheck_insert_email));
     				focusView = mEmail;
     				cancel = true;
     			}
     			else
     			{
     				// check email validity
     				boolean valid = Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches();
     				if(!valid)
     				{
     					// Text that is not empty but fails Patterns.EMAIL_ADDRESS, such as
     					// "name@", gets the input-validity message.
     					mEmail.setError(getStringSafely(R.string.mycheck_valid_input4));
     	    			focusView = mEmail;
     	   				cancel = true;
     				}
     			}
     			
     			/*	|=======================================================================|
     	 			|---check password validity:												|
     	 			|   length = 8 , includes digits and letters							|
     	 			|=======================================================================|
     	*/
     			if(!(mPass.length()==8))
     			{
     				// The password message is fetched through StringsProvider by the key
     				// "InvalidPassMsg", not from app resources. The same key is used for the
     				// length failure and the content failure.
     				mPass.setError(StringsProvider.getInstance().getServerString("InvalidPassMsg"));
     				focusView = mPass;
     				cancel = true;
     			}
     			else
     			{
     				String pass = mPass.getText().toString();
     				int lettersCount = 0;
     				int digitsCount = 0;
     				
     				// Same rule as the login dialog; for example, "a1b2c3d4" has 4 letters and 4
     				// digits and passes, while "12345678" has no letter and fails.
     				for (int i = 0; i < pass.length(); i++)
     				{
     					if(Character.isLetter(pass.charAt(i)))
     					{
     						lettersCount ++;
     					}
     					if(Character.isDigit(pass.charAt(i)))
     					{
     						digitsCount ++;
     					}
     				}
     				
     				if(lettersCount==0||digitsCount==0)
     				{
     					mPass.setError(StringsProvider.getInstance().getServerString("InvalidPassMsg"));
     					focusView = mPass;
     					cancel = true;
     				}
     			}

     	        if (cancel)
     			{
     	            // There was an error; don't attempt login and focus the last
     	            // form field with an error.
     	        	focusView.requestFocus();
     			}
     			else
     			{
     				// The listener is resolved at click time, so the activity check uses whichever
     				// activity hosts the fragment at that moment.
     				IMyCheckPassCreation listener = mListener;
     				if (listener == null && getActivity() instanceof IMyCheckPassCreation)
     				{
     					listener = (IMyCheckPassCreation) getActivity();
     				}
     				if (listener != null)
     				{
     					// Both values are read again from the fields, unchanged since validation.
     					listener.onMycheckPassCreateClick(mEmail.getText().toString(), mPass.getText().toString());
     				}
     				// Dismisses after a valid click even when no listener was found.
     				dismiss();
     			}		
     		}
     	});
    	
    	
    	CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "my_check_pass_creation_dialog");
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean handled = false;
	            // Either event of the back key cancels the dialog and is consumed.
	            if (keyCode == KeyEvent.KEYCODE_BACK)
	            {
	                dialog.cancel();
	                handled = true;
	            }

	            return handled;
			}
		});
        return dialog;    
    }
    
	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_pass_creation;
	}
    
    public interface IMyCheckPassCreation
    {
    	void onMycheckPassCreateClick(String email, String password);
    }
    
}
