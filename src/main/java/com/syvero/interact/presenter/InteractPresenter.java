/*
 * Drives the interact page. getTabs posts to the back end on a worker thread and delivers the
 * parsed tabs, or the error view, back on the main thread. takePhoto and openAlbum launch the
 * camera or the picker for a result, and onActivityResult resolves the chosen photo to a file path
 * and opens the preview. The view is held until onDestroyPresenter clears it, and the main-thread
 * callback checks for that null so a late answer after teardown is dropped; mPhotoPath carries the
 * camera file from takePhoto to its result.
 */
package com.syvero.interact.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.image.view.PhotoPreViewActivity;
import com.syvero.interact.bean.InteractMainTabBean;
import com.syvero.interact.contract.InteractContract;
import com.syvero.network.common.RouterManager;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.configs.CommonFilePathConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Loads the interact page's tabs off the main thread and hands them back on it; starts the camera
 * or the album and opens the photo they return in the preview.
 */
public class InteractPresenter implements InteractContract.Presenter {

    private static final String TAG = "InteractPresenter";
    /**
     * onActivityResult uses these request codes to tell the camera's result from the album's, so
     * the hosting activity must forward its results unchanged.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;

    /**
     * Posting to the main looper makes view calls from the worker thread run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private InteractContract.View mView;
    private String mPhotoPath;

    public InteractPresenter(InteractContract.View view) {
        mView = view;
    }

    /**
     * Any failure, the back end unreachable or answering an error, shows the error view, whose
     * tap loads again.
     */
    @Override
    public void getTabs() {
        mView.showLoadDialog();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                InteractMainTabBean bean = null;
                try {
                    JSONObject answer = RouterManager.post("interact", "/interact/tabs", null);
                    // A missing code counts as -1, so only an explicit 0 parses the tabs; any
                    // other code leaves bean null and shows the error view.
                    if (answer.optInt("code", -1) == 0) {
                        bean = new InteractMainTabBean(answer.getJSONArray("data"));
                    }
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "tabs not loaded", e);
                }
                // Copied into a final local because the inner Runnable can only capture
                // effectively final variables, and bean is reassigned.
                final InteractMainTabBean result = bean;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The presenter may have been destroyed while the request ran, and this
                        // drops the answer.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadDialog();
                        if (result != null) {
                            mView.showTabs(result);
                        } else {
                            mView.showNeterrView();
                        }
                    }
                });
            }
        });
    }

    /**
     * The camera writes the photo to a new file in the camera cache folder.
     */
    @Override
    public void takePhoto() {
        Activity activity = mView.getCurrentActivity();
        // The millisecond timestamp in the name gives each capture its own file, as
        // photo<millis>.jpg.
        File photo = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA, "photo" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        // Saved before launching because onActivityResult reads it for REQUEST_CAMERA instead of
        // the result intent.
        mPhotoPath = photo.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        // Lets the camera app write to the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mView.getCurrentActivity().startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns a code other than RESULT_OK, and nothing opens.
        if (mView == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = mPhotoPath;
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        if (!TextUtils.isEmpty(path)) {
            Activity activity = mView.getCurrentActivity();
            activity.startActivity(new Intent(activity, PhotoPreViewActivity.class)
                    .putExtra(PhotoPreViewActivity.IMAGE_PATH, path));
        }
    }

    /**
     * A picked photo's file: a file uri's path, or the path the media store keeps for a content
     * uri.
     */
    private String pathOf(Uri uri) {
        // File uris carry the path directly; only content uris need the media store query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = mView.getCurrentActivity().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
