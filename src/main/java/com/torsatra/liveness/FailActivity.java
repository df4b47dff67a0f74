/*
 * Shows the outcome of a failed liveness check. It reads a code and a message from the "result"
 * bundle of the launching intent and chooses the reason text shown to the user. Code "1016" also
 * relabels the result and reason fields and hides the retry button. Both buttons only finish the
 * activity, and the view fields are dropped once the activity stops.
 */
package com.torsatra.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FailActivity extends Activity {
	private ImageView btnAgain;
	private ImageView btnReturn;
	private TextView remindText = null ;
	private ImageView ivReturn;

	private final String simpleName = FailActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htjc_activity_fail);

		btnAgain = findViewById(R.id.btn_again);
		btnReturn = findViewById(R.id.btn_return);
		remindText = findViewById(R.id.rezion_tv);

		// The retry button does not restart anything itself: finishing only uncovers the activity
		// that started this one.
		btnAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ivReturn = findViewById(R.id.iv_return);
		// INVISIBLE keeps the icon's space in the layout, while GONE, used below for the retry
		// button, removes it.
		ivReturn.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// The launching intent must carry a bundle extra named "result", because the getString
		// calls below read from it directly.
		Bundle bundle = intent.getBundleExtra("result");

		String code = bundle.getString("code");
		String msg = bundle.getString("msg");

		TextView tvResult = findViewById(R.id.tv_result);//结果
		TextView tvReason = findViewById(R.id.tv_reason);//原因
		// This check stands apart from the chain below, so for "1016" the chain still runs, and
		// the reminder falls back to msg when msg is not null.
		if ("1016".equals(code)) {
			tvResult.setText("相机、存储授权");
			btnAgain.setVisibility(View.GONE);
			tvReason.setText("结果");
		}
		// The first matching code wins. For example, "1004" selects the not-live text, and "1010"
		// and "1011" share one text. For an unlisted code with a null msg, the reminder keeps its
		// text from the layout.
		if ("-1012".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_default);
		} else if ("1002".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_noface);
		} else if ("1003".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_moreface);
		} else if ("1004".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_notlive);
		} else if ("1005".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_badmovementtype);
		} else if ("1006".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_timeout);
		} else if ("1007".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_pgp_fail);
		} else if ("1008".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_3d);
		} else if ("1009".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_badcolor);
		} else if ("1010".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_abnormality_com);
		} else if ("1011".equals(code)) {
			remindText.setText(R.string.htjc_fail_remind_abnormality_com);
		}else if("14".equals(code)){
			remindText.setText(R.string.htjc_guide_time_out);
		} else if(msg != null) {
			remindText.setText(msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseViews();
	}

	/**
	 * This runs on both stop and destroy. onCreate does not run again when the activity restarts
	 * after a stop, so these fields stay null from then on.
	 */
	private void releaseViews() {
		btnReturn = null;
		btnAgain = null;
		remindText = null ;
		ivReturn = null;
	}

}
