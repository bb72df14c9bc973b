/*
 * Copies a database bundled as a raw app resource into a folder on external storage, and lets
 * callers check for or delete that copy. All three public methods use the same path, PATH followed
 * by DBFILE, so a caller can test with checkDBisExists and copy only when the file is missing. If
 * a copy fails, the partly written file is deleted so a later existence check does not find a
 * truncated database.
 */
package android.tour.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import melvovo.tour.R;

public class CopyDBFiletoSDcard{
	
	
	private String PATH=Environment.getExternalStorageDirectory()+"/MelvoVoTour"; //SDcard路径
	private String DBFILE="/Tour.db";  //源Databse文件名

	private Context context;
	
	public CopyDBFiletoSDcard(Context context){
		this.context=context;
	}
	
	public boolean checkDBisExists(){
		boolean result=false;
		
		File f= new File(PATH+DBFILE);
		result=f.exists();
		
		
		return result;
	}
	
    public  void  copyFileToSDcard(){  
        File  file =  null ;   
        //判断在SD卡的该路径下是否存在该文件夹  
        file =   new  File(PATH);  
        // mkdirs also creates any missing parent folders. Its result is not checked, so a failure
        // here shows up as an IOException when the output stream is opened below.
        if  (file.exists() ==   false ) {  
            //如果不存在，就创建该文件夹  
        	//这个方法可以产生多级文件夹  
        	file.mkdirs();          
        }  
        FileOutputStream out = null;
        InputStream in = null;
       try   {  
                out =   new  FileOutputStream(PATH+DBFILE);  
                in =   this.context.getResources().openRawResource(R.raw.tour);  
                int  count =   0 ;  
                byte [] buffer= new   byte [ 1024 ];  
                 // read returns -1 at end of stream and may fill less than the buffer, so only
                 // count bytes are written. For example, a 2500-byte resource is written as 1024,
                 // 1024 and 452 bytes.
                 while ((count = in.read(buffer)) != - 1 ) {  
                	 Log. i ( "loading" ,  "count: " +count);  
                    out.write(buffer, 0 , count);  
                    out.flush();  
                }  
                in.close();  
                out.close();  
        }  catch  (IOException e) {  
                e.printStackTrace();  
                // Any read or write failure removes the partial file, so checkDBisExists does not
                // report a broken copy as present.
                deleDBFile();
        }  finally {
                closeQuietly(in);
                closeQuietly(out);
        }
   }  

    /**
     * Either stream may still be null if opening failed. Close errors are only printed, so they
     * never replace an exception already being handled.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void deleDBFile(){
		File f= new File(PATH+DBFILE);
		if(f.exists()){
			f.delete();
		}
		
	}

}
