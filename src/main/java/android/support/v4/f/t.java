package android.support.v4.f;

import android.widget.SearchView;

final class t
    implements SearchView.OnQueryTextListener
{

    final u a;

    t(u u1)
    {
        a = u1;
    }

    /**
     * Returns the handler's result, which tells the search view whether the event was consumed.
     */
    public boolean onQueryTextChange(String s)
    {
        return a.b(s);
    }

    public boolean onQueryTextSubmit(String s)
    {
        return a.a(s);
    }
}
