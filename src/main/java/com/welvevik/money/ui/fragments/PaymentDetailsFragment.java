/*
 * Edits one payment record of type 0, 1 or 2 (titled expense, income or payment), keeping its
 * state in a Payment object while the views collect date, reminder, category, currency, amount,
 * comment, photo and location. newInstance stores type, id and an optional date in the arguments
 * and holds the caller weakly as a callback. onCreateView binds the views and routes their clicks
 * to onClick. onActivityCreated, which needs those views, then reads the arguments, hides sections
 * by type, and starts either a load task for an existing id or a date init task for a new one.
 * Location comes from LocationManager fixes or setLocation, photos from camera or gallery results
 * passed to processImage, and category, currency and saving go through tasks built with this
 * fragment.
 */
package com.welvevik.money.ui.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.model.Payment;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own LocationListener and as the single click handler for every button bound in
 * onCreateView.
 */
public class PaymentDetailsFragment extends BaseFragment implements LocationListener, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onActivityCreated.
     */
    private static final String ARG_PAYMENT_TYPE = "arg.payment_type";
    private static final String ARG_PAYMENT_ID = "arg.payment_id";
    private static final String ARG_PAYMENT_DATE = "arg.payment_date";

    /**
     * Request codes that let onActivityResult tell camera results from gallery results and pass
     * any other result to the superclass.
     */
    private static final int REQUEST_CAMERA = 323;
    private static final int REQUEST_GALLERY = 324;

    /**
     * Title of the media store row created before each camera capture.
     */
    private static final String TMP_IMAGE_TITLE = "ambermoney_tmp";

    /**
     * Type and id come from the arguments in onActivityCreated; the other fields are filled by the
     * views, tasks and public setters.
     */
    Payment paymentData = new Payment();

    /**
     * Weak, so the fragment does not keep its caller alive; each notify method checks both the
     * reference and the referent for null, and casts because the reference is raw.
     */
    WeakReference listenerRef;

    DateFormat dateFormat;

    InputMethodManager inputMethodManager;

    /**
     * Set once in onActivityCreated; updateDateText compares against this day, not the day of each
     * call.
     */
    private Calendar today;

    /**
     * Obtained only for type 0, so for other types requestLocation and every removeUpdates call do
     * nothing.
     */
    private LocationManager locationManager;
    private String locationProvider;

    private static final String TAG_DATE_DIALOG = "com.welvevik.money.ui.fragments.TAG_DATE_DIALOG";

    /**
     * Holds the listener given to the most recently opened date dialog, replaced on each payment
     * date or reminder pick.
     */
    private DateChangeListener dateListener;

    /**
     * Only logged in the code shown; getImagePath uses a local of the same name.
     */
    String imagePath;
    /**
     * Media store row the camera writes into; deleted and cleared when a capture comes back
     * without RESULT_OK.
     */
    Uri imageUri;

    /**
     * Starts true and is flipped by the add/remove button or set by setLocation; updateLocationUi
     * uses it to enable the location button and pick the cross or plus icon.
     */
    boolean hasLocation = true;
    Location location;

    private ImageButton addRemoveLocationButton;

    // views
    TextView locationButton;
    ImageView photoView;
    private View locationSection;
    private View photoSection1;
    private View photoSection2;
    private View photoSection3;
    private View tabletLayout;

    private View reminderSeparator;
    private View completedSeparator;
    private View reminderButton;
    private View completeButton;

    private LinearLayout tabletInnerLayout;

    CheckBox completeCheckBox;

    TextView dateText;
    TextView reminderText;
    TextView categoryText;
    TextView currencyText;
    EditText commentEdit;
    EditText amountEdit;

    /**
     * Picks the best enabled provider at coarse accuracy, shows its last known fix at once, then
     * asks for updates at least 100 ms apart with no distance threshold. onLocationChanged removes
     * updates on the first fix, so this yields one fresh fix. With no manager or no enabled
     * provider the UI is left as it was.
     */
    final void requestLocation() {
        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);

            locationProvider = locationManager.getBestProvider(criteria, true);
            if (locationProvider != null) {
                location = locationManager.getLastKnownLocation(locationProvider);
                // The last known fix may be null; updateLocationUi then posts nothing while
                // hasLocation is true.
                updateLocationUi();

                locationManager.requestLocationUpdates(locationProvider, 100, 0, this);
            }
        }
    }

    /**
     * Posting to locationButton runs the text update after the current UI message. When
     * hasLocation is true but location is null, nothing is posted and the old text stays.
     */
    private void updateLocationUi() {
        locationButton.setEnabled(hasLocation);
        addRemoveLocationButton.setImageResource(hasLocation ? R.drawable.ic_cross : R.drawable.ic_plus);
        if (!hasLocation) {
            locationButton.post(new ResetLocationTask(this));
        } else if (location != null) {
            locationButton.post(new ShowLocationTask(this));
        }
    }

    /**
     * The camera app writes the photo into a fresh external media store row, whose URI is kept in
     * imageUri for onActivityResult. Any exception, such as a failed insert or no app for the
     * intent, shows an error toast.
     */
    private void startCameraCapture() {
        AppLog.logTrace(AppLog.FLAG_UI);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, TMP_IMAGE_TITLE);
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
            imageUri = TheApplication.getAppContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.label_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any image type is accepted; a failure to start the picker is only printed, with no toast.
     */
    private void pickFromGallery() {
        AppLog.logTrace(AppLog.FLAG_UI);
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current location, which may be null, to the callback if it is still reachable.
     */
    private void notifyLocationRequested() {
        if (listenerRef != null) {
            PaymentDetailsCallback callback = (PaymentDetailsCallback) listenerRef.get();
            if (callback != null) {
                callback.onLocationClicked(location);
            }
        }
    }

    /**
     * Opens the date dialog on the payment's own date, which may be null.
     */
    private void showDatePicker() {
        dateListener = new PaymentDateListener(this);
        DateDialogFragment.newInstance(dateListener, paymentData.getDate()).show(getFragmentManager(), TAG_DATE_DIALOG);
    }

    private void showReminderPicker() {
        dateListener = new DateSetListener(this);
        // With no reminder set the dialog starts at the current time.
        DateDialogFragment.newInstance(dateListener, paymentData.getReminderDate() != null ? paymentData.getReminderDate()
                : Calendar.getInstance().getTime()).show(getFragmentManager(), TAG_DATE_DIALOG);
    }

    private void notifyCategoryClicked() {
        if (listenerRef != null) {
            PaymentDetailsCallback callback = (PaymentDetailsCallback) listenerRef.get();
            if (callback != null) {
                callback.onCategoryClicked();
            }
        }
    }

    private void notifyCurrencyClicked() {
        if (listenerRef != null) {
            PaymentDetailsCallback callback = (PaymentDetailsCallback) listenerRef.get();
            if (callback != null) {
                callback.onCurrencyClicked();
            }
        }
    }

    /**
     * A null date clears the text, a date on the same day as today shows the today label, and any
     * other date uses dateFormat. dateFormat and today are set in onActivityCreated, so this must
     * not run before it.
     */
    final void updateDateText() {
        if (paymentData.getDate() == null) {
            dateText.setText(null);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(paymentData.getDate());
            if (UiUtils.isSameDay(today, cal)) {
                dateText.setText(R.string.label_today);
            } else {
                dateText.setText(dateFormat.format(paymentData.getDate()));
            }
        }
    }

    /**
     * For a date ten days ahead, min is seven days ahead and later than now, so min is returned;
     * for a date one day ahead, min is two days ago, so now is returned.
     */
    long minDateFor(Date date) {
        // The result is the later of now and three days before the given date, so a date within
        // the next three days yields the current time.
        long min = date.getTime() - Constants.THREE_DAYS_MILLIS;
        long now = (new Date()).getTime();

        return now > min ? now : min;
    }

    /**
     * Passes a null date, so no date argument is stored.
     */
    public static PaymentDetailsFragment newInstance(PaymentDetailsCallback callback, int paymentType, long paymentId) {
        return newInstance(callback, paymentType, paymentId, null);
    }

    /**
     * The date argument is optional. It is stored only when it is not null, and
     * onActivityCreated later applies it only if it is a Date. The payment ID is always stored, and -1 means a new payment.
     */
    public static PaymentDetailsFragment newInstance(PaymentDetailsCallback callback, int paymentType,
                                                             long paymentId, Serializable date) {
        PaymentDetailsFragment f = new PaymentDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAYMENT_TYPE, paymentType);
        args.putLong(ARG_PAYMENT_ID, paymentId);
        if (date != null) {
            args.putSerializable(ARG_PAYMENT_DATE, date);
        }
        f.setArguments(args);
        f.setListener(callback);

        return f;
    }

    /**
     * Cuts the decimal string to nine characters without rounding, so 59.912345678 gives
     * "59.912345" and -10.7522456 gives "-10.75224"; shorter strings are returned unchanged.
     */
    String formatCoordinate(double d) {
        String res = String.valueOf(d);
        if (res.length() > 9) {
            res = res.substring(0, 9);
        }
        return res;
    }

    /**
     * Stops location updates so the manager no longer calls back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * If the chosen category id no longer resolves to a name, it is reset to -1, the value treated
     * here as no category, and the category text is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (paymentData.getCategoryId() != -1L) {
            if (CategoryTable.getNameById(paymentData.getCategoryId()) == null) {
                paymentData.setCategoryId(-1L);
                paymentData.setCategoryName(null);
                categoryText.setText(paymentData.getCategoryName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // The tablet layout is the only one expected to contain tablet_layout; when it is absent
        // tabletLayout stays null and applyOrientation does nothing.
        View rootView = inflater.inflate(
                TheApplication.isTablet ? R.layout.tablet_payment_details_fragment : R.layout.payment_details_fragment,
                container, false);

        View outerTabletLayout = rootView.findViewById(R.id.tablet_layout);
        if (outerTabletLayout != null) {
            tabletLayout = outerTabletLayout;
            tabletInnerLayout = (LinearLayout) tabletLayout.findViewById(R.id.tablet_inner_layout);
        }

        // show location only for expense
        locationButton = (TextView) rootView.findViewById(R.id.btn_location);
        locationButton.setOnClickListener(this);

        photoView = (ImageView) rootView.findViewById(R.id.photo);

        rootView.findViewById(R.id.btn_camera).setOnClickListener(this);
        rootView.findViewById(R.id.btn_gallery).setOnClickListener(this);

        rootView.findViewById(R.id.btn_date).setOnClickListener(this);
        rootView.findViewById(R.id.btn_reminder).setOnClickListener(this);
        rootView.findViewById(R.id.btn_category).setOnClickListener(this);
        rootView.findViewById(R.id.btn_amount).setOnClickListener(this);
        rootView.findViewById(R.id.btn_currency).setOnClickListener(this);

        reminderSeparator = rootView.findViewById(R.id.separator_reminder);
        completedSeparator = rootView.findViewById(R.id.separator_is_completed);

        locationSection = rootView.findViewById(R.id.location_section);
        photoSection1 = rootView.findViewById(R.id.photo_section1);
        photoSection2 = rootView.findViewById(R.id.photo_section2);
        photoSection3 = rootView.findViewById(R.id.photo_section3);
        reminderButton = rootView.findViewById(R.id.btn_reminder);
        completeCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_is_complete);
        completeButton = rootView.findViewById(R.id.btn_is_complete);
        addRemoveLocationButton = (ImageButton) rootView.findViewById(R.id.btn_add_remove_location);
        addRemoveLocationButton.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(R.id.date);
        // Shows the today label until a load or init task sets the real date.
        dateText.setText(R.string.label_today);
        reminderText = (TextView) rootView.findViewById(R.id.reminder);
        categoryText = (TextView) rootView.findViewById(R.id.category);

        currencyText = (TextView) rootView.findViewById(R.id.currency);

        commentEdit = (EditText) rootView.findViewById(R.id.comment);
        commentEdit.clearFocus();
        amountEdit = (EditText) rootView.findViewById(R.id.edit_amount);
        // Focus changes on the amount field are handled by AmountFocusListener, which gets this
        // fragment.
        amountEdit.setOnFocusChangeListener(new AmountFocusListener(this));
        amountEdit.clearFocus();

        return rootView;
    }

    /**
     * Updates only the model; no view is refreshed here.
     */
    public void setAmount(float amount) {
        paymentData.setAmount(amount);
    }

    public void setConversionRate(float rate) {
        paymentData.setConversionRate(rate);
    }

    /**
     * Entry point for a location chosen elsewhere; an UNKNOWN_CODE in either coordinate removes
     * the location.
     */
    public void onLocationSet(float latitude, float longitude) {
        setLocation(latitude, longitude);
    }

    /**
     * Both coordinates must be known to keep a location; otherwise hasLocation and location are
     * cleared together. The float values are widened to double by the Location setters.
     */
    private void setLocation(float latitude, float longitude) {
        if (latitude != Constants.UNKNOWN_CODE && longitude != Constants.UNKNOWN_CODE) {
            hasLocation = true;
            location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } else {
            hasLocation = false;
            location = null;
        }
        updateLocationUi();
    }

    private void setListener(PaymentDetailsCallback callback) {
        listenerRef = new WeakReference<PaymentDetailsCallback>(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.logTrace(AppLog.FLAG_UI);
        boolean isProcessed = false;
        // Only camera and gallery results that succeed are handled here. Every other result,
        // including a cancelled camera or gallery request, is passed on to the superclass; a
        // cancelled capture first drops its empty media store entry.
        if (resultCode != Activity.RESULT_OK && requestCode == REQUEST_CAMERA && imageUri != null) {
            // Removes the row made in startCameraCapture, since the camera wrote nothing into it.
            getActivity().getContentResolver().delete(imageUri, null, null);
            imageUri = null;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // A successful camera result carries no data of its own; the image is at the URI
            // created before capture, which stays set afterwards.
            if (requestCode == REQUEST_CAMERA) {
                isProcessed = true;
                uri = imageUri;
            } else if (requestCode == REQUEST_GALLERY) {
                isProcessed = true;
                // Gallery results carry the chosen image in the intent data.
                uri = intent.getData();
            }

            if (isProcessed) {
                processImage(uri);
            }
        }

        if (!isProcessed) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The category is applied by a task rather than directly on this thread.
     */
    public void setCategory(long categoryId) {
        new CategoryUpdateTask(this).execute(categoryId);
    }

    /**
     * Reads the media store orientation column for a content URI. It returns -1 for a null or file
     * URI, an empty result or a failed query, and the cursor is closed in every case.
     */
    private int getImageOrientation(Uri uri) {
        int orientation = -1;

        if (uri != null && !uri.getScheme().equals("file")) {
            QueryParams params = new QueryParams();
            params.uri = uri;
            params.projection = new String[]{
                    MediaStore.Images.ImageColumns.ORIENTATION
            };

            Cursor cursor = null;
            try {
                cursor = CursorUtils.query(getActivity(), params);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    orientation = CursorUtils.getInt(cursor, MediaStore.Images.ImageColumns.ORIENTATION, -1);
                }
            } catch (Exception e) {
                AppLog.logException(AppLog.FLAG_UI, e);
            } finally {
                CursorUtils.closeCursor(cursor);
            }
        }
        return orientation;
    }

    /**
     * The parameter hides the field of the same name; loading and showing the photo is left to
     * PhotoLoadTask.
     */
    void processImage(Uri imageUri) {
        AppLog.logDebug(AppLog.FLAG_UI, "uri= " + imageUri);
        AppLog.logDebug(AppLog.FLAG_UI, "path= " + imagePath);

        new PhotoLoadTask(this).execute(imageUri);

    }

    /**
     * A file URI gives its path directly; any other URI is queried for the media store data
     * column. The result is null when the URI is null, no row is found or the query throws, and
     * the cursor is always closed.
     */
    String getImagePath(Uri uri) {
        String imagePath = null;
        if (uri != null) {
            if (uri.getScheme().equals("file")) {
                imagePath = uri.getPath();
            } else {
                QueryParams params = new QueryParams();
                params.uri = uri;
                params.projection = new String[]{
                        MediaStore.Images.ImageColumns.DATA
                };

                Cursor cursor = null;
                try {
                    cursor = CursorUtils.query(getActivity(), params);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        imagePath = CursorUtils.getString(cursor, MediaStore.Images.ImageColumns.DATA);

                    }
                } catch (Exception e) {
                    AppLog.logException(AppLog.FLAG_UI, e);
                } finally {
                    CursorUtils.closeCursor(cursor);
                }
            }
        }
        return imagePath;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Relies on the type set in onActivityCreated before setHasOptionsMenu; only an expense on
        // a tablet gets the tablet menu.
        inflater.inflate(TheApplication.isTablet && paymentData.getType() == 0
                ? R.menu.menu_items_payment_details_tablet : R.menu.menu_items_ok, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the superclass result even for items handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_ok:
                // Saving runs as a task built with this fragment, from the model fields.
                new PaymentSaveTask(this).execute();
                break;
            case R.id.actionbar_camera:
                startCameraCapture();
                break;
            case R.id.actionbar_gallery:
                pickFromGallery();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The currency is applied by a task rather than directly on this thread.
     */
    public void setCurrency(long currencyId) {
        new CurrencyUpdateTask(this).execute(currencyId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        today = Calendar.getInstance();

        // create payment type
        paymentData.setType(getArguments().getInt(ARG_PAYMENT_TYPE));
        // With no stored id the default -1 marks a new payment.
        paymentData.setId(getArguments().getLong(ARG_PAYMENT_ID, -1));
        Object date = getArguments().getSerializable(ARG_PAYMENT_DATE);
        setHasOptionsMenu(true);
        // The instanceof test also rejects null, so a non-Date argument is ignored and the date
        // stays unset.
        if (date != null && date instanceof Date) {
            paymentData.setDate((Date) date);
        }
        AppLog.logDebug(AppLog.FLAG_UI, "paymentType=" + paymentData.getType() + " mPaymentId="
                + paymentData.getId());

        // On tablets the first two photo sections are hidden for every type, and the switch below
        // may hide more.
        if (TheApplication.isTablet) {
            photoSection1.setVisibility(View.GONE);
            photoSection2.setVisibility(View.GONE);
        }

        // An expense hides the reminder and completion rows, an income also hides location and
        // photos, and a payment keeps reminder and completion but hides location and photos; any
        // other type changes nothing.
        switch (paymentData.getType()) {
            case 0:
                getActivity().setTitle(R.string.label_expense);

                reminderButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);

                completedSeparator.setVisibility(View.GONE);
                reminderSeparator.setVisibility(View.GONE);
                break;
            case 1:
                getActivity().setTitle(R.string.label_income);

                // remove useless sections
                locationSection.setVisibility(View.GONE);
                photoSection1.setVisibility(View.GONE);
                photoSection2.setVisibility(View.GONE);
                photoSection3.setVisibility(View.GONE);

                reminderButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);

                completedSeparator.setVisibility(View.GONE);
                reminderSeparator.setVisibility(View.GONE);

                break;
            case 2:
                getActivity().setTitle(R.string.label_payment);

                // remove useless sections
                locationSection.setVisibility(View.GONE);
                photoSection1.setVisibility(View.GONE);
                photoSection2.setVisibility(View.GONE);
                photoSection3.setVisibility(View.GONE);

                break;
        }

        // Uses the date format from the system settings for the app context.
        dateFormat = android.text.format.DateFormat.getDateFormat(TheApplication.getAppContext());

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Only expenses can track location, matching the location section hidden for other types.
        if (paymentData.getType() == 0) {
            locationManager = (LocationManager) TheApplication.getAppContext().getSystemService(
                    Context.LOCATION_SERVICE);
        }

        if (paymentData.getId() != -1) {
            // payment id is set, load its details
            new PaymentLoadTask(this).execute();
        } else {
            new DateInitTask(this).execute();
        }

        // Applies the tablet margins for the orientation in effect at start-up.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Tablet only. Portrait uses no outer margin, the vertical padding, location margins from the
     * dimension resources and a vertical inner layout. Landscape uses the fragment margin, no
     * padding, zero location margins and a horizontal inner layout.
     */
    public void applyOrientation(int value) {

        if (tabletLayout != null) {
            int padding = 0;
            int margin;

            Rect locationMargin = new Rect();

            if (value == Configuration.ORIENTATION_PORTRAIT) {
                margin = 0;
                padding = getResources().getDimensionPixelSize(R.dimen.tablet_payment_vertical_fragment_padding);
                locationMargin.left = locationMargin.right = getResources()
                        .getDimensionPixelSize(R.dimen.tablet_payment_location_margin);
                locationMargin.top = getResources().getDimensionPixelSize(R.dimen.tablet_payment_location_margin_top);
                locationMargin.bottom = getResources()
                        .getDimensionPixelSize(R.dimen.tablet_payment_location_margin_bottom);
                tabletInnerLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                margin = getResources().getDimensionPixelSize(R.dimen.tablet_payment_fragment_margin);
                locationMargin.bottom = locationMargin.right = locationMargin.top = locationMargin.left = 0;
                tabletInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            setViewMargins(tabletLayout, new Rect(margin, 0, margin, 0));
            setViewMargins(locationSection, locationMargin);
            tabletLayout.setPadding(padding, 0, padding, 0);

            tabletLayout.invalidate();
        }
    }

    /**
     * Only MarginLayoutParams get new margins, but the params are always set back so the view lays
     * out again.
     */
    private static void setViewMargins(View v, Rect margins) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        }

        v.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location) {
            notifyLocationRequested();
        } else if (v.getId() == R.id.btn_camera) {
            startCameraCapture();
        } else if (v.getId() == R.id.btn_gallery) {
            pickFromGallery();
        } else if (v.getId() == R.id.btn_date) {
            showDatePicker();
        } else if (v.getId() == R.id.btn_reminder) {
            showReminderPicker();
        } else if (v.getId() == R.id.btn_category) {
            notifyCategoryClicked();
        } else if (v.getId() == R.id.btn_amount) {
            // Focusing the amount field and showing the soft keyboard for it lets a tap anywhere on
            // the amount row start editing, whether or not the keyboard is already up.
            amountEdit.requestFocus();
            inputMethodManager.showSoftInput(amountEdit, InputMethodManager.SHOW_FORCED);
        } else if (v.getId() == R.id.btn_currency) {
            notifyCurrencyClicked();
        } else if (v.getId() == R.id.btn_add_remove_location) {
            // Turning location on asks for a fresh fix; turning it off goes through setLocation,
            // which clears the location and refreshes the UI.
            hasLocation = !hasLocation;
            if (hasLocation) {
                requestLocation();
            } else {
                setLocation(Constants.UNKNOWN_CODE, Constants.UNKNOWN_CODE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the tablet margins for the new orientation.
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing updates on the first fix makes each requestLocation call one-shot.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }

        this.location = location;
        updateLocationUi();
    }

    /**
     * Updates are dropped when the provider is turned off, and onProviderEnabled only logs, so
     * they resume only after another requestLocation call.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        AppLog.logTrace(AppLog.FLAG_UI);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        AppLog.logTrace(AppLog.FLAG_UI);

    }
}
