package android.support.v4.f;

import android.database.DataSetObserver;

class d extends DataSetObserver
{

    final a a;

    d(a a1)
    {
        super();
        a = a1;
    }

    /**
     * Sets the flag on the owning adapter before notifying its observers, so they read the new
     * state.
     */
    public void onChanged()
    {
        a.a_3 = true;
        a.notifyDataSetChanged();
    }

    public void onInvalidated()
    {
        a.a_3 = false;
        a.notifyDataSetInvalidated();
    }
}
