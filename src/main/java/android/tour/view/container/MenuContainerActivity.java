/*
 * Hosts child screens inside one window through the LocalActivityManager, showing one child's
 * decor view in the container at a time and keeping a stack of their short class names for back
 * navigation. A two-level rotating menu overlays the content. Its layout (right or left hand,
 * image or text icons) is read from saved preferences and rebuilt when a "melvovo.change.hand"
 * broadcast arrives. The flag areLevel2Showing is shared by the click handler, both touch
 * listeners and the receiver, and tracks whether the second-level rings are open. Startup needs
 * user info to be present; without it the login screen is started instead.
 */
package android.tour.view.container;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.tour.com.TourApplication;
import android.tour.db.LocalDB;
import android.tour.service.TourService;
import android.tour.view.AmusementActivity;
import android.tour.view.BaseActivity;
import android.tour.view.BusinessTripActivity;
import android.tour.view.CateActivity;
import android.tour.view.MoreActivity;
import android.tour.view.OrderFormActivity;
import android.tour.view.ShoppingActivity;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.tour.view.userlogin.UserLoginActivity;
import android.tour.zxing.view.treasure.TreasureMapActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Stack;

import melvovo.tour.R;

/**
 * Acts as the click listener for every menu button wired up in findViews, so onClick dispatches on
 * the view id.
 */
public class MenuContainerActivity extends ActivityGroup implements View.OnClickListener
{
	private ImageButton home  = null;
	private ImageButton expand = null;
	
	/**
	 * Created and registered only in the logged-in branch of onCreate, so it stays null when the
	 * login screen was shown instead; onDestroy relies on that null check.
	 */
	private BroadcastReceiver broadcastReceiver ;
	
	private RelativeLayout mainLayout;
	/**
	 * Inflated menu overlay currently attached to mainLayout; findViews replaces it each time it
	 * runs.
	 */
	private View controlView;
	/**
	 * Kept so the next findViews call can detach it before attaching a listener bound to the new
	 * control view.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	/**
	 * 判断二级菜单是否显示
	 */
	private boolean areLevel2Showing = true;
	
	/**
	 * Child ids given to this manager are the short class names of the launched components, the
	 * same strings pushed onto activityStack.
	 */
	LocalActivityManager localActivityManger ;
	
	/**
	 * Holds at most one child decor view, because launchActivity empties it before adding the next
	 * one.
	 */
	private LinearLayout container;		//activity 容器
	
	//二级菜单
	private AbsoluteLayout relate_level2 ;//二级菜单外层
	private AbsoluteLayout relate_level3 ;//二级菜单外层
	//一级菜单
	private AbsoluteLayout relate_level1_mini ;//一级菜单最小化状态
	
	private AbsoluteLayout relate_level1 ;//一级菜单展开状态
	
	//Activity栈
	Stack<String> activityStack ;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without user info no layout or fields are set up, so every view field and the stack stay
		// null for this instance.
		if(BaseActivity.jsonAnalysis.getUserInfo()==null) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			startActivity(intent);
			finish();	
		} else {
			// The stack must exist before launchActivity runs below, since launchActivity pushes
			// onto it.
			activityStack = new Stack<String>();
			localActivityManger = getLocalActivityManager();
		
			// The content view must be set before findViews, which looks up mainLayout's children
			// and adds the control view to it.
			setContentView(R.layout.menu_for_torus);
			
			mainLayout = (RelativeLayout)findViewById(R.id.main_layout);	
			// findViews has to run before the first launch because launchActivity writes into the
			// container it looks up.
			findViews();			
			startService(new Intent(this,TourService.class));
			// The main screen becomes the single root entry of the stack.
			launchActivity(new Intent(this,MainNewActivity.class));
			
			//save userid to preferences.
			TourApplication.s_preferences.SetUserID(this.getIntent().getExtras().getString("userid"));
			// The user id comes from the launching intent's extras and is persisted in the shared
			// preferences.
			TourApplication.s_preferences.Save();
			
			//to change menu layout on hand choice page.
			broadcastReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// When true, the menu is opened right after it is rebuilt.
					Boolean openBoolean = intent.getBooleanExtra("open", false);
					if(action.equals("melvovo.change.hand")){
						
						// The flag is set to false first so that the performClick below goes
						// through the expand branch of onClick, which opens the rings and flips
						// the flag back to true.
						areLevel2Showing = false;
						findViews();
						// The rings are hidden directly here, without the out animations used
						// elsewhere, because the views were just re-created.
						relate_level2.setVisibility(View.GONE);
						relate_level3.setVisibility(View.GONE);
						relate_level1_mini.setVisibility(View.VISIBLE);
						relate_level1.setVisibility(View.GONE);	
					
						if(openBoolean)
							relate_level1_mini.performClick();
					}
				}
			};
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("melvovo.change.hand");
			registerReceiver(broadcastReceiver, myIntentFilter);
			
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is null when onCreate took the login branch, so the check avoids
		// unregistering a receiver that was never registered.
		if(broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * finish the activity below the top of the stack
	 * @param removeFromStack
	 */
	public void finishActivity(boolean removeFromStack){
		try{
			int size = activityStack.size();
			// The target is the entry just below the top. For example, with the stack [Main, A, B]
			// the size is 3 and index 1 (A) is destroyed. With fewer than two entries, get throws,
			// and the catch below only prints the error.
			String currentClassName = activityStack.get(size-2);
			localActivityManger.destroyActivity(currentClassName, true);
			
			//实际上 还是会存在Activity的信息，因此需要设置mActivities中的信息。
			Field mActivitiesField = localActivityManger.getClass().getDeclaredField("mActivities");
			mActivitiesField.setAccessible(true);
			Map<String,Object> mActivities = (Map<String,Object>)mActivitiesField.get(getLocalActivityManager());
			mActivities.remove(currentClassName);
			
			// With false, the name stays in the stack even though its activity has been destroyed.
			if(removeFromStack)
				activityStack.remove(size-2);;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 返回到堆栈中的上一个Activity
	 */
	public void goBack() {
		try {
			//if only one activity is left in the stack.
			if(activityStack.size()==1){
				//if current activity is main ,exit.
				if(activityStack.get(0).equals("android.tour.view.container.MainNewActivity"))
					this.exit();
				else { //if current activity is not main,launch to main activity.
					//finish all others activities and start main activity
					launchActivity((new Intent(this,MainNewActivity.class)),true);
				}
			}
			else {				
				// The top screen is popped and destroyed, and its record is removed from the
				// private map, in the same way as in finishActivity.
				String currentClassName = activityStack.pop();	//当前activity全名			
				localActivityManger.destroyActivity(currentClassName, true);			
				Field mActivitiesField = localActivityManger.getClass().getDeclaredField("mActivities");
				mActivitiesField.setAccessible(true);
				Map<String,Object> mActivities = (Map<String,Object>)mActivitiesField.get(getLocalActivityManager());
				mActivities.remove(currentClassName);
				
				// The previous name is popped as well because launchActivity pushes it back. For
				// example, [Main, A, B] pops B and A, launches A, and ends as [Main, A].
				// Class.forName needs the stored name to be loadable as a class name.
				String className = activityStack.pop();	//返回一个Activity名 加入堆栈
				Class<?> clazz = Class.forName(className);
				Intent intent = new Intent(this, clazz);
				launchActivity(intent);		
			}
		} catch (Exception e) {
			// Any failure, including reflection or class lookup, is only printed, and the
			// displayed screen is left as it is.
			e.printStackTrace();
		}		
	}
	
	//启动Activity 隐藏其它Activity
	public void launchActivity(Intent intent){
		// Launches on top of the existing stack without clearing it.
		launchActivity(intent,false) ;
	}
	
	/**
	 * 启动一个Activity 传入ACTIVITY参数
	 * @param intent 必须包含componentName 
	 * @param isFinish 是否关闭所有Activity
	 */
	public void launchActivity(Intent intent, boolean isFinish){
		//if current activity not equals the activity which is to be launched .
		if(localActivityManger.getCurrentId()==null||!localActivityManger.getCurrentId().equals(intent.getComponent().getShortClassName())){

		//need to remove from parent before we can add to another parent, 
		//otherwise will get the error : "The specified child already has a parent"
		container.removeAllViews();
		// This block runs only when the target's short class name differs from the current child
		// id. Relaunching the screen already shown does nothing, even with isFinish true.
		if(isFinish){
			// Clearing destroys all children, empties the private record map and empties the
			// stack, so the new screen becomes the only root entry.
			localActivityManger.removeAllActivities();
			try {
				Field mActivitiesField = localActivityManger.getClass().getDeclaredField("mActivities");
				mActivitiesField.setAccessible(true);
				Map<String,Object> mActivities = (Map<String,Object>)mActivitiesField.get(localActivityManger);
				mActivities.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activityStack.clear();
		}
			// The short class name serves as the manager id, and SINGLE_TOP is added to the same
			// intent before it is started.
			Window window = localActivityManger.startActivity(intent.getComponent()
					.getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			// The container was emptied above, so only this child's decor view is shown.
			container.addView(window.getDecorView());
			// The name is pushed after the start, so a screen already lower in the stack can
			// appear twice, e.g. [Main, A, B] launching A gives [Main, A, B, A].
			activityStack.push(intent.getComponent().getShortClassName());
		}
	}
	
	/**
	 * Also called again from the hand-change receiver. The old control view is removed first so
	 * only one copy stays in mainLayout, and every view field is looked up again from the new
	 * layout. The previous layout listener is removed before a new one is added.
	 */
	private void findViews()
	{
		if(layoutListener != null)
			mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		mainLayout.removeView(controlView);
		
		//whether user select the hand is right or left.
		TourApplication.s_preferences.Load();
		// A hand value of "right" picks the right-hand layouts; any other value, including "left",
		// falls to the left-hand default.
		String hand = TourApplication.s_preferences.getHand();
		// An icon type of "image" picks the image layout; any other value picks the text variant.
		String icontype = TourApplication.s_preferences.getIconType();
		
		switch(hand){
		case "right":
			if(icontype.equals("image"))
				controlView = ViewFlipper.inflate(this, R.layout.menu_control_right, null);
			else 
				controlView = ViewFlipper.inflate(this, R.layout.menu_control_right_text, null);
			
			break;
		default:
			if(icontype.equals("image"))
				controlView = ViewFlipper.inflate(this, R.layout.menu_control_left, null);
			else
				controlView = ViewFlipper.inflate(this, R.layout.menu_control_left_text, null);			
			break;
			
		}
		// The old control view was removed above, so the findViewById calls below resolve the ids
		// to the views of the newly inflated menu.
		mainLayout.addView(controlView);	
		
		final View activityRootView = findViewById(R.id.ll_empty );
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
	                @Override
	                public void onGlobalLayout() {
	                    // The gap between the window's root height and the ll_empty view is taken
	                    // as the soft keyboard height. Example: root 1280 and view 700 give 580,
	                    // which is above 100, so the menu hides; 1280 and 1230 give 50, so it
	                    // shows.
	                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight(); 
	                    if (heightDiff > 100) { 
	                        //软键盘弹出来的时候
	                    	controlView.setVisibility(View.GONE);
	                    }else{
	                    	//软键盘消失的时候
	                    	controlView.setVisibility(View.VISIBLE);
	                    }
	                }
	            };
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		
		container = (LinearLayout)findViewById(R.id.ll_container);	
		relate_level2 = (AbsoluteLayout)findViewById(R.id.relate_level2);	
		relate_level3 = (AbsoluteLayout)findViewById(R.id.relate_level3);	
		// Treats this view as a quarter circle whose radius is its width. The corner is
		// bottom-right for a right hand and bottom-left for "left".
		relate_level3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				float x;
				float y;
				float radius = v.getWidth();
				// whether hand is left or right
				TourApplication.s_preferences.Load();
				String hand = TourApplication.s_preferences.getHand();
				
				// x is the distance from the corner edge: width minus touch x on the right-hand
				// side, raw touch x on the left-hand side. y always uses the width as its
				// reference.
				x = radius - event.getX();
				if(hand.equals("left"))
					x = event.getX();
				y = radius - event.getY();
				float radiust_t;
				radiust_t = x * x + y * y;
				// Example with width 300, right hand, touch at (50,50): x=250 and y=250, so 125000
				// exceeds 90000 and the touch is outside the circle. It collapses an open menu and
				// is not consumed.
				if (radiust_t > radius * radius) {
					if(areLevel2Showing){
						MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
						MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
						relate_level1_mini.setVisibility(View.VISIBLE);
						relate_level1.setVisibility(View.GONE);	
						areLevel2Showing = false;	
					}
					return false;
				}
				else {
						// Inside the arc the touch is consumed only while the rings are open.
						return areLevel2Showing;
				}
			}
		});
		// Any touch on the empty area collapses an open menu and hides the rings at once.
		// Returning false leaves the touch unconsumed.
		findViewById(R.id.ll_empty).setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(areLevel2Showing){
					MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
					MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
					relate_level1_mini.setVisibility(View.VISIBLE);
					relate_level1.setVisibility(View.GONE);	
					
					//find and disappear level2
					relate_level2.setVisibility(View.GONE);
					relate_level3.setVisibility(View.GONE);
					areLevel2Showing = false;	
				}
				return false;
			}
		});
	
		home=(ImageButton)findViewById(R.id.home);
		expand=(ImageButton)findViewById(R.id.expand);	
		home.setOnClickListener(this);
		expand.setOnClickListener(this);
		
		relate_level1=(AbsoluteLayout)findViewById(R.id.relate_level1);	
		relate_level1_mini=(AbsoluteLayout)findViewById(R.id.relate_level1_mini);	
		// The minimized first-level menu acts as an open button and shares the onClick branch with
		// home and expand.
		relate_level1_mini.setClickable(true);		
		relate_level1_mini.setOnClickListener(this);	
		
		// All ten second-level items are routed to onClick.
		findViewById(R.id.menu_bill).setOnClickListener(this);
		findViewById(R.id.menu_cater).setOnClickListener(this);
		findViewById(R.id.menu_entertmt).setOnClickListener(this);
		findViewById(R.id.menu_hotel).setOnClickListener(this);
		findViewById(R.id.menu_map).setOnClickListener(this);
		findViewById(R.id.menu_more).setOnClickListener(this);
		findViewById(R.id.menu_route).setOnClickListener(this);
		findViewById(R.id.menu_scan).setOnClickListener(this);
		findViewById(R.id.menu_shopping).setOnClickListener(this);
		findViewById(R.id.menu_viewspot).setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		// Each menu item collapses the rings, shows the minimized first level, sets the flag to
		// false, and launches its screen with isFinish true, so the chosen screen replaces the
		// whole stack.
		case R.id.menu_viewspot:
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			intent = new Intent(this,ViewSpotPOIMapActivity.class);
			intent.putExtra("poi_type", 4);		
			MenuContainerActivity.this.launchActivity(intent,true);
			break;
		
		case R.id.menu_hotel:
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to hotel activity
			intent = new Intent(this,POIMapActivity.class);
			intent.putExtra("poi_type", 5);		
			MenuContainerActivity.this.launchActivity(intent,true);
			break;
			
		case R.id.menu_route:
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to route activity
			MenuContainerActivity.this.launchActivity(new Intent(this,BusinessTripActivity.class),true);
			break;
			
		case R.id.menu_cater:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to Cate activity
			MenuContainerActivity.this.launchActivity(new Intent(this,CateActivity.class),true);
			break;
			
		case R.id.menu_shopping:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to shopping activity
			MenuContainerActivity.this.launchActivity(new Intent(this,ShoppingActivity.class),true);
			break;
			
		case R.id.menu_entertmt:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to entertainment activity
			MenuContainerActivity.this.launchActivity(new Intent(this,AmusementActivity.class),true);
			break;
			
		case R.id.menu_map:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to barcode activity
			MenuContainerActivity.this.launchActivity(new Intent(this,Main2BarCodeActivity.class),true);
			break;
			
		case R.id.menu_scan:
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to treasure map activity
			MenuContainerActivity.this.launchActivity(new Intent(this,TreasureMapActivity.class),true);			
			break;
		
		case R.id.menu_bill:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			//to order form activity
			MenuContainerActivity.this.launchActivity(new Intent(this,OrderFormActivity.class),true);
			break;
			
		case R.id.menu_more:
			
			MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
			MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
			relate_level1_mini.setVisibility(View.VISIBLE);
			relate_level1.setVisibility(View.GONE);
			areLevel2Showing = false;
			
			//to more activity
			MenuContainerActivity.this.launchActivity(new Intent(this,MoreActivity.class),true);
			break;
			
		// These three ids toggle the menu. When it is closed, the keyboard is hidden and the rings
		// animate in. When it is open, the rings animate out and the main screen is relaunched as
		// the only entry.
		case R.id.expand:
		case R.id.home:
		case R.id.relate_level1_mini: 
			
			if(!areLevel2Showing){
				//hide soft key board.
				if(getCurrentFocus()!=null)
					 ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
					 hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
								
				MenuRotationAnimation.startAnimationsLeftIn(relate_level2, 500);
				MenuRotationAnimation.startAnimationsRightIn(relate_level3, 500);
				
				relate_level1_mini.setVisibility(View.GONE);
				relate_level1.setVisibility(View.VISIBLE);	
				
			}
			else{
				
				MenuRotationAnimation.startAnimationsLeftOut(relate_level2, 500, 0);
				MenuRotationAnimation.startAnimationsRightOut(relate_level3, 500, 0);
				relate_level1_mini.setVisibility(View.VISIBLE);
				relate_level1.setVisibility(View.GONE);
				//jump to MainActivity			
				MenuContainerActivity.this.launchActivity(new Intent(this,MainNewActivity.class),true);			
			}
			
			// The flip happens after either branch, so it records the state that branch just
			// produced.
			areLevel2Showing = !areLevel2Showing;
				
			break;
		default:
				break;
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed and handled by goBack; other keys return false without reaching
		// the superclass handler.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		}
		return false;
	}
	
	/**
	 * Asks for confirmation; only the positive button tears anything down, and cancel just
	 * dismisses the dialog.
	 */
	private  void exit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.xl_is_quit));
		builder.setTitle(getString(R.string.xl_app_quit));
		builder.setPositiveButton(getString(R.string.xl_app_confirm),
				new android.content.DialogInterface.OnClickListener() {
					// On confirm, the local database is closed, the background service is stopped,
					// the receiver is unregistered and the saved user id is set to empty before
					// the screen closes.
					public void onClick(DialogInterface dialog, int which) {
						
						//close localdb on exit.
						LocalDB.getInstance();
						if(LocalDB.db!=null)
							LocalDB.db.close();
						dialog.dismiss();
						//stop the tour service.
						Intent intent=new Intent(MenuContainerActivity.this,TourService.class);
						stopService(intent);
						
						if(broadcastReceiver!=null) unregisterReceiver(broadcastReceiver);
						//to clear SharedPreferences UserID
						TourApplication.s_preferences.SetUserID("");
						TourApplication.s_preferences.Save();						

						MenuContainerActivity.this.finish();
						// Ends the whole process right after finish, so no later lifecycle work
						// can be counted on.
						System.exit(0);
						
					}
				});
		builder.setNegativeButton(getString(R.string.xl_app_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
