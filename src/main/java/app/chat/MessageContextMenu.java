/*
 * Shows a popup menu for one chat message, with copy and transit actions, that opens with a
 * circular reveal centered on the view it is anchored to. The constructor inflates the layout and
 * makes the popup wrap its content, take focus and dismiss on an outside touch over a transparent
 * background. show() lets the base class position the window and then starts the reveal.
 */
package app.chat;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import com.telbenex.diagnostictool.R;

import model.MessageInfo;

import popup.BasePopupWindow;

public class MessageContextMenu extends BasePopupWindow {
    public MessageInfo message;
    public Context context;

    public MessageContextMenu(Context context, MessageInfo messageInfo) {
        this.message = messageInfo;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_context_menu, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Animation style 0 turns off the window animation so only the circular reveal plays.
        setAnimationStyle(0);

        TextView copy = view.findViewById(R.id.tv_copy);
        TextView transit = view.findViewById(R.id.tv_transit);

        copy.setOnClickListener(v -> {
            copyToClipboard();
        });

        transit.setOnClickListener(v -> {
            transit();
        });
    }


    @Override
    public void show(@NotNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.show(anchor, vertPos, horizPos, x, y, fitInScreen);
        revealFrom(anchor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void revealFrom(@NotNull final View anchorView) {
        final View contentView = getContentView();
        contentView.post(() -> {
            int[] anchorLoc = new int[2], contentLoc = new int[2];

            contentView.getLocationOnScreen(contentLoc);
            anchorView.getLocationOnScreen(anchorLoc);

            int cx = anchorLoc[0] - contentLoc[0] + anchorView.getWidth() / 2;
            int cy = anchorLoc[1] - contentLoc[1] + anchorView.getHeight() / 2;

            // 计算半径
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float radius = (float) Math.hypot(Math.max(cx, contentView.getMeasuredWidth() - cx), Math.max(cy, contentView.getMeasuredHeight() - cy));
            Animator animator = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, radius);
            animator.setDuration(contentView.getResources().getInteger(android.R.integer.config_shortAnimTime));
            animator.start();
        });
    }

    /**
     * Puts the message content on the clipboard as plain text under a fixed label.
     */
    public final void copyToClipboard(){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Moa", message.getContent());
        clipboard.setPrimaryClip(clip);
    }

    public final void transit(){

    }
}
