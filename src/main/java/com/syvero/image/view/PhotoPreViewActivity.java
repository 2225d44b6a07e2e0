/*
 * Shows one image full screen in a zoomable view and lets the user save it from a long-press menu.
 * The path arrives as an intent extra and is normalised in initDataFromFront. showImage then
 * either decodes it from disk or downloads it with OkHttp, handing the response stream to the view
 * on the UI thread. Tapping the image or the background goes back. Saving copies the original file
 * when the path names an existing local file, and otherwise writes out the bitmap the view is
 * currently drawing.
 */
package com.syvero.image.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;
import com.syvero.image.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.BitmapUtils;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class PhotoPreViewActivity extends BaseTitleActivity implements View.OnClickListener, TraceFieldInterface {
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_ZOOM = "imageZoom";
    public static final String IMAGE_DEFAULT_ICON = "imageIcon";

    /**
     * HTTP response cache directory on external storage, passed to OkHttp's Cache in showImage.
     */
    private String cacheDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/image/cache/";

    private LargeImageView largeImage;
    private MultiVerticLineDialog lineDialog;
    private RelativeLayout root;

    private String imagePath;
    private int zoom;
    private int defaultIcon;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        return new Header.Builder(this, rootView)
                .build();
    }

    @Override
    public View onCreateContentView() {
        // On API 19 and up the status bar is made translucent so the image can draw under it;
        // together with the hidden header this makes the preview full screen.
        if (Build.VERSION.SDK_INT>=19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setHeaderVisibility(View.GONE);
        return initView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        root.setOnClickListener(this);
        largeImage.setOnClickListener(this);

        // Returning true consumes the long press, so the click listener's back navigation does not
        // also fire.
        largeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setSaveFunction();
                return true;
            }
        });
    }

    @Override
    public void initDataFromFront() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        zoom = getIntent().getIntExtra(IMAGE_ZOOM, 1);
        defaultIcon = getIntent().getIntExtra(IMAGE_DEFAULT_ICON, 0);
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://"))
            imagePath = imagePath.replace("file://", "");

    }

    @Override
    public void initDataForActivity() {
        showImage(imagePath);
    }

    private View initView() {

        View contentView = View.inflate(this, R.layout.view_big_icon, null);

        root = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        largeImage = (LargeImageView) contentView.findViewById(R.id.large_image);
        // Pins the zoom range: the image is never shown below scale 1 and can be enlarged up to 16
        // times, whatever scales the view suggests.
        largeImage.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale) {
                return 1;
            }

            @Override
            public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale) {
                return 16;
            }
        });
        return contentView;
    }

    public void showImage(final String url) {
        // A rejected path shows a prompt containing the path and closes the activity before any
        // loading starts.
        if (checkUnvalid(url)) {
            ToastUtil.showTextViewPrompt(String.format(Locale.getDefault(), getResources().getString(R.string.gallery_unvalid_photo), url));
            finish();
            return;
        }

        // Only these two prefixes count as remote; anything else is passed to the file decoder as
        // a path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request okHttpRequest = new Request.Builder().url(url).get().build();

            // A new client is built on every call, and its cache is given Integer.MAX_VALUE bytes,
            // so that cache is bounded only by available storage.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .cache(new Cache(new File(cacheDir), Integer.MAX_VALUE))
                    .build();
            okHttpClient.newCall(okHttpRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    final ResponseBody body = response.body();
                    // On success the body is not closed here, because its byte stream is handed to
                    // the decoder factory after the post to the UI thread. Only failed or bodiless
                    // responses are closed in this callback.
                    if (body != null && response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may be destroyed while the request runs; onDestroy
                                // nulls largeImage, so this check skips setting the image in that
                                // case.
                                if (largeImage != null)
                                    largeImage.setImage(new InputStreamBitmapDecoderFactory(body.byteStream()));
                            }
                        });
                    } else {
                        response.close();
                    }
                }
            });
        } else {
            // Local path, decoded directly from the file.
            largeImage.setImage(new FileBitmapDecoderFactory(url));
        }
    }

    /**
     * Builds a one-item dialog in which position 0 is the save entry; it is kept in a field so
     * onDestroy can dismiss it.
     */
    private void setSaveFunction() {
        lineDialog = new MultiVerticLineDialog(this);
        List<String> dataList = new ArrayList<>();
        dataList.add(getResources().getString(R.string.toonImage_save_photo));
        lineDialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                switch (position) {
                    case 0:
                        Bitmap bitmap;
                        try {
                            // the decoded bitmap is only reachable through the view's private draw data
                            Field drawDatasField = LargeImageView.class.getDeclaredField("drawDatas");
                            drawDatasField.setAccessible(true);
                            // Takes the first entry of the view's draw list. An empty list, a
                            // missing field or a null bitmap all end in the catch, which shows the
                            // failure prompt and returns early. Because this runs before the
                            // branch below, even the file-copy path needs a drawn bitmap to
                            // proceed.
                            Object drawData = ((List) drawDatasField.get(largeImage)).get(0);
                            Field bitmapField = drawData.getClass().getDeclaredField("bitmap");
                            bitmapField.setAccessible(true);
                            bitmap = (Bitmap) bitmapField.get(drawData);
                            if (bitmap == null) {
                                throw new Exception("no such bitmap.");
                            }
                        } catch (Exception e) {
                            ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
                            e.printStackTrace();
                            // The early return must close the trace opened at the top of
                            // onItemClick, matching the exit call at the end.
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }

                        boolean isSaveSuccess = false;
                        if (!FileUtils.checkSDCard()) {
                            ToastUtil.showTextViewPrompt(R.string.sdcard_no_space);
                        } else {
                            // An existing local original is copied as a file, keeping its full
                            // resolution instead of the drawn bitmap. Remote URLs never pass this
                            // check, so they fall through to the bitmap branch.
                            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                                // The millisecond timestamp in the name keeps repeated saves from
                                // overwriting each other.
                                File saveFile = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA + "save" + System.currentTimeMillis() + ".jpg");
                                if (FileUtils.saveFile(imagePath, saveFile.toString())) {
                                    PhotoPreViewActivity.this.showToast();
                                    // Asks the media scanner to index the new file so that it
                                    // appears in galleries.
                                    CameraUtils.refreshingMediaScanner(PhotoPreViewActivity.this, saveFile.toString());
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
                                }

                            } else {
                                if (bitmap != null) {
                                    String saveFile = BitmapUtils.saveBitmap(CommonFilePathConfig.DIR_APP_CACHE_CAMERA,
                                            "save" + System.currentTimeMillis() + ".jpg", bitmap);
                                    // saveBitmap signals failure with an empty or null path, which
                                    // leaves isSaveSuccess false.
                                    if (!TextUtils.isEmpty(saveFile)) {
                                        isSaveSuccess = true;
                                    }

                                    if (isSaveSuccess) {
                                        PhotoPreViewActivity.this.showToast();
                                        CameraUtils.refreshingMediaScanner(PhotoPreViewActivity.this, saveFile);
                                    } else {
                                        ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
                                    }
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.save_to_local_fail);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                if (lineDialog != null)
                    lineDialog.dismiss();

                NBSEventTraceEngine.onItemClickExit();
            }
        });
        lineDialog.show();
    }


    private boolean checkUnvalid(String path) {
        return TextUtils.isEmpty(path) ||
                path.lastIndexOf(".gif") != -1 ||
                path.lastIndexOf(".webp") != -1;
    }

    private void showToast() {
        // The success prompt names the target directory the file was written to.
        ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), getResources().getString(R.string.save_to_local_space) + CommonFilePathConfig.DIR_APP_CACHE_CAMERA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open dialog and drops view references, so that late callbacks such as
        // the HTTP response see null.
        if (lineDialog != null) {
            lineDialog.dismiss();
            lineDialog = null;
        }
        largeImage = null;
        root = null;
    }

    @Override
    public void onClick(View v) {
        // Every click on either the root or the image navigates back.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        onBackPressed();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void finish() {
        super.finish();
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
