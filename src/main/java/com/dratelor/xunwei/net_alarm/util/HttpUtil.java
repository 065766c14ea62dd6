/*
 * Downloads a URL into a byte array over HttpURLConnection with 10-second connect and read
 * timeouts. get(String) reads in 1 MiB chunks with no reporting, while the progress overloads read
 * 1 KiB at a time and report a scaled percentage after each read; the three-argument form passes a
 * weight of 1. Every variant returns null instead of throwing when anything fails, including an
 * HTTP error status that makes getInputStream throw.
 */
package com.dratelor.xunwei.net_alarm.util;

import com.dratelor.xunwei.net_alarm.listener.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	
	private static final int CONN_TIME_OUT = 10 * 1000;
	private static final int READ_TIME_OUT = 10 * 1000;
	
	public static byte[] get(String urlstr) {
		
		try {
		    URL url = new URL(urlstr);
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		    conn.setConnectTimeout(CONN_TIME_OUT);
		    conn.setReadTimeout(READ_TIME_OUT);
		    
		    InputStream in = conn.getInputStream();
		    
		    byte[] buff = new byte[1024 * 1024];
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    while(true){
		        int len = in.read(buff);
		        // read returns -1 only at end of stream, so a zero-length read just loops again.
		        if(len<0){
		            break;
		        }
		        
		        out.write(buff, 0, len);
		    }
		    out.close();
		    in.close();
		    
		    return out.toByteArray();
		    
		} catch(Exception e){
		    e.printStackTrace();
		}
		
		return null;
	}
	
	public static byte[] get(String urlstr, int totalLength, ProgressListener progress) {
		return get(urlstr, totalLength, 1f, progress);
	}
	
	public static byte[] get(String urlstr, int totalLength, float weight, ProgressListener progress) {
		
		try {
		    URL url = new URL(urlstr);
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		    conn.setConnectTimeout(CONN_TIME_OUT);
		    conn.setReadTimeout(READ_TIME_OUT);
		    
		    InputStream in = conn.getInputStream();
		    
		    byte[] buff = new byte[1024 * 1];
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    
		    int sum = 0;
		    while(true){
		        int len = in.read(buff);
		        if(len<0){
		            break;
		        }
		        
		        sum += len;
		        
		        // The percent is sum / totalLength * 100 * weight: with totalLength 2048 and
		        // weight 0.5, the first 1024-byte read reports 25. If totalLength is 0, the double
		        // division gives infinity and the int cast reports Integer.MAX_VALUE.
		        if (progress != null) {
		        	// 已经读取完成的数据量占总量的百分比
		        	progress.onProgress((int)((sum * 1.0 / totalLength) * 100 * weight));
		        }
		        
		        out.write(buff, 0, len);
		    }
		    out.close();
		    in.close();
		    
		    return out.toByteArray();
		    
		} catch(Exception e){
		    e.printStackTrace();
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		// Starts 100 threads that all fetch the same local URL at once through get(String).
		for (int i = 0; i < 100; i++) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					get("http://localhost:8080/web/json.jsp");
				}
			}).start();
		}
	}
	
}
