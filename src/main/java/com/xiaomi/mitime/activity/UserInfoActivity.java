/*
 * Profile settings screen: the name and avatar are read from the account manager, and the name,
 * avatar and logout rows each open a dialog created on first use. onResult receives both the
 * capture result (777) and the crop result (203); onActivityResult handles 203 too. Both routes
 * lead to uploadAvatar. localIconPath is shared across these steps: it is set to the crop output
 * file before launch, replaced with the crop result's path, then read by the upload worker. The
 * upload runs through RxUtils. Its follow-up account update reloads the icon and posts a
 * TitleHolder event.
 */
package com.xiaomi.mitime.activity;

import app.text.TextBuilder;
import app.base.BaseActivity;
import app.base.TitleHolder;
import app.crop2.CropOptions;
import app.crop2.CropResult;
import app.ui.dialog.LogoutDialog;
import app.ui.dialog.NameInputDialog;
import app.ui.dialog.UserAvatarDialog;
import app.image.ImageLoader;
import app.crop.UserInfoAlbumCallback;
import app.crop.UserInfoCallback;
import app.crop.UserInfoLogoutCallback;
import app.log.Logger;
import app.gallery.DataResultListener;
import app.rxutil.RxUtils;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.UriUtils;
import app.core.net.api.UserApi;
import app.core.net.api.auth.InvalidCredentialException;
import app.core.net.error.AccessDeniedException;
import app.core.net.error.AuthenticationException;
import app.core.net.error.CoderException;
import app.core.net.error.ResponseException;
import passport.account.AccountManagerWrapper;
import app.core.passport.context.PassportContext;
import app.call.AppRuntime;
import app.call.listener.ValueCallback2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.cropImage.CropImageView;
import com.xiaomi.mitime.view.BackTitleBar;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import app.voip.core.AccountManagerImpl;

/**
 * Profile screen with rows for name, avatar, about and logout. An avatar change runs in this
 * order: a capture result arrives through onResult with code 777, the crop screen is launched
 * with code 203, the cropped file is uploaded, and the account info is updated with the returned
 * URL.
 */
public class UserInfoActivity extends BaseActivity implements DataResultListener {
    public BackTitleBar titleBar;
    public RelativeLayout nameLayout;
    public TextView nameText;
    public RelativeLayout iconLayout;
    public ImageView iconView;
    public RelativeLayout aboutLayout;
    public TextView logoutText;
    /**
     * All three dialogs are created on first tap and then reused, each holding a callback that
     * references this activity; the static getters at the end expose them.
     */
    public NameInputDialog nameDialog;
    public UserAvatarDialog iconDialog;
    /**
     * Path of the current crop temp file; onResult deletes the file it names before allocating a
     * new one.
     */
    public String localIconPath = null;
    /**
     * Written by the upload worker only when the file exists; otherwise it keeps whatever a
     * previous upload decoded.
     */
    public Bitmap avatarBitmap = null;
    public LogoutDialog logoutDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitleText(R.string.user_setting);
        titleBar.getBackBtn().setOnClickListener(v -> UserInfoActivity.this.onBackPressed());
        titleBar.init();
        nameLayout = findViewById(R.id.user_name);
        nameText = findViewById(R.id.name);
        nameText.setText(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getNickname());
        nameLayout.setOnClickListener(v -> {
            if (nameDialog == null) {
                nameDialog = new NameInputDialog(this);
                nameDialog.callback = new UserInfoCallback(this);
            }
            nameDialog.show();
        });
        iconLayout = findViewById(R.id.user_icon);
        iconView = findViewById(R.id.icon);
        // default_icon serves as both placeholder and error image, so an empty or failing avatar
        // URL still shows an icon.
        ImageLoader imageLoader = ImageLoader.load(iconView, ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getAvatar());
        imageLoader.placeholder(R.drawable.default_icon);
        imageLoader.error(R.drawable.default_icon);
        imageLoader.apply();
        imageLoader.show();
        iconLayout.setOnClickListener(v -> {
            if (iconDialog == null) {
                iconDialog = new UserAvatarDialog(this);
                iconDialog.target = new UserInfoAlbumCallback(this);
            }
            iconDialog.show();
        });
        aboutLayout = findViewById(R.id.about);
        aboutLayout.setOnClickListener(v -> AboutActivity.start(UserInfoActivity.this, false));
        logoutText = findViewById(R.id.logout);
        logoutText.setOnClickListener(v -> {
            if (logoutDialog == null) {
                logoutDialog = new LogoutDialog(this);
                logoutDialog.callback = new UserInfoLogoutCallback(this);
            }
            logoutDialog.show();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code used to launch CropImageActivity in onResult. The extras are
        // copied into a new Intent so the parcelable result can be read by its key.
        if (requestCode == 203 && resultCode == RESULT_OK) {
            Intent cropIntent = new Intent().putExtras(data.getExtras());
            CropResult result = null;
            if (cropIntent != null) {
                result = cropIntent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (result != null) {
                localIconPath = result.uri.getPath();
            }
            uploadAvatar(result);
        }
    }

    /**
     * Returns early, before any work, when AccountManagerWrapper has no account. Otherwise the
     * first lambda decodes the cropped file and uploads it, returning the avatar URL. The second
     * lambda passes that URL to updateUserInfo.
     */
    public final void uploadAvatar(CropResult cropResult) {
        AccountManagerWrapper accountManagerWrapper = AccountManagerWrapper
                .getInstance(App.getAppContext());
        if (accountManagerWrapper.getAccount() == null) {
            Logger.error(tag, "no xiaomi account");
            return;
        }
        localIconPath = cropResult.uri.getPath();
        RxUtils.subscribeWithCallback(
                () -> {
                    // A new PassportContext is created with "passportapi" for every upload.
                    PassportContext context = PassportContext.create(UserInfoActivity.this, "passportapi");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (new File(localIconPath).exists()) {
                        avatarBitmap = BitmapFactory.decodeFile(localIconPath, options);
                        Logger.error(tag, "bitmap : " + avatarBitmap);
                    }
                    try {
                        if (false) {
                            throw (AuthenticationException) null;
                        }
                        if (false) {
                            throw (AccessDeniedException) null;
                        }
                        return UserApi.uploadAvatar(context, avatarBitmap);
                    } catch (ResponseException | CoderException | IOException | AuthenticationException | AccessDeniedException | InvalidCredentialException e2) {
                        e2.printStackTrace();
                        return null;
                    }
                }, url -> ((AccountManagerImpl) AppRuntime.getInstance().accountManager)
                        .updateUserInfo(null, null, url,
                                (ValueCallback2<Boolean>) aBoolean -> {
                                    Logger.error(tag, "uploadUserAvatar aBoolean: " + aBoolean);
                                    // The icon reload and the TitleHolder event on the default
                                    // EventBus happen only when the update reports true.
                                    if (aBoolean) {
                                        ImageLoader iconViewLoader = ImageLoader.load(iconView, url);
                                        iconViewLoader.placeholder(R.drawable.default_icon);
                                        iconViewLoader.error(R.drawable.default_icon);
                                        iconViewLoader.apply();
                                        iconViewLoader.show();
                                        Logger.error(tag, "uploadUserAvatar post UserAvatarReset");
                                        EventBus.getDefault().post(new TitleHolder(url));
                                    }
                                }));
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        Logger.info(tag, "onResult requestCode : " + requestCode);
        if (requestCode == 203 && resultCode == RESULT_OK) {
            Intent cropIntent = new Intent().putExtras(data);
            CropResult result = null;
            if (cropIntent != null) {
                result = cropIntent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (result != null) {
                localIconPath = result.uri.getPath();
            }
            uploadAvatar(result);
        } else if (requestCode == 777 && resultCode ==
                RESULT_OK) {
            // Missing extras default to type 1 and an empty path; the empty path then fails the
            // check below.
            int liveType = data.getInt("live_type", 1);
            String localPath = data.getString("live_path", "");
            // Proceeds only for type 1 with a non-empty path to an existing file. For example,
            // type 2 or a deleted file falls to the warning branch, and no crop screen opens.
            if ((liveType == 1) && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                Logger.info(tag, "take photo path: " + localPath);
                Uri sourcePath = UriUtils.parseUri(localPath);
                // Removes the previous crop output before a new one is allocated, so repeated
                // avatar changes do not accumulate crop files.
                if (!TextUtils.isEmpty(localIconPath)) {
                    File cacheFile = new File(localIconPath);
                    if (cacheFile.exists() && cacheFile.isFile()) {
                        cacheFile.delete();
                        localIconPath = null;
                    }
                }
                String cropTempDirPath = FileUtils.getDirectory("image");
                File cropTempDir = new File(cropTempDirPath);
                if (!cropTempDir.exists()) {
                    cropTempDir.mkdirs();
                }
                // Uses the current millisecond time for a unique name, e.g. millis 123456 gives
                // cropTemp123456.jpg in the image directory.
                localIconPath = FileUtils.joinPath(cropTempDirPath, TextBuilder.of("cropTemp")
                        .append(System.currentTimeMillis()).append(".jpg").toString());
                File cropTempFile = new File(localIconPath);
                // Square crop: a fixed 1:1 rectangle, resized to fit within screen short side by
                // content height, saved as JPEG at quality 100 to the temp file.
                CropOptions options = new CropOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                options.multiTouchEnabled = true;
                options.cropShape = CropImageView.CropShape.RECTANGLE;
                options.outputUri = Uri.fromFile(cropTempFile);
                options.autoZoomEnabled = true;
                options.fixAspectRatio = true;
                options.outputCompressFormat = Bitmap.CompressFormat.JPEG;
                int maxWidth = DisplayUtils.screenShortSide;
                int maxHeight = DisplayUtils.getContentHeight();
                CropImageView.RequestSizeOptions sizeOptions = CropImageView.RequestSizeOptions.RESIZE_FIT;
                options.outputRequestWidth = maxWidth;
                options.outputRequestHeight = maxHeight;
                options.outputRequestSizeOptions = sizeOptions;
                options.outputCompressQuality = 100;
                options.aspectRatioX = 1;
                options.aspectRatioY = 1;
                options.fixAspectRatio = true;
                options.validate();
                options.validate();
                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                // Source Uri and options go under the extra keys that CropImageActivity reads.
                intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", sourcePath);
                intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
                // The result comes back with code 203 through onActivityResult or onResult
                // above.
                startActivityForResult(intent, 203);
                Logger.info(tag, TextBuilder.of("startCropActivity cropTempFile is: ").append(localIconPath).toString());
            } else {
                Logger.warn(tag, " onDataResult localPath is null");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static NameInputDialog getNameDialog(UserInfoActivity activity) {
        return activity.nameDialog;
    }

    public static UserAvatarDialog getIconDialog(UserInfoActivity activity) {
        return activity.iconDialog;
    }

    public static LogoutDialog getLogoutDialog(UserInfoActivity activity) {
        return activity.logoutDialog;
    }
}
