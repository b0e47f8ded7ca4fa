/*
 * Asks for a password and either passes it to a login callback or asks for a new password to be
 * created. The listener comes from newInstance or, if absent when the dialog is built, from a
 * hosting activity that implements IMyCheckLogin. The approve button checks the password locally.
 * It calls onMyCheckLogin and dismisses only when the check passes; otherwise it marks the field
 * and keeps the dialog open. The generate button calls onMyCheckCreatePassword and then dismisses.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talberel.pangoandroid.R;

public class MyCheckLoginDialog extends PangoDialog
{
	private ViewGroup mRoot;
    /**
     * May still be null after onCreateDialog. The generate button then only dismisses, and a valid
     * approve only dismisses.
     */
    private IMyCheckLogin mListener;
    private EditText mPass;
    
    public static MyCheckLoginDialog newInstance(IMyCheckLogin listener)
    {
    	MyCheckLoginDialog fragment = new MyCheckLoginDialog();
    	fragment.mListener = listener;
    	return fragment;
    }
    
    /**
     * With no listener given, onCreateDialog must find one in the activity, or clicks reach no
     * callback.
     */
    public static MyCheckLoginDialog newInstance()
    {
    	MyCheckLoginDialog fragment = new MyCheckLoginDialog();
    	return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	// Checked on every build, so a fragment recreated without its field still reaches an
    	// activity callback.
    	if (mListener == null && getActivity() instanceof IMyCheckLogin)
    	{
    		mListener = (IMyCheckLogin) getActivity();
    	}
    	mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_mycheck_login, null);
    	
    	Button approve = (Button) mRoot.findViewById(R.id.approve_btn);
    	Button generate = (Button) mRoot.findViewById(R.id.generate_btn);
    	
    	approve.setClickable(true);
    	    	
    	mPass = (EditText) mRoot.findViewById(R.id.pass_et);

    	approve.setOnClickListener(new View.OnClickListener()
    	{
     		@Override
         	public void onClick(View v)
     		{

     	        // Reset errors.
     			mPass.setError(null);

     	        boolean cancel = false;

     			/*	|=======================================================================|
     	 			|---check password validity:												|
     	 			|   length = 8 , includes digits and letters							|
     	 			|=======================================================================|
     	*/	
     			if(!(mPass.length()==8))
     			{
     				// The length must be exactly 8; for example, 7 or 9 characters fail here
     				// before any character checks.
     				mPass.setError(getStringSafely(R.string.mycheck_insert_password));
     				cancel = true;
     			}
     			else
     			{
     				String pass = mPass.getText().toString();
     				int lettersCount = 0;
     				int digitsCount = 0;
     				
     				// Letters and digits are counted separately, and a character may be neither.
     				// So "abc1234!" passes with 3 letters and 4 digits, while "abcdefgh" fails
     				// with no digit.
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
     				
     				// Both failure paths set the same message, so the user is not told which rule
     				// failed.
     				if(lettersCount==0||digitsCount==0)
     				{
     					mPass.setError(getStringSafely(R.string.mycheck_insert_password));
     					cancel = true;
     				}
     			}

     	        if (cancel)
     			{
     	            // There was an error; don't attempt login and focus the
     	            // form field with an error.
     	        	mPass.requestFocus();
     	        	
     			}
     			else
     			{
     				if (mListener != null)
     				{
     					// Sends the field text read again after validation, so it is the same 8
     					// characters that were checked.
     					mListener.onMyCheckLogin(mPass.getText().toString());
     				}
     				dismiss();
     			}		
     		}
     	});
    	
    	generate.setOnClickListener(new View.OnClickListener() 
    	{
     		@Override
         	public void onClick(View v)
     		{
     			if (mListener != null)
     			{
     				mListener.onMyCheckCreatePassword();
     			}
         		// Dismisses whether or not a listener exists.
         		dismiss();
     		}
     	});
    	
    	CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "my_check_login_dialog");
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean handled = false;
	            // Any back key event cancels the dialog, the same as in the other dialogs here.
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
		return R.string.ga_dialog_mycheck_login;
	}
    
    public interface IMyCheckLogin
    {
    	void onMyCheckLogin(String pass);
    	void onMyCheckCreatePassword();
    }
}
