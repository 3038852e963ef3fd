// Stand-in for the CropImage library (com.android.camera.CropImageIntentBuilder): not served here;
// builds the intent that opens the stand-in crop activity com.android.camera.CropImage.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";
    static final String EXTRA_CIRCLE_CROP = "circleCrop";
    static final String EXTRA_OUTLINE_COLOR = "outlineColor";

    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private Uri sourceImage;
    private boolean circleCrop;
    private int outlineColor;

    /** Crops to outputX x outputY pixels and writes the result to saveUri. */
    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    /** A circle crop leaves the corners transparent and writes PNG (otherwise JPEG). */
    public CropImageIntentBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    /** Colour of the crop frame; recorded in the intent (the stand-in shows no frame). */
    public CropImageIntentBuilder setOutlineColor(int color) {
        this.outlineColor = color;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        intent.setData(sourceImage);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        intent.putExtra(EXTRA_CIRCLE_CROP, circleCrop);
        intent.putExtra(EXTRA_OUTLINE_COLOR, outlineColor);
        return intent;
    }
}
