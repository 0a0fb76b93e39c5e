/*
 * Refits a TextView's font to the padded width whenever its text or size changes, but only after
 * fitting has been switched on.
 */
package com.dk.obrilia.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that, once setFitTextToBox(true) is called, shrinks its text size until the text fits
 * its width; the size it had then is the largest it uses.
 */
public class TextFitTextView extends TextView {

	private boolean fitTextToBox;
	private float maxTextSize;

	public TextFitTextView(Context context) {
		super(context);
	}

	public TextFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFitTextToBox(boolean fitTextToBox) {
		this.fitTextToBox = fitTextToBox;
		// The size at the moment of this call becomes the ceiling for every later refit.
		maxTextSize = getTextSize();
		refitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refitText();
	}

	private void refitText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0 or less, so nothing is measured until onSizeChanged runs.
		if (!fitTextToBox || width <= 0) {
			return;
		}
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Steps down one pixel at a time and stops at 1 even if the text still overflows; with a
		// 40px ceiling and text that first fits at 30px it tries 40, 39 and so on down to 30.
		while (size > 1 && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		// The loop works in pixels, so the size is applied in pixels and not in the default scaled
		// unit.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
