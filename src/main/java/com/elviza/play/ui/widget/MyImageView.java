/*
 * Image view that loads a picture from a URL with Glide, using the shared default request options
 * and, when rounded is set, a circle crop. The URL and the rounded flag come from XML attributes
 * at inflation or from setUrl and setRounded at run time.
 */
package com.elviza.play.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elviza.play.ThemeAttrs;
import com.elviza.play.media.extras.MediaConstants;

public final class MyImageView extends AppCompatImageView {
	private String url;
	private boolean rounded;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.MY_IMAGE_VIEW);
		// In ThemeAttrs.MY_IMAGE_VIEW, index 1 is the URL and index 0 the rounded flag; with no
		// URL attribute, nothing is loaded.
		String url1 = a.getString(1);
		rounded = a.getBoolean(0, false);
		if (url1 != null) {
			// Glide is bound to the application context, so the request follows the app's
			// lifecycle rather than an activity's.
			if (rounded)
				Glide.with(context.getApplicationContext())
						.applyDefaultRequestOptions(MediaConstants.instance.getDefaultRequestOptions())
						.load(url1)
						.apply(RequestOptions.circleCropTransform())
						.into(this);
			else
				Glide.with(context.getApplicationContext())
						.applyDefaultRequestOptions(MediaConstants.instance.getDefaultRequestOptions())
						.load(url1)
						.into(this);
		}
		// recycle returns the TypedArray for reuse, so it must come after the last read.
		a.recycle();
	}

	public boolean getRounded() {
		return rounded;
	}

	public void setRounded(boolean rounded) {
		// Affects only the next setUrl; the image already shown is not reloaded.
		this.rounded = rounded;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Each call starts a new Glide load into this view, which replaces any earlier request for
		// it.
		this.url = url;
		if (rounded)
			Glide.with(getContext().getApplicationContext())
					.applyDefaultRequestOptions(MediaConstants.instance.getDefaultRequestOptions())
					.load(this.url)
					.apply(RequestOptions.circleCropTransform())
					.into(this);
		else
			Glide.with(getContext().getApplicationContext())
					.applyDefaultRequestOptions(MediaConstants.instance.getDefaultRequestOptions())
					.load(this.url)
					.into(this);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
