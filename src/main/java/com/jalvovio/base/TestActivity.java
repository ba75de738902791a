package com.jalvovio.base;

import android.os.Bundle;

import com.jalvovio.finance.R;

/**
 * Screen that shows a layout and, on creation, fires one GET request through a nested task,
 * printing the result when the code is 2.
 */
public class TestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_chanpin);

		new NewDataTask().execute();
	}

	class NewDataTask extends BaseTask {
		public NewDataTask() {
			// Passes true as the first argument, then this activity, a fixed URL, a null body and
			// "GET".
			super(true,TestActivity.this,"http://demo.example/productapi/crm_core_contact",null,"GET");
		}

		@Override
		protected void getData(String result, int resultOk) {

			if (resultOk == 2) {
				System.out.println("11"+result);
			}

		}

	}

}
