/*
 * Service-center screen where the user writes a suggestion, opinion or complaint in one shared
 * EditText, or browses earlier suggestions with their answers. tabint picks the active tab, and
 * each tab keeps its own draft string that the TextWatcher updates and onClick restores. Requests
 * go through getIService after SetURLRequestType tags them (44 for the list, 52 for a submission),
 * and DoRecv branches on that tag. Reaching the bottom of the list adds a loading row and, through
 * mHandler, scrolls and fetches the next ten.
 */
package android.tour.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSReturnValue;
import android.tour.struct.Info.TSSuggest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvovo.tour.R;

public class ServiceCenterActivity  extends BaseActivity implements View.OnClickListener
{
	private float iPop = 3.0f;
	private String iUserID;
	
	private Button backbutton;
	private Button okbutton;
	
	private EditText m_edittext;
	private TextView toptext;
	Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.service_center);


		loadView = LayoutInflater.from(this).inflate(R.layout.next_page,null);
	    // Message 1 scrolls to the very bottom so the loading row is visible, then queues message
	    // 2 200 ms later to fetch the next page; onBottom starts this chain.
	    mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1)
				{
					// 布局刷新，滚动的好关键
					svContainer.smoothScrollTo(0, 1000000);
					mHandler.sendEmptyMessageDelayed(2, 200);
					
				}
				if (msg.what == 2) {
					getCommentList();

				}
				return false;
			}
		});
	    this.getIntent();
	    
	    InitTopHeader();
	    GetUserID();
	    
	    
	    // The first fetch runs with an empty list, so it asks for rows 0 to 10.
	    getCommentList();
	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
	    // Hides the soft keyboard tied to the input field before the screen pauses.
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
          
	       imm.hideSoftInputFromWindow(m_edittext.getWindowToken(), 0 );  
		
		super.onPause();
	}



	public void GetUserID()
	{
		// Preferences are reloaded before reading, so the ID reflects the stored value.
		TourApplication.s_preferences.Load();
		iUserID = TourApplication.s_preferences.getUserID();
	}

	/**
     * 得到Top工具栏的布局,并得到底部控件按钮的布局并加入监听事件
     */
   SharedPreferences sharedPreferences;
   SharedPreferences.Editor se;
    public void InitTopHeader(){
    	backbutton = (Button) this.findViewById(R.id.Navigate01);
    	backbutton.setOnClickListener(this);
    	backbutton.setBackgroundResource(R.drawable.back_selector);
    	backbutton.setVisibility(View.VISIBLE);
    	
    	toptext = (TextView)this.findViewById(R.id.NavigateTitle);
    	toptext.setText(this.getString(R.string.xl_service_center));
    	
    	okbutton = (Button) this.findViewById(R.id.btn_service);
    	okbutton.setOnClickListener(this);

    	tvContentNum = (TextView) this.findViewById(R.id.tv_number);
    	tvContentNum.setText("0/" + 140);
    	m_edittext = (EditText) this.findViewById(R.id.et_input);
    	m_edittext.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable mEditable)
			{
				// Saves the text into the draft of the tab in tabint, so tabint must change before
				// setText when switching tabs. The counter shows the trimmed length, e.g. "  hi "
				// shows 2/140.
				String content = mEditable.toString();
				if (tabint == 0)
				{
					strSuggest = content;
				}
				else if(tabint == 1){
					strop = content;
				}
				else {
					strComplain = content;
				}
				int num = 0;
				if (content != null || content.trim().length()>0)
				{
			   		num = content.trim().length(); 
				}
				tvContentNum.setText(num + "/" + 140);
				
			}
		});
    	
    	btnSugguest = (Button) this.findViewById(R.id.btn_suggest);
		btnSugguest.setOnClickListener(this);
		btnSugguest.setBackgroundResource(R.drawable.details);
		btnComplain = (Button) this.findViewById(R.id.btn_complain);
		btnComplain.setOnClickListener(this);
		btnop = (Button) this.findViewById(R.id.btn_opinions);
		btnop.setOnClickListener(this);
		btnDisplay = (Button) this.findViewById(R.id.btn_look);
		btnDisplay.setOnClickListener(this);
		llListView = (LinearLayout) this.findViewById(R.id.ll_comment_list);
		svContainer = (LazyScrollView) this.findViewById(R.id.comment_scroll_view);
		svContainer.getView();
		svContainer.setOnScrollListener(new LazyScrollView.OnScrollListener()
		{
			@Override
			public void onTop()
			{
			}
			
			@Override
			public void onScroll()
			{
			}
			
			@Override
			public void onBottom()
			{
				// isloading blocks repeated bottom events from queuing more fetches until DoRecv
				// or a failed send clears it.
				if (!isloading)
				{
					isloading = true;
					addLoadView();
					mHandler.sendEmptyMessageDelayed(1, 100);
				}
				
			}
		});
		tvCommentSum = (TextView) this.findViewById(R.id.comment_sum);
		// Selects the suggestion tab at startup to match tabint's initial 0, which shows the input
		// area.
		setButtonBackground(btnSugguest);
		
    	
    }
	LinearLayout llListView;
	TextView tvContentNum;
	Button btnSugguest;
	Button btnComplain;
	Button btnop;
	Button btnDisplay;
	TextView tvCommentSum;
	 View loadView;
	 LazyScrollView svContainer;
	 /**
	  * Removing before adding keeps exactly one loading row, always last; removing a view that is
	  * not a child does nothing.
	  */
	 private void addLoadView()
		{
			llListView.removeView(loadView);
			llListView.addView(loadView);
		}
	 //0表示建议 1表示意见  2 表示投诉
	 int tabint = 0;
	 /**
	  * True from onBottom until the list response arrives or the send fails; it prevents
	  * overlapping page loads.
	  */
	 boolean isloading = false;
	/**
	 * Asks for the slice from the current child count to ten past it, tagged 44 so DoRecv appends
	 * the rows. If sending throws, the loading row is removed and isloading reset so the next
	 * scroll can retry.
	 */
	private void getCommentList()
	{
		try
		{
			SetURLRequestType(44);
			getIService().getRequestData(
					urlSource.getSuggestListUrl(llListView.getChildCount(),
							llListView.getChildCount()+10));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			llListView.removeView(loadView);
			isloading = false;
		}
	}
	 ProgressDialog loadDialog;
	 String strComplain;
	 String strSuggest;
	 String strop;
    /**
     * Picks the active tab's draft and its Chinese title and rejects a blank draft with a toast.
     * It then shows a cancellable progress dialog and sends the request tagged 52; DoRecv
     * dismisses the dialog when the reply comes.
     */
    public void commit()
    {
        String sourciptext = "";
        String strTitleval = "";
        if (tabint == 2)
        {
        	if (strComplain == null || strComplain.trim().length()==0)
        	{
        		this.MakeToast(this.getString(R.string.xl_inputcontent_ps));
        		return;
        	}
        	sourciptext = strComplain;
        	strTitleval = "投诉";
		}
        else if (tabint == 0)
		{
        	
        	if (strSuggest == null || strSuggest.trim().length()==0)
        	{
        		this.MakeToast(this.getString(R.string.xl_inputcontent_ps));
        		return;
        	}
        	sourciptext = strSuggest;
        	strTitleval = "建议";
		}
        else {
        	
        	if (strop == null || strop.trim().length()==0)
        	{
        		this.MakeToast(this.getString(R.string.xl_inputcontent_ps));
        		return;
        	}
        	sourciptext = strop;
        	strTitleval = "意见";
		}
       
       	loadDialog = null;
		loadDialog = new ProgressDialog(this);
		loadDialog.setMessage(this.getString(R.string.xl_dealing));
		loadDialog.setCancelable(true);
		loadDialog.show();
	    try
	    {
	   		SetURLRequestType(52);
			getIService().getRequestData(urlSource.getServiceCenterUrl(sourciptext,strTitleval));
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	loadDialog.dismiss();
	    	loadDialog = null;
	    	this.MakeToast(this.getString(R.string.service_commit_result_failed));
	    }
    }

    @Override
    public void DoRecv(int iType)
    {
    	// Every response closes the progress dialog before its type is checked.
    	if (loadDialog != null)
    	{
    		loadDialog.dismiss();
    		loadDialog = null;
		}
		TSReturnValue mRet = jsonAnalysis.getReturnValue();
		// mRet is read only for type 15, where status 0 hides the keyboard and closes the screen.
		if (15 == iType)
		{
			if (mRet.m_iStatus == 0)
			{
				MakeToast(this.getString(R.string.xl_comment_success));
				
		        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		        
		        imm.hideSoftInputFromWindow(m_edittext.getWindowToken(), 0 );  
		        
		        this.finish();
			}
			else {
				okbutton.setClickable(true);
				MakeToast(this.getString(R.string.xl_comment_fail));
			}
		}
		// A failed list fetch drops the loading row; a successful one appends rows and shows
		// TSSuggest.Number, a static total, only when it is positive. Both paths clear isloading.
		if (44 == iType && !httpGetResponse)
		{
			llListView.removeView(loadView);
			isloading = false;
		}
		if (44 == iType && httpGetResponse)
		{
			addCommentList();
			isloading = false;
			if (TSSuggest.Number > 0)
			{
				tvCommentSum.setText(TSSuggest.Number+this.getString(R.string.xl_item));
			}
		}
		// After a successful send, only the active tab's draft and field are cleared; the other
		// tabs keep their drafts.
		if (52 == iType)
		{
			if (httpGetResponse)
			{
				this.MakeToast(this.getString(R.string.service_commit_result_success));
				if (tabint == 2)
				{
					m_edittext.setText("");
		    		strComplain = "";
		    		m_edittext.setHint(this.getString(R.string.xl_inputcontent_ps));
				}
				else if (tabint == 0)
				{
					m_edittext.setText("");
		    		strSuggest = "";
		    		m_edittext.setHint(this.getString(R.string.xl_inputcontent_ps));
				}
				else {
					m_edittext.setText("");
		    		strop = "";
		    		m_edittext.setHint(this.getString(R.string.xl_inputcontent_ps));
				}
				
			}
			else {

				this.MakeToast(this.getString(R.string.service_commit_result_failed));
			}
			
		}
    }

   
	/**
	 * Removes the loading row first so new items follow the existing ones rather than the loader;
	 * one question_list_item row is inflated per suggestion.
	 */
	private void addCommentList()
	{
		llListView.removeView(loadView);
		if (jsonAnalysis.getSuggestList().size() > 0)
		{
			for (TSSuggest suggest : jsonAnalysis.getSuggestList())
			{
				
				View convertView = getLayoutInflater().inflate(
						R.layout.question_list_item, null);
				TextView tvQuestion = (TextView) convertView
						.findViewById(R.id.tv_question);
				tvQuestion.setText(suggest.question);
				TextView tvAnswer = (TextView) convertView
						.findViewById(R.id.tv_answer);
				tvAnswer.setText(suggest.answer);

				TextView tvDate = (TextView) convertView
						.findViewById(R.id.tv_create_time);
				tvDate.setText(suggest.createTime);

				TextView tvType = (TextView) convertView
						.findViewById(R.id.tv_type);
				tvType.setText(suggest.type);

				llListView.addView(convertView);
			}
		}
	}
    @Override
    public void onClick(View v)
    {
    	// Each input tab sets tabint before setText, because setText fires the watcher that saves
    	// into the current tab's draft. An empty draft clears the field and shows the hint.
    	switch (v.getId()) {
		case R.id.Navigate01:
			this.finish();
			break;
		case R.id.btn_suggest:
			setButtonBackground(v);
			m_edittext.setVisibility(View.VISIBLE);
			svContainer.setVisibility(View.GONE);
			tabint = 0;
			if (strSuggest != null && strSuggest.trim().length() > 0) {
				m_edittext.setText(strSuggest);
			} else {
				m_edittext.setText("");
				m_edittext.setHint(R.string.xl_inputcontent_ps);
			}
			break;
		case R.id.btn_opinions:
			tabint = 1;
			setButtonBackground(v);
			m_edittext.setVisibility(View.VISIBLE);
			svContainer.setVisibility(View.GONE);
			if (strop != null && strop.trim().length() > 0) {
				m_edittext.setText(strop);
			} else {
				m_edittext.setText("");
				m_edittext.setHint(R.string.xl_inputcontent_ps);
			}
			break;
		case R.id.btn_complain:
			tabint = 2;
			setButtonBackground(v);
			m_edittext.setVisibility(View.VISIBLE);
			svContainer.setVisibility(View.GONE);
			if (strComplain != null && strComplain.trim().length() > 0) {
				m_edittext.setText(strComplain);
			} else {
				m_edittext.setText("");
				m_edittext.setHint(R.string.xl_inputcontent_ps);
			}
			break;
		// Shows the list instead of the input; setButtonBackground clears the list and refetches
		// it from row 0.
		case R.id.btn_look:
			setButtonBackground(v);
			m_edittext.setVisibility(View.GONE);
			svContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_service:
			// A submission is attempted only when the network is available; otherwise a toast asks
			// the user to check it.
			if(TourApplication.isNetEnable()){
				commit();
			} else{
				MakeToast(getString(R.string.xl_check_network));
			}
			break;
		default:
			break;
		}
    }

  
    /**
     * Resets all four tab buttons to their unselected drawables, then highlights the tapped one
     * and switches between the input area and the list area.
     */
    private void setButtonBackground(View v) {
		btnSugguest.setBackgroundResource(R.drawable.details_un);
		btnComplain.setBackgroundResource(R.drawable.contact_un);
		btnop.setBackgroundResource(R.drawable.contact_un);
		btnDisplay.setBackgroundResource(R.drawable.advisement_un);
		switch (v.getId()) {
		case R.id.btn_suggest:
			btnSugguest.setBackgroundResource(R.drawable.details);
			findViewById(R.id.details_advisement_layout).setVisibility(
					View.GONE);
			findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_opinions:
			btnop.setBackgroundResource(R.drawable.contact);
			findViewById(R.id.details_advisement_layout).setVisibility(
					View.GONE);
			findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_complain:
			btnComplain.setBackgroundResource(R.drawable.contact);
			findViewById(R.id.details_advisement_layout).setVisibility(
					View.GONE);
			findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_look:
			btnDisplay.setBackgroundResource(R.drawable.advisement);
			findViewById(R.id.details_advisement_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.ll_input).setVisibility(View.GONE);
			// Clearing the rows first makes getCommentList start again at row 0.
			llListView.removeAllViews();
			getCommentList();

			break;

		default:
			break;
		}
	}

}
