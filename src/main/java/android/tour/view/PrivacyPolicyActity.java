package android.tour.view;

import android.os.Bundle;

public class PrivacyPolicyActity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adds nothing to BaseActivity's setup, and no layout is set here.
		super.onCreate(savedInstanceState);
	}

}
