/*
 * Supplies images for HTML text: base64 data URIs are decoded at once into a bitmap drawable,
 * while any other source returns a WrappedDrawable placeholder that an AsyncTask fills after
 * downloading. When a download succeeds, the placeholder is resized and the view's text is set
 * again so the layout makes room for the image. That last step casts the view to TextView.
 */
package com.landelio.pmgclasses.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {
    Context context;
    View view;

    public HtmlImageGetter(View view, Context context) {
        this.context = context;
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        //Base 64 data
        if (source.matches("data:image.*base64.*")) {
            // Greedy removal from data:image through the last base64 in the string; for
            // data:image/png;base64,AAAA what remains is ,AAAA.
            final String base64Data = source.replaceAll("data:image.*base64", "");
            final byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
            final Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            BitmapDrawable imageDrawable = new BitmapDrawable(context.getResources(), imageBitmap);
            imageDrawable.setBounds(0, 0, 0 + imageDrawable.getIntrinsicWidth(), 0 + imageDrawable.getIntrinsicHeight());
            return imageDrawable;
        } else {
            // getDrawable must return at once, so network sources get an empty placeholder now and
            // the task fills it in later.
            WrappedDrawable wrappedDrawable = new WrappedDrawable();
            ImageLoadTask imageLoadTask = new ImageLoadTask(wrappedDrawable);
            imageLoadTask.execute(source);
            return wrappedDrawable;
        }
    }


    public class ImageLoadTask extends AsyncTask<String, Void, Drawable> {
        WrappedDrawable target;

        public ImageLoadTask(WrappedDrawable target) {
            this.target = target;
        }

        public Drawable loadDrawable(String imageUrl) {
            // Any failure, including a stream that decodes to null, is caught and becomes a null
            // result.
            try (InputStream imageStream = (InputStream) new URL(imageUrl).getContent()) {
                Drawable loadDrawable = Drawable.createFromStream(imageStream, "src");
                loadDrawable.setBounds(0, 0, 0 + loadDrawable.getIntrinsicWidth(),
                        0 + loadDrawable.getIntrinsicHeight());
                return loadDrawable;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return loadDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // loading failed; keep the empty placeholder
            if (result == null) {
                return;
            }
            // The placeholder started with empty bounds and took no space; here it takes the
            // loaded image's size.
            target.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
            target.delegate = result;
            // Setting the text again lays it out anew, making room for the image size; then the
            // view is redrawn.
            ((TextView) view).setText(((TextView) view).getText());
            view.invalidate();
        }
    }

}
