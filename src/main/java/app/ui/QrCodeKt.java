/*
 * Encodes a link as a QR code bitmap without a margin and recolors it with app colors. Pixels that
 * come out black take R.color.pageBackground, and all others take R.color.pageHeadingForeground.
 */
package app.ui;

import kotlin.TuplesKt;

import android.content.Context;
import android.graphics.Bitmap;

import com.goalcast.goalcast.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import kotlin.collections.MapsKt;

import app.config.ActivityExtensions;

import kotlin.jvm.internal.Intrinsics;

public final class QrCodeKt {
    public static final Bitmap createQrBitmap(BarcodeEncoder encoder, Context context, String link, int width, int height) throws com.google.zxing.WriterException {
        Intrinsics.checkNotNullParameter(encoder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(link, "link");
        // MARGIN 0 lets the code fill the full width and height with no quiet zone; encoding
        // failures surface as WriterException.
        Bitmap qrCodeBitmap = encoder.encodeBitmap(link, BarcodeFormat.QR_CODE, width, height, MapsKt.mapOf(TuplesKt.to(EncodeHintType.MARGIN, 0)));
        if (qrCodeBitmap != null) {
            BitmapRecolorKt.recolorBitmap(qrCodeBitmap, ActivityExtensions.getColorCompat(context, R.color.pageHeadingForeground), ActivityExtensions.getColorCompat(context, R.color.pageBackground));
        }
        // A null bitmap skips recoloring and then fails this check with an exception.
        Intrinsics.checkNotNullExpressionValue(qrCodeBitmap, "qrCodeBitmap");
        return qrCodeBitmap;
    }
}
