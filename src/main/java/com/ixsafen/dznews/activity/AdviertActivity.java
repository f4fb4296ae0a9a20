/*
 * Shows an advert popup built from the launching intent. The imgurl extra is loaded into the image
 * view, and the close button finishes the activity. Tapping the image opens WapActivity with the
 * linkurl and title extras when a link is present.
 */
package com.ixsafen.dznews.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsafen.dznews.R;

/**
 * 广告弹窗
 */
public class AdviertActivity extends Activity {

	private SimpleDraweeView simpleDraweeView;
	private ImageView imageView;
	private String linkurl;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adviert);
		getWindow().getAttributes();
		simpleDraweeView = findViewById(R.id.advert_simView);
		imageView = findViewById(R.id.advert_close);
		Intent intent = getIntent();
		String imgurl = intent.getStringExtra("imgurl");
		linkurl = intent.getStringExtra("linkurl");
		title = intent.getStringExtra("title");
		// A missing or empty imgurl leaves the image unset instead of parsing an empty URI.
		if (! TextUtils.isEmpty(imgurl)){
			simpleDraweeView.setImageURI(Uri.parse(imgurl));
		}


		/**
		 * 关闭按钮点击事件
		 */
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no link the tap does nothing; after WapActivity starts this popup stays
				// open, since finish is not called here.
				if (! TextUtils.isEmpty(linkurl)){
					Intent intent = new Intent(AdviertActivity.this, WapActivity.class);
					intent.putExtra("url", linkurl);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});
	}
}
