// Stand-in for the com.lzy imagepicker library: the picture grid / camera activity the app starts
// for a result. Builds its UI in code; does not crop.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows the device's pictures in a grid; tapping picks (up to ImagePicker's select limit).
 * With the boolean extra {@link #EXTRAS_TAKE_PICKERS} it opens the camera at once instead.
 * Result: {@link ImagePicker#RESULT_CODE_ITEMS} with an ArrayList&lt;ImageItem&gt; in
 * {@link ImagePicker#EXTRA_RESULT_ITEMS}; RESULT_CANCELED when nothing was picked.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQ_CAMERA = 1001;
    private static final int REQ_PERMISSION = 1002;
    private static final String STATE_FILE = "photo_file";
    private static final String STATE_URI = "photo_uri";

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Long> ids = new ArrayList<>();
    private final ArrayList<Integer> selected = new ArrayList<>();
    private boolean takeOnly;
    private boolean showCamera;
    private int cellSize;
    private GridAdapter adapter;
    private Button doneButton;
    private File photoFile;
    private Uri photoMediaUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeOnly = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        showCamera = ImagePicker.getInstance().isShowCamera();
        if (savedInstanceState != null) {
            String file = savedInstanceState.getString(STATE_FILE);
            photoFile = file == null ? null : new File(file);
            photoMediaUri = savedInstanceState.getParcelable(STATE_URI);
        }
        if (takeOnly) {
            if (savedInstanceState == null) {
                takePicture();
            }
            return;
        }
        buildUi();
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQ_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_FILE, photoFile.getAbsolutePath());
        }
        outState.putParcelable(STATE_URI, photoMediaUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION) {
            loadImages(); // with partial or no access the query just finds fewer pictures
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildUi() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        bar.setPadding(dp(12), dp(8), dp(12), dp(8));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        doneButton.setVisibility(limit() > 1 ? View.VISIBLE : View.GONE);
        bar.addView(doneButton);
        root.addView(bar);
        updateDoneButton();

        int spacing = dp(2);
        cellSize = (getResources().getDisplayMetrics().widthPixels - 2 * spacing) / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position - (showCamera ? 1 : 0));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private int limit() {
        return Math.max(1, ImagePicker.getInstance().getSelectLimit());
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + limit() + ")");
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> foundPaths = new ArrayList<>();
                final ArrayList<Long> foundIds = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(1);
                        if (path != null) {
                            foundIds.add(cursor.getLong(0));
                            foundPaths.add(path);
                        }
                    }
                } catch (RuntimeException e) {
                    // no permission or no media provider: show an empty grid
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.clear();
                        ids.clear();
                        paths.addAll(foundPaths);
                        ids.addAll(foundIds);
                        selected.clear();
                        adapter.notifyDataSetChanged();
                        if (paths.isEmpty()) {
                            Toast.makeText(ImageGridActivity.this, "没有找到图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void onCellClick(int index) {
        if (index < 0) {
            takePicture();
            return;
        }
        if (limit() == 1) {
            selected.clear();
            selected.add(index);
            returnSelected();
            return;
        }
        Integer key = index;
        if (selected.contains(key)) {
            selected.remove(key);
        } else if (selected.size() >= limit()) {
            Toast.makeText(this, "最多选择" + limit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(key);
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void returnSelected() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (Integer index : selected) {
            String path = readablePath(index);
            if (path != null) {
                items.add(new ImageItem(path));
            }
        }
        if (items.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        returnItems(items);
    }

    /** The picture's own path when readable, else a copy in the cache dir (scoped storage). */
    private String readablePath(int index) {
        File file = new File(paths.get(index));
        if (file.canRead()) {
            return file.getAbsolutePath();
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids.get(index));
        File copy = new File(cacheDir(), "pick_" + ids.get(index) + "_" + file.getName());
        return copy(uri, copy) ? copy.getAbsolutePath() : null;
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private File cacheDir() {
        File dir = getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    private void takePicture() {
        photoFile = new File(cacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoMediaUri = null;
        Uri output = null;
        if (Build.VERSION.SDK_INT >= 29) {
            // The camera app cannot write into this app's dirs on scoped storage: let it write a
            // MediaStore entry, copied into photoFile afterwards and then deleted.
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                photoMediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                output = photoMediaUri;
            } catch (RuntimeException e) {
                photoMediaUri = null;
            }
        }
        if (output == null) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // allow a file:// uri
            output = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (RuntimeException e) { // no camera app, or the CAMERA permission is missing
            deleteMediaEntry();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            if (takeOnly) {
                cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && photoFile != null) {
            if (photoMediaUri != null) {
                copy(photoMediaUri, photoFile);
            }
            deleteMediaEntry();
            if (photoFile.length() > 0) {
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(new ImageItem(photoFile.getAbsolutePath()));
                returnItems(items);
                return;
            }
        }
        deleteMediaEntry();
        if (takeOnly) {
            cancel();
        }
    }

    private void deleteMediaEntry() {
        if (photoMediaUri != null) {
            try {
                getContentResolver().delete(photoMediaUri, null, null);
            } catch (RuntimeException ignored) {
                // left in the gallery
            }
            photoMediaUri = null;
        }
    }

    private boolean copy(Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(ImageGridActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                camera.setGravity(Gravity.CENTER);
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(0xFF555555);
                return camera;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(18);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0x8800AA00);
                cell.addView(mark, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.END));
            }
            // The ImageView's tag is left to the image loader (Glide uses it).
            ImageView image = (ImageView) cell.getChildAt(0);
            View mark = cell.getChildAt(1);
            int index = position - (showCamera ? 1 : 0);
            mark.setVisibility(selected.contains(index) ? View.VISIBLE : View.GONE);
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, paths.get(index), image, cellSize, cellSize);
            }
            return cell;
        }
    }
}
