/*
 * Opens the personal card from the container's menu and checks the shown name and the QR code. The
 * code's bitmap is read back through ZXing and must decode to the user id 1001. The code is
 * compared by what it decodes to, so a change in its size, colours or error-correction level does
 * not break the test as long as it still reads back as 1001.
 */
package android.tour.view.twobarcode;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.tour.view.container.MenuContainerActivity;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2BarCodeActivityTest {
    @Test
    public void theMenuShowsMyNameAndAQrCodeOfMyUserId() throws Exception {
        MenuContainerActivity container = login();
        click(container, R.id.menu_map);
        Main2BarCodeActivity card = awaitScreen(container, Main2BarCodeActivity.class);
        ImageView code = (ImageView) card.findViewById(R.id.ivImage);
        // The code image is set after the screen opens, so the test polls until the drawable is a
        // BitmapDrawable, which the pixel read below needs.
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("测试用户", ((TextView) card.findViewById(R.id.info_name)).getText().toString());

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One int per pixel in ARGB; getPixels fills it row by row with a stride of the bitmap's
        // width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer turns
        // those into black and white for the reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws if no QR code is found, which fails the test; otherwise its text must be
        // the user id 1001.
        assertEquals("1001", new QRCodeReader().decode(image).getText());
    }
}
