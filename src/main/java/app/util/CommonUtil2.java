/*
 * Dialog and clipboard helpers that swallow failures instead of throwing; clipboard errors are
 * logged under this class's tag.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import app.dialog.DialogHolder;

public class CommonUtil2 {
    public final static String tag = "a";

    /**
     * 安全关闭弹窗
     */
    public static void dismissSafely(DialogHolder holder) {
        if (holder != null) {
            try {
                // Any Throwable is ignored, including a NullPointerException from a null dialog
                // field.
                holder.dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (systemService != null) {
                // The text is trimmed before copying. A null text throws, is caught below and
                // logged, and nothing is copied. The clip label is null.
                ClipData dataClipboard = ClipData.newPlainText(null, text.trim());
                systemService.setPrimaryClip(dataClipboard);
            }
        } catch (Exception e) {
            Log.e(tag, "复制到剪切板异常--" + e);
        }
    }

}
