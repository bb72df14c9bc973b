/*
 * Shows one treasure's name, description, first image and photo and video counts, picked either by
 * a scanned code or from the treasure already set as shown. When a code maps to a treasure whose
 * ID is not yet in the shared found list, it fills the shared PostParams with team, treasure, map
 * and user IDs and tags the request as type 76. After a 500 ms delay it posts a hunt record
 * through the service. PostOver then takes the type 76 result, adds the ID to the found list and
 * plays an animation and a sound, with a second pair once every keyed treasure has been found.
 */
package android.tour.zxing.view.treasure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.struct.Info.TSTreasure;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageLoader.ImageCallback;
import android.tour.view.BaseActivity;
import android.tour.view.KoteiPhotoActivity;
import android.tour.view.PlayerVideoActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

public class TreasureDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * Scaled copy shown in mini_image, kept so onDestroy can recycle it.
	 */
	private Bitmap teBitmap;
	private ImageView mini_image;
	/**
	 * Treasure on screen; PostOver reads its ID, so it must be set before the post result arrives.
	 */
	private TSTreasure temptTreasure;
	private Drawable defaultDrawable;
	private Button mTitleBackBtn;
	private UrlSource mUrlSource;
	ImageLoader mImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_detail);
		
		animImage = (ImageView)findViewById(R.id.anim_image);
		mImageLoader = new ImageLoader(this);
		// Sends the hunt record request once the post parameters are set up
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				try {
					getIService().postData(urlSource.addHuntRecord());
				} catch (RemoteException e) {
					e.printStackTrace();
					TreasureDetailActivity.this.dismissDialog();
					TreasureDetailActivity.this.MakeToast(getString(R.string.xl_add_record_fails));
				}
				return false;
			}
		});
		// Without a code the treasure comes from TSTreasure.shown; with a code that is not a key
		// of mKeyHashMap the activity finishes.
		String code = getIntent().getStringExtra("code");
		if(code!=null){
			temptTreasure = TreasureMapDetailActivity.mKeyHashMap.get(code);
			if(temptTreasure==null){
				Toast.makeText(this, getString(R.string.xl_invalid_code), Toast.LENGTH_LONG).show();
				finish();
				// The return stops onCreate here, since everything below reads fields of the
				// treasure, which is null on this path.
				return;
			}else{
				// The found list holds IDs as strings, so the ID is converted before the lookup;
				// an ID already present only gets a toast and no request.
				if(TreasureMapDetailActivity.findIdsArrayList.indexOf(String.valueOf(temptTreasure.ID))==-1){
					showDialog();
					// Type 76 is the value PostOver matches to recognise this request's result.
					SetURLRequestType(76);
					String uid = TourApplication.s_preferences.getUserID();
					// PostParams.params is a shared static list, so it is cleared to drop
					// parameters left from any earlier request before these four are added.
					PostParams.params.clear();
					if(TreasureMapDetailActivity.myTeam!=null){
						PostParams.params.add(new BasicNameValuePair("teamID", String.valueOf(TreasureMapDetailActivity.myTeam.teamID)));
					}else{
						// With no team, "-1" is sent as the team ID.
						PostParams.params.add(new BasicNameValuePair("teamID", "-1"));
					}
					PostParams.params.add(new BasicNameValuePair("treasureID", String.valueOf(temptTreasure.ID)));
					PostParams.params.add(new BasicNameValuePair("mapID",String.valueOf(temptTreasure.MapID) ));
					PostParams.params.add(new BasicNameValuePair("userID", uid));
					// The message carries nothing; its arrival alone makes the handler post, and a
					// RemoteException there dismisses the dialog and shows a failure toast.
					mHandler.sendMessageDelayed(new Message(), 500);
				}
				else
				{
					this.MakeToast(getString(R.string.xl_record_exist));
				}
			}
		}else{
			temptTreasure = TSTreasure.shown;
		}
		// A final copy lets the anonymous listeners below capture the treasure.
		final TSTreasure treasure = temptTreasure;
		
		
		defaultDrawable = this.getResources().getDrawable(R.drawable.defaultspic);
		mUrlSource = new UrlSource();
		mTitleBackBtn = (Button) this
				.findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn
				.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		mini_image = (ImageView)this.findViewById(R.id.mini_image);
		// Only the language "en" picks the English fields; every other locale uses the default
		// fields.
		if( "en".equals(Locale.getDefault().getLanguage()) ) {
		    ((TextView)this
		    		.findViewById(R.id.NavigateTitle)).setText(treasure.Name_E);
		 }
		else {
		    ((TextView)this
		    		.findViewById(R.id.NavigateTitle)).setText(treasure.Name);
		}
		if(treasure.images.size()>0){
			mImageLoader.loadImg(treasure.images.get(0).m_strAddres,
					new ImageCallback() {
				@Override
				public void refresh(String url, int per) {

				}

				@Override
				public void refresh(Bitmap bitmap) {
					if(bitmap!=null&&!bitmap.isRecycled()){
						// Scales to 300 px wide and keeps the aspect ratio, for example 600x400
						// becomes 300 x (300*400/600) = 300x200; the height is truncated by
						// integer division.
						Bitmap desBmp = Bitmap.createScaledBitmap(
								bitmap, 300,
								300*bitmap.getHeight()/bitmap.getWidth(), true);
						// The source is recycled only when its width is not 300; at exactly
						// 300x300-ratio size the scaled result can be the same object, and
						// recycling it would leave mini_image holding a recycled bitmap.
						if (bitmap.getWidth() != 300) {
							bitmap.recycle();
						}
						mini_image.setImageBitmap(desBmp);
						teBitmap= desBmp;
					}
				}
			});
			
		}
		if( "en".equals(Locale.getDefault().getLanguage()) ) {
			((TextView)this.findViewById(R.id.treasure_detail_name)).setText(treasure.Name_E);
			((TextView)this.findViewById(R.id.treasure_detail_info)).setText(treasure.Detail_E);
		}
		else {
			((TextView)this.findViewById(R.id.treasure_detail_name)).setText(treasure.Name);
			((TextView)this.findViewById(R.id.treasure_detail_info)).setText(treasure.Detail);
		}
		
		((TextView)this.findViewById(R.id.photo_text)).setText(""+treasure.images.size());
		((TextView)this.findViewById(R.id.video_text)).setText(""+treasure.videos.size());
		// Tapping the photo area opens KoteiPhotoActivity with the images under "list"; an empty
		// list does nothing.
		findViewById(R.id.photo_text_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(treasure.images.size()>0){
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", treasure.images);
					Intent intent=new Intent(TreasureDetailActivity.this,KoteiPhotoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.video_text_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(treasure.videos.size()>0){
					Intent i = new Intent();
					i.setClass(TreasureDetailActivity.this, PlayerVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", treasure.videos);
					// The viewer gets the videos under "list" plus a "type" extra of "video".
					i.putExtra("type", "video");
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});
	}
	
	/**
	 * Result callback for posts: code 0 means recorded, 2 means already recorded, any other code a
	 * failure; for type 76 the progress dialog is dismissed whatever the code.
	 */
	public void PostOver(int code,int posttype){
		super.PostOver(code, posttype);
		if(posttype==76){
			dismissDialog();
			if(code==0){
				// Checked again so a treasure ID is added to the found list only once.
				if(TreasureMapDetailActivity.findIdsArrayList.indexOf(String.valueOf(temptTreasure.ID))==-1){
					TreasureMapDetailActivity.findIdsArrayList.add(String.valueOf(temptTreasure.ID));
				}
				// Completion is a size match, for example with 5 keys the fifth found ID makes
				// both sizes 5 and plays the final animation and sound.
				if(TreasureMapDetailActivity.findIdsArrayList.size()==TreasureMapDetailActivity.mKeyHashMap.size()){
					this.MakeToast(getString(R.string.xl_find_all_record));
					playAnim(2);
					playMusic(2);
				}else{
					this.MakeToast(getString(R.string.xl_add_record_success));
					playAnim(1);
					playMusic(1);
				}
			}else{
				if(code==2){
					this.MakeToast(getString(R.string.xl_record_exist));
				}else{
					this.MakeToast(getString(R.string.xl_add_record_fails));
				}
			}
		}
	}
	/**
	 * Type 1 plays the find sound and type 2 the completion sound; the player releases itself when
	 * playback ends or fails.
	 */
	private void playMusic(int type){
		MediaPlayer mp = null;
		try {
			if(type==1){
				mp=MediaPlayer.create(this, R.raw.findtreasure); 
			}else
			if(type==2){
				mp=MediaPlayer.create(this, R.raw.tongguan); 
			}
			mp.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.setOnErrorListener(new OnErrorListener(){
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.release();
					return false;
				}
			});
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.start();
	}
	private ImageView animImage;
	private Handler mHandler;
	/**
	 * Type 1 shows the success animation and type 2 the completion one, both drawn as the view's
	 * background.
	 */
	private void playAnim(int type){
		if(type==1){
			animImage.setBackgroundResource(R.anim.ok_anim);
		}else
			if(type==2){
				animImage.setBackgroundResource(R.anim.over_anim);
			}
		animImage.setVisibility(View.VISIBLE);
		Drawable drawable = animImage.getBackground();
		// The cast relies on both animation resources being frame animations.
		AnimationDrawable drawable0 = (AnimationDrawable)drawable;
		// Stopping first makes start run again from the first frame when the animation is already
		// playing.
		drawable0.stop();
		drawable0.start();
	}
	
	/**
	 * Frees the scaled image bitmap before the activity goes away.
	 */
	protected void onDestroy() {
		if(teBitmap!=null){
			teBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; the photo and video areas have their own listeners.
		switch (v.getId()) {
		case R.id.Navigate01:
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
