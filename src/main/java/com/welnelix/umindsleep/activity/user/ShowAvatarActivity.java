/*
 * Lets the user take or pick a photo, crops it square, saves it as a JPEG under Constants.AVATAR
 * and uploads it as their avatar. showSelectAvatar opens a bottom dialog. Its camera choice goes
 * through a camera-permission check first, and its album choice opens the gallery picker.
 * onActivityResult passes either result to the system crop action and then passes the cropped
 * image to saveUri. saveUri decodes the image, previews it in ivAvatar and writes it to a
 * timestamped file. If that file exists, saveUri starts a three-step upload: fetch an upload token
 * from the app server, put the file into Qiniu storage, then report the resulting URL back to the
 * server. The fields imageUri, uriOutput, avatarPath and photo carry state between these
 * asynchronous steps, so each step depends on the one before having set them.
 */
package com.welnelix.umindsleep.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.GetUploadTokenResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ImageUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.imageview.RoundImageView;
import com.welnelix.umindsleep.widget.SelectAvatarDialogWidget;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAvatarActivity extends BaseActivity {
    /**
     * Request codes that tell the three results apart in onActivityResult; both the album and
     * camera results lead into the crop request.
     */
    private static final int REQUEST_OPEN_ALBUM = 10;
    private static final int REQUEST_OPEN_CAMERA = 11;
    /**
     * Source image for the crop step: set to the camera output target in takePhotos, or to the
     * picked gallery item in onActivityResult.
     */
    public Uri imageUri;
    @BindView(R.id.ivAvatar)
    RoundImageView ivAvatar;
    /**
     * Target the crop action is told to write to; it is set in startPhotoZoom and read back when
     * REQUEST_CODE_CUTTING returns.
     */
    private Uri uriOutput;
    private static final int REQUEST_CODE_CUTTING = 12;
    /**
     * Path and bitmap of the latest cropped avatar, both set in saveUri; until a crop completes
     * they are null and onSave writes nothing.
     */
    private String avatarPath;
    private Bitmap photo;

    private BaseAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a new dialog and stores it in mDialog, so closeDialog only dismisses the
     * latest one. onSave calls saveAvatar, which returns early when the file already exists. It
     * then asks the media scanner to index the file so it appears in gallery apps.
     */
    public void showSelectAvatar() {
        mDialog = createDialog();
        SelectAvatarDialogWidget widget = new SelectAvatarDialogWidget(this);
        widget.setOnWidgetClickListener(new SelectAvatarDialogWidget.OnWidgetClickListener() {
            @Override
            public void onCamera() {
                applyWritePermission();
            }

            @Override
            public void onAlbum() {
                choicePicFromAlbum();
            }

            @Override
            public void onSave() {
                saveAvatar(avatarPath, photo);
                closeDialog();
                //save_ok
                if (avatarPath != null && new File(avatarPath).exists()) {
                    ToastUtil.showShort(ShowAvatarActivity.this, getText(R.string.save_ok));
                }
                if(avatarPath != null){
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onCancel() {
                closeDialog();
            }
        });

        // The content view is set after show(), and the gravity anchors the sheet to the bottom of
        // the screen.
        mDialog.show();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setContentView(widget);
    }
    /**
     * Hands the saved file path back to the calling activity; the caller must read exactly this
     * extra key.
     */
    private void setResults(String path) {
        Intent intent = new Intent();
        intent.putExtra("iamge_file_path", path);
        setResult(RESULT_OK, intent);
    }

    private Uri getOutputUri(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), getPackageName() + ".provider", file);
        }
        return uri;
    }

    /**
     * The camera app writes the full-size photo to imageUri, so the REQUEST_OPEN_CAMERA branch
     * reads the field rather than the returned intent.
     */
    private void takePhotos() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = getOutputUri(getImageStoragePath(this));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片输出地址
        startActivityForResult(openCameraIntent, REQUEST_OPEN_CAMERA);
    }

    private void choicePicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /**
     * Returns Constants.AVATAR/<userId>_camera.jpg, creating the folder if needed; because the
     * name is fixed per user, each capture overwrites the last.
     */
    private String getImageStoragePath(Context context) {
        String imageFilePath = Constants.AVATAR + File.separator + UserInfoManager.getUserId() + "_camera.jpg";
        File parentPath = new File(Constants.AVATAR);
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }

        return imageFilePath;
    }

    /**
     * Asks the system crop action for a 1:1 crop that it writes as a JPEG file instead of
     * returning bitmap data. When cameraFlag is set on N and later, the source is a FileProvider
     * content URI, so the crop app is granted read and write access to it.
     */
    public void startPhotoZoom(Uri originalUri, boolean cameraFlag) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //限制条件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cameraFlag) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(originalUri, "image/*");
        //使图片处于可裁剪状态
        intent.putExtra("crop", "true");
        //允许缩放
        intent.putExtra("scale", true);
        //裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The crop goes to <userId>_crop.jpg in the public Pictures folder, overwritten on each
        // crop; uriOutput keeps it for the REQUEST_CODE_CUTTING result.
        String thumbImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + UserInfoManager.getUserId() + "_crop.jpg";
        File file = new File(thumbImagePath);//保存路径
        uriOutput = Uri.fromFile(file);//路径转uri

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOutput);
        //关闭人脸识别
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CUTTING);
    }

    private Bitmap decodeUriBitmap(Uri originalUri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(originalUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private BaseAlertDialog createDialog() {
        return new BaseAlertDialog(this);
    }

    /**
     * Clearing mDialog after dismissing makes repeated calls from onSave, saveUri and onDestroy
     * harmless.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

    /**
     * Any resultCode other than RESULT_OK, such as the user backing out, is ignored and leaves the
     * earlier state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OPEN_ALBUM:
                    if (data != null) {
                        // 裁剪相册照片
                        imageUri = data.getData();
                        if (imageUri != null) {
                            startPhotoZoom(imageUri, false);
                        }
                    }
                    break;

                case REQUEST_OPEN_CAMERA:
                    // 裁剪拍照照片
                    if (imageUri != null) {
                        startPhotoZoom(imageUri, true);
                    }
                    break;

                case REQUEST_CODE_CUTTING:
                    saveUri(uriOutput);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each crop gets a fresh name <userId>_<millis>_avatar.jpg, so for user 42 it looks like
     * 42_<millis>_avatar.jpg and never collides with an earlier one. If decoding failed, photo is
     * null, saveAvatar writes nothing and the existence check skips both the upload and the
     * result. The same check also covers a failed write, because saveAvatar deletes the file then.
     */
    private void saveUri(Uri imageUri) {
        if (imageUri != null) {
            photo = decodeUriBitmap(imageUri);
            avatarPath = Constants.AVATAR + File.separator + UserInfoManager.getUserId() + "_" + System.currentTimeMillis() + "_avatar.jpg";
            //设置预览图
            ivAvatar.setImageBitmap(photo);
            //If you want to show the preview picture, not upload, using below method instead the upload method
            saveAvatar(avatarPath, photo);
            //如果上传过程很慢，开发者可以在上一个页面通过Activity跳转的参数（选一个合适的方法）
            // 把图片路径传给你，然后把把这个页面关闭掉，在上一个页面做上传图像的操作。
            if (new File(avatarPath).exists()) {
                uploadAvatar();
                setResults(avatarPath);
            }
            //取消对话框
            closeDialog();
        }
    }

    /**
     * Writes photo as a new JPEG at avatarPath, creating missing parent folders. A null argument
     * or an already existing file makes it a no-op, which is why onSave can call it again after
     * saveUri has run. IO errors are only printed.
     */
    private void saveAvatar(String avatarPath, Bitmap photo) {
        if (avatarPath == null || photo == null){
            return;
        }
        File file = new File(avatarPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (file.exists()) {
                return;
            }

            file.createNewFile();
            // A failed write is removed, so no empty or partial file counts as the avatar.
            if (!ImageUtils.bitmapToImageFile(photo, file)) {
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of the upload: requests a token from the server. OkHttp callbacks run on a
     * background thread, so the failure toast is posted to the UI thread.
     */
    private void uploadAvatar() {
        OkhttpUtils.getUploadToken("", 1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(ShowAvatarActivity.this, " 上传头像失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " uploadAvatar response received");
                parseGetUploadTokenResultsData(strResults);
            }
        });
    }

    /**
     * Runs on the OkHttp thread. A parse error, a null result or missing data stops the upload
     * silently. The token and file host go into SPHelper because uploadToQiNiu reads them from
     * there, and only code 0 continues to the storage upload.
     */
    private void parseGetUploadTokenResultsData(String strJson) {
        if (strJson == null) {
            return;
        }
        Gson gson = new Gson();
        GetUploadTokenResultsData results;
        try {
            results = gson.fromJson(strJson, GetUploadTokenResultsData.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (results == null) {
            return;
        }
        final int code = results.getCode();
        final String msg = results.getMsg();
        GetUploadTokenResultsData.DataBean data = results.getData();
        if (data == null) {
            return;
        }
        //将数据保存到本地，供上传头像时使用
        SPHelper.putString("qiniu_token", data.getQiniuToken());
        SPHelper.putString("qiniu_image_url", data.getQiniuFileHost());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, " parseGetUploadTokenResultsData strMsg = " + msg);
                if (code == 0) {
                    uploadToQiNiu();
                }
            }
        });
    }

    /**
     * Step two: uploads the avatar file to Qiniu under its file name as the key, using the saved
     * token. On success the public URL is the host + separator + key; for host "h" and key "a.jpg"
     * that gives "h/a.jpg". That URL is sent on with the file size, "image/jpg" and the name as
     * title and description. An upload failure is only logged.
     */
    private void uploadToQiNiu() {
        UploadManager uploadManager = new UploadManager();
        if (avatarPath == null || avatarPath.isEmpty()) {
            LogUtil.e(TAG, "avatarPath null");
            return;
        }

        final File avatarFile = new File(avatarPath);
        if (avatarFile.exists()) {
            uploadManager.put(avatarFile, avatarFile.getName(), SPHelper.getString("qiniu_token", ""),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                LogUtil.e(TAG, " key = " + key);
                                String imageUrl = SPHelper.getString("qiniu_image_url", "") + File.separator + key;
                                uploadToService(imageUrl, (int) avatarFile.length(), "image/jpg", avatarFile.getName(), avatarFile.getName());
                            } else {
                                LogUtil.e(TAG, "error " + info.error);
                            }
                        }
                    }, null);
        }
    }

    /**
     * Step three: registers the stored file's URL with the app server; failures toast on the UI
     * thread.
     */
    private void uploadToService(final String imageUrl, final int size, final String format , final String avatarTitle, final String avatarDescription) {
        OkhttpUtils.uploadAvatar(imageUrl, size, format, avatarTitle, avatarDescription, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(ShowAvatarActivity.this, " 上传头像失败 ");
                    }
                });
                 LogUtil.e(TAG, " updoadToService IOException = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " updoadToService strResults = " + strResults);
                parseUploadToServiceResultsData(strResults, imageUrl);
            }
        });
    }

    /**
     * The server's msg is shown whatever the code. Only code 0 stores imageUrl as the user's
     * avatar path in the local database. Missing "code" or "msg" keys throw JSONException, which
     * is only printed.
     */
    private void parseUploadToServiceResultsData(String strJson, final String imageUrl) {
        if (strJson == null || strJson.isEmpty()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(strJson);
            final int code = jsonObject.getInt("code");
            final String msg = jsonObject.getString("msg");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(ShowAvatarActivity.this, msg);
                    if (code == 0) {
                        DBManager.getInstance().updateUserAvatarPathByUserId(UserInfoManager.getUserId(), imageUrl);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On M and later, a missing CAMERA grant first shows a non-cancelable dialog with only the
     * right button. That button requests the permission with request code 1, which
     * onRequestPermissionsResult handles. Before M the install-time grant is enough.
     */
    public void applyWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                takePhotos();
            } else {
                new ConfirmDialog.Builder(this).setCancelable(false).setHasLeft(false)
                        .setMsg(getString(R.string.need_camera_permission))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickRight() {
                                requestPermissions(permissions, 1);
                            }
                        })
                        .show();
            }
        } else {
            takePhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, counts as a denial and shows the
        // same permission message.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhotos();
        } else {
            ToastUtil.showShort(this, getString(R.string.need_camera_permission));
        }

    }
}
