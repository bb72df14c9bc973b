/*
 * Fetches a URL's body as text with HttpURLConnection, joining lines with their line breaks
 * removed. Any failure is swallowed, so the caller gets whatever was read before it, possibly an
 * empty string, and cannot tell an error from an empty body.
 */
package android.tour.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    /**
     * Holds the last URL requested on this instance.
     */
    private URL url = null;
    public String download(String urlStr)
    {
        StringBuffer sb = new StringBuffer();
        BufferedReader buffer = null;
        try
        {
           url = new URL(urlStr);
           
           HttpURLConnection urlConn=(HttpURLConnection) url.openConnection();
           buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

        
           String line = null;
            while ((line = buffer.readLine()) != null) {
           sb.append(line);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if(buffer != null)
            {
             try {
              buffer.close();
            } catch (IOException e) {
            }
           }
        }
        return sb.toString();
       }

}
