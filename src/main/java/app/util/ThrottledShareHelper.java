/*
 * Helpers that share files through the system chooser, save a bitmap to a fixed DCIM file and
 * share it, enforce a 1000 ms click throttle, format floats to fixed decimals, and scroll a
 * RecyclerView to an item. saveScreenshot ends by calling shareImage on the singleton INSTANCE
 * with the written path. lastClickTime, pendingPosition and pendingScroll are statics, so every
 * caller shares them.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.screenshot.model.config.PermissionConst;
import com.telbenex.diagnostictool.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ThrottledShareHelper {
    public static final int THROTTLE_MS = 1000;
    public static long lastClickTime = 0L;
    @NotNull
    public static final ThrottledShareHelper INSTANCE = new ThrottledShareHelper();
    /**
     * Holds powers 10^0 to 10^9, all within int range; its length limits formatFloat to 9
     * decimals.
     */
    @NotNull
    public static final int[] POWERS_OF_TEN;
    /**
     * Written by smoothScrollToItem when the target lies past the visible children; this class
     * never clears them.
     */
    public static int pendingPosition;
    public static boolean pendingScroll;

    /**
     * Shows a short toast when the file is absent; a null path throws NullPointerException from
     * the File constructor.
     */
    @JvmStatic
    public static final void shareFile(@NotNull Context context, @Nullable String filePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent("android.intent.action.SEND");
            // Apps can't receive file URIs from API 24, so a FileProvider content URI under the
            // package name plus ".fileprovider2" is used; getUriForFile throws for files outside
            // that provider's configured paths.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider2", file);
                intent.putExtra("android.intent.extra.STREAM", contentUri);
                intent.addFlags(1);
            } else {
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            }

            intent.setType("*/*");
            // setFlags overwrites the read-URI grant (flag value 1) added above, which is why it
            // is added again next.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(1);
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_text_6));
            // NEW_TASK on the chooser lets it start from a non-Activity context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            Toast.makeText(
                    context,
                    context.getString(R.string.share_text_7),
                    Toast.LENGTH_SHORT
            ).show();
        }

    }

    /**
     * When given an Activity, it returns without saving if the PermissionConst check for
     * write-storage permission fails.
     */
    @JvmStatic
    public static final void saveScreenshot(@NotNull Context mContext, @NotNull final Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        if (mContext instanceof Activity) {
            PermissionConst.Companion companion = PermissionConst.Companion;
            Activity activity = (Activity) mContext;
            String permissionLabel = "\u5b58\u50a8";
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (!companion.canUseThisPermission(activity, permissionLabel, permission, companion.getREQUEST_PERMISSION_STORY_WRITE())) {
                return;
            }
        }

        new Intent();
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/";
        final String filePath = dirPath + "images_biz_car1.jpg";
        File delfile = new File(filePath);
        // Removing the old file first lets the write below run; a failed delete leaves the old
        // file to be shared unchanged.
        if (delfile.exists()) {
            delfile.delete();
        }

        final String currentTime = dirPath + "images_biz_car1.jpg";
        File file = new File(currentTime);
        if (!file.exists()) {
            try {
                file.createNewFile();
                BufferedOutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // A false return from compress becomes an IOException, so a failed encode is
                    // never shared. Quality does not affect PNG.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    fileOutputStream.flush();
                } finally {
                    // The finally block closes the stream on both success and failure.
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from creating, writing, flushing or closing the file aborts
                // before sharing.
                return;
            }
        }
        ThrottledShareHelper.INSTANCE.shareImage(mContext, file.getAbsolutePath());
    }

    /**
     * Stores the current time even when returning false, so taps every 600 ms give true, then
     * false forever. The first call passes because lastClickTime starts at 0.
     */
    public final boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        boolean allow = currentTime - lastClickTime >= THROTTLE_MS;
        lastClickTime = currentTime;
        return allow;
    }

    /**
     * Groups with '.'.
     */
    @JvmOverloads
    @NotNull
    public final String formatFloatDefault(float value, int maxDecimals, boolean useThousandsSeparator) {
        return this.formatFloat(value, maxDecimals, useThousandsSeparator, '.');
    }

    /**
     * Produces exactly maxDecimals fraction digits, zero-padded, from the value scaled and rounded
     * to a long. maxDecimals must be at least 0, and anything above 9 becomes 9. Example: 1234567f
     * with 0 decimals and ',' gives "1,234,567".
     */
    @JvmOverloads
    @NotNull
    public final String formatFloat(float value, int maxDecimals, boolean useThousandsSeparator, char groupingSeparator) {
        char[] buffer = new char[35];
        int digitCount = 0;
        // Catches -0 too. NaN passes through as 0 and prints as zeros, e.g. "0.00".
        if (value == 0.0F) {
            return "0";
        }
        // This test uses the unscaled value, so it applies below only if the last character
        // written is the point.
        boolean needsLeadingZero = value < 1.0F && value > -1.0F;
        boolean isNegative;
        if (value < 0.0F) {
            value = -value;
            isNegative = true;
        } else {
            isNegative = false;
        }
        int[] powers = POWERS_OF_TEN;
        if (maxDecimals >= powers.length) {
            maxDecimals = powers.length - 1;
        }
        // Multiplying in float loses precision for large values. Math.round caps at
        // Long.MAX_VALUE, whose 19 digits with point, separators and sign fit the buffer.
        long v = Math.round((double) (value * powers[maxDecimals]));
        // Characters are written from the end of the buffer towards its start.
        int pos = buffer.length - 1;
        boolean hasFraction = false;

        // The second condition pads fractions: 0.05f with 2 decimals rounds to 5 and is written as
        // ".05".
        while (v != 0L || digitCount < maxDecimals + 1) {
            char digit = (char) ((int) (v % 10) + '0');
            v /= 10;
            buffer[pos--] = digit;
            // digitCount includes the point and separators, so the point lands once maxDecimals
            // digits exist; 0 decimals never triggers it.
            if (++digitCount == maxDecimals) {
                buffer[pos--] = '.';
                digitCount++;
                hasFraction = true;
                continue;
            }
            if (useThousandsSeparator && v != 0L && digitCount > maxDecimals) {
                // Separators fall every three integer digits, at counts 4, 8, 12 when the point is
                // counted or at 3, 7, 11 without it; they are never written once v reaches 0.
                if (hasFraction) {
                    if ((digitCount - maxDecimals) % 4 == 0) {
                        buffer[pos--] = groupingSeparator;
                        digitCount++;
                    }
                } else if ((digitCount - maxDecimals) % 4 == 3) {
                    buffer[pos--] = groupingSeparator;
                    digitCount++;
                }
            }
        }

        // The loop always writes at least one character, so pos + 1 is valid. 0.5f with 2 decimals
        // becomes "0.50", while 0.999f rounds to "1.00" and gets no zero.
        if (needsLeadingZero && buffer[pos + 1] == '.') {
            buffer[pos] = '0';
            digitCount++;
            pos--;
        }

        if (isNegative) {
            buffer[pos] = '-';
            digitCount++;
        }

        // The start is derived from the number of characters written at the buffer's tail.
        int start = buffer.length - digitCount;
        return new String(buffer, start, buffer.length - start);
    }

    /**
     * The result is 1 whenever the file exists, whether or not anything starts.
     */
    public final int shareImage(@NotNull Context context, @Nullable String imagePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return 0;
        } else {
            final Intent shareIntent = new Intent("android.intent.action.SEND");
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider2", imageFile);
                shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                shareIntent.addFlags(1);
            } else {
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
            }

            shareIntent.setType("image/*");
            final Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.stand_share_to));
            // The chooser launches only if some app resolves the SEND intent.
            if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            }

            return 1;
        }
    }

    /**
     * Before the first visible child, it calls smoothScrollToPosition. For a visible child, it
     * scrolls by its top: with first 4, position 6 and a top of 300, it scrolls 300 px. Past the
     * last visible child, it also sets pendingPosition and pendingScroll.
     */
    public final void smoothScrollToItem(@NotNull RecyclerView mRecyclerView, int position) {
        Intrinsics.checkNotNullParameter(mRecyclerView, "mRecyclerView");
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int index = position - firstItem;
            if (index >= 0 && index < mRecyclerView.getChildCount()) {
                int movePosition = mRecyclerView.getChildAt(index).getTop();
                mRecyclerView.smoothScrollBy(0, movePosition);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    static {
        POWERS_OF_TEN = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    }
}
