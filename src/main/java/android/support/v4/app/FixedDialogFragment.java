package android.support.v4.app;

/**
 * The app's base of its fragments and dialogs. A plain DialogFragment: added to a container it
 * shows as a fragment, shown by itself it opens as a dialog.
 */
public class FixedDialogFragment extends DialogFragment {
}
