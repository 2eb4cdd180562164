/*
 * A demo screen that initialises BillingPlus when it is created. When a button is clicked, it
 * either starts a payment with the entered price and paycode or sends an extra statistics event
 * with the entered id and event text.
 */
package com.demo.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.billing.sdkplusdemo.plus.BillingPlus;
import com.xingben.calji.R;

public final class MainActivity extends Activity implements View.OnClickListener {
	private static String TAG = "MainActivity";
	private Button orderButton;
	private Button eventsButton;
	private EditText editPrice;
	private EditText editNumber;
	private EditText editId;
	private EditText editEvent;
	private Context context;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// init runs before the layout is set, with this activity as the context.
		BillingPlus.getInstance().init(context,true);
		setContentView(R.layout.activity_main);
		bindViews();
	}

	private void bindViews() {
		orderButton = findViewById(R.id.buttonOrder);
		eventsButton = findViewById(R.id.buttonEvents);
		orderButton.setOnClickListener(this);
		eventsButton.setOnClickListener(this);
		editPrice = findViewById(R.id.edit);
		editNumber = findViewById(R.id.edit_number);
		editId=findViewById(R.id.edit_id);
		editEvent=findViewById(R.id.edit_event);
	}

	private void initBilling() {
		context = this;
		BillingPlus.getInstance().init(context,true);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonOrder:
			String price = editPrice.getText().toString();
			String paycode = editNumber.getText().toString();
			// The field texts are passed exactly as typed, even when empty. The result comes back
			// to a new PayCallback bound to this activity.
			BillingPlus.getInstance().doPay(this,paycode,price,new PayCallback(this));
			break;
			
		case R.id.buttonEvents:
			String id = editId.getText().toString();
			String event = editEvent.getText().toString();
			// The id and event text are forwarded unchecked, and no result is handled here.
			BillingPlus.getInstance().staticsExtrasEvents(MainActivity.this,id, event);	
			break;
			
		default:
			break;
		}
		
	}

}
