// Stand-in for the B4A runtime's Colors: colours as Android's ARGB ints.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;

    public static int RGB(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }
}
