package com.pelronex.borderlight.livewallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The background image: one file in the app's own storage, imported from the system's image
 * picker.
 */
public class ImageAdapter {

    public File imageFile(Context context) {
        return new File(context.getFilesDir(), "background_image");
    }

    /** Starts the system's image picker with request code 1. */
    public void pickImage(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    /** True when an image is already imported; otherwise starts the image picker and answers false. */
    public boolean hasImageOrPick(Activity activity) {
        if (imageFile(activity).exists())
            return true;
        pickImage(activity);
        return false;
    }

    /** Copies the image at uri into the app's storage, replacing any earlier one. */
    public void importImage(Uri uri, Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new FileNotFoundException(String.valueOf(uri));
        try (InputStream input = in; OutputStream out = new FileOutputStream(imageFile(context))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }
}
