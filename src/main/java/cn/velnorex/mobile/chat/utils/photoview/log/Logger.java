/*
 * Logging contract with five methods. Each takes a tag and a message, each has an overload that
 * also takes a Throwable, and all of them return int.
 */
package cn.velnorex.mobile.chat.utils.photoview.log;

public interface Logger {
	
	  int v(String TAG, String MSG);

	  int v(String TAG, String MSG, Throwable tr);
	
	  int d(String TAG, String MSG);

	  int d(String TAG, String MSG, Throwable tr);
	  
	  int i(String TAG, String MSG);

	  int i(String TAG, String MSG, Throwable tr);
	  
	  int w(String TAG, String MSG);

	  int w(String TAG, String MSG, Throwable tr);
	  
	  int e(String TAG, String MSG);

	  int e(String TAG, String MSG, Throwable tr);
	 
}
