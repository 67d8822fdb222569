package android.support.v4.e;

/**
 * Appends the simple class name, a brace and the identity hash in hex, or "null" for a null
 * object.
 */
public class a
{
    public static void a(Object obj, StringBuilder stringbuilder)
    {
        if(obj == null)
        {
            stringbuilder.append("null");
            return;
        }
        String s = obj.getClass().getSimpleName();
        if(s == null || s.length() <= 0)
        {
            s = obj.getClass().getName();
            // Anonymous classes have an empty simple name, so use the binary name without its
            // package, e.g. "Outer$1".
            int i = s.lastIndexOf('.');
            if(i > 0)
                s = s.substring(i + 1);
        }
        stringbuilder.append(s);
        stringbuilder.append('{');
        stringbuilder.append(Integer.toHexString(System.identityHashCode(obj)));
    }
}
