/*
 * Turns live-room chat entries into styled rows of a RecyclerView, each row being one line of
 * spanned text plus an optional action label beside it. onBindViewHolder switches on the entry's
 * numeric type to build a SpannableStringBuilder. Some types go through buildMessageText, which
 * reserves one leading character for each badge span produced by buildBadges; the others are built
 * directly with clickable and colored spans placed at fixed character offsets. Every tap, whether
 * on a span or on the label, is reported through the one OnItemClickListener set by
 * setOnItemClickListener, and the isReadOnly flag given at construction suppresses some of those
 * actions. The message list is held by reference and is replaced through setMessages.
 */
package com.evdedex.business.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.NormalActivityBean;
import com.wellanix.agora.bean.YRChatEntity;
import com.evdedex.widget.BitmapIconSpan;
import com.evdedex.widget.GuardBadgeSpan;
import com.evdedex.widget.LevelBadgeSpan;
import com.evdedex.widget.RemoteIconSpan;
import com.dralefen.StringDecoder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.alrirel.usermanager.model.ChatTagBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind rebuilds the row's text from scratch and resets the label, so recycled views carry
 * nothing over from the message they showed before.
 */
public class LiveRoomMessageAdapter extends RecyclerView.Adapter<LiveRoomMessageAdapter.MessageViewHolder> {
    /**
     * Held by reference, not copied, so the adapter reads whatever the caller's list contains at
     * bind time; changes made elsewhere appear only after a notify call such as the one in
     * setMessages.
     */
    private List<YRChatEntity> messages;
    /**
     * May be null; every span and click handler checks it at tap time rather than at bind time, so
     * a listener set after rows were bound still receives their taps.
     */
    private LiveRoomMessageAdapter.OnItemClickListener listener;
    /**
     * Used for resources, colors and span construction; view inflation uses the parent's context
     * instead.
     */
    private Context context;
    /**
     * When true, the action label stays hidden for types 12, 15, 17 and 18, and UserNameSpan
     * ignores taps.
     */
    private boolean isReadOnly;

    /**
     * Which callback fires depends on the message type: for example, the label fires
     * onMessageClick for type 2, onNicknameClick for type 7, onBannerClick for type 10 and
     * onLotteryClick for type 11, while the user-id and entity spans fire onUserIdClick and
     * onEntityClick for any type that places them.
     */
    public interface OnItemClickListener {
        void onMessageClick();
        void onNicknameClick();
        void onLotteryClick();
        void onRecordClick(String recordId);
        void onBannerClick();
        void onEventClick(String recordId);
        void onNameSpanClick(String recordId, String receiveName);
        void onActivityClick(int jumpType, String jumpUrl, String scale, String recordId);
        void onJumpClick(int type,String url, String scale,String recordId);
        void onUserIdClick(String userId);
        void onLiveClick(String recordId, String h5_url, String scale);
        void onH5Click(String h5_url, String scale);
        void onEntityClick(YRChatEntity entity);
    }
    /**
     * The listener is not part of construction; until setOnItemClickListener is called, every tap
     * is dropped by the null checks.
     */
    public LiveRoomMessageAdapter(List<YRChatEntity> messages, Context context, boolean isReadOnly) {
        this.messages = messages;
        this.context = context;
        this.isReadOnly = isReadOnly;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the current list, so it follows the list passed most
        // recently to the constructor or to setMessages.
        return messages.size();
    }

    /**
     * Replaces the single listener; spans and anonymous click handlers read this field when
     * tapped, so the newest listener receives taps from every row.
     */
    public void setOnItemClickListener(LiveRoomMessageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Level 1 returns the plain text icon unchanged. Other levels pick a background (2, 3 and 4
     * each have their own), resize the text icon to 28×18 dp and draw it over the background with
     * GradeResources.overlayBitmap. Every call decodes new bitmaps from resources; nothing is
     * cached.
     */
    public Bitmap getGuardBadge(int level) {
        Bitmap iconText = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_fans_icon_with_text);
        if (level == 1) {
            return iconText;
        }
        // Decoded before the switch as a default, so a level outside 2–4 (for example 0 or 5)
        // still gets the level-2 background; case 2 then decodes the same resource a second time.
        Bitmap levelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level2);

        switch (level) {
            case 2:
                levelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level2);
                break;

            case 3:
                levelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level3);
                break;
            case 4:
                levelIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level4);
                break;
        }

        // Only the text icon is scaled; the background keeps its decoded size, and overlayBitmap
        // combines the two.
        Bitmap resizedIconText = GradeResources.resizeBitmap(iconText, ScreenUtil.dip2px(28), ScreenUtil.dip2px(18)); // 调整大小

        return GradeResources.overlayBitmap(levelIcon, resizedIconText);
    }

    /**
     * Swaps the list by reference and calls notifyDataSetChanged, so every visible row is rebound;
     * no diffing is done.
     */
    public void setMessages(List<YRChatEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching to the RecyclerView, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agora_item_msg_liveroom_list_item, parent, false);
        return new LiveRoomMessageAdapter.MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        if (messages.size() < position) {
            return;
        }
        List<ImageSpan> imageViews = new ArrayList<>();
        YRChatEntity entity = messages.get(position);
        // The current position is tagged onto the content layout under the chat_frame id and is
        // also handed to the nine-patch loader; because views are recycled, the tag is overwritten
        // on every bind.
        holder.contentLayout.setTag(com.gartatia.tool.R.id.chat_frame, position);
        // The label starts each bind hidden and only the types that use it turn it back on, so a
        // recycled row never keeps the previous message's label.
        holder.luckWheelText.setVisibility(View.GONE);
        // A frame image URL leads to the nine-patch loader, which receives the default rounded
        // drawable as well. Without a frame, the default drawable is set directly and padding is
        // reset to 18 and 8, which setPadding takes as pixels, not dp.
        if (entity.getChat_frame() != null && !TextUtils.isEmpty(entity.getChat_frame().getImage())){
            ImageLoader.loadNinePatchBackground(context,entity.getChat_frame().getImage(),holder.contentLayout,R.drawable.agora_corner_16_alpha_bg,position);
        }else {
            holder.contentLayout.setBackgroundResource(R.drawable.agora_corner_16_alpha_bg);
            holder.contentLayout.setPadding(18,8,18,8);
        }

        // Resets the label color each bind because several of the later types switch it to the
        // lottery color.
        holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));
        SpannableStringBuilder spannableString = null;
        List<ImageSpan> ims ;
        String messageText;
        // Types 0, 4, 5, 8, 10 and 19 go through buildBadges and buildMessageText and get badges
        // and a tappable sender name. The remaining types build the text directly, and their span
        // offsets are fixed numbers that match only a content string laid out in the expected
        // order.
        switch (entity.getType()) {
            case 0:
                // The text is the sender name, a decoded separator, then either the @-name, a
                // space and the content, or just the content. buildMessageText starts the @-span
                // one character past the sender name, so the separator's length decides where that
                // span lands.
                if (entity.getAt_userInfo_bean() != null) {
                    // 固定的prefix
                    String fixedPrefix = entity.getSenderName() +
                            StringDecoder.decode("");
                    // 可变的部分，包括@的名称和内容
                    String atName = entity.getAt_userInfo_bean().getUsername() + " " +
                            entity.getContent();

                    // 将整个字符串合并
                    messageText = fixedPrefix + atName;

                }else {
                    messageText = entity.getSenderName() +
                            StringDecoder.decode("") +
                            entity.getContent();
                }
                // Offset 0 tells buildMessageText that any receiver or PK name span starts right
                // where the sender name ends.
                spannableString = buildMessageText(messageText, entity,buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText),0);
                break;
            case 1:
                // The color span ends at content length plus 5. With content "hi", it covers 0..7,
                // so the text must be at least seven characters long; setSpan throws
                // IndexOutOfBoundsException for an end past the text length.
                spannableString = new SpannableStringBuilder(StringDecoder.decode("") +entity.getContent());
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        0,
                        entity.getContent().length() + 5,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                break;
            case 2:
            case 7:
                // Types 2 and 7 share the same text layout; they differ only in the callback the
                // label fires.
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));
                if (entity.getType()==2) {
                    spannableString = new SpannableStringBuilder(StringDecoder.decode("") + entity.getSenderName() + " " + entity.getContent());

                }else {
                    spannableString = new SpannableStringBuilder(StringDecoder.decode("") + entity.getSenderName() + " " + entity.getContent());
                }
                // The handler captures this bind's entity. Each bind replaces the handler, so a
                // recycled label reports the message it currently shows.
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            if (entity.getType()==2) {
                                listener.onMessageClick();
                            }else {
                                listener.onNicknameClick();
                            }
                        }
                    }
                });
                // The first six characters take the nickname color, and the sender name is taken
                // to begin at index 8. With sender "Ann", both the tap span and the color span
                // cover 8..11, so the decoded prefix and the separator must fill exactly indices
                // 0..7 for the tap area to match the name.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        0,
                        6,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ChatEntitySpan(entity),
                        8,
                        8 + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        8,
                        8 + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 4:
                // The receiver name follows the sender name and a decoded fragment, and offset 3
                // tells buildMessageText the receiver starts three characters after the sender
                // ends. With one badge and sender "Ann", the receiver span starts at 1 + 3 + 3 =
                // 7.
                messageText = entity.getSenderName() +  StringDecoder.decode("")  + entity.getReceiveName() + entity.getContent()+entity.getGift_name();
                spannableString=buildMessageText(messageText, entity,buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText),3);
                break;
            case 5:
                // The content directly follows the sender name with no separator, and offset 0
                // puts any receiver or PK span straight after the sender name.
                messageText = entity.getSenderName() + entity.getContent();
                spannableString=buildMessageText(messageText, entity,buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText),0);
                break;
            case 6:
                // Both branches build the same text; a non-empty gift icon only sets index to 1,
                // so the first character is covered by the remote icon and every later offset
                // shifts by one.
                String giftIcon = entity.getGift_icon();
                int index=0;
                if (TextUtils.isEmpty(giftIcon)) {
                    spannableString = new SpannableStringBuilder(StringDecoder.decode("")+ entity.getGift_name() +StringDecoder.decode("")+ entity.getSenderName() +StringDecoder.decode("")+ entity.getReceiveName() +entity.getGift_name() +StringDecoder.decode("")+ entity.getContent());
                }else {
                    spannableString = new SpannableStringBuilder(StringDecoder.decode("")+ entity.getGift_name() +StringDecoder.decode("")+entity.getSenderName() +StringDecoder.decode("")+entity.getReceiveName() +entity.getGift_name() +StringDecoder.decode("")+ entity.getContent());
                    index=1;
                }

                if (index==1) {
                    // Bitmap.createBitmap with ARGB_8888 yields fully transparent pixels, so this
                    // placeholder draws nothing itself while it holds the 24×24 dp space for the
                    // gift icon span.
                    Bitmap placeholderBitmap = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                    RemoteIconSpan remoteIconSpan = new RemoteIconSpan(context, entity.getGift_icon(), holder.contentText, placeholderBitmap);
                    spannableString.setSpan(remoteIconSpan, 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Worked example with gift "Rose" (4), sender "Ann" (3), receiver "Bo" (2) and
                // index 1: the gift color covers 1..7, the sender spans cover 9..12, and the
                // receiver spans cover 1 + 8 + 3 + 4 = 16..18. These offsets assume each decoded
                // fragment between names has a fixed length.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        index,
                        index+2 + entity.getGift_name().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The same range gets a tap span reporting the whole entity and a color span, so
                // the sender name looks and behaves like the one in buildMessageText.
                spannableString.setSpan(new ChatEntitySpan(entity),
                        index + 4 + entity.getGift_name().length(),
                        index + 4 + entity.getGift_name().length() + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        index + 4 + entity.getGift_name().length(),
                        index + 4 + entity.getGift_name().length() + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        index + 8 + entity.getSenderName().length() + entity.getGift_name().length(),
                        index + 8 + entity.getSenderName().length() + entity.getGift_name().length() + entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Tapping the receiver name reports the receiver id through onUserIdClick.
                spannableString.setSpan(new UserIdSpan(entity.getReceiveId()),
                        index + 8 + entity.getSenderName().length() + entity.getGift_name().length(),
                        index + 8 + entity.getSenderName().length() + entity.getGift_name().length() + entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The label is shown for every type 6 message, whether read-only or not, and
                // forwards the jump type, URL, scale and record id.
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onJumpClick(entity.getJump_type(),entity.getH5_url(),entity.getScale(),entity.getRecord_id());
                        }
                    }
                });
                break;

            case 8:
                // Same text as type 5, but offset 4 moves any receiver or PK name span four
                // characters past the end of the sender name.
                messageText = entity.getSenderName() + entity.getContent();
                spannableString=buildMessageText(messageText, entity,buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText),4);
                break;
            case 9:
                // The whole content takes one color, with no badges, icons or tap spans.
                spannableString =  new SpannableStringBuilder(entity.getContent());
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        0,
                        entity.getContent().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;

            case 10:
                // Content is passed as the whole message, so the sender-name span from
                // buildMessageText lines up only if the content starts with the sender name.
                ims = buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText);
                spannableString =   buildMessageText(entity.getContent(), entity,ims,0);
                // Recolors the whole text, badge placeholders included; ForegroundColorSpan
                // changes glyph color only, so the image spans on those placeholders still draw
                // their bitmaps.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onBannerClick();
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));
                break;
            case 11:
                // Concatenating with an empty string turns a null content into the four letters
                // "null" instead of throwing in the builder.
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onLotteryClick();
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));

                // The lottery icon covers character 0, so the content is expected to start with a
                // character meant to be hidden behind it.
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_chat_lottery_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(icon, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                break;
            case 12:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Outside read-only mode, the label reports this message's record id; in read-only
                // mode it stays hidden from the reset at the top of the bind.
                if (!isReadOnly) {
                    holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onRecordClick(entity.getRecord_id());
                            }
                        }
                    });
                    holder.luckWheelText.setVisibility(View.VISIBLE);
                    holder.luckWheelText.setText(StringDecoder.decode(""));
                }
                // The sender id span is taken to start at index 9; with sender "Ann" it covers
                // 9..12.
                spannableString.setSpan(new UserIdSpan(entity.getAccountId()),
                        9,
                        9 + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The pet icon hides character 0 in read-only mode as well, since only the label
                // depends on the flag.
                Bitmap petIcon= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(petIcon, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;

            case 13:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Unlike type 12, this label reports an empty record id, and it is
                            // shown even in read-only mode.
                            listener.onRecordClick("");
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));
                // The receiver is taken to start one character after the sender name: with sender
                // "Ann" and receiver "Bo", the spans cover 9..12 and 13..15.
                spannableString.setSpan(new UserIdSpan(entity.getAccountId()),
                        9,
                        9 + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UserIdSpan(entity.getReceiveId()),
                        9 + entity.getSenderName().length() + 1,
                        9 + entity.getSenderName().length() + 1 + entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                Bitmap petIconSend= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(petIconSend, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;
            case 14:
                // No label, icon or sender span; only the receiver name, taken to start at index
                // 7, is tappable.
                spannableString = new SpannableStringBuilder(entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UserIdSpan(entity.getReceiveId()),
                        7,
                        7 + entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;

            case 15:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The sender starts at 10 and the receiver six characters after the sender ends:
                // with "Ann" and "Bo", the spans cover 10..13 and 19..21.
                spannableString.setSpan(new UserIdSpan(entity.getAccountId()),
                        10, 10 + entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UserIdSpan(entity.getReceiveId()),
                        10 + entity.getSenderName().length() + 6,
                        10 + entity.getSenderName().length() + 6 + entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // Read-only mode hides the label explicitly here; the icon and user spans below
                // are applied in both modes.
                if (!isReadOnly) {

                    holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onEventClick(entity.getRecord_id());
                            }
                        }
                    });
                    holder.luckWheelText.setVisibility(View.VISIBLE);
                    holder.luckWheelText.setText(StringDecoder.decode(""));

                }else {
                    holder.luckWheelText.setVisibility(View.GONE);
                }
                    Bitmap breakIcon= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_ic_room_message_sweet_breakthrough);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(breakIcon, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;
            case 16:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRecordClick("");
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));
                Bitmap petIconSendSpicy= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(petIconSendSpicy, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;
            case 17:
                // Types 17 and 18 are handled identically: full-text color, and outside read-only
                // mode a label that passes record id, URL and scale to onLiveClick. They place no
                // icon and no user spans.
                spannableString = new SpannableStringBuilder(entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                if (!isReadOnly) {
                    holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onLiveClick(entity.getRecord_id(),entity.getH5_url(),entity.getScale());
                            }
                        }
                    });
                    holder.luckWheelText.setVisibility(View.VISIBLE);
                    holder.luckWheelText.setText(StringDecoder.decode(""));
                }
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;
            case 18:
                spannableString = new SpannableStringBuilder(entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                if (!isReadOnly) {
                    holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onLiveClick(entity.getRecord_id(),entity.getH5_url(),entity.getScale());
                            }
                        }
                    });
                    holder.luckWheelText.setVisibility(View.VISIBLE);
                    holder.luckWheelText.setText(StringDecoder.decode(""));
                }
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;

            case 19:
                ims = buildBadges(entity.getUser_grade(),entity.getUser_roles(),entity.getChat_tag(),holder.contentText);
                spannableString = buildMessageText(entity.getContent(), entity,ims,0);
                // Read an example with one badge (the level badge that buildBadges adds first) and
                // 10-character content: the text is 11 characters long, and the like icon at index
                // 10..11 covers the last character. Each extra badge moves the icon one character
                // further from the end, because the index counts from the start of the whole text.
                Bitmap likeIcon= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_room_love_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(likeIcon, ScreenUtil.dip2px(16),  ScreenUtil.dip2px(16))), entity.getContent().length(), entity.getContent().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The nickname color runs from index 0, so it starts on the badge placeholders
                // rather than at the sender name; image spans hide those characters anyway.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                        0,
                        entity.getSenderName().length()+1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;

            case 20:
                // The receiver comes first here, at 9, and the sender follows four characters
                // after the receiver ends: with receiver "Bo" and sender "Ann", the spans cover
                // 9..11 and 15..18.
                spannableString = new SpannableStringBuilder(entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UserIdSpan(entity.getReceiveId()),
                        9,
                        9+entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new UserIdSpan(entity.getAccountId()),
                        9+entity.getReceiveName().length()+4,
                        9+entity.getReceiveName().length()+4+entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                break;

            case 21:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // The label passes the URL and scale to onH5Click in both modes.
                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onH5Click(entity.getH5_url(),entity.getScale());
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));

                Bitmap miconSub = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_chat_moon_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(miconSub, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The receiver name is taken to start five characters after the sender ends (16 +
                // sender length). Its UserNameSpan reports the record id and name, and only when
                // not read-only.
                spannableString.setSpan(new UserNameSpan(entity.getRecord_id(),entity.getReceiveName()),
                        16+entity.getSenderName().length(),
                        16+entity.getSenderName().length()+entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The sender span uses the entity's getUseri_id value and starts at 11; with
                // sender "Ann" it covers 11..14.
                spannableString.setSpan(new UserIdSpan(entity.getUseri_id()),
                        11,
                        11+entity.getSenderName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;

            case 22:
                spannableString = new SpannableStringBuilder("" + entity.getContent());

                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The receiver name at 11 gets both the UserNameSpan and this underline; with
                // receiver "Bo" both cover 11..13.
                UnderlineSpan underlineSpan = new UnderlineSpan();

                holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onH5Click(entity.getH5_url(),entity.getScale());
                        }
                    }
                });
                holder.luckWheelText.setVisibility(View.VISIBLE);
                holder.luckWheelText.setText(StringDecoder.decode(""));
                Bitmap micon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_chat_moon_icon);
                spannableString.setSpan(new BitmapIconSpan(context, GradeResources.resizeBitmap(micon, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UserNameSpan(entity.getRecord_id(),entity.getReceiveName()),
                        11,
                        11+entity.getReceiveName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(underlineSpan, 11, 11 + entity.getReceiveName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));

                break;
            case 23:
                // Activity messages are built from a template text and a parameter list;
                // getNormalActivityBean() and its getExt() are dereferenced without null checks.
                List<NormalActivityBean.ParamsEntity> params =  entity.getNormalActivityBean().getParams();
                int offsetIcon=0;
                // A non-empty icon URL reserves one leading character, and every nickname offset
                // below is shifted by this value.
                if (!TextUtils.isEmpty(entity.getNormalActivityBean().getExt().getIcon())) {
                    offsetIcon=1;
                }
                List<Integer> startIndex =new ArrayList<>();
                List<NormalActivityBean.ParamsEntity> foundParams =new ArrayList<>();
                String tempText=entity.getNormalActivityBean().getText();
                // For each parameter whose decoded-marker-wrapped vname occurs in the text, the
                // first occurrence's index is recorded and then every occurrence is replaced by
                // the nickname. Each index is measured against the text as it stands after earlier
                // replacements and is used unchanged on the final text.
                for (int pi=0;pi<params.size();pi++) {

                    if (tempText.contains(StringDecoder.decode("")+params.get(pi).getVname()+StringDecoder.decode(""))) {
                        startIndex.add(tempText.indexOf(StringDecoder.decode("")+params.get(pi).getVname()+StringDecoder.decode("")));
                        foundParams.add(params.get(pi));
                        tempText = tempText.replace(StringDecoder.decode("")+params.get(pi).getVname()+StringDecoder.decode(""), params.get(pi).getNickname());
                    }
                }
                if (offsetIcon==1) {
                    // Adding the int to the string prepends the digit "1" as a one-character
                    // placeholder for the remote icon set below.
                    spannableString = new SpannableStringBuilder(offsetIcon+ tempText);
                }else {
                    spannableString = new SpannableStringBuilder(tempText);
                }

                // The color string comes from the message data; Color.parseColor throws on text it
                // cannot parse, and the catch block swallows any exception, so the text then
                // simply has no overall color span.
                try {
                    spannableString.setSpan(
                           new ForegroundColorSpan(Color.parseColor(entity.getNormalActivityBean().getExt().getColor())),
                            0,
                          spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }catch (Exception e){

                }
                if (offsetIcon==1) {
                    Bitmap placeholderBitmapActivity = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                    RemoteIconSpan remoteIconSpanAct = new RemoteIconSpan(context, entity.getNormalActivityBean().getExt().getIcon(), holder.contentText, placeholderBitmapActivity);
                    spannableString.setSpan(remoteIconSpanAct, 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Each found parameter gets a user-id tap span and the activity nickname color.
                // With an icon, a marker found at index 3 and nickname "Kim", both spans cover
                // 4..7.
                for (int pi=0;pi<startIndex.size();pi++) {
                    spannableString.setSpan(new UserIdSpan(foundParams.get(pi).getUid()),
                            startIndex.get(pi)+offsetIcon,
                            startIndex.get(pi)+offsetIcon+foundParams.get(pi).getNickname().length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_act_nickname_color)),
                            startIndex.get(pi)+offsetIcon,
                            startIndex.get(pi)+offsetIcon+foundParams.get(pi).getNickname().length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // The label is shown only when the activity carries label text, and the label uses
                // that text instead of a decoded constant; a tap forwards the activity's type,
                // URL, scale and record id.
                if (TextUtils.isEmpty(entity.getNormalActivityBean().getExt().getText())) {
                    holder.luckWheelText.setVisibility(View.GONE);
                }else {
                    holder.luckWheelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onActivityClick(entity.getNormalActivityBean().getExt().getType(), entity.getNormalActivityBean().getExt().getUrl(),
                                        entity.getNormalActivityBean().getExt().getScale(), entity.getNormalActivityBean().getExt().getRecord_id());
                            }
                        }
                    });
                    holder.luckWheelText.setVisibility(View.VISIBLE);
                    holder.luckWheelText.setText(entity.getNormalActivityBean().getExt().getText());
                }
                holder.luckWheelText.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));
                break;
            default:
             // Unknown types show the raw content with no spans.
             spannableString = new SpannableStringBuilder(entity.getContent());
                holder.contentText.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));

                break;

        }
        // On Android O and later, the finished text is wrapped as left-to-right with
        // BidiFormatter, so a name in a right-to-left script does not reorder the badges and the
        // rest of the line. valueOf turns the result back into a builder for the shared variable.
        if (spannableString != null) {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();

            // Wrap the text with left-to-right direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                spannableString = SpannableStringBuilder.valueOf(bidiFormatter.unicodeWrap(spannableString, TextDirectionHeuristics.LTR));
            }
        }
        // LinkMovementMethod routes touches to ClickableSpans; without it, UserIdSpan,
        // ChatEntitySpan and UserNameSpan would not receive taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The base color is set to white after the switch, so any color a case set on contentText
        // is overwritten; only ranges covered by foreground spans keep their own color.
        holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
        holder.contentText.setText(spannableString);

    }

    /**
     * Prepends one decoded placeholder per badge span, so the message starts at index = badge
     * count. The sender name is taken to open the message, and the receiver and PK spans start at
     * sender end + offset. Example: 2 badges, sender "Ann", offset 3 and receiver "Bo" give badge
     * spans 0..1 and 1..2, sender spans 2..5 and receiver spans 8..10.
     */
    public SpannableStringBuilder buildMessageText(String textMessage,
                                                   YRChatEntity entity,
                                                   List<ImageSpan> imageViews,
                                                   int offset) {
        // 为每个 ImageSpan 预留一个占位字符
        int index=imageViews.size();
        // The prefix is built by repeated string concatenation; each badge span covers exactly one
        // character (i..i+1), so badges line up only if each decoded placeholder is one character.
        String prefixes="";
        for (int index1=0;index1<index;index1++) {
            prefixes += StringDecoder.decode("");
        }
        SpannableStringBuilder spannableText = new SpannableStringBuilder(prefixes+textMessage );
        // Badge order in the list is the on-screen order from left to right.
        for (int i = 0; i < imageViews.size(); i++) {
            spannableText.setSpan(imageViews.get(i), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置ClickableSpan以捕获点击事件并跳转
        spannableText.setSpan(new ChatEntitySpan(entity), index, index+entity.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //前景色
        spannableText.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                index,
                index+entity.getSenderName().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The @-spans start one character past the sender name and run two characters longer than
        // the username. With one badge, sender "Ann" and username "Kim", they cover 5..10.
        if (entity.getAt_userInfo_bean()!=null && !TextUtils.isEmpty(entity.getAt_userInfo_bean().getUsername())) {
            spannableText.setSpan(new UserIdSpan(entity.getAt_userInfo_bean().getUserId()),index+entity.getSenderName().length()+1,index+entity.getSenderName().length()+3+ entity.getAt_userInfo_bean().getUsername().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //前景色
            spannableText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_at_color)),
                    index+entity.getSenderName().length()+1,
                    index+entity.getSenderName().length()+3 + entity.getAt_userInfo_bean().getUsername().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The receiver color and the receiver id span share the range at sender end + offset.
        if (!TextUtils.isEmpty(entity.getReceiveName())) {
            //前景色
            spannableText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                    index + entity.getSenderName().length() + offset,
                    index+entity.getSenderName().length()+ offset+entity.getReceiveName().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText.setSpan(new UserIdSpan(entity.getReceiveId()),
                    index+entity.getSenderName().length()+offset,
                    index+  entity.getSenderName().length()+offset+ entity.getReceiveName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A PK name uses the same start as the receiver name, so if both are set, their spans
        // overlap from the same index.
        if (!TextUtils.isEmpty(entity.getPkUserName())) {
            //前景色
            spannableText.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                    index + entity.getSenderName().length() + offset,
                    index+entity.getSenderName().length()+ offset+entity.getPkUserName().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableText.setSpan(new UserIdSpan(entity.getPkUserId()),
                    index+entity.getSenderName().length()+offset,
                    index+  entity.getSenderName().length()+offset+ entity.getPkUserName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }


    /**
     * Each call adds the level badge first, followed by any guard badge, medal icon, manager icon
     * and mz-level badge, in that order; the list order becomes the on-screen order in
     * buildMessageText.
     */
    public List<ImageSpan> buildBadges(String userGrade, String userRoles, ChatTagBean chatTag,TextView textView){
        List<ImageSpan> imageViews = new ArrayList<>();
        // An empty grade is replaced by a decoded default before parsing; a non-numeric grade
        // makes Integer.parseInt throw NumberFormatException, which reaches onBindViewHolder
        // uncaught.
        if (TextUtils.isEmpty(userGrade)){
            userGrade=StringDecoder.decode("");
        }
        // The second argument to getGradeResId is whether the roles string equals a decoded value;
        // a null roles string simply gives false here, because equals is called on the decoded
        // string.
        Bitmap badge = BitmapFactory.decodeResource(context.getResources(), GradeResources.getGradeResId(Integer.parseInt(userGrade)
                , StringDecoder.decode("").equals(userRoles)));

        imageViews.add(new LevelBadgeSpan(context, GradeResources.resizeBitmap(badge, ScreenUtil.dip2px(40),  ScreenUtil.dip2px(18)),userGrade));

        // A null chat tag leaves the level badge as the only entry.
        if (chatTag!=null) {
            if (!TextUtils.isEmpty(chatTag.getUser_guardian())){
                String userGuardian = chatTag.getUser_guardian();
                // The guardian string is compared with four decoded values that map to guard
                // levels 1–4. Level 1 is resized to 25×18 dp and the others to 64×18 dp; a string
                // that matches none adds no guard badge.
                if (userGuardian.equals(StringDecoder.decode(""))) {
                    imageViews.add(new GuardBadgeSpan(context, GradeResources.resizeBitmap(getGuardBadge(1), ScreenUtil.dip2px(25),  ScreenUtil.dip2px(18)), chatTag.getShort_name()));
                } else if (userGuardian.equals(StringDecoder.decode(""))) {
                    imageViews.add(new GuardBadgeSpan(context, GradeResources.resizeBitmap(getGuardBadge(2), ScreenUtil.dip2px(64),  ScreenUtil.dip2px(18)), chatTag.getShort_name()));
                } else if (userGuardian.equals(StringDecoder.decode(""))) {
                    imageViews.add(new GuardBadgeSpan(context, GradeResources.resizeBitmap(getGuardBadge(3), ScreenUtil.dip2px(64),  ScreenUtil.dip2px(18)), chatTag.getShort_name()));
                } else if (userGuardian.equals(StringDecoder.decode(""))) {
                    imageViews.add(new GuardBadgeSpan(context, GradeResources.resizeBitmap(getGuardBadge(4), ScreenUtil.dip2px(64),  ScreenUtil.dip2px(18)), chatTag.getShort_name()));
                }
            }
            // The medal is loaded from a URL, so a transparent 24×24 dp placeholder bitmap is
            // given to the span along with the TextView.
            if (!TextUtils.isEmpty(chatTag.getMedal_icon())) {
                Bitmap placeholderBitmap = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                RemoteIconSpan remoteIconSpan = new RemoteIconSpan(context, chatTag.getMedal_icon(), textView, placeholderBitmap);
                imageViews.add(remoteIconSpan);
            }
            // The manager icon is added only when the status equals a decoded value; the isEmpty
            // check also rules out null before equals is called.
            if (!TextUtils.isEmpty(chatTag.getManager_status()) && chatTag.getManager_status().equals(StringDecoder.decode(""))) {
                Bitmap managerIcon= BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_chat_manager_icon);
                imageViews.add(new BitmapIconSpan(context, GradeResources.resizeBitmap(managerIcon, ScreenUtil.dip2px(24),  ScreenUtil.dip2px(24))));
            }
            //mz_level
            if (!TextUtils.isEmpty(chatTag.getMz_level()) && Integer.parseInt(chatTag.getMz_level())>0) {
                int mzLevel=Integer.parseInt(chatTag.getMz_level());
                Bitmap getMzBage;
                switch (mzLevel){
                    case 1:
                        getMzBage  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_1);
                        break;
                    case 2:
                        getMzBage  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_2);
                        break;
                    case 3:
                        getMzBage  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_3);
                        break;
                    case 4:
                        getMzBage  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_4);
                        break;
                    default:
                        getMzBage  = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_liveroom_mz_icon);
                        break;
                }
                // Every mz badge is scaled to 18×18 dp whatever its source size.
                imageViews.add(new BitmapIconSpan(context, GradeResources.resizeBitmap(getMzBage, ScreenUtil.dip2px(18),  ScreenUtil.dip2px(18))));

            }
        }
        return imageViews;
    }

    /**
     * Reports a stored user id through onUserIdClick when tapped; the id may be any string the
     * entity supplies, including null.
     */
    private class UserIdSpan extends ClickableSpan {
        private String userId;
        private UserIdSpan(String id) {
            this.userId = id;
        }

        /**
         * Does not call super, so ClickableSpan's default link color and underline are never
         * applied; the text keeps the colors from the ForegroundColorSpans set on the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }

        /**
         * Reads the listener at tap time, so a null listener makes the tap a no-op.
         */
        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onUserIdClick(userId);
            }
        }
    }
    /**
     * Reports the whole chat entity, captured at bind time, through onEntityClick; it is used over
     * sender names.
     */
    private class ChatEntitySpan extends ClickableSpan {
        private YRChatEntity entity;
        private ChatEntitySpan(YRChatEntity entity) {
            this.entity = entity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                    listener.onEntityClick(entity );
            }
        }
    }
    /**
     * Carries a record id and a display name for onNameSpanClick.
     */
    private class UserNameSpan extends ClickableSpan {
        private String recordId;
        private String userName;
        private UserNameSpan(String recordId,String userName) {
            this.recordId = recordId;
            this.userName = userName;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }

        @Override
        public void onClick(View widget) {
            // Taps are ignored in read-only mode and when the record id is null, even if a
            // listener is set.
            if (listener != null && !isReadOnly) {
                if (recordId!=null) {
                    listener.onNameSpanClick(recordId, userName);
                }
            }
        }
    }
    /**
     * The three child views are looked up once per holder, when the row is created, and reused on
     * every bind.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView luckWheelText;
        RelativeLayout contentLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            contentText = itemView.findViewById(R.id.tv_msg_content);
            luckWheelText = itemView.findViewById(R.id.tv_goto_luck_wheel);
        }
    }
}
