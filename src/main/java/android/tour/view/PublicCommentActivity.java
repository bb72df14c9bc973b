/*
 * Lets a signed-in user rate a place and write a comment, then sends both as a URL request through
 * the shared service. The place id and class come from the intent. AddComment sets request type 15
 * and disables the submit button. DoRecv later reads the parsed reply for type 15, closing the
 * screen on status 0 or re-enabling the button. onClick checks the network and the stored user id
 * before calling AddComment.
 */
package android.tour.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.DownloadHandler;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSReturnValue;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import melvovo.tour.R;

public class PublicCommentActivity extends BaseActivity implements View.OnClickListener
{
	private Button backbutton;
	private Button okbutton;
	protected Button	m2CodeBtn;
	private TextView toptext;
	/**
	 * Rating sent with the comment; overwritten from the rating bar just before each request.
	 */
	private float iPop=3.0f;
	private String	iUserID;
	private int iViewSpotID;
	private int iClassID;
	private EditText m_edittext;
	private RatingBar m_rating;
	private TextView m_textnum;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor se;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		Intent intent=getIntent();
		// Defaults to place 21 and class 4 when the intent has no extras.
		iViewSpotID=intent.getIntExtra("id", 21);
		iClassID=intent.getIntExtra("Class", 4);
		InitTopHeader();
		GetUserID();

	}

	@Override
	protected void onPause()
	{
		// Hides the soft keyboard so it does not stay open after leaving this screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_edittext.getWindowToken(), 0);
		super.onPause();
	}

	public void GetUserID()
	{
		// Reloads stored preferences before reading the user id, so a login made elsewhere is
		// seen.
		TourApplication.s_preferences.Load();
		iUserID = TourApplication.s_preferences.getUserID();
	}

	public void InitTopHeader()
	{
		backbutton = (Button) findViewById(R.id.Navigate01);
		backbutton.setOnClickListener(this);	
		backbutton.setBackgroundResource(R.drawable.back_selector);
		backbutton.setVisibility(View.VISIBLE);
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_comment));
		okbutton = (Button) findViewById(R.id.Navigate04);
		okbutton.setOnClickListener(this);	
		okbutton.setBackgroundResource(R.drawable.comment_selector);
		okbutton.setVisibility(View.VISIBLE);
		m_edittext = (EditText) findViewById(R.id.ET_Comment);
		m_rating = (RatingBar) findViewById(R.id.RB_pop);
		m_textnum = (TextView) findViewById(R.id.content_num);
		// Shows the character count, starting from whatever text the field already holds.
		m_textnum.setText(m_edittext.getText().toString().length()+"");
		m_edittext.addTextChangedListener(new TextWatcher(){

	        public void onTextChanged(CharSequence s, int start, int before, int count){
	        	m_textnum.setText(m_edittext.getText().toString().length()+"");
	        }

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				
			}  
	    });		
		
	}

	public void AddComment()
	{
		try
		{
			// Text made only of whitespace counts as empty and sends nothing.
			if (m_edittext.getText().toString().trim().length() != 0)
			{
				iPop = m_rating.getRating();
				// Type 15 is the value DoRecv checks when the reply arrives.
				SetURLRequestType(15);
				String urlcomment=urlSource.getAddCommentUrl(iUserID, iPop, m_edittext.getText().toString(),iViewSpotID, iClassID);
				Log.i("fornia", "url comment:" + urlcomment);
				getIService().getRequestData(urlSource.getAddCommentUrl(iUserID, iPop, m_edittext.getText().toString(),iViewSpotID, iClassID));
				MakeToast(getString(R.string.xl_comment_upload));
				// Stays disabled until DoRecv reports a failure, so one comment cannot be sent
				// twice while waiting.
				okbutton.setClickable(false);
			}
			else
			{
				MakeToast(getString(R.string.xl_comment_input));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	

	public void DoRecv(int type)
	{
		// Reads the reply parsed by the base class; only type 15 replies are acted on here.
		TSReturnValue mRet = this.jsonAnalysis.getReturnValue();

		if (15 == type)
		{
			// Status 0 means accepted: hide the keyboard and close; any other status lets the user
			// retry.
			if(mRet.m_iStatus==0)
			{
			MakeToast(getString(R.string.xl_comment_success));
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_edittext.getWindowToken(), 0);
			finish();
			}
			else{
				okbutton.setClickable(true);
				MakeToast(getString(R.string.xl_comment_fail));
			}
		}
	}


	DownloadHandler<Boolean>	addcommenthandler	= new DownloadHandler<Boolean>()
	{

		@Override
		public Boolean doInBackground(String... params)
		{
			// Sends the same type 15 request as AddComment but from a background call, and returns
			// true even when the remote call throws.
			iPop = m_rating.getRating();
			SetURLRequestType(15);
			try
			{
				getIService().getRequestData(urlSource.getAddCommentUrl(iUserID, iPop, m_edittext.getText().toString(),iViewSpotID, iClassID));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			return true;
		}

		
		@Override
		public void handlerResult(Boolean result)
		{
		}

	};


	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.Navigate01:
				finish();
				break;
			case R.id.Navigate04:
				// Checks run in order: network first, then a nonblank user id, and only then is
				// the comment sent.
				if (TourApplication.isNetEnable() == false)
				{
					MakeToast(getString(R.string.xl_check_network));
				}
				else if (iUserID.trim().equals(""))
				{
					MakeToast(getString(R.string.xl_login_waiting));
				}
				else
				{
					AddComment();
				}
				break;
		}
	}





}
