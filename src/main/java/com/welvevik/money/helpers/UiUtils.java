/*
 * Static helpers shared across the app's UI: screen density detection and dp conversion, money and
 * date formatting, day/week/month ranges, bitmap downsampling with EXIF rotation, and custom
 * status-bar notifications. The density flags are computed once, in the static initializer, from
 * the application context, so TheApplication.getAppContext() must already return a context when
 * this class is first loaded. The date-range helpers all build on setStartOfDay and setEndOfDay,
 * which mutate the Calendar passed in. getDefaultTextColor probes the notification text color once
 * and keeps it in cachedTextColor for later calls.
 */
package com.welvevik.money.helpers;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CurrencyTable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UiUtils {

    private static final String PRICE_FORMAT_2 = "%.02f %s";
    private static final String PRICE_FORMAT_0 = "%.0f %s";
    private static final String SAMPLE_TEXT = "SOME_SAMPLE_TEXT";
    /**
     * htmlToSpanned returns this shared instance for null input or a null parse result, so callers
     * always get a non-null Spanned.
     */
    private final static SpannableString EMPTY_SPANNED = new SpannableString("");
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    private final static SimpleDateFormat DAY_MONTH_FORMAT = new SimpleDateFormat("dd MMMMMMMM");
    /**
     * The density flags default to medium, which makes dpToPx a no-op unless the static block
     * finds another density.
     */
    private static boolean isLowDensity = false;
    private static boolean isHighDensity = false;
    private static boolean isMediumDensity = true;
    /**
     * formatMoneyWithCurrency reuses this one span instance to draw everything from the first
     * space onward at 80% size.
     */
    private static final RelativeSizeSpan SMALL_SIZE_SPAN = new RelativeSizeSpan(0.80f);
    private static Field densityDpiField;
    private static Field densityLowField;
    private static Field densityHighField;
    private static Field densityMediumField;
    static {
        // The DisplayMetrics members are looked up by reflection, and a failed lookup leaves the
        // remaining fields null. Any failure while reading them, including a null field, falls
        // back to the medium-density defaults.
        try {
            densityDpiField = DisplayMetrics.class.getField("densityDpi");
            densityLowField = DisplayMetrics.class.getField("DENSITY_LOW");
            densityHighField = DisplayMetrics.class.getField("DENSITY_HIGH");
            densityMediumField = DisplayMetrics.class.getField("DENSITY_MEDIUM");
        } catch (NoSuchFieldException e) {
            // ignore
        }
        if (densityDpiField != null) {
            final Resources resources = TheApplication.getAppContext().getResources();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            try {
                int densityDpi = densityDpiField.getInt(metrics);
                int densityLow = densityLowField.getInt(metrics);
                int densityHigh = densityHighField.getInt(metrics);
                int densityMedium = densityMediumField.getInt(metrics);
                // A flag is true only when densityDpi equals that exact constant. Any other
                // density leaves all three false, so dpToPx scales by metrics.density.
                isLowDensity = densityDpi == densityLow;
                isHighDensity = densityDpi == densityHigh;
                isMediumDensity = densityDpi == densityMedium;
            } catch (Exception e) {
                isLowDensity = false;
                isHighDensity = false;
                isMediumDensity = true;
            }
        }
    }
    

    private static Integer cachedTextColor = null;
    /**
     * Returns the text color of the platform's default notification layout, forced to full alpha.
     * The first call builds a throwaway notification with SAMPLE_TEXT as its title and inflates
     * its contentView into a scratch LinearLayout. findSampleTextColor then records the matching
     * TextView's color, and later calls read cachedTextColor directly.
     */
    public static int getDefaultTextColor() {
        int color = 0;
        if (cachedTextColor != null) {
            color = cachedTextColor;
        } else {
            try {
                Notification n = new Notification();
                n.setLatestEventInfo(TheApplication.getAppContext().getApplicationContext(), SAMPLE_TEXT, "Utest", null);
                LinearLayout group = new LinearLayout(TheApplication.getAppContext().getApplicationContext());
                ViewGroup localView = (ViewGroup) n.contentView.apply(TheApplication.getAppContext().getApplicationContext(), group);
                findSampleTextColor(localView);
                group.removeAllViews();
            } catch (Exception e) {
                // Fall back to black if the notification layout can't be inspected
                cachedTextColor = android.R.color.black;
            }
            color = cachedTextColor;
        }
        // Forces alpha to 0xFF so that a color with zero or partial alpha still renders opaque.
        color |= 0xFF000000;
        return color;
    }

    /**
     * Depth-first search for the TextView whose text equals SAMPLE_TEXT; on a match it stores that
     * TextView's default color in cachedTextColor. It returns the result of the first nested
     * ViewGroup it enters, so siblings after that group are not visited.
     */
    private static boolean findSampleTextColor(ViewGroup localView) {
        int N = localView.getChildCount();
        for (int i = 0; i < N; i++) {
            if (localView.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) localView.getChildAt(i);
                String text = tv.getText().toString();
                if (SAMPLE_TEXT.equals(text)) {
                    cachedTextColor = tv.getTextColors().getDefaultColor();
                    return true;
                }
            } else if (localView.getChildAt(i) instanceof ViewGroup) {
                return findSampleTextColor((ViewGroup) localView.getChildAt(i));
            }
        }
        return false;
    }

    public static int dpToPx(int dp) {
        // At medium density 1dp maps to 1px. Otherwise the value is rounded to nearest: 10dp at
        // density 1.5 gives (int)(15.0 + 0.5) = 15, and 3dp gives (int)(4.5 + 0.5) = 5.
        if (dp == 0 || isMediumDensity) {
            return dp;
        } else {
            final Resources resources = TheApplication.getAppContext().getResources();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            return (int) (dp * metrics.density + 0.5f);
        }
    }

    /**
     * Counts whole days by dividing the millisecond difference by one day's length; the division
     * truncates, so a span under 24 hours gives 0. This pulls from to the start of its day and
     * pushes to to the end of its day before dividing.
     */
    public static int daysBetween(long timestampFrom, long timestampTo) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(timestampFrom);

        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(timestampTo);

        from.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.HOUR_OF_DAY, 23);

        return (int) ((to.getTimeInMillis() - from.getTimeInMillis()) / Constants.ONE_DAY_MILLIS);
    }

    /**
     * Decodes the image downsampled by a power of two so that its longer side is near
     * imageMaxSize, and optionally rotates it per its EXIF orientation tag. Any Throwable is
     * printed and swallowed. The result is null if decoding failed, or the unrotated bitmap if
     * only the rotation step failed.
     */
    public static Bitmap decodeScaledBitmap(final String imagePath, final int imageMaxSize, final boolean fixOrientation)
    {
        AppLog.logDebug(AppLog.FLAG_UI, "decodeImageFile: " + imagePath +" imageMaxSize=" + imageMaxSize);
        Bitmap b = null;
        FileInputStream in = null;
        try
        {
            File f = new File(imagePath);

            //Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight without allocating pixels. The
            // stream is then reopened because this pass consumed it.
            o.inJustDecodeBounds = true;

            in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            //Find scale
            AppLog.logDebug(AppLog.FLAG_UI, "image w=" + o.outWidth + " h=" + o.outHeight );
            int scale = 1;
            if ( o.outHeight > imageMaxSize || o.outWidth > imageMaxSize )
            {
                // Rounds log base 2 of (longer side / imageMaxSize) to the nearest integer. With
                // max 1024 and a 4000px side, the ratio 0.256 gives exponent 1.97, which rounds to
                // 2, so scale is 4 and the decoded side is 1000. Because the exponent is rounded
                // rather than rounded up, the result can exceed the limit: 2800 against 1000 gives
                // 1.49, scale 2, side 1400.
                scale = (int)Math.pow(2,  (int)Math.round(Math.log( imageMaxSize /((double) Math.max(o.outHeight, o.outWidth))) / Math.log(0.5)) );
                // An image only slightly over the limit (ratio 0.8) rounds to exponent 0. It is
                // still halved, so oversized input is always reduced.
                if (scale==1)
                    scale = 2;
            }

            AppLog.logDebug(AppLog.FLAG_UI, "inSampleSize=" + scale );

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            AppLog.logDebug(AppLog.FLAG_UI, "decode...");
            b = BitmapFactory.decodeStream(in, null, o2);
            AppLog.logDebug(AppLog.FLAG_UI, "decode done");
            in.close();

            if (fixOrientation)
            {
                // Fix orientation
                ExifInterface exif = new ExifInterface(imagePath);
                String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

                // A missing or non-numeric tag leaves 1, the normal orientation, so no rotation is
                // applied. Mirrored orientations also fall through with rotate 0.
                int exifRotation = 1;
                try
                {
                    exifRotation = Integer.parseInt(exifOrientation);
                }
                catch (Exception ignored) { }

                // Calculate angle
                int rotate = 0;
                switch (exifRotation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    {
                        rotate = 90;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180:
                    {
                        rotate = 180;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270:
                    {
                        rotate = 270;
                        break;
                    }
                }

                // Rotate the bitmap
                if (rotate > 0)
                {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // For 90 and 270 degrees the rotated copy swaps width and height. The source
                    // is recycled only after the copy exists.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    b.recycle();
                    b = rotatedBitmap;
                }
                AppLog.logDebug(AppLog.FLAG_UI, "exifOrientation = " + exifOrientation);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This also runs after the normal path, where in is already closed; closing a
            // FileInputStream a second time has no effect.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ignored) { }
            }
        }
        return b;
    }

    public static SpannableString formatMoney(float amount) {
        long currencyId = CurrencyTable.getMainCurrencyId();
        String name = CurrencyTable.getCodeById(currencyId);
        return formatMoneyWithCurrency(amount, name);
    }

    /**
     * Always prints two fraction digits in the default locale, whatever the currency. The
     * currency's digit count only chooses placement: above zero, the symbol goes first; otherwise
     * it goes last. The span starts at the first space: with symbol S, 12.5 becomes "S 12.50" with
     * " 12.50" shrunk, or "12.50 S" with " S" shrunk.
     */
    public static SpannableString formatMoneyWithCurrency(float amount, String name) {
        NumberFormat nf = NumberFormat.getNumberInstance();

        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        String number = nf.format(amount);
        String symbol = CurrencyTable.getCurrencySymbol(name);
        int precision = CurrencyTable.getCurrencyDigits(name);

        String result;
        if (precision > 0) {
            result = symbol + ' ' + number;
        } else {
            result = number + ' ' + symbol;
        }

        int pos = result.indexOf(' ');

        SpannableString ss = new SpannableString(result);
        ss.setSpan(SMALL_SIZE_SPAN, pos, ss.length(), 0);

        return ss;
    }

    public static Spanned htmlToSpanned(String text) {
        Spanned result = EMPTY_SPANNED;
        if (text == null) {
            return result;
        }

        result = Html.fromHtml(text);
        if (result == null) {
            result = EMPTY_SPANNED;
        }

        return result;
    }

    /**
     * Compares calendar fields, not instants, so each Calendar is read in its own time zone.
     */
    public static boolean isSameDay(Calendar a, Calendar b) {
        boolean ret = false;
        if (a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH) &&
                a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
            ret = true;
        }

        return ret;
    }


    /**
     * Start is 00:00:00.000 and end is 23:59:59.999 of the date's day, in the default time zone.
     */
    public static Pair getDayBounds(Date date) {
        final Calendar today = Calendar.getInstance();
        today.setTime(date);
        setStartOfDay(today);
        Date start = today.getTime();

        setEndOfDay(today);
        Date end = today.getTime();
        return Pair.create(start, end);
    }

    public static Pair getWeekBounds(Date date) {
        final Calendar today = Calendar.getInstance();
        today.setTime(date);
        // Days since the locale's first day of week; at 0 the date is already on that first day.
        // Wednesday (4) with Monday first (2) gives 2 and steps back two days. Sunday (1) with
        // Monday first gives -1 and steps back six days to Monday; Sunday with Saturday first (7)
        // gives -6 and steps back one day.
        int offset = today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek();

        if (offset > 0) {
            today.add(Calendar.DAY_OF_YEAR, -offset);
        } else if (offset < 0) {
            today.add(Calendar.DAY_OF_YEAR, -(7 + offset));
        }

        setStartOfDay(today);
        Date start = today.getTime();

        // Six days after the first day is the last day of the week, crossing month or year
        // boundaries as needed.
        today.add(Calendar.DAY_OF_YEAR, 6);
        setEndOfDay(today);
        Date end = today.getTime();
        return Pair.create(start, end);
    }

    public static Pair getMonthBounds(Date date) {
        final Calendar today = Calendar.getInstance();
        today.setTime(date);
        today.set(Calendar.DAY_OF_MONTH, 1);
        setStartOfDay(today);
        Date start = today.getTime();

        // getActualMaximum gives the month's real length, 28 to 31, so the end bound follows leap
        // years.
        today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        setEndOfDay(today);
        Date end = today.getTime();
        return Pair.create(start, end);
    }

    /**
     * Zero-pads both parts to two digits: (9, 5) gives "09:05". Values of 100 or more print in
     * full.
     */
    public static String formatTime(int hours, int minutes) {
        StringBuilder sb = new StringBuilder();
        if (hours < 10) {
            sb.append('0');
            sb.append(hours);
        } else {
            sb.append(hours);
        }

        sb.append(':');

        if (minutes < 10) {
            sb.append('0');
            sb.append(minutes);
        } else {
            sb.append(minutes);
        }

        return sb.toString();
    }

    /**
     * Day.month.four-digit year. formatDayMonth prints the day plus the month name in the default
     * locale.
     */
    public static String formatDate(long timestamp) {
        return DATE_FORMAT.format(new Date(timestamp));
    }

    public static String formatDayMonth(long timestamp) {
        return DAY_MONTH_FORMAT.format(new Date(timestamp));
    }

    /**
     * Hour within the current 24-hour span since the epoch, which is the UTC time of day, not
     * local: 90,000,000 mod 86,400,000 is 3,600,000, which gives 1.
     */
    public static int millisToHours(long millis) {
        return (int) ((millis % Constants.ONE_DAY_MILLIS) / Constants.ONE_HOUR_MILLIS);
    }

    /**
     * Minute within the current hour: 5,400,000 ms gives 30.
     */
    public static int millisToMinutes(long millis) {
        return  (int) ((millis % Constants.ONE_HOUR_MILLIS) / Constants.ONE_MINUTE_MILLIS);
    }

    /**
     * Returns the plain text of the parsed HTML with surrounding whitespace trimmed; null input
     * gives an empty string.
     */
    public static String stripHtml(String html) {
        String nohtml = "";
        if (html == null) {
            return nohtml;
        }

        Spanned text = Html.fromHtml(html);
        if (text == null) {
            return nohtml;
        }

        return text.toString().trim();
    }

    /**
     * Posts notification id, or replaces an existing one with that id, using the statusbar layout,
     * default sound, vibration and lights, and auto-cancel on tap. id also serves as the
     * PendingIntent request code, so each id keeps its own intent, and FLAG_UPDATE_CURRENT
     * refreshes its extras when the id is reused.
     */
    public static void showNotification(int id, String title, String text, int drawable, Intent intent) {
        final RemoteViews contentView = new RemoteViews(TheApplication.getAppContext().getPackageName(), R.layout.statusbar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Before Android 2.3 the text color of the custom layout is set explicitly
            int color = getDefaultTextColor();
            contentView.setTextColor(R.id.text1, color);
            contentView.setTextColor(R.id.text2, color);
        }
        contentView.setTextViewText(R.id.text1, title);
        contentView.setTextViewText(R.id.text2, text);
        contentView.setImageViewResource(R.id.icon, drawable);

        Notification notification = new Notification();
        notification.contentView = contentView;
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = drawable;
        notification.tickerText = title + ' ' + text;
        notification.contentIntent = PendingIntent.getActivity(TheApplication.getAppContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) TheApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * Builds, but does not show, a dialog from dialog_custom. A null button label hides that
     * button rather than leaving it empty.
     */
    public Dialog createConfirmDialog(Context context, String title, String text, String positiveButton, String negativeButton, 
    				final DialogInterface.OnClickListener listener) {
	
    	Dialog dlg = new Dialog(context);
    	
    	dlg.setContentView(R.layout.dialog_custom);
    	
    	TextView tv_title = (TextView) dlg.findViewById(R.id.title);
    	TextView tv_text = (TextView) dlg.findViewById(R.id.text);
    	Button  btn_positive = (Button) dlg.findViewById(R.id.positiveButton);
    	Button  btn_negative = (Button) dlg.findViewById(R.id.negativeButton);

    	tv_title.setText(title);
    	tv_text.setText(text);

    	if (positiveButton == null) {
    		btn_positive.setVisibility(View.GONE);
    	} else {
    		btn_positive.setText(positiveButton);
    	}
    	
    	if (negativeButton == null) {
    		btn_negative.setVisibility(View.GONE);
    	} else {
    		btn_negative.setText(negativeButton);
    	}
    	
		return dlg;
	} 


    /**
     * Mutates the Calendar in place. HOUR_OF_DAY is the 24-hour field, so the result is midnight
     * whether the time was AM or PM.
     */
    public static void setStartOfDay(Calendar today) {
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The last millisecond of the day, so an end bound compared inclusively covers the whole day.
     */
    public static void setEndOfDay(Calendar today) {
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Compares only the masked screen-size bits with SCREENLAYOUT_SIZE_XLARGE, so that single size
     * class is the only one counted.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}
