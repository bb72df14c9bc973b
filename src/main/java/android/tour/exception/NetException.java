/*
 * Carries a network-layer failure, either as a literal message or as one of five integer codes.
 * The int constructor logs a fixed line for each known code but stores no message for it.
 * getMessage then falls back to the superclass message, which is null because no message is passed
 * to super. Only unknown codes get a localized text from the app's string resources.
 */
package android.tour.exception;

import android.tour.com.TourApplication;
import android.util.Log;

import melvovo.tour.R;

public class NetException extends Exception {

    public static final int EXCEPTION_NET_ERROR = 0;
    public static final int EXCEPTION_CONNECTION_NULL = 1;
    public static final int EXCEPTION_URL_ERROR = 2;
    public static final int EXCEPTION_JSON_ERROR = 3;
    public static final int EXCEPTION_IO_ERROR = 4;
    public String TAG = "NetException";
    private static final long serialVersionUID = 1L;
    private String mMessage;

    public NetException(String detailMessage) {
        mMessage = detailMessage;
    }

    public NetException(int detailMessage) {
        switch (detailMessage) {
            case EXCEPTION_NET_ERROR:
                Log.e(TAG, "No network");
                break;
            case EXCEPTION_CONNECTION_NULL:
                Log.e(TAG, "Connection error");
                break;
            case EXCEPTION_URL_ERROR:
                Log.e(TAG, "URl error");
                break;
            case EXCEPTION_JSON_ERROR:
                Log.e(TAG, "Json error");
                break;
            case EXCEPTION_IO_ERROR:
                Log.e(TAG, "IO error");
                break;
            default:
                // Only codes outside 0 to 4, for example 7, get a stored message. It comes from
                // the app's resources.
                mMessage = TourApplication.GetAppContext().getString(R.string.xl_unknown_error);
                break;
        }
    }

    @Override
    public String getMessage() {
        // Falls back to the Throwable message the first time and caches it in mMessage.
        if (null == mMessage)
            mMessage = super.getMessage();
        return mMessage;
    }

    @Override
    public void printStackTrace() {
        // Puts the caller's or localized text on stderr ahead of the standard trace.
        if (null != mMessage)
            System.err.println(mMessage);
        super.printStackTrace();
    }

}
