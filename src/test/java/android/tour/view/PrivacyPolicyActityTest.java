/*
 * Taps the home page entry labelled "隐私政策" and waits for PrivacyPolicyActity. Its privacy_policy
 * text view must be visible and must start with "Privacy policy".
 */
package android.tour.view;

import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertTrue;

import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActityTest {
    @Test
    public void theHomePageOpensThePolicy() {
        MenuContainerActivity container = login();
        clickText(container, "隐私政策");
        PrivacyPolicyActity policy = awaitScreen(container, PrivacyPolicyActity.class);
        TextView text = (TextView) policy.findViewById(R.id.privacy_policy);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
    }
}
