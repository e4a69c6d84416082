/*
 * Decodes an image file into a Bitmap by its path, reusing one default options object for each
 * decoder instance.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes images using {@link android.graphics.BitmapFactory}.
 */
class BitmapDecoder {

    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    Bitmap decodeFile(File imageFile) {
        return BitmapFactory.decodeFile(imageFile.getPath(), decodeOptions);
    }
}
