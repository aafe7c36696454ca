/*
 * A Dialog whose only content is an ImageView filled from a URL in the background; a tap on the
 * image goes to the caller's listener. loadImage is also used on its own for other image views.
 * Each load starts its own thread, decodes the stream with BitmapFactory and posts the bitmap to
 * the main looper.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the image at a URL; a click on it is handed to the listener.
 */
public class NofPopupsDialog extends Dialog {

    public interface PopupDialogOnClickListener {
        void onClick(View v);
    }

    public NofPopupsDialog(Activity activity, String img, final PopupDialogOnClickListener listener) {
        super(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is forwarded unchanged, so listener must not be null when the
                // image is tapped.
                listener.onClick(v);
            }
        });
        setContentView(imageView);
        // The dialog can be shown before the image arrives and stays empty until then.
        loadImage(imageView, img);
    }

    public static void loadImage(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stream closes right after decoding, before the bitmap is posted.
                try (InputStream in = new URL(url).openStream()) {
                    // Returns null for data that is not an image, and setting null leaves the view
                    // empty instead of failing.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The bitmap is set on the UI thread because views must not be touched from
                    // this worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // URL, network and decoding errors are only logged, and the view keeps
                    // whatever it showed before.
                    NofLogUtils.e("load image " + url + " error:" + e);
                }
            }
        }).start();
    }
}
