/*
 * An Activity that, when created, starts an askTask (a BaseTask subclass) with a fixed URL, the
 * GET method, and null for both the parameter list and the map. askTask.getData prints the string
 * it is given, followed by a fixed suffix, to standard output.
 */
package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalvovio.advisor.ADRegiter;
import com.jalvovio.advisor.util.BaseTask;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class ceshi extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String url="http://demo.example/?q=services/session/token";
		
		
		new askTask(ceshi.this,url, null, "GET", null).execute();
	
	}
	/**
	 * As an inner, non-static class, each task instance keeps a reference to the enclosing ceshi
	 * activity.
	 */
	class askTask extends BaseTask{
		
		public askTask(Context mContext, String url,
				List<NameValuePair> lists, String method,
				HashMap<String, ADRegiter> hasmap) {
			super(mContext, url, lists, method, hasmap);
		}

		protected void getData(String result, int resultOk) {
			String st=result;
			System.out.println(st+"限制性");
			
			
			
		}

	}
}
