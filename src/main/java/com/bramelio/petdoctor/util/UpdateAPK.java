/*
 * Downloads an APK on a background thread into a folder on external storage, reports progress to
 * the caller's Handler, and can then hand the file to the system installer. Updateapk updates the
 * two size fields as it reads. sendMsg copies them into each message's Bundle under "size" and
 * "down_size", with what set to 0 at the start, 1 per chunk, 2 when done and -1 on any exception.
 * installApk is called separately with the downloaded file's full path.
 */
package com.bramelio.petdoctor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级类
 */
public class UpdateAPK {

	/**最大文件大小*/
    private int fileSize;  
    /**下载的文件大小*/
    private int downLoadFileSize;    
    /**下载路径*/
    public static String downloadPath = Environment.getExternalStorageDirectory().getPath()+"/download_cache";// 文件保存路径  
      /**
       * 升级
       * @param ApkUrl 下载路径
       * @param handle 执行升级的handler
       */
      public void Updateapk(final String ApkUrl,final Handler handle){  
    	  //判断路径是否存在，不存在就新建一个
          File file = new File(downloadPath);  
          // mkdir creates only the last folder, which sits directly in the external storage root.
          if(!file.exists()){  
              file.mkdir();  
          } 
            //开启一个新线程下载文件  
            new Thread(){  
               @Override
               public void run(){  
                  try{  
                   URL url = new URL(ApkUrl);                       
                   HttpURLConnection con = (HttpURLConnection)url.openConnection();                        
                   // getContentLength returns -1 when the server sends no length, and that value
                   // then goes into every message's "size".
                   InputStream in = con.getInputStream();                          
                   //---------得到downloadFile的大小-------  
                   fileSize =  con.getContentLength();  
                          
                   // Every download writes to the same fixed file name inside downloadPath,
                   // replacing any earlier file.
                   File file = new File(downloadPath+"/chongdaifu.apk");                 
                   FileOutputStream out = new FileOutputStream(file);               
                    final byte[] bytes = new byte[1024];  
                    int c;  
                    // Reset before the start message so a reused instance reports progress from 0.
                    downLoadFileSize = 0;  
                    sendMsg(0,handle);  
                    // One what=1 message per read. Reads return at most 1024 bytes, so a
                    // 3,145,728-byte file sends at least 3072 progress messages.
                    while((c=in.read(bytes))!=-1){  
                     out.write(bytes,0,c);  
                        //---------得到下载了的文件大小-------  
                        downLoadFileSize += c;  
                        UpdateAPK.this.sendMsg(1,handle);  
                    }  
                      in.close();  
                      out.close();     
                      UpdateAPK.this.sendMsg(2,handle);  
                 }catch(Exception e){  
                  e.printStackTrace();  
                  UpdateAPK.this.sendMsg(-1,handle);  
                 }                  
            }  
          }.start();  
      }  
      /**
       * 发送消息
       * @param flag 消息类型
       * @param handle 
       */
      private void sendMsg(int flag,Handler handle){  
          // The Bundle holds copies of the counters taken on the download thread, so the handler
          // sees the values as of this message.
          Message msg = new Message();  
          msg.what = flag;  
           Bundle bundle = new Bundle();  
           bundle.putInt("size",fileSize);  
           bundle.putInt("down_size",downLoadFileSize);           
           msg.setData(bundle);  
           handle.sendMessage(msg);  
      }  
      /**
       * 下载完成后，安装
       * @param context
       * @param filename 文件路径（含文件名）
       */
      public static void installApk(Context context,String filename){   
        File file = new File(filename);   
        Intent intent = new Intent();   
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer; the MIME type
        // makes the system treat the file as an installable package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        intent.setAction(Intent.ACTION_VIEW);             
        String type = "application/vnd.android.package-archive";   
        intent.setDataAndType(Uri.fromFile(file), type);   
        context.startActivity(intent);    
         Log.e("success", "the end");  
      }  
}
