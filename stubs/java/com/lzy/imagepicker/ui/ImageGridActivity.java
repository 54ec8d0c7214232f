// Stand-in for the com.lzy imagepicker library: the picture grid / camera activity the app starts
// for a result. Builds its UI in code; does not crop.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Grid of the device's pictures, picking one (the app's select limit); with the extra
 * {@link #EXTRAS_TAKE_PICKERS}, the camera instead. Result: RESULT_CODE_ITEMS with an
 * ArrayList&lt;ImageItem&gt; in EXTRA_RESULT_ITEMS, or RESULT_CANCELED.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private ArrayAdapter<String> adapter;
    private Uri photo; // MediaStore entry the camera writes into

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            takePicture();
            return;
        }
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ArrayAdapter<String>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagePicker.getInstance().getImageLoader()
                        .displayImage(ImageGridActivity.this, getItem(position), image, cell, cell);
                return image;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(new ImageItem(adapter.getItem(position)));
            returnItems(items);
        });
        setContentView(grid);

        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages(); // denied: shows what is still visible
    }

    private void loadImages() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                adapter.add(cursor.getString(0));
            }
        } catch (SecurityException ignored) { // denied before API 29: nothing visible
        }
    }

    private void returnItems(ArrayList<ImageItem> items) {
        setResult(items.isEmpty() ? RESULT_CANCELED : ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /** The camera writes into a new MediaStore entry (before API 29 that needs WRITE_EXTERNAL_STORAGE). */
    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 0);
    }

    /** Camera answer: the photo is copied into the cache dir, its MediaStore entry deleted. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            File file = new File(getCacheDir(), photo.getLastPathSegment() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(photo);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                items.add(new ImageItem(file.getAbsolutePath()));
            } catch (IOException ignored) { // no photo: RESULT_CANCELED
            }
        }
        // Unlike the library, which keeps the camera photo as a file in public storage and adds it
        // to the gallery, this stub keeps only its copy in the cache dir and removes the
        // MediaStore entry.
        getContentResolver().delete(photo, null, null);
        returnItems(items);
    }
}
