/*
 * A placeholder that draws nothing until its delegate is set and then draws the delegate;
 * HtmlImageGetter sets the delegate and bounds once a download finishes.
 */
package com.landelio.pmgclasses.util;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class WrappedDrawable extends BitmapDrawable {
        protected Drawable delegate;

        @Override
        public void draw(Canvas canvas) {
            if (delegate != null)
                delegate.draw(canvas);
        }

}
