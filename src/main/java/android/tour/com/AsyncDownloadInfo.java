/*
 * Runs a DownloadHandler's doInBackground on an AsyncTask worker thread and passes its return
 * value to handlerResult on the UI thread, optionally showing a ProgressDialog meanwhile.
 * onPreExecute checks connectivity first, and dismissing the dialog cancels the task. setShow and
 * setCancelable only take effect if called before execute, because onPreExecute is where they are
 * read.
 */
package android.tour.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import melvovo.tour.R;

public class AsyncDownloadInfo extends AsyncTask<String, Integer, Object>{

	private ProgressDialog mProgressDialog;
	private Context mContext;
	private DownloadHandler mDownloadHandler;
	private boolean isShow=true;
	private boolean isCancelable=true;
	private String message;
	
	
	public AsyncDownloadInfo(Context mContext,String message,DownloadHandler mDownloadHandler){
		this.mContext=mContext;
		this.message=message;
		this.mDownloadHandler=mDownloadHandler;
	}
	
	
	@Override
	protected void onPreExecute() {
		if(!TourApplication.isNetEnable()){
			Toast.makeText(this.mContext, this.mContext.getString(R.string.xl_network_linke_rror), Toast.LENGTH_SHORT).show();
			// Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so
			// handlerResult is never reached.
			this.cancel(true);
		}else if(isShow){
		  this.mProgressDialog=new ProgressDialog(this.mContext);
		  this.mProgressDialog.setMessage(this.message);
		  this.mProgressDialog.setCancelable(this.isCancelable);
		  this.mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
				// Closing the dialog, for example with the back key when it is cancelable, cancels
				// the task so a pending result is not delivered to the handler.
				AsyncDownloadInfo.this.cancel(true);
			}
		   });
		  try{
		      this.mProgressDialog.show();
		  }catch(Exception ex){}
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		
		return this.mDownloadHandler.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		if(this.mProgressDialog!=null&&this.mProgressDialog.isShowing()){
			try{
			  this.mProgressDialog.dismiss();
			}catch(Exception ex){
				
			}
		}
		this.mDownloadHandler.handlerResult(result);
	}
	
	public void setShow(boolean isShow){
		this.isShow=isShow;
	}
	
	public void setCancelable(boolean isCancelable){
		this.isCancelable=isCancelable;
	}

}
