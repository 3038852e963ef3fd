// Stand-in for the CropImage library's crop activity: not served here. Centre-crops the source
// image to the asked size, writes it to the output Uri and returns that Uri as the result
// intent's action; RESULT_CANCELED on any failure. No layout.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (source == null || output == null) {
                throw new IllegalArgumentException("source and output are required");
            }
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            int width = intent.getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_X, 0);
            int height = intent.getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_Y, 0);
            // This stub ignores the outline colour extra, while the library uses it to draw its
            // crop frame.
            boolean circle = intent.getBooleanExtra(CropImageIntentBuilder.EXTRA_CIRCLE_CROP, false);
            // This stub takes a centred region at once and shows no screen, unlike the CropImage
            // library, whose activity lets the user move and resize the crop frame before saving.
            Bitmap cropped = crop(image, width > 0 ? width : image.getWidth(),
                    height > 0 ? height : image.getHeight(), circle);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null || !cropped.compress(circle ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IllegalStateException("cannot write " + output);
                }
            }
            setResult(RESULT_OK, new Intent(output.toString()));
        } catch (Exception | OutOfMemoryError e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest centred region with the asked aspect ratio, scaled to width x height. */
    static Bitmap crop(Bitmap image, int width, int height, boolean circle) {
        float scale = Math.max((float) width / image.getWidth(), (float) height / image.getHeight());
        int cw = Math.max(1, Math.min(image.getWidth(), Math.round(width / scale)));
        int ch = Math.max(1, Math.min(image.getHeight(), Math.round(height / scale)));
        Bitmap region = Bitmap.createBitmap(image, (image.getWidth() - cw) / 2,
                (image.getHeight() - ch) / 2, cw, ch);
        Bitmap scaled = Bitmap.createScaledBitmap(region, width, height, true);
        if (!circle) {
            return scaled;
        }
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return round;
    }
}
