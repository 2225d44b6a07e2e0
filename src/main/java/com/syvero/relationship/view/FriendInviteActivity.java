/*
 * Lays out one button per share channel below a title bar whose back button finishes the screen. A
 * tap asks the subclass's getShareBean for that channel's content and builds an intent from the
 * first content entry. The SMS channel gets an smsto: intent with the whole text as its body.
 * Every other channel gets a plain-text ACTION_SEND wrapped in a chooser titled with the button's
 * label.
 */
package com.syvero.relationship.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.HashMap;

/**
 * Invites a friend: one button per share channel. A tap shares the channel's title, description
 * and URL from getShareBean through Android's share intents (SMS for the last channel).
 */
public abstract class FriendInviteActivity extends BaseTitleActivity {

    /**
     * CHANNELS and LABELS are parallel: index i pairs a channel with its button label, so both
     * must keep the same length and order.
     */
    private static final String[] CHANNELS = {"shareWeChat", "shareWeChatCircle", "shareWeiBo", "shareSMS"};
    private static final int[] LABELS = {R.string.invite_wechat, R.string.invite_wechat_circle,
            R.string.invite_weibo, R.string.invite_sms};

    /**
     * Must return a bean whose list has at least one entry, because share reads entry 0.
     */
    public abstract ShareBean getShareBean(String channel);

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        return new Header.Builder(this, container).setTitle(R.string.invite_friend).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    @Override
    public View onCreateContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CHANNELS.length; i++) {
            final String channel = CHANNELS[i];
            final Button button = new Button(this);
            button.setText(LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text becomes the chooser title, so the chooser shows the
                    // same label the user tapped.
                    share(channel, button.getText());
                }
            });
            layout.addView(button);
        }
        return layout;
    }

    private void share(String channel, CharSequence label) {
        // Only the first content map is shared; any further entries in the bean are ignored.
        HashMap<String, String> content = getShareBean(channel).getList().get(0);
        String title = content.get("shareContentTitle");
        // The description and URL are joined by a newline; a missing key appears as the text
        // "null".
        String text = content.get("shareContentDescribe") + "\n" + content.get("shareContentUrl");
        Intent intent;
        if ("shareSMS".equals(channel)) {
            // The smsto: URI has no number, so the messaging app opens without a recipient; the
            // title goes into the body because SMS has no subject.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", title + "\n" + text);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, text);
            intent = Intent.createChooser(send, label);
        }
        startActivity(intent);
    }
}
