package android.support.v4.f;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class v extends l
{

    protected int l[];
    private w p;
    String n[];
    private int o;
    protected int m[];
    private x q;

    public v(Context context, int i, Cursor cursor, String as[], int ai[], int j)
    {
        super(context, i, cursor, j);
        o = -1;
        m = ai;
        n = as;
        a(as);
    }

    @Deprecated
    public v(Context context, int i, Cursor cursor, String as[], int ai[])
    {
        super(context, i, cursor);
        o = -1;
        m = ai;
        n = as;
        a(as);
    }

    /**
     * Resolves each column name to an index in the current cursor; a missing column throws. With
     * no cursor the indices are cleared.
     */
    private void a(String as[])
    {
        if(c != null)
        {
            int i = as.length;
            // Reuses the index array when the column count is unchanged.
            if(l == null || l.length != i)
                l = new int[i];
            for(int j = 0; j < i; j++)
                l[j] = c.getColumnIndexOrThrow(as[j]);

        } else
        {
            l = null;
        }
    }

    public void a(Cursor cursor, String as[], int ai[])
    {
        n = as;
        m = ai;
        // Indices are recomputed after the swap because they are only valid for the cursor they
        // came from.
        super.a(cursor);
        a(n);
    }

    @Override
    public void a(View view, Context context, Cursor cursor)
    {
        x x1 = q;
        // Loops over the view IDs, so the column and view arrays must be the same length.
        int i = m.length;
        int ai[] = l;
        int ai1[] = m;
        for(int j = 0; j < i; j++)
        {
            View view1 = view.findViewById(ai1[j]);
            if(view1 != null)
            {
                boolean flag = false;
                // The binder may claim the view; the default binding runs only when it returns
                // false.
                if(x1 != null)
                    flag = x1.a(view1, cursor, ai[j]);
                if(!flag)
                {
                    String s = cursor.getString(ai[j]);
                    // A null column value is bound as an empty string.
                    if(s == null)
                        s = "";
                    if(view1 instanceof TextView)
                        a((TextView)view1, s);
                    else
                    if(view1 instanceof ImageView)
                        a((ImageView)view1, s);
                    else
                        throw new IllegalStateException((new StringBuilder()).append(view1.getClass().getName()).append(" is not a  view that can be ").append("bounds by this SimpleCursorAdapter").toString());
                }
            }
        }

    }

    public CharSequence c(Cursor cursor)
    {
        if(p != null)
            return p.a(cursor);
        // -1, the initial value, means no conversion column is set.
        if(o > -1)
            return cursor.getString(o);
        else
            return super.c(cursor);
    }

    public w f()
    {
        return p;
    }

    public int e()
    {
        return o;
    }

    public x d()
    {
        return q;
    }

    public void a(w w1)
    {
        p = w1;
    }

    public void c(int i)
    {
        o = i;
    }

    public void a(x x1)
    {
        q = x1;
    }

    /**
     * A numeric value is taken as an image resource ID; anything else is parsed as a URI.
     */
    public void a(ImageView imageview, String s)
    {
        try
        {
            imageview.setImageResource(Integer.parseInt(s));
            return;
        }
        catch(NumberFormatException _ex)
        {
            imageview.setImageURI(Uri.parse(s));
        }
    }

    public void a(TextView textview, String s)
    {
        textview.setText(s);
    }

    public Cursor b(Cursor cursor)
    {
        // Column indices must follow the new cursor.
        Cursor cursor1 = super.b(cursor);
        a(n);
        return cursor1;
    }
}
