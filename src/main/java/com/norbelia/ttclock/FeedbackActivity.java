/*
 * Collects a comment and sends it, with the package name, version code and device model, as one
 * HTTP GET. setupViews finds the views, shows today's date and attaches the submit and cancel
 * listeners. onCreate then fills deviceModel and versionCode, which submitComment reads when
 * building the query.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvaria.util.ActivityHelper;
import com.norbelia.uzfuq.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 意见反馈链接
 */
public class FeedbackActivity extends Activity {
	private Button submitButton, cancelButton;
	private TextView titleText, timeText;
	private EditText commentEdit;
	private String deviceModel, content;
	private int versionCode;

	/**
	 * Re-reads the UTF-8 bytes as ISO-8859-1 so that each byte becomes one char before the URL is
	 * opened, with a 5000 ms connect timeout. Any exception, including a timeout or an error
	 * status that makes getInputStream throw, is logged and yields null.
	 */
	public static String httpGet(String urlString) {
		String re = null;

		try {
			String utf8Str = new String(urlString.getBytes("UTF-8"), "ISO-8859-1");
			HttpURLConnection urlConn = (HttpURLConnection) (new URL(utf8Str).openConnection());
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setRequestMethod("GET");
			re = StreamUtils.readStream(urlConn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	void submitComment() {
		content = this.commentEdit.getText().toString();
		try {
			if (this.commentEdit.getText().toString().equals("")) {
				this.commentEdit.setText("很好");
			}
			
			// 评分统计
			String request = "http://api.anruan.com/compack.php?pa="
					+ URLEncoder.encode(getPackageName()) + "&star="
					+ URLEncoder.encode("5") + "&version=" + versionCode
					+ "&phone=" + URLEncoder.encode(deviceModel) + "&nick="
					+ URLEncoder.encode("游客") + "&content="
					+ URLEncoder.encode(content);
			// 提交请求
			if (httpGet(request) == null) {
				// null means the request failed; any non-null result counts as success, clearing
				// the text and closing the screen.
				Toast.makeText(this, "连接失败！", 3000).show();
			} else {
				this.commentEdit.setText("");
				finish();
				Toast.makeText(this, "评论成功", 3000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getVersionCode() {
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	void setupViews() {
		findViews();
		titleText.setText("意见反馈");
		Calendar calendar = Calendar.getInstance();
		timeText.setText(ActivityHelper.formatDate(calendar, " yyyy-MM-dd EE"));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	void findViews() {
		submitButton = (Button) findViewById(R.id.butAddAlarm);
		cancelButton = (Button) findViewById(R.id.butClose);
		commentEdit = (EditText) findViewById(R.id.comment);
		titleText = (TextView) findViewById(R.id.top_title);
		timeText = (TextView) findViewById(R.id.top_time);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		setupViews();

		// Set before any click can be handled, so submitComment sees both values.
		deviceModel = Build.MODEL;
		versionCode = getVersionCode();
		submitButton.setText("发送");
		cancelButton.setText("取消");
	}
}
