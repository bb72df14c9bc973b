/*
 * Shows the about layout and adds nothing beyond what BaseActivity does.
 */
package android.tour.view;

import android.os.Bundle;

import melvovo.tour.R;

public class PrivacyPolicyActity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

}
