/*
 * Runs a prize-wheel screen. It loads eight gifts for the lottery type passed in the intent, shows
 * them on a WheelSurfView, and lets the user draw once or in batches, or send a gift that adds
 * free draws. loadData fetches the gift set and loads each image into a bitmap. Then, on the UI
 * thread, setupContent fills the labels, binds the buttons, starts a rotating ticker of recent
 * winners and configures the wheel. startDraw gets the results from the server and queues the won
 * records; startPrizeSpin pops one record and spins the wheel to its sector, and the wheel's
 * rotate-end callback calls startPrizeSpin again until the queue is empty. The gift id list must
 * keep the same order as the wheel segments, because sector positions are derived from list
 * indexes.
 */
package com.wellanix.agora.business.p2p.game;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.GameGiftsResp;
import com.wellanix.agora.bean.GiftInfo;
import com.wellanix.agora.bean.RewardGiftResp;
import com.wellanix.agora.dialog.PrizeDialog;
import com.wellanix.agora.dialog.ProtocolDialog;
import com.wellanix.agora.widget.rotate.listener.RotateListener;
import com.wellanix.agora.widget.wheel.view.WheelSurfView;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.error.ErrorCode;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.bumptech.glide.Glide;
import com.velvonix.messagecenter.common.ShowBalanceOutPop;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class GameLotteryActivity extends YRBaseActivity implements CallVideoPermission, MsgNotificationPermission, AccessPermission, LiveInvitePermission {

  /**
   * Intent extra keys. The session id is sent with draw and send-gift requests, and the lottery
   * type selects which gift set is loaded.
   */
  public static final String EXTRA_SESSION_ID = StringDecoder.decode("");
  public static final String EXTRA_LOTTERY_TYPE = StringDecoder.decode("");
  TextView sendTitleText, sendPriceText, sendFreeText, draw10Text, draw1Text, draw10FreeText,
      draw1FreeText;
  TextView moneyText, raffleText, tipsTitleText, freeNumText;
  WheelSurfView wheelView;
  YRCircleImageView tipsHeadImage;
  /**
   * Bitmaps and titles for the eight wheel segments, filled in gift order by loadData and handed
   * to the wheel config in setupContent.
   */
  private List<Bitmap> prizeBitmaps;
  private String[] prizeTitles;
  /**
   * Session id read from the intent and passed to both drawPrize and sendGift.
   */
  private String intentExtra;
  /**
   * Latest gift set. Its free-draw count and balance are updated in place after draws and gifts,
   * so the labels refresh without a refetch.
   */
  private GameGiftsResp gameGifts;
  /**
   * Won records still waiting to be shown as wheel spins; startPrizeSpin removes them from the
   * front, one per spin.
   */
  private List<GiftInfo> prizeRecords;
  /**
   * Prizes listed in the PrizeDialog once the last spin of a draw ends; cleared after showing.
   */
  private List<GiftInfo> prizeList;
  private LoadingView initLoadingView;
  private LinearLayout sendGiftLayout;
  /**
   * Gift ids in wheel order; startPrizeSpin maps index i to a wheel sector.
   */
  private List<Integer> giftIds = new ArrayList<>();
  /**
   * Created on the first balance-shortage response and reused afterward, so it keeps the message
   * from that first response.
   */
  private ShowBalanceOutPop balanceOutPop;
  /**
   * Subscription of the winner ticker, disposed in onDestroy.
   */
  private Disposable disposable;
  /**
   * Index into the last-prize records currently shown by the ticker.
   */
  private int tipsIndex;

  /**
   * Defaults to 1 when the intent carries no type; type 3 hides the send-gift row.
   */
  private int lotteryType = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.agora_avitivty_lottery_game;
  }


  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initEventAndData(Bundle savedInstanceState) {
    // Extras are read before loadData runs, because the gift request uses lotteryType and later
    // requests use the session id.
    intentExtra = getIntent().getStringExtra(EXTRA_SESSION_ID);
    lotteryType = getIntent().getIntExtra(EXTRA_LOTTERY_TYPE, 1);
    moneyText = findViewById(R.id.tv_money);
    draw1Text = findViewById(R.id.tv_draw1);
    draw10Text = findViewById(R.id.tv_draw10);
    draw1FreeText = findViewById(R.id.tv_draw1_free);
    draw10FreeText = findViewById(R.id.tv_draw10_free);
    initLoadingView = findViewById(R.id.loading_init);
    sendTitleText = findViewById(R.id.tv_send_title);
    sendPriceText = findViewById(R.id.tv_send_price);
    sendFreeText = findViewById(R.id.tv_send_free);
    wheelView = findViewById(R.id.wheelSurfView);
    raffleText = findViewById(R.id.tv_raffle);
    freeNumText = findViewById(R.id.tv_free_num);
    tipsHeadImage = findViewById(R.id.iv_tips_head);
    tipsTitleText = findViewById(R.id.tv_tips_title);


    // One-shot: the listener removes itself on the first layout pass, so the loading animation
    // starts only once, after the wheel has been measured.
    wheelView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            showInitLoading();
          }
        });
    // 关闭
    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    findViewById(R.id.iv_protocol).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new ProtocolDialog(mContext).show();
      }
    });

    sendGiftLayout = findViewById(R.id.ll_send_gift);
    sendGiftLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendGift();
      }
    });

    if (lotteryType == 3) {
      sendGiftLayout.setVisibility(View.GONE);
    }
    loadData();
  }

  private void hideInitLoading() {
    initLoadingView.setVisibility(View.GONE);
    initLoadingView.stopLoading();

  }

  private void showInitLoading() {
    initLoadingView.setVisibility(View.VISIBLE);
    initLoadingView.startLoading();
  }

  /**
   * Reuses the loading view as the error state; tapping retry reruns loadData from scratch.
   */
  private void showError(String message) {
    initLoadingView.setVisibility(View.VISIBLE);
    initLoadingView.showError(message, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });
  }

  /**
   * Fetches the gift set for lotteryType and prepares the wheel content. A failure, a null body,
   * or any gift count other than eight ends in the error state.
   */
  private void loadData() {
    final Observable<GameGiftsResp> giftsResp = AnchorFightingService.getGameGifts(lotteryType)
        .map(ResponseTransformers.<GameGiftsResp>dataTransformer());

    Disposable disposable = giftsResp.subscribeWith(new SimpleObserver<GameGiftsResp>(this) {
      @Override
      public void handleException(Throwable e, String code, String error) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showError(error);
          }
        });
      }

      @Override
      public void handleResult(GameGiftsResp giftsResp) {
        gameGifts = giftsResp;
        if (gameGifts == null) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showError("");
            }
          });
        } else {
          List<GiftInfo> mGiftList = gameGifts.getList();
          giftIds.clear();
          // The wheel is built with eight segments, so a list of seven or nine gifts is rejected
          // rather than drawn.
          if (isEmptyList(mGiftList) || mGiftList.size() != 8) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showError("");
              }
            });
            return;
          }
          prizeBitmaps = new ArrayList<>();
          prizeTitles = new String[mGiftList.size()];

          // Each image is loaded synchronously through Glide's submit().get(). A failed load
          // substitutes a bundled drawable, so the bitmaps stay aligned one-to-one with the titles
          // and ids.
          for (int i = 0; i < mGiftList.size(); i++) {
            giftIds.add(mGiftList.get(i).getId());
            try {
              prizeTitles[i] = mGiftList.get(i).getTitle();
              Bitmap bitmap = Glide.with((Activity) mContext).asBitmap()
                  .load(ImageLoader.buildModel(mGiftList.get(i).getImage())).submit().get();
              prizeBitmaps.add(bitmap);
            } catch (Exception e) {
              e.printStackTrace();
              prizeBitmaps.add(
                  BitmapFactory.decodeResource(getResources(), R.drawable.agora_ic_zhuanpan));
            }
          }
          // Views are touched only inside runOnUiThread here; hiding the loader and building the
          // content happen together.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hideInitLoading();
              setupContent();
            }
          });
        }
      }

      // Both toast flags are off, so failures appear only through the error view.
      @Override
      public boolean isToastCommError() {
        return false;
      }

      @Override
      public boolean isToastBusinessError() {
        return false;
      }
    });
  }

  private void setupContent() {
    // Runs only after loadData has succeeded, so gameGifts, prizeTitles and prizeBitmaps are all
    // set.
    final List<GameGiftsResp.TipsInfo> lastPrizeRecords = gameGifts.getLast_prize_record();
    if (!isEmptyList(lastPrizeRecords)) {
      tipsIndex = 0;
      showTip(lastPrizeRecords.get(tipsIndex));
      // Every two seconds the ticker advances one record and wraps to the first after the last.
      // With three records it shows 0, 1, 2, 0, and so on.
      Observable.interval(2, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
              tipsIndex++;
              if (tipsIndex >= lastPrizeRecords.size()) {
                tipsIndex = 0;
              }
              showTip(lastPrizeRecords.get(tipsIndex));
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
              disposeSubscription();
            }

            @Override
            public void onComplete() {
              disposeSubscription();
            }

            @Override
            public void onSubscribe(Disposable d) {
              disposable = d;
            }
          });
    }
    moneyText.setText(gameGifts.getBalance() + "");
    findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Navigator.openRouteWithInts(mContext, OriginType.ORIGIN_BY_MESSAGE.getType(),0);
      }
    });
    int freeNum = gameGifts.getFree_num();
    // The number of free draws left decides which raffle label text appears; with none, the count
    // label is hidden.
    if (freeNum > 0) {
      raffleText.setText(StringDecoder.decode(""));
      freeNumText.setText(
          StringDecoder.decode("") + freeNum +
              StringDecoder.decode(""));
    } else {
      freeNumText.setVisibility(View.GONE);
      raffleText.setText(StringDecoder.decode(""));
    }
    GameGiftsResp.GiveInfo give = gameGifts.getGive();
    if (give != null) {
      sendTitleText.setText(give.getGift_name());
      sendPriceText.setText(give.getGift_price() + BrandText.getInstance().getUserUnit());
      sendFreeText.setText(
          StringDecoder.decode("") + give.getGive_free_num()
              + StringDecoder.decode(""));
    }
    // Draw buttons are bound only when the server supplies that option, and each requests that
    // option's own draw count.
    final GameGiftsResp.DrawInfo draw1 = gameGifts.getDraw1();
    if (draw1 != null) {
      draw1Text.setText(
          StringDecoder.decode("") + draw1.getDraw_num() + StringDecoder.decode(""));
      draw1FreeText.setText(draw1.getPrice_text());
      findViewById(R.id.ll_draw1).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startDraw(draw1.getDraw_num());
        }
      });
    }

    final GameGiftsResp.DrawInfo draw10 = gameGifts.getDraw10();
    if (draw10 != null) {
      draw10Text.setText(
          StringDecoder.decode("") + draw10.getDraw_num() + StringDecoder.decode(""));
      draw10FreeText.setText(draw10.getPrice_text());
      findViewById(R.id.ll_draw10).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startDraw(draw10.getDraw_num());
        }
      });
    }

    //转盘的颜色
    Integer[] colors =
        new Integer[]{Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode(""))};
    // The segment count matches the eight-gift check in loadData, and titles, colors and bitmaps
    // all have eight entries in gift order.
    WheelSurfView.Config config = new WheelSurfView.Config();
    config.setTexts(prizeTitles);
    config.setColors(colors);
    config.setImages(WheelSurfView.toImages(prizeBitmaps));
    config.setDirection(1);
    config.setBackground(R.mipmap.agora_zp_bigbg);
    config.setSegments(8);
    config.setTextSize(AppUtils2.dp2px(mContext, 12.0F));
    config.apply();

    wheelView.setConfig(config);


    // Each spin end first calls startPrizeSpin. If another record is queued it starts the next
    // spin and returns true, so labels, the prize dialog and the balance are refreshed only after
    // the last spin. It also stops if the activity is gone or finishing.
    wheelView.setRotateListener(new RotateListener() {
      @Override
      public void onRotateEnd(int position, String des) {
        if (mContext == null || mContext.isFinishing() || startPrizeSpin()) {
          return;
        }
        int freeNum = gameGifts.getFree_num();
        if (freeNum > 0) {
          raffleText.setText(StringDecoder.decode(""));
          freeNumText.setVisibility(View.VISIBLE);
          freeNumText.setText(
              StringDecoder.decode("") + freeNum +
                  StringDecoder.decode(""));
        } else {
          freeNumText.setVisibility(View.GONE);
          raffleText.setText(StringDecoder.decode(""));
        }
        if (prizeList != null) {
          new PrizeDialog(mContext, prizeList).show();//抽奖奖励弹框
        }
        moneyText.setText(gameGifts.getBalance() + "");
        // Cleared so that a later spin end does not show the same prizes again.
        prizeList = null;
      }

      @Override
      public void onRotateUpdate(ValueAnimator animation) {

      }

      @Override
      public void onCenterClick(ImageView v) {//点击转盘
        startDraw(1);
      }
    });
  }

  //转动转盘
  private boolean startPrizeSpin() {
    // Pops the next won record and spins to its sector. It returns true whenever a record was
    // taken, even if the record's id is not in giftIds; in that case position stays 0 and no spin
    // is started.
    if (prizeRecords != null && prizeRecords.size() > 0) {
      GiftInfo info = prizeRecords.remove(0);

      int position = 0;
      int giftId = info.getId();
      int size = giftIds.size();
      for (int i = 0; i < size; i++) {
        // Sector from index: i=0 gives (9-0)%8=1, i=1 gives 8%8=0, i=2 gives 7, and i=7 gives 2.
        // The indexes therefore run around the wheel in reverse, starting at sector 1.
        if (giftIds.get(i) == giftId) {
          // 由奖品下标换算转盘停止的扇区（1~8）
          position = (9 - i) % 8;
          // Zero arises only for i=1, and it is mapped to sector 8 so results stay within 1..8.
          if (position == 0) {
            position = 8;
          }
          break;
        }
      }
      if (position > 0) {
        raffleText.setText(StringDecoder.decode(""));
        freeNumText.setVisibility(View.GONE);
        wheelView.rotateTo(position);
      }
      return true;
    }
    return false;
  }

  /**
   * Sends the configured gift for this session. It does nothing before the gift set has loaded or
   * when there is no give option.
   */
  private void sendGift() {
    if (gameGifts == null || gameGifts.getGive() == null) {
      return;
    }

    showLoadingView();
    AnchorFightingService.sendGift(gameGifts.getGive().getGift_id(), intentExtra,
        StringDecoder.decode("")).subscribe(new Observer<BaseNewRespBean>() {

      @Override
      public void onNext(BaseNewRespBean baseNewRespBean) {
        hideLoadingView();
        // On code 200 the gift's bonus free draws are added locally; for example, 2 left plus a
        // bonus of 3 gives 5. The labels refresh unless the raffle label currently holds one
        // particular decoded text.
        if (baseNewRespBean.getCode() == 200) {//送礼成功
          int giveFreeNum = gameGifts.getGive().getGive_free_num();
          if (giveFreeNum > 0) {
            gameGifts.setFree_num(gameGifts.getFree_num() + giveFreeNum);
            if (!raffleText.getText().equals(StringDecoder.decode(""))) {
              if (gameGifts.getFree_num() > 0) {
                raffleText.setText(StringDecoder.decode(""));
                freeNumText.setVisibility(View.VISIBLE);
                freeNumText.setText(
                    StringDecoder.decode("") + gameGifts.getFree_num() +
                        StringDecoder.decode(""));
              } else {
                freeNumText.setVisibility(View.GONE);
                raffleText.setText(StringDecoder.decode(""));
              }
            }
          }


          return;
        }
        // Other outcomes are matched by comparing the numeric code's string form with ErrorCode
        // types. A balance shortage shows the popup only when a message exists, and a
        // first-recharge code opens the default route.
        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType()
            .equals(baseNewRespBean.getCode() + "")) {
          if (!TextUtils.isEmpty(baseNewRespBean.getMessage())) {
            if (balanceOutPop == null) {
              balanceOutPop = new ShowBalanceOutPop(mContext,
                  baseNewRespBean.getMessage(), 6, 0);
            }
            balanceOutPop.show();
          }
        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType()
            .equals(baseNewRespBean.getCode() + "")) {
          Navigator.openDefaultRoute(mContext);
        }
      }

      @Override
      public void onError(Throwable e) {
        hideLoadingView();
        e.printStackTrace();
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onSubscribe(Disposable d) {

      }
    });
  }

  /**
   * Does nothing when the ticker never started or is already disposed, so onDestroy and the
   * ticker's own callbacks can both call it.
   */
  public void disposeSubscription() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposeSubscription();
  }

  /**
   * Requests num draws, but returns early while the raffle label holds one particular decoded
   * text. Batch draws pass a smaller wheel time value than single draws.
   */
  public void startDraw(final int num) {
    if (raffleText.getText().equals(StringDecoder.decode(""))) {
      return;
    }
    showLoadingView();
    if (num > 1) {
      wheelView.setTime(20);//多次抽奖快速转动
    } else {
      wheelView.setTime(125);
    }
    // The server decides the outcome; the wheel only replays the records it returns, one spin per
    // record.
    AnchorFightingService.drawPrize(lotteryType, num, intentExtra)
        .map(ResponseTransformers.<RewardGiftResp>dataTransformer())
        .subscribeWith(new SimpleObserver<RewardGiftResp>(this) {


          @Override
          public void handleException(Throwable e, String errorCode, String message) {
            hideLoadingView();
            // Same shortage and first-recharge handling as in sendGift, keyed here on the error
            // code string passed to handleException.
            if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
              if (!TextUtils.isEmpty(message)) {
                if (balanceOutPop == null) {
                  balanceOutPop = new ShowBalanceOutPop(mContext,
                      message, 6, 0);
                }
                balanceOutPop.show();
              }
            } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
              Navigator.openDefaultRoute(mContext);
            }
          }

          @Override
          public boolean isToastCommError() {
            return false;
          }

          @Override
          public boolean isToastBusinessError() {
            return false;
          }

          @Override
          public void handleResult(RewardGiftResp model) {
            hideLoadingView();
            // Results replace any records still queued, and the server's free count and balance
            // overwrite the local values before the first spin starts.
            prizeRecords = null;
            prizeList = null;
            prizeRecords = model.getPrize_record_list();
            prizeList = model.getPrize_list();
            gameGifts.setFree_num(model.getFree_num());
            gameGifts.setBalance(model.getBalance());
            // Starts the spin chain; onRotateEnd continues it record by record until the queue is
            // empty.
            startPrizeSpin();
          }
        });

  }

  /**
   * While this screen is shown, live invites, video-call prompts and message notifications are
   * refused, while the general access check in isAllowed passes.
   */
  @Override
  public boolean isAllowShowLiveInvite(HashMap<String, String> originHashMap) {
    return false;
  }

  @Override
  public boolean isAllowed(HashMap<String, String> originHashMap) {
    return true;
  }

  @Override
  public boolean isAllowCallVideoChat(HashMap<String, String> originHashMap) {
    return false;
  }

  @Override
  public boolean isAllowShowMsgNotification(HashMap<String, String> originHashMap) {
    return false;
  }


  /**
   * Shows one winner record, using the default avatar as both the placeholder and the error image.
   */
  private void showTip(GameGiftsResp.TipsInfo info) {
    ImageLoader.displayImage(mContext, info.getImage(), tipsHeadImage, R.mipmap.agora_default_user,
        R.mipmap.agora_default_user);
    tipsTitleText.setText(info.getText());
  }
}
