/*
 * Shows a picture message that is meant to be seen only briefly. start() packs the IMMessage into
 * the intent. initView wires the views and a touch listener, then initData loads a blurred cover
 * and the sharp picture. Pressing the cover hides it to reveal the sharp image and starts one
 * 10-second timer; when the timer fires, both image layers are hidden and the destroyed notice is
 * shown. onDestroy cancels the timer so its task cannot touch the views after the activity has
 * ended.
 */
package com.velvonix.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.velvonix.messagecenter.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartatia.tool.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class WatchSnapChatPictureActivity2 extends YRBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity;
    }

    private ImageView show_photo,show_mh_photo;
    private FrameLayout show_mh_photo_layout;
    private LinearLayout photo_destroy;
    private Timer timer  = null;
    private IMMessage message;
    private static final String INTENT_EXTRA_IMAGE = StringDecoder.decode("");



    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        // The message travels as a Serializable extra, and initData reads it back with
        // getSerializableExtra and casts it to IMMessage.
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, WatchSnapChatPictureActivity2.class);
        context.startActivity(intent);
    }

    // Hides the picture for good 10 seconds after the first touch
    private void time_free_tostop(){
        // Once timer is set it stays non-null, so later presses neither restart nor extend the
        // countdown.
        if (timer != null){
            return ;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the view changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show_mh_photo_layout.setVisibility(View.GONE);
                        show_photo.setVisibility(View.GONE);
                        photo_destroy.setVisibility(View.VISIBLE);


                    }
                });
            }
        }, 10000);
    }

    public void initData() {
        message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        // Precondition: the intent must carry a message whose attachment is a FileAttachment, or
        // the cast fails.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // The cover image falls back in order: local thumbnail, then local file path, then remote
        // URL. For example, with no thumbnail but a downloaded file, the file path is used.
        String path = !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath() :
                (!TextUtils.isEmpty(attachment.getPath()) ? attachment.getPath() : attachment.getUrl());
        // A blur radius of 30 hides the content in the cover layer, and the default image appears
        // while loading or on error.
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(30)).placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        ImageLoader.displayImage(this, path, show_mh_photo, options);


        // The sharp layer always loads from the remote URL, even when a local copy exists.
        String url = attachment.getUrl();
        ImageLoader.displayImage(mContext, url, show_photo);


    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first, because initData writes into the ImageViews it finds.
        initView();
        initData();
    }

    public void initView() {
        show_photo = (ImageView) findViewById(R.id.show_photo);
        show_mh_photo = (ImageView) findViewById(R.id.show_mh_photo);
        photo_destroy = (LinearLayout) findViewById(R.id.photo_destroy);
        show_mh_photo_layout = (FrameLayout) findViewById(R.id.show_mh_photo_layout);
        show_mh_photo_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down hides the cover to show the sharp image underneath, and up restores the
                // cover, so the picture is visible only while the finger is held (until the timer
                // hides it for good).
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        show_mh_photo_layout.setVisibility(View.GONE);
                        time_free_tostop();
                        break;
                    case MotionEvent.ACTION_UP:
                        show_mh_photo_layout.setVisibility(View.VISIBLE);
                        break;
                }

                // Returning true consumes the gesture, so the matching ACTION_UP is delivered to
                // this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
